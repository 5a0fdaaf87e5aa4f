/*
 * Ties a GroupChatsAdapter.ViewHolder to its row's views: the constructor finds five views in
 * source by id, casts each to its widget type and stores it on the holder, and unbind nulls those
 * fields again.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class GroupChatsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupChatsAdapter.ViewHolder target;

  public GroupChatsAdapter$ViewHolder_ViewBinding(GroupChatsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type under that id, makes the lookup throw, with the
    // quoted field name in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.senderStatusTv = Utils.findRequiredViewAsType(source, R.id.sender_status_tv, "field 'senderStatusTv'", TextView.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.profile_iv, "field 'profileIv'", ImageView.class);
    target.cardRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'cardRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GroupChatsAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.statusTv = null;
    target.senderStatusTv = null;
    target.profileIv = null;
    target.cardRoot = null;
  }
}
