/*
 * Subclass of SignUpFragment that provides its dialog helper, views and click handler. onCreate
 * registers it with its own change notifier and creates dialogUtil. onCreateView inflates the
 * signup layout when the parent returns none. onViewCreated fires the notifier, so onViewChanged
 * binds email and password, wires the register button to onSignupClicked and then calls
 * afterViews. onDestroyView drops the view references.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class SignUpFragment_
        extends SignUpFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dialogUtil is created in onCreate, before any view exists, so it is ready before the
        // register click can fire.
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register with onViewChangedNotifier_.
        // The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false, because the fragment manager adds the view.
            contentView_ = inflater.inflate(R.layout.fragment_epriest_signup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The text fields are cleared along with the layout, so nothing may read them after this
        // point.
        contentView_ = null;
        email = null;
        password = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no layout is present.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Holds one bean per class, and putBean overwrites any earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        email = hasViews.internalFindViewById(R.id.email);
        password = hasViews.internalFindViewById(R.id.password);
        View view_register = hasViews.internalFindViewById(R.id.register);
        // The register button is not kept in a field. Only its click is wired, and only if the id
        // exists in the layout.
        if (view_register != null) {
            view_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignUpFragment_.this.onSignupClicked();
                }
            });
        }
        // Runs after binding, so afterViews can rely on the bound fields.
        afterViews();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SignUpFragment> {

        @Override
        public SignUpFragment build() {
            SignUpFragment_ fragment_ = new SignUpFragment_();
            // Passes the builder's arguments to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
