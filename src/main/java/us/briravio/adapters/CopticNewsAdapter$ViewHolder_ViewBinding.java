/*
 * Fills the four view fields of a news row holder by looking each one up by id in the row view. A
 * lookup throws, naming the field, if an id is missing or the view has another type. unbind clears
 * the holder reference first and then the fields, so a second call throws instead of running
 * again.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class CopticNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CopticNewsAdapter.ViewHolder target;

  public CopticNewsAdapter$ViewHolder_ViewBinding(CopticNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    CopticNewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.dateTv = null;
    target.cardView = null;
  }
}
