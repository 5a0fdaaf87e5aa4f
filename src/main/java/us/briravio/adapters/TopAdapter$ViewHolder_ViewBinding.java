/*
 * Connects a TopAdapter.ViewHolder to the views inside one inflated row. The constructor looks up
 * four required ids in the source view, casts each one to its widget type and stores it in the
 * holder's field. unbind nulls those fields and the stored target, so a second call throws.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class TopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopAdapter.ViewHolder target;

  public TopAdapter$ViewHolder_ViewBinding(TopAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message, which is thrown when the id is
    // absent or the view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    TopAdapter.ViewHolder target = this.target;
    // The target is cleared on the first unbind, so a repeated call fails here instead of writing
    // into a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.dateTv = null;
    target.cardView = null;
  }
}
