/*
 * Adds AndroidAnnotations injection and view binding to HymnsActivity. onCreate installs its own
 * change notifier, runs init_ to register listeners, obtain DialogUtil_ and call afterInject, runs
 * the parent onCreate, then restores the earlier notifier and sets the hymns_main layout. Every
 * setContentView variant fires the notifier, which calls onViewChanged to assign the toolbar views
 * and attach click listeners that forward to the parent's protected methods. IntentBuilder_ starts
 * this activity from a Context or a support Fragment.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public final class HymnsActivity_
    extends HymnsActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds only this activity's view-change listeners, separate from the process-wide notifier
     * that replaceNotifier swaps.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ targets whichever notifier is current, so this
        // swap must come first and the restore below must follow super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so HymnsActivity.onCreate runs before any
        // view here exists.
        setContentView(R.layout.hymns_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(this, null);
        // Runs after dialogUtil is assigned, so the hook can use it.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change re-runs onViewChanged, so the fields and listeners
        // follow the newest layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HymnsActivity_ .IntentBuilder_ intent(Context context) {
        return new HymnsActivity_ .IntentBuilder_(context);
    }

    /**
     * The fragment variant lets startForResult deliver the result to that fragment.
     */
    public static HymnsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new HymnsActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null when hymns_main lacks the id; the null checks below attach a
        // listener only to views that exist.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.back));
        facebook = ((ImageView) hasViews.internalFindViewById(R.id.facebook));
        youtube = ((LinearLayout) hasViews.internalFindViewById(R.id.youtube));
        download = ((ImageView) hasViews.internalFindViewById(R.id.download));
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HymnsActivity_.this.onBackClicked();
                }
            });
        }
        if (youtube!= null) {
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HymnsActivity_.this.youtubeVideo();
                }
            });
        }
        if (facebook!= null) {
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HymnsActivity_.this.facebook();
                }
            });
        }
        if (download!= null) {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HymnsActivity_.this.download();
                }
            });
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HymnsActivity_.IntentBuilder_> {

        /**
         * Null when built from a Context; non-null makes startForResult go through the fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, HymnsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment should be attached, since its getActivity() supplies the context for
            // the intent.
            super(fragment.getActivity(), HymnsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
