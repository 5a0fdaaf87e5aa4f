/*
 * Ties a HighlightsAdapter.ViewHolder to its row's views: six views are found in source by id,
 * cast to their widget types and assigned to the holder, and unbind releases them by setting each
 * field back to null.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class HighlightsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HighlightsAdapter.ViewHolder target;

  public HighlightsAdapter$ViewHolder_ViewBinding(HighlightsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These are required lookups. A layout without one of these ids, or with a different view type
    // under one of them, fails here with the field name quoted.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.tvUserNote = Utils.findRequiredViewAsType(source, R.id.user_note_tv, "field 'tvUserNote'", TextView.class);
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.note_container_ll, "field 'noteContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HighlightsAdapter.ViewHolder target = this.target;
    // Only the first unbind clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dateTv = null;
    target.descTv = null;
    target.root = null;
    target.tvUserNote = null;
    target.noteContainer = null;
  }
}
