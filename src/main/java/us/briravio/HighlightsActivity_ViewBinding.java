/*
 * Fills HighlightsActivity's four view fields by looking up each required id under a root view,
 * and sets them back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as that root.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HighlightsActivity_ViewBinding implements Unbinder {
	private HighlightsActivity target;

	public HighlightsActivity_ViewBinding(HighlightsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public HighlightsActivity_ViewBinding(HighlightsActivity target, View source) {
		this.target = target;

		// The quoted field name is used in the error thrown when the id is missing or the view has
		// another type.
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyView'", TextView.class);
		target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		HighlightsActivity target = this.target;
		// Unbinding works only once, because target is set to null below and a second call then
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emptyView = null;
		target.backIv = null;
		target.progressBar = null;
		target.recyclerView = null;
	}
}
