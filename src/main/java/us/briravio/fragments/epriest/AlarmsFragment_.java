/*
 * Subclass of AlarmsFragment that finds its views and wires the add button. onCreate registers it
 * with its own OnViewChangedNotifier. onCreateView inflates fragment_epriest_alarms when the
 * superclass gives no view, and onViewCreated fires the notifier. The notifier calls
 * onViewChanged, which assigns the view fields, sets the add button's click handler and then calls
 * afterViews. onDestroyView drops every view reference, and getBean and putBean keep objects in a
 * map keyed by class.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;

public final class AlarmsFragment_
        extends AlarmsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whatever notifier is current, so this notifier is
        // swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated here only when the superclass supplied no view.
            contentView_ = inflater.inflate(R.layout.fragment_epriest_alarms, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared after super, so AlarmsFragment.onDestroyView still runs with them
        // set.
        contentView_ = null;
        list = null;
        seperator = null;
        header = null;
        noResult = null;
        addAlarm = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, registered in init_, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AlarmsFragment_.FragmentBuilder_ builder() {
        return new AlarmsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        seperator = hasViews.internalFindViewById(R.id.seperator);
        header = ((LinearLayout) hasViews.internalFindViewById(R.id.header));
        noResult = ((TextView) hasViews.internalFindViewById(R.id.noresult));
        addAlarm = ((Button) hasViews.internalFindViewById(R.id.add_alarm));
        // Only addAlarm is null-checked before use; the other lookups are stored as found.
        if (addAlarm!= null) {
            addAlarm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    alarmAddClicked();
                }
            });
        }
        // Called last, because afterViews reads the fields assigned just above.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AlarmsFragment_.FragmentBuilder_, AlarmsFragment>
    {


        @Override
        public AlarmsFragment build() {
            AlarmsFragment_ fragment_ = new AlarmsFragment_();
            // args is the Bundle collected by FragmentBuilder and becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
