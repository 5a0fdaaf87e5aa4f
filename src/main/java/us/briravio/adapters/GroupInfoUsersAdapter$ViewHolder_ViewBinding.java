/*
 * Ties a GroupInfoUsersAdapter.ViewHolder to its row's views: the constructor finds six views in
 * source by id, casts each to its widget type and assigns it to the holder, and unbind nulls the
 * same six fields.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class GroupInfoUsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupInfoUsersAdapter.ViewHolder target;

  public GroupInfoUsersAdapter$ViewHolder_ViewBinding(GroupInfoUsersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, and the
    // quoted field name goes into that message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.profile_iv, "field 'profileIv'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.cardRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'cardRoot'", RelativeLayout.class);
    target.adminInfoTv = Utils.findRequiredViewAsType(source, R.id.admin_info_tv, "field 'adminInfoTv'", TextView.class);
    target.optionsIv = Utils.findRequiredViewAsType(source, R.id.options_iv, "field 'optionsIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupInfoUsersAdapter.ViewHolder target = this.target;
    // target works as a bound flag: it is nulled first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.profileIv = null;
    target.statusTv = null;
    target.cardRoot = null;
    target.adminInfoTv = null;
    target.optionsIv = null;
  }
}
