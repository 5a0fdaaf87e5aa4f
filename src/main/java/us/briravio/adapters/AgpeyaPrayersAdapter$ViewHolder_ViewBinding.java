/*
 * Binds the four views of a prayer row to the fields of an AgpeyaPrayersAdapter.ViewHolder, and
 * clears them again. The constructor looks up each view by id in the row and stores it in the
 * holder. unbind nulls the fields and rejects a second call.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class AgpeyaPrayersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgpeyaPrayersAdapter.ViewHolder target;

  public AgpeyaPrayersAdapter$ViewHolder_ViewBinding(AgpeyaPrayersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'tvContent'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    // The playAudio field is bound to the id play_auido_iv exactly as it is spelled here. Renaming
    // the id in the layout needs the same change here.
    target.playAudio = Utils.findRequiredViewAsType(source, R.id.play_auido_iv, "field 'playAudio'", ImageView.class);
  }

  @Override
  public void unbind() {
    AgpeyaPrayersAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.root = null;
    target.playAudio = null;
  }
}
