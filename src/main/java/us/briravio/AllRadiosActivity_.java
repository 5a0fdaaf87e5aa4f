/*
 * Adds view lookup and startup to AllRadiosActivity. onCreate registers this activity with its own
 * OnViewChangedNotifier and then sets the activity_radios layout. Every setContentView variant
 * notifies that notifier, which calls onViewChanged, where gridView, pBar and the back listener
 * are set before afterViews runs. A nested IntentBuilder_ starts the activity from a Context or a
 * support Fragment, and a class-keyed map holds beans.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllRadiosActivity_
    extends AllRadiosActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so registration lands
        // on this activity's notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns. This call triggers onViewChanged and so
        // afterViews, which means the network request starts here.
        setContentView(R.layout.activity_radios);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // only where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllRadiosActivity_ .IntentBuilder_ intent(Context context) {
        return new AllRadiosActivity_ .IntentBuilder_(context);
    }

    public static AllRadiosActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AllRadiosActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put; a later put for the same class replaces the
        // bean.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = hasViews.internalFindViewById(R.id.gridView);
        pBar = hasViews.internalFindViewById(R.id.pBar);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // The back listener is attached only when the layout has a back view, so a missing one is
        // skipped rather than failing.
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllRadiosActivity_ .this.backClicked();
                }

            }
            );
        }
        // afterViews runs last, once gridView and pBar are set, because it gives gridView the
        // adapter and its callback hides pBar.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AllRadiosActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AllRadiosActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result goes back to it.
            super(fragment.getActivity(), AllRadiosActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment, and an Activity context uses
            // ActivityCompat with lastOptions. Any other context just starts the activity, so no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
