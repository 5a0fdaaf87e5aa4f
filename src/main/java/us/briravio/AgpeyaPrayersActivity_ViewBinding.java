/*
 * Connects an AgpeyaPrayersActivity to its views. It fills eight fields, among them a recycler
 * view, text views, a progress bar and a save image, and attaches click listeners to eight
 * controls, all of which call the activity's single onViewClicked. Views that are only clicked,
 * such as back, share, translate and font, are held only here so unbind can remove their
 * listeners. unbind clears the fields and the listeners once, and a second call throws.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AgpeyaPrayersActivity_ViewBinding implements Unbinder {
    private AgpeyaPrayersActivity target;

    private View view7f0a00b2;

    private View view7f0a0072;

    private View view7f0a0087;

    private View view7f0a01b9;

    private View view7f0a01ba;

    private View view7f0a01bc;

    private View view7f0a02d7;

    private View view7f0a02b2;

    public AgpeyaPrayersActivity_ViewBinding(AgpeyaPrayersActivity target) {
        // The default root is the window's decor view, so binding before the layout is set makes
        // every required lookup fail.
        this(target, target.getWindow().getDecorView());
    }

    public AgpeyaPrayersActivity_ViewBinding(final AgpeyaPrayersActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one call. A missing id or the wrong view
        // class stops binding with an exception that names the field.
        target.childRecyclerView = Utils.findRequiredViewAsType(source, R.id.child_recycler_view, "field 'childRecyclerView'", RecyclerView.class);
        // The field bookHourTv is filled from the books_options_tv id, so the field and id names
        // differ; renaming either side must keep this pairing.
        target.bookHourTv = Utils.findRequiredViewAsType(source, R.id.books_options_tv, "field 'bookHourTv'", TextView.class);
        target.chapterOptionsTv = Utils.findRequiredViewAsType(source, R.id.chapters_options_tv, "field 'chapterOptionsTv'", TextView.class);
        // This container is both stored in a field and given a listener, so the activity can
        // change it and also react to taps on it, which onViewClicked tells apart by id.
        view = Utils.findRequiredView(source, R.id.chapters_options_ll, "field 'chapterOptionsContainer' and method 'onViewClicked'");
        target.chapterOptionsContainer = Utils.castView(view, R.id.chapters_options_ll, "field 'chapterOptionsContainer'", LinearLayout.class);
        view7f0a00b2 = view;
        // Every listener here forwards the tapped view, so onViewClicked must switch on that
        // view's id to know which control fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomChildContainer = Utils.findRequiredViewAsType(source, R.id.bottom_child_container_ll, "field 'bottomChildContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_bible_iv, "field 'saveBibleIv' and method 'onViewClicked'");
        target.saveBibleIv = Utils.castView(view, R.id.save_bible_iv, "field 'saveBibleIv'", ImageView.class);
        view7f0a02b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a0072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The books row itself has no field; only its text view is stored, and taps on the row go
        // to onViewClicked.
        view = Utils.findRequiredView(source, R.id.books_options_ll, "method 'onViewClicked'");
        view7f0a0087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next four controls only take clicks; like back, each view is kept here just so
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.iv_brighness, "method 'onViewClicked'");
        view7f0a01b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_font, "method 'onViewClicked'");
        view7f0a01ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_translate, "method 'onViewClicked'");
        view7f0a01bc = view;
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
    }

    @Override
    public void unbind() {
        AgpeyaPrayersActivity target = this.target;
        // The first call sets target to null, so a second call throws instead of clearing a
        // finished binding again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the activity must not touch these views after unbind.
        target.childRecyclerView = null;
        target.bookHourTv = null;
        target.chapterOptionsTv = null;
        target.chapterOptionsContainer = null;
        target.bottomChildContainer = null;
        target.progressBar = null;
        target.emptyTv = null;
        target.saveBibleIv = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view7f0a00b2.setOnClickListener(null);
        view7f0a00b2 = null;
        view7f0a02b2.setOnClickListener(null);
        view7f0a02b2 = null;
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
        view7f0a0087.setOnClickListener(null);
        view7f0a0087 = null;
        view7f0a01b9.setOnClickListener(null);
        view7f0a01b9 = null;
        view7f0a01ba.setOnClickListener(null);
        view7f0a01ba = null;
        view7f0a01bc.setOnClickListener(null);
        view7f0a01bc = null;
        view7f0a02d7.setOnClickListener(null);
        view7f0a02d7 = null;
    }
}
