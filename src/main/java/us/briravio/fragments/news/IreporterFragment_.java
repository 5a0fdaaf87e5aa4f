/*
 * Connects IreporterFragment to its layout and dialog helper. onCreate swaps in this instance's
 * OnViewChangedNotifier while init_ registers the fragment and obtains dialogUtil, then restores
 * the previous notifier. onCreateView keeps the inflated view, and onViewCreated fires the
 * notifier. onViewChanged then looks up the views through internalFindViewById, attaches the click
 * handlers and finally calls afterViews. onDestroyView clears every view reference.
 */
package us.briravio.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class IreporterFragment_
    extends IreporterFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this fragment's own notifier. Restoring
        // the previous one afterwards leaves any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so dialogUtil is already set when the parent's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to fragment_ireporter when the parent creates no view. attachToRoot is false
        // because the framework adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ireporter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the bound views, so this fragment keeps no reference to a
        // destroyed view hierarchy.
        contentView_ = null;
        image = null;
        video = null;
        sound = null;
        sendButton = null;
        textarea = null;
        container = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IreporterFragment_.FragmentBuilder_ builder() {
        return new IreporterFragment_.FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Beans are kept one per class; a class never put returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = hasViews.internalFindViewById(R.id.image);
        video = hasViews.internalFindViewById(R.id.video);
        sound = hasViews.internalFindViewById(R.id.sound);
        sendButton = hasViews.internalFindViewById(R.id.send);
        textarea = hasViews.internalFindViewById(R.id.textarea);
        container = hasViews.internalFindViewById(R.id.container);
        // Each listener is attached only when its view exists in the layout, and each one
        // delegates to the matching handler in IreporterFragment.
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSendClicked();
                }
            });
        }
        if (sound!= null) {
            sound.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSoundSelectClicked();
                }
            });
        }
        if (image!= null) {
            image.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onImagePickerSelected();
                }
            });
        }
        if (video!= null) {
            video.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onVideoSelected();
                }
            });
        }
        // Runs last, so checkPermissions can hide container only after it has been bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IreporterFragment_.FragmentBuilder_, IreporterFragment>
    {


        @Override
        public IreporterFragment build() {
            // The new fragment receives the builder's arguments before it is returned.
            IreporterFragment_ fragment_ = new IreporterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
