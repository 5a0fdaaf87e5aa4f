/*
 * Subclass of NewsMainActivity that injects its dependencies and views and runs its after-view
 * hook. onCreate temporarily installs this activity's own notifier, so that init_ registers the
 * activity as a view-change listener and fetches the DialogUtil_ instance before super.onCreate
 * runs. Each setContentView override then fires the notifier, which calls onViewChanged: it looks
 * up the toolbar, back button, tabs and pager, wires the back click and finally calls afterViews.
 * IntentBuilder_ starts this activity from a Context or a Fragment, and a map holds beans by
 * class.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.utils.DialogUtil_;

public final class NewsMainActivity_ extends NewsMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  public static NewsMainActivity_.IntentBuilder_ intent(Context context) {
    return new NewsMainActivity_.IntentBuilder_(context);
  }

  public static NewsMainActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
    return new NewsMainActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier makes init_ register on this activity's notifier. The previous one is
    // restored after super.onCreate so that other components are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier is restored. The override still notifies this
    // activity's own notifier, which triggers onViewChanged and afterViews.
    setContentView(R.layout.activity_news_main);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so the caller's type argument must match the view's real class or a
    // ClassCastException appears at the use site.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dialogUtil = DialogUtil_.getInstance_(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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
    // Returns null when no bean was stored for that class.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    backButton = (ImageView) hasViews.internalFindViewById(R.id.back);
    tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
    viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
    // The null check covers layouts without a back view. In that case there is no click handler,
    // and the other looked-up fields may be null too.
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackClicked();
        }
      });
    }
    // afterViews runs only after every view field above has been assigned.
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<NewsMainActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewsMainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context, and the fragment is kept so that
      // startForResult can deliver the result to it.
      super(fragment.getActivity(), NewsMainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order is fragment first, then an Activity context with result and options. Any other
      // context starts without a result, because only an Activity can receive one.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
