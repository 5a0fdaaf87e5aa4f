/*
 * Ties BibleActivity's four view fields and its back-click handler to a view tree, and clears them
 * again in unbind so the activity holds no views afterwards.
 */
package us.briravio;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BibleActivity_ViewBinding implements Unbinder {
    private BibleActivity target;

    /**
     * Kept only so unbind can remove the back view's listener.
     */
    private View view7f0a0072;

    public BibleActivity_ViewBinding(BibleActivity target) {
        // Binds against the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if its id is missing from the layout or has another type.
     */
    public BibleActivity_ViewBinding(final BibleActivity target, View source) {
        this.target = target;

        View view;
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a0072 = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread runs its
        // reset, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BibleActivity target = this.target;
        // Nulling target first makes a second unbind throw here rather than clear the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
        target.progressBar = null;
        target.recyclerView = null;
        target.emptyTv = null;

        // Removing the listener drops the view's reference to this activity.
        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
