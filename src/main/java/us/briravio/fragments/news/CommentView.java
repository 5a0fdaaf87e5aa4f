package us.briravio.fragments.news;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.briravio.models.Comment;
import us.briravio.utils.DialogUtil;

/**
 * Row view whose TextView fields and dialogUtil are not set here; CommentView_ assigns them when
 * it inflates its layout.
 */
public class CommentView extends RelativeLayout {

    protected TextView
            date,
            name,
            message;

    protected DialogUtil dialogUtil;

    public CommentView(Context context) {
        super(context);
    }

    /**
     * Works only after the three TextViews are assigned, which CommentView_.build ensures;
     * otherwise this throws NullPointerException.
     */
    public void bind(Comment comment) {
        name.setText(comment.user);
        message.setText(comment.message);
        date.setText(comment.date);
    }
}
