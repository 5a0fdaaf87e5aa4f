/*
 * Concrete fragment that fills HymnContentFragment's view fields and player service before that
 * class's setup runs. onCreate installs this instance's notifier while init_ registers for view
 * changes and fetches mpService, then restores the previous notifier. onViewCreated fires the
 * notifier, which reaches onViewChanged; that method looks up every view and then calls
 * afterViews. onDestroyView nulls the same fields, which is why the parent checks for null views
 * in code that can run later.
 */
package us.briravio.fragments.hymns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.services.MusicPlayerService_;

public final class HymnContentFragment_ extends HymnContentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ sends the registration to this instance; restoring
        // the previous one afterwards leaves other fragments untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView, so lookups at those times give
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the hymn content layout only when the parent class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_hymns_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the view tree be freed while the fragment and its
        // player callbacks live on.
        contentView_ = null;
        listView = null;
        containerSlider = null;
        customIndicator = null;
        hymnTitle = null;
        songProgressBar = null;
        btnPlay = null;
        btnForward = null;
        btnBackward = null;
        btnNext = null;
        btnPrevious = null;
        btnPlaylist = null;
        btnRepeat = null;
        btnShuffle = null;
        songCurrentDurationLabel = null;
        songTotalDurationLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets mpService before any view exists, ahead of the point where afterViews reads
        // mpService.mp.
        this.mpService = MusicPlayerService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings(value = {"unchecked", "rawtype", ("deprecation")})
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return (T)(this.beans_.get(clazz));
    }

    @SuppressWarnings(value = {"unchecked", "rawtype", ("deprecation")})
    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        containerSlider = ((SliderLayout) hasViews.internalFindViewById(R.id.containerSlider));
        customIndicator = ((PagerIndicator) hasViews.internalFindViewById(R.id.containerSliderIndicator));
        hymnTitle = ((TextView) hasViews.internalFindViewById(R.id.hymn_title));
        songProgressBar = ((SeekBar) hasViews.internalFindViewById(R.id.songProgressBar));
        btnPlay = ((ImageButton) hasViews.internalFindViewById(R.id.btnPlay));
        btnForward = ((ImageButton) hasViews.internalFindViewById(R.id.btnForward));
        btnBackward = ((ImageButton) hasViews.internalFindViewById(R.id.btnBackward));
        btnNext = ((ImageButton) hasViews.internalFindViewById(R.id.btnNext));
        btnPrevious = ((ImageButton) hasViews.internalFindViewById(R.id.btnPrevious));
        btnPlaylist = ((ImageButton) hasViews.internalFindViewById(R.id.btnPlaylist));
        btnRepeat = ((ImageButton) hasViews.internalFindViewById(R.id.btnRepeat));
        btnShuffle = ((ImageButton) hasViews.internalFindViewById(R.id.btnShuffle));
        songCurrentDurationLabel = ((TextView) hasViews.internalFindViewById(R.id.songCurrentDurationLabel));
        songTotalDurationLabel = ((TextView) hasViews.internalFindViewById(R.id.songTotalDurationLabel));
        // Runs on every view creation, so listeners and both fetches happen again each time the
        // view is recreated.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HymnContentFragment>
    {


        @Override
        public HymnContentFragment build() {
            HymnContentFragment_ fragment_ = new HymnContentFragment_();
            // Passes the builder's arguments on unchanged; afterViews needs them to hold the
            // "hymnDirectory" entry.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
