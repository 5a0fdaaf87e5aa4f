/*
 * Connects a BackendNotifDetailActivity to its layout. It finds the back button, image, title,
 * content and action button views by id and stores them in the activity's fields. Clicks on the
 * back and action buttons go to the activity's onViewClicked. The constructor does every lookup at
 * once, so the layout must already be set. unbind then clears the fields and the two click
 * listeners, and it may run only once.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackendNotifDetailActivity_ViewBinding implements Unbinder {
  private BackendNotifDetailActivity target;

  private View backbtnView;

  private View actionBtnView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the required lookups throw.
   */
  public BackendNotifDetailActivity_ViewBinding(BackendNotifDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackendNotifDetailActivity_ViewBinding(final BackendNotifDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backbtn, "field 'backbtn' and method 'onViewClicked'");
    target.backbtn = Utils.castView(view, R.id.backbtn, "field 'backbtn'", ImageView.class);
    // The raw view is also kept here, so unbind can still remove its listener after the activity's
    // field has been nulled.
    backbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onViewClicked'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    // Both buttons call the same onViewClicked and pass the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BackendNotifDetailActivity target = this.target;
    // A second unbind fails here instead of quietly clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backbtn = null;
    target.imageView = null;
    target.titleTv = null;
    target.contentTv = null;
    target.actionBtn = null;

    backbtnView.setOnClickListener(null);
    backbtnView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
