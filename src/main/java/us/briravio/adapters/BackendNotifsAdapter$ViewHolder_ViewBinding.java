/*
 * Binds the five views of a notification row (image, type icon, text, title, date) to the fields
 * of a BackendNotifsAdapter.ViewHolder. unbind clears them again. Each lookup throws if the id is
 * missing or the view has another type. unbind nulls every field and throws if called a second
 * time.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BackendNotifsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackendNotifsAdapter.ViewHolder target;

  public BackendNotifsAdapter$ViewHolder_ViewBinding(BackendNotifsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.notifIv = Utils.findRequiredViewAsType(source, R.id.notif_iv, "field 'notifIv'", ImageView.class);
    target.notifTypeIv = Utils.findRequiredViewAsType(source, R.id.notif_type_iv, "field 'notifTypeIv'", ImageView.class);
    target.notifTv = Utils.findRequiredViewAsType(source, R.id.notif_tv, "field 'notifTv'", TextView.class);
    target.notifTitleTv = Utils.findRequiredViewAsType(source, R.id.notif_title_tv, "field 'notifTitleTv'", TextView.class);
    target.notifDateTv = Utils.findRequiredViewAsType(source, R.id.notif_date_tv, "field 'notifDateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BackendNotifsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.notifIv = null;
    target.notifTypeIv = null;
    target.notifTv = null;
    target.notifTitleTv = null;
    target.notifDateTv = null;
  }
}
