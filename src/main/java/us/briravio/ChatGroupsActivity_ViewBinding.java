/*
 * Binds the activity's four views by id, searching a root view that defaults to the window's decor
 * view, and sets them back to null on unbind. findRequiredViewAsType fails, naming the field, when
 * a view is missing or has the wrong type.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatGroupsActivity_ViewBinding implements Unbinder {
  private ChatGroupsActivity target;

  public ChatGroupsActivity_ViewBinding(ChatGroupsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatGroupsActivity_ViewBinding(ChatGroupsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chats_group_rv, "field 'recyclerView'", RecyclerView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.profileEdit = Utils.findRequiredViewAsType(source, R.id.profile_iv, "field 'profileEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatGroupsActivity target = this.target;
    // Only one unbind is allowed; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backIv = null;
    target.progressBar = null;
    target.profileEdit = null;
  }
}
