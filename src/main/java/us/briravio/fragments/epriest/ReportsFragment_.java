/*
 * Subclass of ReportsFragment that supplies its views and click handlers. onCreate registers this
 * fragment with its own change notifier. onCreateView inflates the charts layout when the parent
 * returns no view. onViewCreated then fires the notifier, which runs onViewChanged to look up each
 * view, attach the start, end and generate clicks, and finally call afterViews. onDestroyView
 * clears every view field, so the fragment keeps no references into a destroyed layout.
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

public final class ReportsFragment_
        extends ReportsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so
        // registerOnViewChangedListener lands on onViewChangedNotifier_. The earlier notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_epriest_charts only when the parent returned no view. attachToRoot is
        // false because the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_epriest_charts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source. contentView_ was already
        // set in onCreateView, so the lookups find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        pager = null;
        tabs = null;
        dateLayouts = null;
        start = null;
        startText = null;
        en = null;
        endText = null;
        generate = null;
        priestLayout = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged tolerate this.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Holds one object per class, and putBean replaces any earlier entry for the same class.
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
        pager = hasViews.internalFindViewById(R.id.pager);
        tabs = hasViews.internalFindViewById(R.id.tabs);
        dateLayouts = hasViews.internalFindViewById(R.id.dateLayouts);
        start = hasViews.internalFindViewById(R.id.start);
        startText = hasViews.internalFindViewById(R.id.startText);
        en = hasViews.internalFindViewById(R.id.end);
        endText = hasViews.internalFindViewById(R.id.endText);
        generate = hasViews.internalFindViewById(R.id.generate);
        priestLayout = hasViews.internalFindViewById(R.id.priestLayout);
        // A click is wired only when its view exists in the layout; a missing id leaves that
        // action unreachable.
        if (start != null) {
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportsFragment_.this.startClicked();
                }
            });
        }
        if (en != null) {
            en.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportsFragment_.this.endClicked();
                }
            });
        }
        if (generate != null) {
            generate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportsFragment_.this.generateClicked();
                }
            });
        }
        // Called last so that afterViews sees every field already bound.
        afterViews();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ReportsFragment> {

        @Override
        public ReportsFragment build() {
            ReportsFragment_ fragment_ = new ReportsFragment_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
