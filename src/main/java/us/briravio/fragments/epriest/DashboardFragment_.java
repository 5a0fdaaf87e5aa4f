/*
 * Supplies DashboardFragment with its view and click handling through AndroidAnnotations. During
 * onCreate this object registers with a private OnViewChangedNotifier and dialogUtil is set.
 * onCreateView inflates fragment_epriest_dashboard unless the superclass returns a view of its
 * own. When onViewCreated fires the notifier, onViewChanged binds animationView and dailyVerse,
 * hooks ten clickable ids to superclass handlers and then calls afterViews. contentView_ is the
 * only route to the views, and it is valid only between onCreateView and onDestroyView.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class DashboardFragment_
    extends DashboardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in init_ and is fired from onViewCreated on every view
     * creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Maps a class to its single bean; storing again under the same class overwrites the entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registerOnViewChangedListener target this fragment's own
        // notifier; putting previousNotifier back afterwards keeps that redirection limited to
        // this onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T _view = ((T) contentView_.findViewById(id));
        return _view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise the layout is inflated without
        // attaching to container, since the fragment manager does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_epriest_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and both bound views stops a fragment kept on the back stack from
        // holding a dead hierarchy; the next onViewChanged fills them again.
        contentView_ = null;
        animationView = null;
        dailyVerse = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is available at this point because onCreate runs after the fragment is
        // attached.
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source, after the superclass has
        // handled onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DashboardFragment_.FragmentBuilder_ builder() {
        return new DashboardFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only these two views are kept as fields; the clickable views below are looked up as
        // locals and used just to attach listeners.
        animationView = ((ImageView) hasViews.internalFindViewById(R.id.animation));
        dailyVerse = ((TextView) hasViews.internalFindViewById(R.id.daily_verse));
        View view_addRecord = hasViews.internalFindViewById(R.id.add_record);
        View view_gtc = hasViews.internalFindViewById(R.id.going_to_confession);
        View view_myStats = hasViews.internalFindViewById(R.id.my_stats);
        View view_visitation = hasViews.internalFindViewById(R.id.visitation_report);
        View view_myChart = hasViews.internalFindViewById(R.id.my_chart);
        View view_logout = hasViews.internalFindViewById(R.id.log_out);
        View view_share = hasViews.internalFindViewById(R.id.share_account);
        View view_lookRecord = hasViews.internalFindViewById(R.id.look_record);
        View view_goodCounter = hasViews.internalFindViewById(R.id.good_counter);
        View view_sinCounter = hasViews.internalFindViewById(R.id.sin_counter);
        {
            // A null check guards every listener, so a layout lacking one of these ids simply has
            // no handler for it; each listener delegates to the superclass method it names.
            if (view_addRecord!= null) {
                view_addRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.addNewRecordClicked();
                    }
                });
            }
        }
        {
            if (view_gtc!= null) {
                view_gtc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.gtcClicked();
                    }
                });
            }
        }
        {
            if (view_myStats!= null) {
                view_myStats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.statsClicked();
                    }
                });
            }
        }
        {
            if (view_visitation!= null) {
                view_visitation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.visitationClicked();
                    }
                });
            }
        }
        {
            if (view_myChart!= null) {
                view_myChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.chartClicked();
                    }
                });
            }
        }
        {
            if (view_logout!= null) {
                view_logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.logOut();
                    }
                });
            }
        }
        {
            if (view_share!= null) {
                view_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.shareClicked();
                    }
                });
            }
        }
        {
            if (view_lookRecord!= null) {
                view_lookRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.lookRecordClicked();
                    }
                });
            }
        }
        {
            if (view_goodCounter!= null) {
                view_goodCounter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.goodIncreased();
                    }
                });
            }
        }
        {
            if (view_sinCounter!= null) {
                view_sinCounter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DashboardFragment_.this.sinIncreased();
                    }
                });
            }
        }
        // Called once the binding is complete, so afterViews sees the bound fields and attached
        // listeners.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DashboardFragment_.FragmentBuilder_, DashboardFragment>
    {


        @Override
        public DashboardFragment build() {
            // Builds the subclass, so that the fragment handed out has this view wiring, and
            // attaches the builder's arguments.
            DashboardFragment_ fragment_ = new DashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
