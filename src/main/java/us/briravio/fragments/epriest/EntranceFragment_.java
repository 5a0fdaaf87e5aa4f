/*
 * Supplies EntranceFragment with its layout, view binding and click wiring through
 * AndroidAnnotations. onCreate registers this object with its own notifier and sets dialogUtil.
 * onCreateView inflates fragment_epriest_entrance unless the superclass returns a view.
 * onViewCreated fires the notifier, and onViewChanged then binds the buttons and radio controls,
 * attaches listeners for signup, login and priest login, and finally runs afterViews.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class EntranceFragment_
    extends EntranceFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier directs init_'s registration to it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no view exists, which leaves the matching field null and skips
        // its listener.
        if (contentView_ == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T _view = ((T) contentView_.findViewById(id));
        return _view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; otherwise the entrance layout is inflated
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_epriest_entrance, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the old hierarchy be collected while the fragment
        // instance survives; they are bound again on the next onViewChanged.
        contentView_ = null;
        login = null;
        signup = null;
        priestLogin = null;
        radioGroup = null;
        english = null;
        arabic = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EntranceFragment_.FragmentBuilder_ builder() {
        return new EntranceFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The radio controls must be bound before afterViews runs, because afterViews calls
        // setChecked on them and sets the radioGroup listener.
        login = ((Button) hasViews.internalFindViewById(R.id.login));
        signup = ((Button) hasViews.internalFindViewById(R.id.signup));
        priestLogin = ((Button) hasViews.internalFindViewById(R.id.priest_login));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        english = ((RadioButton) hasViews.internalFindViewById(R.id.english));
        arabic = ((RadioButton) hasViews.internalFindViewById(R.id.arabic));

        // Each button gets a listener only if the layout contains it, and the listener calls the
        // superclass method it names.
        if (signup!= null) {
            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EntranceFragment_.this.onSignupClicked();
                }
            });
        }
        if (login!= null) {
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EntranceFragment_.this.onLoginClicked();
                }
            });
        }
        if (priestLogin!= null) {
            priestLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EntranceFragment_.this.priestLoginClicked();
                }
            });
        }
        // Runs after all bindings, so the superclass sees every field and listener in place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EntranceFragment_.FragmentBuilder_, EntranceFragment>
    {


        @Override
        public EntranceFragment build() {
            EntranceFragment_ fragment_ = new EntranceFragment_();
            // Attaches the arguments the builder gathered to the new subclass instance before
            // returning it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
