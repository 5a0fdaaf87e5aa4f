/*
 * Ties a MostViewedAdapter.ViewHolder to the image, title and card views of its row: they are
 * found by id and cast in the constructor and nulled again in unbind.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class MostViewedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MostViewedAdapter.ViewHolder target;

  public MostViewedAdapter$ViewHolder_ViewBinding(MostViewedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A row layout that lacks any of these ids, or holds another view type under one, makes the
    // constructor throw with the field name in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    MostViewedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.cardView = null;
  }
}
