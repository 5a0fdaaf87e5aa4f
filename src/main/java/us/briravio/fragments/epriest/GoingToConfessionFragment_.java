/*
 * Adds view binding and lifecycle wiring to GoingToConfessionFragment. onCreate registers this
 * fragment with its own OnViewChangedNotifier, and onCreateView inflates fragment_epriest_gtc into
 * contentView_. onViewCreated fires the notifier, so onViewChanged binds the generate and prayers
 * icons and the confession_note field, attaches click handlers and a text watcher, and then calls
 * afterViews. onDestroyView clears the stored views so that lookups return null until the view is
 * built again.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;

public final class GoingToConfessionFragment_
    extends GoingToConfessionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This becomes the current notifier only while onCreate runs, which is when init_ registers
     * this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this fragment to be notified once its views are available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so the swap must
        // enclose it; putting the previous notifier back keeps any outer notifier working.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // This is null before onCreateView and after onDestroyView, and then onViewChanged binds
        // null fields and attaches no handlers.
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    /**
     * Inflates the layout unless the superclass already supplied a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Passing false for attach leaves it to the framework to add the returned view to
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_epriest_gtc, container, false);
        }
        return contentView_;
    }

    /**
     * The Fragment.onDestroyView() method that is called by the Android framework <br>
     * Empty all field annotated by {@link org.androidannotations.annotations.ViewById}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only references to the old view tree are dropped; the superclass's record and user
        // fields stay set.
        contentView_ = null;
        generate = null;
        prayers = null;
        confessionNote = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The Fragment.onViewCreated() method that is called by the Android framework <br>
     * Triggers {@link org.androidannotations.api.view.OnViewChangedListener#onViewChanged(HasViews)} (event
     * onFragmentViewCreated)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GoingToConfessionFragment_.FragmentBuilder_ builder() {
        return new GoingToConfessionFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored; a second putBean for the same class
        // replaces the first.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        generate = (ImageView) hasViews.internalFindViewById(R.id.generate);
        prayers = (ImageView) hasViews.internalFindViewById(R.id.prayers);
        confessionNote = (EditText) hasViews.internalFindViewById(R.id.confession_note);
        // Each handler is attached only when its id exists in the layout.
        if (prayers!= null) {
            prayers.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPrayersClicked();
                }

            }
            );
        }
        if (generate!= null) {
            generate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    generateClicked();
                }

            }
            );
        }
        // The same confession_note view is fetched again as a TextView so that the watcher can be
        // attached.
        TextView view_confessionNote = ((TextView) hasViews.internalFindViewById(R.id.confession_note));
        if (view_confessionNote!= null) {
            view_confessionNote.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires on every edit, including the setText in afterViews, so each
                    // keystroke rewrites the preference and saves the Record.
                    onConfessionChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // afterViews runs after the watcher is attached, so restoring the saved note also triggers
        // one save.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GoingToConfessionFragment_.FragmentBuilder_, GoingToConfessionFragment>
    {


        @Override
        public GoingToConfessionFragment build() {
            GoingToConfessionFragment_ fragment_ = new GoingToConfessionFragment_();
            // Each build() returns a new fragment that holds the builder's argument Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
