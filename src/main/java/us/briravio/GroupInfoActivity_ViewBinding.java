/*
 * ButterKnife binding for GroupInfoActivity: constructing it looks up the view for each @BindView
 * field by id in the given source view. unbind sets those fields back to null. The one-argument
 * constructor uses the activity window's decor view as the source. ButterKnife.bind(this) in
 * onCreate reaches this class after setContentView has been called.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.child_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.totalMembersTv = Utils.findRequiredViewAsType(source, R.id.total_members_tv, "field 'totalMembersTv'", TextView.class);
    target.groupIv = Utils.findRequiredViewAsType(source, R.id.group_iv, "field 'groupIv'", ImageView.class);
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title_tv, "field 'groupTitle'", TextView.class);
    target.activeMembersTv = Utils.findRequiredViewAsType(source, R.id.active_members_tv, "field 'activeMembersTv'", TextView.class);
    target.groupInfoContainer = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'groupInfoContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
    target.optionsIv = Utils.findRequiredViewAsType(source, R.id.options_iv, "field 'optionsIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.totalMembersTv = null;
    target.groupIv = null;
    target.groupTitle = null;
    target.activeMembersTv = null;
    target.groupInfoContainer = null;
    target.progressBar = null;
    target.backIv = null;
    target.optionsIv = null;
  }
}
