/*
 * Subclass of RecordsFragment that supplies its views, dialog helper and click wiring. onCreate
 * registers this fragment with its own OnViewChangedNotifier and obtains a DialogUtil, and
 * onCreateView inflates the record layout. onViewCreated fires the notifier, whose callback
 * onViewChanged looks up every widget by id, attaches click and checkbox listeners, and finally
 * calls afterViews. onDestroyView drops the root view and every widget reference, so the next view
 * creation binds them again from scratch. A nested builder and a class-keyed bean map complete the
 * type.
 */
package us.briravio.fragments.epriest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class RecordsFragment_
    extends RecordsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; firing it in onViewCreated runs only this fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;
    /**
     * Beans stored by class for getBean and putBean; there is one entry per class, and a later put
     * replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the static register call in init_ attaches to it,
        // then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed yield null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the record layout only when the superclass provides no view; attachToRoot is
        // false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_epriest_record, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references keeps the destroyed view tree from being held by the fragment;
        // handlers that touch these fields must not run until onViewChanged binds them again.
        super.onDestroyView();
        contentView_ = null;
        dateText = null;
        container = null;
        isBibleRead = null;
        chapterCount = null;
        visitedServantName = null;
        calledServantName = null;
        bibleSummary = null;
        spiritualCount = null;
        spiritualBook = null;
        isAgpeyaRead = null;
        isJesusPrayerRead = null;
        isMatinsRead = null;
        isThirdHourRead = null;
        isSixthHourRead = null;
        isNinethHourRead = null;
        isVespersRead = null;
        isComplineRead = null;
        isMidnightRead = null;
        isServedSunday = null;
        isVisitedServant = null;
        isCalledServant = null;
        readingNote = null;
        isSpiritualRead = null;
        scrollView = null;
        yes = null;
        no = null;
        yesLt = null;
        noLt = null;
        buttonLayout = null;
        alreadyConfessed = null;
        alreadyLiturgy = null;
        priest = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called from onCreate, so the fragment is already attached and getActivity() returns its
        // host.
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the widgets and calls afterViews; only after this
        // point can the base class use its view fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast: it returns null for a class never put, and the caller's type must match
        // what was stored.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns each protected field of the base class from its layout id; an id missing from
        // the layout leaves that field null.
        dateText = hasViews.internalFindViewById(R.id.calendarText);
        container = hasViews.internalFindViewById(R.id.container);
        isBibleRead = hasViews.internalFindViewById(R.id.isBibleRead);
        chapterCount = hasViews.internalFindViewById(R.id.chapterCount);
        visitedServantName = hasViews.internalFindViewById(R.id.visitedServantName);
        calledServantName = hasViews.internalFindViewById(R.id.calledServantName);
        bibleSummary = hasViews.internalFindViewById(R.id.bibleSummary);
        spiritualCount = hasViews.internalFindViewById(R.id.spiritualCount);
        spiritualBook = hasViews.internalFindViewById(R.id.spiritualBook);
        isAgpeyaRead = hasViews.internalFindViewById(R.id.isAgpeyaRead);
        isJesusPrayerRead = hasViews.internalFindViewById(R.id.isJesusPrayerRead);
        isMatinsRead = hasViews.internalFindViewById(R.id.isMatinsRead);
        isThirdHourRead = hasViews.internalFindViewById(R.id.isThirdHourRead);
        isSixthHourRead = hasViews.internalFindViewById(R.id.isSixthHourRead);
        isNinethHourRead = hasViews.internalFindViewById(R.id.isNinethHourRead);
        isVespersRead = hasViews.internalFindViewById(R.id.isVespersRead);
        isComplineRead = hasViews.internalFindViewById(R.id.isComplineRead);
        isMidnightRead = hasViews.internalFindViewById(R.id.isMidnightRead);
        isServedSunday = hasViews.internalFindViewById(R.id.isServedSunday);
        isVisitedServant = hasViews.internalFindViewById(R.id.isVisitedServant);
        isCalledServant = hasViews.internalFindViewById(R.id.isCalledServant);
        readingNote = hasViews.internalFindViewById(R.id.readingNote);
        isSpiritualRead = hasViews.internalFindViewById(R.id.isSpiritualRead);
        scrollView = hasViews.internalFindViewById(R.id.scroll_view);
        yes = hasViews.internalFindViewById(R.id.yes);
        no = hasViews.internalFindViewById(R.id.no);
        yesLt = hasViews.internalFindViewById(R.id.yes_lt);
        noLt = hasViews.internalFindViewById(R.id.no_lt);
        buttonLayout = hasViews.internalFindViewById(R.id.buttons);
        alreadyConfessed = hasViews.internalFindViewById(R.id.already_confessed);
        alreadyLiturgy = hasViews.internalFindViewById(R.id.already_liturgy);
        priest = hasViews.internalFindViewById(R.id.priest);
        {
            // Click listeners for the four yes/no buttons are attached only when the view exists
            // in the layout.
            View view = hasViews.internalFindViewById(R.id.yes_lt);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecordsFragment_.this.yesltClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.no_lt);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecordsFragment_.this.noltClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.yes);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecordsFragment_.this.yesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.no);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecordsFragment_.this.noClicked();
                    }

                }
                );
            }
        }
        {
            // Checkbox listeners fire on every change of checked state, including setChecked calls
            // made by initViews, and each one ends in setViews.
            View view = hasViews.internalFindViewById(R.id.isBibleRead);
            if (view != null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RecordsFragment_.this.bibleChanged();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.isAgpeyaRead);
            if (view != null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RecordsFragment_.this.agpeyaChanged();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.isSpiritualRead);
            if (view != null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RecordsFragment_.this.spiritualChanged();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.isCalledServant);
            if (view != null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RecordsFragment_.this.servantChanged();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.isVisitedServant);
            if (view != null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RecordsFragment_.this.servantVisited();
                    }

                }
                );
            }
        }
        // Runs last, so every field and listener is in place before afterViews loads the record.
        afterViews();
    }

    /**
     * Builder whose build creates a RecordsFragment_ and hands it the builder's args bundle, such
     * as a "defined_date" entry if one was added.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RecordsFragment>
    {


        @Override
        public RecordsFragment build() {
            RecordsFragment_ fragment_ = new RecordsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
