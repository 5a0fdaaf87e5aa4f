/*
 * Binds the views of a HomeNew screen to its fields and wires its click handlers under
 * ButterKnife's Unbinder contract. The constructor finds each view by id under the source view,
 * casts it to the declared type and stores it on the target. Views that get a click listener are
 * also kept in this object's own fields, so unbind can detach those listeners later. Clicks on
 * content containers go to target.onViewClicked, and the hamburger and settings icons go to
 * target.onHeaderClicked. unbind may run once: it nulls the target's fields, clears every listener
 * and throws on a second call.
 */
package us.briravio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import us.briravio.views.CircleCounterTextView;

/**
 * A non-null target means the bindings are live; unbind nulls it, which is also how a repeated
 * unbind is detected.
 */
public class HomeNew_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind; every target field assignment below goes
   * through the HomeNew passed in.
   */
  private HomeNew target;

  /**
   * Each *Click field holds the raw view a listener was attached to, so unbind can remove the
   * listener without going through the target's typed fields.
   */
  private View copticNewsContainerClick;
  private View bibleContainerClick;
  private View tvContainerClick;
  private View ideaconContainerClick;
  private View connectedContainerClick;
  private View donationContainerClick;
  private View hamburgerIvClick;
  private View settingsIvClick;
  private View movieContainerClick;
  private View groupChatContainerClick;

  public HomeNew_ViewBinding(HomeNew target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout; the content view must already be set, because a required view that is not found
    // makes ButterKnife's Utils throw.
    this(target, target.getWindow().getDecorView());
  }

  public HomeNew_ViewBinding(final HomeNew target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one step; the quoted field text only appears in
    // the exception message when the view is absent or has another type.
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_recycler_view, "field 'newsRecyclerView'", RecyclerView.class);
    target.topRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_recycler_view, "field 'topRecyclerView'", RecyclerView.class);
    target.mostRecyclerView = Utils.findRequiredViewAsType(source, R.id.most_recycler_view, "field 'mostRecyclerView'", RecyclerView.class);
    target.mostViewedContainer = Utils.findRequiredViewAsType(source, R.id.most_viewed_container, "field 'mostViewedContainer'", LinearLayout.class);
    // One reusable local serves each view that needs both a typed target field and a click
    // listener.
    View view;
    // The view is found untyped first, because the same instance is cast into the target field and
    // also kept here as the listener holder.
    view = Utils.findRequiredView(source, R.id.coptic_news_container, "field 'copticNewsContainer' and method 'onViewClicked'");
    target.copticNewsContainer = Utils.castView(view, R.id.coptic_news_container, "field 'copticNewsContainer'", RelativeLayout.class);
    copticNewsContainerClick = view;
    // ButterKnife's debouncing listener shares one enabled flag across all debounced views, so
    // after any such click further debounced clicks are ignored until the main thread re-enables
    // it on its next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is handed on unchanged, so onViewClicked must tell the containers apart
        // by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bible_container, "field 'bibleContainer' and method 'onViewClicked'");
    target.bibleContainer = Utils.castView(view, R.id.bible_container, "field 'bibleContainer'", RelativeLayout.class);
    bibleContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_container, "field 'tvContainer' and method 'onViewClicked'");
    target.tvContainer = Utils.castView(view, R.id.tv_container, "field 'tvContainer'", RelativeLayout.class);
    tvContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ideacon_container, "field 'ideaconContainer' and method 'onViewClicked'");
    target.ideaconContainer = Utils.castView(view, R.id.ideacon_container, "field 'ideaconContainer'", RelativeLayout.class);
    ideaconContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.connected_container, "field 'connectedContainer' and method 'onViewClicked'");
    target.connectedContainer = Utils.castView(view, R.id.connected_container, "field 'connectedContainer'", RelativeLayout.class);
    connectedContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.donation_container, "field 'donationContainer' and method 'onViewClicked'");
    target.donationContainer = Utils.castView(view, R.id.donation_container, "field 'donationContainer'", RelativeLayout.class);
    donationContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The two header icons share onHeaderClicked rather than onViewClicked, so header and content
    // clicks are handled by separate target methods.
    view = Utils.findRequiredView(source, R.id.hamburger_iv, "field 'hamburgerIv' and method 'onHeaderClicked'");
    target.hamburgerIv = Utils.castView(view, R.id.hamburger_iv, "field 'hamburgerIv'", ImageView.class);
    hamburgerIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeaderClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_iv, "field 'settingsIv' and method 'onHeaderClicked'");
    target.settingsIv = Utils.castView(view, R.id.settings_iv, "field 'settingsIv'", ImageView.class);
    settingsIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeaderClicked(clickedView);
      }
    });
    // These lookups attach no listener, so unbind only nulls their target fields and has nothing
    // to detach.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndefinitePagerIndicator.class);
    target.newsFrame = Utils.findRequiredViewAsType(source, R.id.news_frame, "field 'newsFrame'", FrameLayout.class);
    target.newsText = Utils.findRequiredViewAsType(source, R.id.news_text, "field 'newsText'", LinearLayout.class);
    target.bibleFrame = Utils.findRequiredViewAsType(source, R.id.bible_frame, "field 'bibleFrame'", FrameLayout.class);
    target.bibleText = Utils.findRequiredViewAsType(source, R.id.bible_text, "field 'bibleText'", LinearLayout.class);
    target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tv_frame, "field 'tvFrame'", FrameLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", LinearLayout.class);
    target.ideaconFrame = Utils.findRequiredViewAsType(source, R.id.ideacon_frame, "field 'ideaconFrame'", FrameLayout.class);
    target.ideaconText = Utils.findRequiredViewAsType(source, R.id.ideacon_text, "field 'ideaconText'", LinearLayout.class);
    target.connectedFrame = Utils.findRequiredViewAsType(source, R.id.connected_frame, "field 'connectedFrame'", FrameLayout.class);
    target.connectedText = Utils.findRequiredViewAsType(source, R.id.connected_text, "field 'connectedText'", LinearLayout.class);
    target.donationFrame = Utils.findRequiredViewAsType(source, R.id.donation_frame, "field 'donationFrame'", FrameLayout.class);
    target.donationText = Utils.findRequiredViewAsType(source, R.id.donation_text, "field 'donationText'", LinearLayout.class);
    target.movieFrame = Utils.findRequiredViewAsType(source, R.id.movie_frame, "field 'movieFrame'", FrameLayout.class);
    target.movieText = Utils.findRequiredViewAsType(source, R.id.movie_text, "field 'movieText'", LinearLayout.class);
    // The movie container follows the same find, cast, store and listen steps as the other
    // containers; all of them are required, so the binding order among them has no effect.
    view = Utils.findRequiredView(source, R.id.movie_container, "field 'movieContainer' and method 'onViewClicked'");
    target.movieContainer = Utils.castView(view, R.id.movie_container, "field 'movieContainer'", RelativeLayout.class);
    movieContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A layout view with this id but another class makes the cast throw instead of leaving the
    // field null.
    target.unreadCounterTv = Utils.findRequiredViewAsType(source, R.id.unread_counter_tv, "field 'unreadCounterTv'", CircleCounterTextView.class);
    // The group chat container gets no target field, only a listener; the error text names just
    // the method for that reason.
    view = Utils.findRequiredView(source, R.id.group_chat_container, "method 'onViewClicked'");
    // Kept only so unbind can clear this listener, since no target field references this view.
    groupChatContainerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so it can be cleared below while this object is marked
    // unbound.
    HomeNew target = this.target;
    // A second unbind throws, so callers must pair each binding with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first marks this binding as spent before any field on the target is touched.
    this.target = null;

    // Nulling the target's fields drops its references to the views in this layout.
    target.newsRecyclerView = null;
    target.topRecyclerView = null;
    target.mostRecyclerView = null;
    target.mostViewedContainer = null;
    target.copticNewsContainer = null;
    target.bibleContainer = null;
    target.tvContainer = null;
    target.ideaconContainer = null;
    target.connectedContainer = null;
    target.donationContainer = null;
    target.hamburgerIv = null;
    target.settingsIv = null;
    target.date = null;
    target.indicator = null;
    target.newsFrame = null;
    target.newsText = null;
    target.bibleFrame = null;
    target.bibleText = null;
    target.tvFrame = null;
    target.tvText = null;
    target.ideaconFrame = null;
    target.ideaconText = null;
    target.connectedFrame = null;
    target.connectedText = null;
    target.donationFrame = null;
    target.donationText = null;
    target.movieFrame = null;
    target.movieText = null;
    target.movieContainer = null;
    target.unreadCounterTv = null;

    // Each anonymous listener holds the target, so removing it stops the view from keeping the
    // screen reachable; the holder field is then nulled too.
    copticNewsContainerClick.setOnClickListener(null);
    copticNewsContainerClick = null;
    bibleContainerClick.setOnClickListener(null);
    bibleContainerClick = null;
    tvContainerClick.setOnClickListener(null);
    tvContainerClick = null;
    ideaconContainerClick.setOnClickListener(null);
    ideaconContainerClick = null;
    connectedContainerClick.setOnClickListener(null);
    connectedContainerClick = null;
    donationContainerClick.setOnClickListener(null);
    donationContainerClick = null;
    hamburgerIvClick.setOnClickListener(null);
    hamburgerIvClick = null;
    settingsIvClick.setOnClickListener(null);
    settingsIvClick = null;
    movieContainerClick.setOnClickListener(null);
    movieContainerClick = null;
    // The group chat container is released only here, since it was never assigned to a target
    // field.
    groupChatContainerClick.setOnClickListener(null);
    groupChatContainerClick = null;
  }
}
