/*
 * Extends VisitationReportFragment with its view lifecycle. onCreate registers the fragment as a
 * listener on its own notifier, and onCreateView inflates fragment_epriest_visitation_report.
 * onViewCreated then notifies the listener, whose onViewChanged binds list, seperator, header and
 * noResult before calling afterViews. onDestroyView clears the view and those fields, so a later
 * view is bound again and the report is rebuilt.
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

public final class VisitationReportFragment_ extends VisitationReportFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated only if the superclass returned no view; it is not attached here because the
        // fragment manager does that.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_epriest_visitation_report, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four bound views are dropped with the content view; they are assigned again on the
        // next onViewChanged.
        contentView_ = null;
        list = null;
        seperator = null;
        header = null;
        noResult = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only the listener registration happens here; no beans are created for this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after contentView_ is set, because internalFindViewById depends on
        // it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class with no bean put; a second put for the same class replaces the
        // first.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups succeed only because contentView_ is already set. afterViews needs all
        // four fields, so it is called last.
        list = hasViews.internalFindViewById(R.id.list);
        seperator = hasViews.internalFindViewById(R.id.seperator);
        header = hasViews.internalFindViewById(R.id.header);
        noResult = hasViews.internalFindViewById(R.id.noresult);
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VisitationReportFragment> {

        @Override
        public VisitationReportFragment build() {
            // Builds the subclass and gives it the builder's args as its arguments.
            VisitationReportFragment_ fragment_ = new VisitationReportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
