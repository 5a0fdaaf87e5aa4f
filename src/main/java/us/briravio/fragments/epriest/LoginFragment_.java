/*
 * Adds view binding, injection and lifecycle wiring to LoginFragment. onCreate registers this
 * fragment with its own OnViewChangedNotifier and fetches dialogUtil. onCreateView inflates
 * fragment_epriest_login into contentView_. onViewCreated fires the notifier, so onViewChanged
 * binds the email and password fields, attaches the login, priest and forgot click handlers, and
 * calls afterViews. onDestroyView clears the stored views, and builder() makes instances that
 * carry the collected arguments.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class LoginFragment_
    extends LoginFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier is current only while onCreate runs init_, which is how this fragment gets
     * registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this fragment to be notified once its views are available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so it must run inside the swap; the
        // previous notifier is restored afterwards for any outer listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no view yet or any more, every lookup returns null, so onViewChanged would bind
        // nothing.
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
            contentView_ = inflater.inflate(R.layout.fragment_epriest_login, container, false);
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
        // Only view references are cleared; dialogUtil and firebase stay set.
        contentView_ = null;
        email = null;
        password = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dialogUtil is fetched in onCreate, before any view exists, so it is ready for every
        // click handler and Firebase callback.
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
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

    public static LoginFragment_.FragmentBuilder_ builder() {
        return new LoginFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored; putBean replaces any bean stored under
        // the same class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        email = (EditText) hasViews.internalFindViewById(R.id.email);
        password = (EditText) hasViews.internalFindViewById(R.id.password);
        View view_login = hasViews.internalFindViewById(R.id.login);
        View view_priest = hasViews.internalFindViewById(R.id.priest);
        View view_forgot = hasViews.internalFindViewById(R.id.forgot);
        // A missing id just leaves that button without a handler.
        if (view_login!= null) {
            view_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLoginClicked();
                }

            }
            );
        }
        if (view_priest!= null) {
            view_priest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    priest();
                }

            }
            );
        }
        if (view_forgot!= null) {
            view_forgot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    forgotPassword();
                }

            }
            );
        }
        // afterViews comes last, after the fields and handlers are bound; it sets firebase, which
        // the login and priest handlers use.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_.FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // Each build() makes a new fragment that holds the builder's argument Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
