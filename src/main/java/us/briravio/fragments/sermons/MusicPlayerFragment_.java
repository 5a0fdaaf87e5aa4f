/*
 * Binds MusicPlayerFragment to the fragment_sermons_player layout. onCreate registers the fragment
 * with its own notifier, swapped in as the current one for that call. onCreateView keeps the
 * inflated view, onViewCreated notifies, and onViewChanged looks up the views, wires the five
 * buttons to the player's click methods and calls afterViews. onDestroyView clears the view and
 * every bound field, so the parent must cope with them being null until the next view is made. The
 * nested builder creates this subclass with its arguments.
 */
package us.briravio.fragments.sermons;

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

public final class MusicPlayerFragment_
        extends MusicPlayerFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The view that internalFindViewById searches; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes init_ register with it; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before the view exists or after it is destroyed, every lookup gives null.
        return (view == null)?null:(T) view.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sermons_player, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view is not held. The player, list and index in the parent
        // stay, and afterViews relies on them to resume without restarting.
        contentView_ = null;
        cover = null;
        sermonTitle = null;
        songProgressBar = null;
        btnPlay = null;
        btnForward = null;
        btnBackward = null;
        btnNext = null;
        btnPrevious = null;
        songCurrentDurationLabel = null;
        songTotalDurationLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged each time a view is created, so afterViews runs again after every
        // rebuild.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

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
        // Each lookup gives null when the layout lacks the id, and a button found null gets no
        // listener.
        cover = hasViews.internalFindViewById(R.id.cover);
        sermonTitle = hasViews.internalFindViewById(R.id.sermon_title);
        songProgressBar = hasViews.internalFindViewById(R.id.songProgressBar);
        btnPlay = hasViews.internalFindViewById(R.id.btnPlay);
        btnForward = hasViews.internalFindViewById(R.id.btnForward);
        btnBackward = hasViews.internalFindViewById(R.id.btnBackward);
        btnNext = hasViews.internalFindViewById(R.id.btnNext);
        btnPrevious = hasViews.internalFindViewById(R.id.btnPrevious);
        songCurrentDurationLabel = hasViews.internalFindViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = hasViews.internalFindViewById(R.id.songTotalDurationLabel);
        if (btnPlay != null) {
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerFragment_.this.playClicked();
                }
            });
        }
        if (btnForward != null) {
            btnForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerFragment_.this.forwardClicked();
                }
            });
        }
        if (btnBackward != null) {
            btnBackward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerFragment_.this.backwardClicked();
                }
            });
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerFragment_.this.nextClicked();
                }
            });
        }
        if (btnPrevious != null) {
            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerFragment_.this.previousClicked();
                }
            });
        }
        // Last, so the parent finds every field assigned, including songProgressBar, which it uses
        // without a null check.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MusicPlayerFragment> {

        @Override
        public MusicPlayerFragment build() {
            // Arguments set on the builder reach afterViews, which reads "sermons", "position" and
            // "image" from them.
            MusicPlayerFragment_ fragment_ = new MusicPlayerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
