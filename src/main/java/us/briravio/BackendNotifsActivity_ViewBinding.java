/*
 * Connects a BackendNotifsActivity to its layout. It finds the recycler view, empty text, back
 * button, reports link and progress bar by id and assigns them to the activity's fields. The back
 * button is routed to onBackClicked and the reports link to onIreportsClicked. unbind reverses
 * this exactly once, nulling the fields and removing the two listeners.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackendNotifsActivity_ViewBinding implements Unbinder {
  private BackendNotifsActivity target;

  private View backbtnView;

  private View ireportsTvView;

  /**
   * Searches from the window decor view, so it must run after setContentView.
   * BackendNotifsActivity satisfies this by calling ButterKnife.bind right after setting its
   * layout.
   */
  public BackendNotifsActivity_ViewBinding(BackendNotifsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackendNotifsActivity_ViewBinding(final BackendNotifsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backbtn, "field 'backbtn' and method 'onBackClicked'");
    target.backbtn = Utils.castView(view, R.id.backbtn, "field 'backbtn'", ImageView.class);
    backbtnView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap does not call onBackClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ireports_tv, "field 'ireportsTv' and method 'onIreportsClicked'");
    target.ireportsTv = Utils.castView(view, R.id.ireports_tv, "field 'ireportsTv'", TextView.class);
    ireportsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIreportsClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BackendNotifsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyTv = null;
    target.backbtn = null;
    target.ireportsTv = null;
    target.progressBar = null;

    // Only the two clickable views have their own fields, because their listeners must still be
    // removable after the activity's fields are cleared.
    backbtnView.setOnClickListener(null);
    backbtnView = null;
    ireportsTvView.setOnClickListener(null);
    ireportsTvView = null;
  }
}
