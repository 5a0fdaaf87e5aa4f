/*
 * Runs DonateActivity with its @Click methods wired to the layout's buttons. onCreate registers
 * this activity as a view-change listener and then inflates activity_donate; every setContentView
 * variant then notifies that listener, and onViewChanged looks up the two buttons and attaches
 * click handlers. The static intent(...) builders start this subclass rather than DonateActivity,
 * so that wiring takes place. beans_ is a per-activity map kept for the BeanHolder interface.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class DonateActivity_
  extends DonateActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the static current one, so the registration in init_ goes
    // into onViewChangedNotifier_; the previous one is put back once super.onCreate is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after the notifier is restored, which still works because the override notifies
    // onViewChangedNotifier_ directly.
    setContentView(R.layout.activity_donate);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Unchecked cast: asking for the wrong T makes the caller throw ClassCastException.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so replacing the layout attaches the handlers again to
    // the new views.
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

  public static DonateActivity_.IntentBuilder_ intent(Context context) {
    return new DonateActivity_.IntentBuilder_(context);
  }

  public static DonateActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new DonateActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> beanClass) {
    // Gives null when no bean was stored for that class.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    View view_donate_button = hasViews.internalFindViewById(R.id.donate_button);
    View view_back = hasViews.internalFindViewById(R.id.back);
    // A layout without one of the buttons skips that handler instead of failing.
    if (view_donate_button!= null) {
      view_donate_button.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DonateActivity_.this.donateClicked();
        }

      }
      );
    }
    if (view_back!= null) {
      view_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DonateActivity_.this.backClicked();
        }

      }
      );
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<DonateActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DonateActivity_.class);
    }

    public IntentBuilder_(Fragment fragmentSupport) {
      // The fragment must be attached, so that getActivity supplies the context.
      super(fragmentSupport.getActivity(), DonateActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment comes first, so the result goes to the fragment's onActivityResult. An
      // Activity context gets a result through ActivityCompat with lastOptions. Any other context
      // cannot get a result, so requestCode is dropped there and the screen is started plainly.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
