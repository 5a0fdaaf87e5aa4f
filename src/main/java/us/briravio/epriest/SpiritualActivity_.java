/*
 * Concrete form of SpiritualActivity that is meant to be launched. It assigns dialogUtil, binds
 * the toolbar views and their click handlers, keeps a bean map, and offers IntentBuilder_ for
 * starting it. onCreate installs its own view-change notifier, then runs init_, which registers
 * this activity as a listener and runs afterInject. It then calls the parent onCreate, restores
 * the earlier notifier, and only then sets the layout. Every setContentView variant then fires
 * onViewChanged, which looks up the views and attaches listeners to those present.
 */
package us.briravio.epriest;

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

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class SpiritualActivity_ extends SpiritualActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier; setContentView tells them
     * the views changed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // swap routes the activity to its own notifier. Restoring the previous one afterwards
        // leaves other code's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so the layout inflates with the locale chosen there, and so
        // onViewChanged runs on real views.
        setContentView(R.layout.spiritual_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dialogUtil is assigned before the afterInject calls.
        dialogUtil = DialogUtil_.getInstance_(this, null);
        afterInject();
        afterInject();
    }

    /**
     * Each setContentView variant rebinds the fields and listeners to the new content.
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

    public static SpiritualActivity_.IntentBuilder_ intent(Context context) {
        return new SpiritualActivity_.IntentBuilder_(context);
    }

    public static SpiritualActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new SpiritualActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Beans are keyed by class. getBean returns null for a class never put, and putBean replaces
     * an earlier bean of that class.
     */
    @SuppressWarnings("unchecked")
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
        // Views missing from the layout come back null and simply get no listener; the toolbar is
        // only stored.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        backButton = (ImageView) hasViews.internalFindViewById(R.id.back);
        alarm = (ImageView) hasViews.internalFindViewById(R.id.alarm);
        share = (ImageView) hasViews.internalFindViewById(R.id.share);
        message = (ImageView) hasViews.internalFindViewById(R.id.message);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpiritualActivity_.this.onBackClicked();
                }
            });
        }
        if (alarm != null) {
            alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpiritualActivity_.this.alarmClicked();
                }
            });
        }
        if (message != null) {
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpiritualActivity_.this.messageClicked();
                }
            });
        }
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpiritualActivity_.this.shareClicked();
                }
            });
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SpiritualActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SpiritualActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, so the fragment should be attached
         * when the builder is made.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SpiritualActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
