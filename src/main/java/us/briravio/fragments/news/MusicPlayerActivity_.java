/*
 * Binds MusicPlayerActivity's views and clicks and starts it through an intent builder. onCreate
 * makes its own OnViewChangedNotifier current, so init_ registers the activity with it, and
 * restores the previous one before setContentView. Each setContentView overload fires the
 * notifier, which makes onViewChanged look up back, image, title and play, attach click handlers
 * to back and play, and call afterViews. intent() returns an IntentBuilder_ that starts
 * MusicPlayerActivity_, the class that does this binding, from a Context or a Fragment.
 */
package us.briravio.fragments.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;

/**
 * Generated subclass of MusicPlayerActivity: binds the views of activity_news_player and their
 * clicks, then calls afterViews.
 */
public final class MusicPlayerActivity_ extends MusicPlayerActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier; only this activity is registered with it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Per-instance beans keyed by class; getBean returns null for a class never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  public static MusicPlayerActivity_.IntentBuilder_ intent(Context context) {
    return new MusicPlayerActivity_.IntentBuilder_(context);
  }

  public static MusicPlayerActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
    return new MusicPlayerActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping first routes the static registration in init_ to this notifier; the old one is
    // restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here is what fires onViewChanged and so afterViews, after the superclass
    // onCreate has run.
    setContentView(R.layout.activity_news_player);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches the activity's whole content view.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so any content view set on this activity is bound and runs
    // afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    backButton = (ImageView) hasViews.internalFindViewById(R.id.back);
    image = (ImageView) hasViews.internalFindViewById(R.id.image);
    title = (TextView) hasViews.internalFindViewById(R.id.title);
    play = (ImageView) hasViews.internalFindViewById(R.id.play);
    // Click handlers are attached only to views the layout actually has.
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Back closes the screen through onBackClicked.
          onBackClicked();
        }
      });
    }
    if (play != null) {
      play.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPlayClicked();
        }
      });
    }
    // Runs last, once all four fields and both click handlers are in place.
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MusicPlayerActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; startForResult uses it to route the result to that
     * fragment.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MusicPlayerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the Context for the intent.
      super(fragment.getActivity(), MusicPlayerActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // With a fragment the result goes back to it; otherwise an Activity context starts for a
      // result, and any other Context just starts the activity, so no result is delivered.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      // Returned so the caller can chain what follows the start.
      return new PostActivityStarter(context);
    }
  }
}
