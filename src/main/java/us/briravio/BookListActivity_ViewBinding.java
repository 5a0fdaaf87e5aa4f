/*
 * Connects the activity's annotated view fields to views found in the layout and sends clicks on
 * the back view to onViewClicked. Construction looks up each required view by id and type, and
 * Butter Knife fails if one is missing or of the wrong type. The back view is kept so unbind can
 * remove its listener. unbind clears the target and every field, so a second call throws.
 */
package us.briravio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookListActivity_ViewBinding implements Unbinder {
    private BookListActivity target;

    private View view7f0a0072;

    /**
     * Uses the window's decor view as the root, so setContentView must run before binding, as
     * onCreate does.
     */
    public BookListActivity_ViewBinding(BookListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BookListActivity_ViewBinding(final BookListActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.contentsContainer = Utils.findRequiredViewAsType(source, R.id.contents_container, "field 'contentsContainer'", LinearLayout.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a0072 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
        // passing one on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BookListActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.contentsContainer = null;
        target.emptyTv = null;
        target.progressBar = null;
        target.spinner = null;

        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
