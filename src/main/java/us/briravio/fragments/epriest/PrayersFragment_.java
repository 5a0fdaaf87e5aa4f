/*
 * Subclass that binds PrayersFragment's views and then calls its afterViews, using the
 * AndroidAnnotations view-changed notifier. onCreate registers this fragment as the listener, and
 * onCreateView inflates fragment_epriest_prayers when the parent supplies no view. onViewCreated
 * fires the notifier, which calls onViewChanged to look up pager and tabs before afterViews runs.
 * onDestroyView drops those references, and the next view creation binds them again.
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

public final class PrayersFragment_
    extends PrayersFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener attaches
        // this fragment to its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because every lookup goes
        // through contentView_.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_epriest_prayers, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        pager = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrayersFragment_.FragmentBuilder_ builder() {
        return new PrayersFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Beans are kept per class in a map; an unknown key returns null, and the cast is
        // unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = hasViews.internalFindViewById(R.id.pager);
        tabs = hasViews.internalFindViewById(R.id.tabs);
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PrayersFragment_.FragmentBuilder_, PrayersFragment>
    {


        @Override
        public PrayersFragment build() {
            // Builds the concrete subclass so the view binding runs, and passes along the
            // builder's argument bundle.
            PrayersFragment_ fragment_ = new PrayersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
