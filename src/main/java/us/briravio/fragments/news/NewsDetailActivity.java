/*
 * Loads one news article and its comments and lets the reader post a comment. afterViews reads
 * newsId and closes the screen without one, attaches the comments list to the RecyclerView, shows
 * a loading dialog and issues two independent requests: the article, whose success dismisses the
 * dialog and fills the views, and the comments. onSendCommentClicked checks that name and text are
 * filled, disables the button while the comment is sent, and on success clears the text and
 * reloads the comments through loadComments. Failures of the article request and of sending show a
 * message dialog.
 */
package us.briravio.fragments.news;

import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.models.Comment;
import us.briravio.models.News;
import us.briravio.utils.DialogUtil;

/**
 * One news article (extra "newsId") with its comments; the reader can add a comment. Start it
 * through NewsDetailActivity_.intent(context).extra("newsId", id).start().
 */
public class NewsDetailActivity extends AppCompatActivity {

    protected ImageView backButton;

    protected ImageView image;

    protected TextView title;

    protected TextView date;

    protected TextView content;

    protected RecyclerView commentsRecyclerView;

    protected EditText commentName;

    protected EditText commentEmail;

    protected EditText commentText;

    protected Button sendComment;

    /**
     * Used for the loading and message dialogs; it is not assigned in this class, and afterViews
     * needs it set.
     */
    protected DialogUtil dialogUtil;

    private RestService api = MyApp.getApi();

    protected String newsId;

    /**
     * Held by the adapter, so loadComments refills this instance rather than replacing it.
     */
    private final List<Comment> comments = new ArrayList<>();

    private CommentAdapter commentAdapter;

    protected void afterViews() {
        newsId = getIntent().getStringExtra("newsId");
        // Both a missing extra and an empty id close the screen.
        if (TextUtils.isEmpty(newsId)) {
            finish();
            return;
        }
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(comments);
        commentsRecyclerView.setAdapter(commentAdapter);

        // Shown before the request; the success callback dismisses it.
        dialogUtil.showLoadingDialog("Loading news..");
        api.getNewsById(newsId, new Callback<News>() {
            @Override
            public void success(News news, Response response) {
                dialogUtil.dismissCurrentDialog();
                // A null article leaves the views as they are, with the dialog already dismissed.
                if (news != null) {
                    showNews(news);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The OK button of the message also closes the screen.
                dialogUtil.showMessageDialog("The news could not be loaded", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
        // Comments are requested alongside the article, so they load even when the article request
        // fails.
        loadComments();
    }

    private void showNews(News news) {
        title.setText(news.getTitle());
        date.setText(news.getDate());
        if (!TextUtils.isEmpty(news.content)) {
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content.setText(Html.fromHtml(news.content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                content.setText(Html.fromHtml(news.content));
            }
        }
        if (!TextUtils.isEmpty(news.getImage())) {
            Picasso.with(this).load(news.getImage()).error(R.drawable.briravio_logo2).into(image);
        }
    }

    private void loadComments() {
        api.getComments(newsId, new Callback<List<Comment>>() {
            @Override
            public void success(List<Comment> list, Response response) {
                // Cleared before the null check, so a null result empties the list.
                comments.clear();
                if (list != null) {
                    comments.addAll(list);
                }
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    protected void onSendCommentClicked() {
        String name = commentName.getText().toString().trim();
        String email = commentEmail.getText().toString().trim();
        String text = commentText.getText().toString().trim();
        // Name and text are required and checked in that order, so with both empty only the name
        // field shows an error; email may stay empty.
        if (name.isEmpty()) {
            commentName.setError("Please do not leave this empty");
            return;
        }
        if (text.isEmpty()) {
            commentText.setError("Please do not leave this empty");
            return;
        }
        // Disabled while the request is in flight so a second tap cannot send the comment twice;
        // both callbacks enable it again.
        sendComment.setEnabled(false);
        api.addComment(newsId, text, name, email, "news", "", new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                sendComment.setEnabled(true);
                // Only the comment text is cleared; name and email stay for a next comment, and
                // reloading refreshes the list from the server.
                commentText.setText("");
                loadComments();
            }

            @Override
            public void failure(RetrofitError error) {
                // The typed text is kept on failure, so the reader can send it again.
                sendComment.setEnabled(true);
                dialogUtil.showMessageDialog("Your comment could not be sent");
            }
        });
    }

    protected void onBackClicked() {
        finish();
    }
}
