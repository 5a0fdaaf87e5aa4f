/*
 * Extends PrayerRemindersActivity to fill its fields and wire its views. During onCreate it
 * registers itself for view-change events and fetches the dialog helper. Then setContentView fires
 * a notification that runs onViewChanged, which looks up the switches and toggle buttons, hooks
 * the save button and calls afterInject. A class-keyed map backs the bean getter and setter, and
 * IntentBuilder_ starts this activity from a Context or a support Fragment.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.honorato.multistatetogglebutton.MultiStateToggleButton;

import us.briravio.utils.DialogUtil_;

public final class PrayerRemindersActivity_
    extends PrayerRemindersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own so that the registration inside
        // init_ lands on onViewChangedNotifier_. It is restored after super.onCreate so later
        // registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate, so the view fields stay null until this call triggers
        // onViewChanged.
        setContentView(R.layout.prayer_reminder);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which onCreate has just set to this
        // instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so onViewChanged, and with it afterInject, runs
        // again every time the content is replaced.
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

    public static PrayerRemindersActivity_ .IntentBuilder_ intent(Context context) {
        return new PrayerRemindersActivity_ .IntentBuilder_(context);
    }

    public static PrayerRemindersActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PrayerRemindersActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // This returns null when no bean was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type throws ClassCastException
        // at the cast.
        textReminder = ((SwitchButton) hasViews.internalFindViewById(R.id.text_reminder));
        audioReminder = ((SwitchButton) hasViews.internalFindViewById(R.id.audio_reminder));
        matins = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.matins));
        third = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.third));
        sixth = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.sixth));
        nineth = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.nineth));
        sunset = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.sunset));
        retiring = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.retiring));
        language = ((MultiStateToggleButton) hasViews.internalFindViewById(R.id.language));
        View view_save = hasViews.internalFindViewById(R.id.save);
        // Only the save button is null-checked, so a layout without it simply gets no save
        // handler.
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PrayerRemindersActivity_ .this.saveChanges();
                }

            }
            );
        }
        // This is called last so that afterInject sees every field already bound.
        afterInject();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PrayerRemindersActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrayerRemindersActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), PrayerRemindersActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment rather than to its
            // activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context 
                instanceof Activity)
                ) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode and
                    // lastOptions are dropped here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
