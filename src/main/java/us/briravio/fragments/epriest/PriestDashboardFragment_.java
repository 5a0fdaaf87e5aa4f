/*
 * Subclass that wires PriestDashboardFragment's views, click handlers and DialogUtil before its
 * afterViews runs. onCreate registers this fragment with its own view-changed notifier and creates
 * the DialogUtil. onCreateView inflates fragment_epriest_priest_dashboard unless the parent
 * returns a view, and onViewCreated fires the notifier. The resulting onViewChanged looks up each
 * view by id, attaches the handlers and finally calls afterViews, so the verse and animation views
 * are set before anything uses them.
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
import us.briravio.utils.DialogUtil_;

public final class PriestDashboardFragment_
    extends PriestDashboardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced for the span of init_ and restored after
        // super.onCreate, so listener registration goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups depend on contentView_, so they return null outside the span between
        // onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // When super.onCreateView returns null, inflates the dashboard layout without
            // attaching it to the container.
            this.contentView_ = inflater.inflate(R.layout.fragment_epriest_priest_dashboard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released together with the view hierarchy, while dialogUtil, created in
        // onCreate, is kept.
        contentView_ = null;
        animationView = null;
        dailyVerse = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // DialogUtil_ receives the activity and this fragment; getActivity() is read during
        // onCreate, after the fragment is attached.
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PriestDashboardFragment_.FragmentBuilder_ builder() {
        return new PriestDashboardFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Per-class bean map; an unknown key gives null, and the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        animationView = hasViews.internalFindViewById(R.id.animation);
        dailyVerse = hasViews.internalFindViewById(R.id.daily_verse);
        // The eight clickable views are looked up as plain Views. Each one is wired only when the
        // layout contains it, and an id that is not found leaves that action without a listener.
        View view_going_to_confession = hasViews.internalFindViewById(R.id.going_to_confession);
        View view_my_stats = hasViews.internalFindViewById(R.id.my_stats);
        View view_visitation_report = hasViews.internalFindViewById(R.id.visitation_report);
        View view_my_chart = hasViews.internalFindViewById(R.id.my_chart);
        View view_share_account = hasViews.internalFindViewById(R.id.share_account);
        View view_look_record = hasViews.internalFindViewById(R.id.look_record);
        View view_good_counter = hasViews.internalFindViewById(R.id.good_counter);
        View view_sin_counter = hasViews.internalFindViewById(R.id.sin_counter);
        if (view_going_to_confession!= null) {
            // Each listener forwards the tap to the matching handler in PriestDashboardFragment.
            view_going_to_confession.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    gtcClicked();
                }

            }
            );
        }
        if (view_my_stats!= null) {
            view_my_stats.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    statsClicked();
                }

            }
            );
        }
        if (view_visitation_report!= null) {
            view_visitation_report.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    visitationClicked();
                }

            }
            );
        }
        if (view_my_chart!= null) {
            view_my_chart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chartClicked();
                }

            }
            );
        }
        if (view_share_account!= null) {
            view_share_account.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shareClicked();
                }

            }
            );
        }
        if (view_look_record!= null) {
            view_look_record.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    lookRecordClicked();
                }

            }
            );
        }
        if (view_good_counter!= null) {
            view_good_counter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goodIncreased();
                }

            }
            );
        }
        if (view_sin_counter!= null) {
            view_sin_counter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sinIncreased();
                }

            }
            );
        }
        // Runs last, so afterViews sees dailyVerse and animationView already bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PriestDashboardFragment_.FragmentBuilder_, PriestDashboardFragment>
    {


        @Override
        public PriestDashboardFragment build() {
            // Builds the concrete subclass so this wiring runs, and passes along the builder's
            // argument bundle.
            PriestDashboardFragment_ fragment_ = new PriestDashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
