/*
 * Connects BibleDetailActivity's view fields and click handler to views found under one root, and
 * detaches them again in unbind. The constructor fills every field before the activity uses them,
 * and unbind leaves them null, so the activity must not reach its views after that. Three ids are
 * fields and click targets at once, five are click targets only, and the rest are plain fields.
 * Every listener captures the activity passed to the constructor, so removing the listeners in
 * unbind is what drops those references.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the eleven BibleDetailActivity view fields and sends clicks from eight ids to its single
 * onViewClicked.
 */
public class BibleDetailActivity_ViewBinding implements Unbinder {
    private BibleDetailActivity target;

    /**
     * These eight fields each keep one clicked view, so unbind can remove its listener even for
     * ids that are not activity fields.
     */
    private View view7f0a00b2;

    private View view7f0a0086;

    private View view7f0a01bb;

    private View view7f0a0072;

    private View view7f0a0087;

    private View view7f0a01b9;

    private View view7f0a02d7;

    private View view7f0a01ba;

    /**
     * Used when the activity itself supplies the root; the other constructor accepts any root
     * view.
     */
    public BibleDetailActivity_ViewBinding(BibleDetailActivity target) {
        // Searches from the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All eight listeners forward to the same onViewClicked, so the handler has to tell the
     * sources apart by the clicked view's id.
     */
    public BibleDetailActivity_ViewBinding(final BibleDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the view is missing or is not of the given class.
        target.chapterOptionsTv = Utils.findRequiredViewAsType(source, R.id.chapters_options_tv, "field 'chapterOptionsTv'", TextView.class);
        target.bookOptionsTv = Utils.findRequiredViewAsType(source, R.id.books_options_tv, "field 'bookOptionsTv'", TextView.class);
        target.bookTestamentTv = Utils.findRequiredViewAsType(source, R.id.book_testament_tv, "field 'bookTestamentTv'", TextView.class);
        // recyclerView is bound to bible_recycler_view, not to a plain recycler_view id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bible_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Ids that are both a field and a click target are found once, cast, and then given a
        // listener.
        view = Utils.findRequiredView(source, R.id.book_testament_container, "field 'bookTestamentContainer' and method 'onViewClicked'");
        target.bookTestamentContainer = Utils.castView(view, R.id.book_testament_container, "field 'bookTestamentContainer'", LinearLayout.class);
        // Kept for unbind; the activity field alone would not do, since unbind nulls the fields
        // before clearing listeners.
        view7f0a0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked gets the id it was tapped on.
                target.onViewClicked(p0);
            }
        });
        // topToolbar has no listener here; only the field is set.
        target.topToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'topToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_speech, "field 'speechIv' and method 'onViewClicked'");
        target.speechIv = Utils.castView(view, R.id.iv_speech, "field 'speechIv'", ImageView.class);
        view7f0a01bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chapters_options_ll, "field 'chapterOptionsll' and method 'onViewClicked'");
        target.chapterOptionsll = Utils.castView(view, R.id.chapters_options_ll, "field 'chapterOptionsll'", LinearLayout.class);
        view7f0a00b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The progress bar, empty view and bottom container are plain fields with no click
        // handling.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
        target.bottomChildContainer = Utils.findRequiredViewAsType(source, R.id.bottom_child_container_ll, "field 'bottomChildContainer'", LinearLayout.class);
        // The remaining ids are click-only. Their views are held just so unbind can clear the
        // listeners.
        view = Utils.findRequiredView(source, R.id.books_options_ll, "method 'onViewClicked'");
        view7f0a0087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_brighness, "method 'onViewClicked'");
        view7f0a01b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
        view7f0a02d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back id is bound the same way as in BibleActivity_ViewBinding, to this activity's
        // own onViewClicked.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_font is the last id; if any earlier lookup throws, none of the listeners after it are
        // set.
        view = Utils.findRequiredView(source, R.id.iv_font, "method 'onViewClicked'");
        view7f0a01ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled, so the fields can still be cleared
        // through it.
        BibleDetailActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields are null, so activity code that uses them after
        // unbind gets a NullPointerException.
        target.chapterOptionsTv = null;
        target.bookOptionsTv = null;
        target.bookTestamentTv = null;
        target.recyclerView = null;
        target.bookTestamentContainer = null;
        target.topToolbar = null;
        target.speechIv = null;
        target.chapterOptionsll = null;
        target.progressBar = null;
        target.emptyView = null;
        target.bottomChildContainer = null;

        // Each listener holds the activity, so clearing all eight is what stops the views from
        // referring to it.
        view7f0a0086.setOnClickListener(null);
        view7f0a0086 = null;
        view7f0a01bb.setOnClickListener(null);
        view7f0a01bb = null;
        view7f0a00b2.setOnClickListener(null);
        view7f0a00b2 = null;
        view7f0a0087.setOnClickListener(null);
        view7f0a0087 = null;
        view7f0a01b9.setOnClickListener(null);
        view7f0a01b9 = null;
        view7f0a02d7.setOnClickListener(null);
        view7f0a02d7 = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
        view7f0a01ba.setOnClickListener(null);
        view7f0a01ba = null;
    }
}
