/*
 * Subclass that wires up TransparentNotifActivity: it binds the view fields and the done button,
 * injects a DialogUtil, and offers an intent builder for starting the screen. In onCreate its own
 * OnViewChangedNotifier is swapped in while init_ registers this activity as listener, and then
 * the previous notifier is restored. setContentView then notifies that notifier, which calls
 * onViewChanged to look up the views and finally afterInject, so the base class's logic runs only
 * after the layout exists.
 */
package us.briravio;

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

import us.briravio.utils.DialogUtil_;

public final class TransparentNotifActivity_ extends TransparentNotifActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so swapping ours in first keeps
    // this listener attached to this activity's notifier and not to an outer one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout here triggers onViewChanged through the overridden setContentView.
    setContentView(R.layout.notfi_activity);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dialogUtil = DialogUtil_.getInstance_(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies after inflating, so any later layout change binds the
    // fields again and runs afterInject again.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @SuppressWarnings ( "unchecked" )
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put.
    T result = ((T) beans_.get(beanClass));
    return result;
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    message = ((TextView) hasViews.internalFindViewById(R.id.message));
    image = ((ImageView) hasViews.internalFindViewById(R.id.image));
    {
      View view = hasViews.internalFindViewById(R.id.done);
      // The done button is optional; if the layout lacks it, no click handler is set.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            TransparentNotifActivity_.this.done();
          }

        }
        );
      }
    }
    // Runs last so afterInject sees title, message and image already assigned.
    afterInject();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TransparentNotifActivity_.class);
    }

    public IntentBuilder_(Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), TransparentNotifActivity_.class);
      fragmentSupport_ = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment, when given, receives the result; otherwise an Activity context starts the
      // screen for a result, and any other context falls back to startActivity, where no result
      // can be delivered.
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
