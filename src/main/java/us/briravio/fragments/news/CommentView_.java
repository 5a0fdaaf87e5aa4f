/*
 * Subclass of CommentView that inflates R.layout.view_comment into itself and fills in the
 * inherited fields. The constructor calls init_, which briefly installs this instance's notifier,
 * registers this view as its listener, sets dialogUtil, and then restores the previous notifier.
 * build then calls onFinishInflate, which inflates once and notifies, so onViewChanged looks up
 * the date, name and message TextViews. Create instances through build, or the fields stay null.
 */
package us.briravio.fragments.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import us.briravio.R;
import us.briravio.utils.DialogUtil_;

public final class CommentView_ extends CommentView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second onFinishInflate call adding the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public CommentView_(Context context) {
        super(context);
        init_();
    }

    public static CommentView build(Context context) {
        CommentView_ instance = new CommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the found view, or a
        // ClassCastException follows.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in view_comment; a missing id leaves its field null, and bind then
        // throws.
        date = (TextView) hasViews.internalFindViewById(R.id.date);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        message = (TextView) hasViews.internalFindViewById(R.id.message);
    }
}
