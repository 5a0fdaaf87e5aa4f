/*
 * Subclass that supplies SermonsActivity's dependencies and views. It creates the DialogUtil
 * before the base onCreate runs and then sets the sermons_main layout. Setting the layout fires
 * onViewChanged, which looks up the toolbar views and attaches their click handlers. During
 * onCreate the OnViewChangedNotifier is swapped, so the listener registered in init_ lands on this
 * activity's own notifier. IntentBuilder_ builds launch intents from a Context or a Fragment, and
 * a class-keyed map serves as the bean holder.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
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

import us.briravio.utils.DialogUtil_;

public final class SermonsActivity_ extends SermonsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only across init_ and the base onCreate; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, so the view fields are still null while
        // its fragment events run; this call fires onViewChanged.
        setContentView(R.layout.sermons_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before the base onCreate, so dialogUtil is set and afterInject has run before the
        // base class registers with EventBus.
        dialogUtil = DialogUtil_.getInstance_(this, null);
        afterInject();
    }

    /**
     * Each setContentView variant notifies after inflating, so the view fields are bound again
     * whichever form is used.
     */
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

    public static SermonsActivity_.IntentBuilder_ intent(Context context) {
        return new SermonsActivity_.IntentBuilder_(context);
    }

    public static SermonsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SermonsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored through putBean; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        backButton = hasViews.internalFindViewById(R.id.back);
        alarm = hasViews.internalFindViewById(R.id.alarm);
        shareSermon = hasViews.internalFindViewById(R.id.share_sermon);
        share = hasViews.internalFindViewById(R.id.share);
        message = hasViews.internalFindViewById(R.id.message);
        // Each view is null-checked, so a layout lacking one of these ids still binds the rest;
        // every click routes to a protected handler in the base class.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SermonsActivity_.this.onBackClicked();
                }

            }
            );
        }
        if (alarm != null) {
            alarm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SermonsActivity_.this.alarmClicked();
                }

            }
            );
        }
        if (message != null) {
            message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SermonsActivity_.this.messageClicked();
                }

            }
            );
        }
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SermonsActivity_.this.shareClicked();
                }

            }
            );
        }
        if (shareSermon != null) {
            shareSermon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SermonsActivity_.this.onShareSermonClicked();
                }

            }
            );
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SermonsActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SermonsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SermonsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a Fragment starts through that fragment so the result returns to
            // it; an Activity context starts for result with any options set; any other context
            // just starts the activity and drops requestCode.
            if (fragmentSupport_ != null) {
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
