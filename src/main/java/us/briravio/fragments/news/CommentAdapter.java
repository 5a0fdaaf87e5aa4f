/*
 * Shows a list of Comment objects in a RecyclerView. Each row is a CommentView built through
 * CommentView_.build, and bind fills it from the item at that position.
 */
package us.briravio.fragments.news;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.briravio.models.Comment;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Held by reference; the RecyclerView sees changes to it only after a notify call on this
     * adapter.
     */
    public List<Comment> list;

    public CommentAdapter(List<Comment> list) {
        this.list = list;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // build inflates the row and looks up its TextViews; a plain constructor would leave them
        // null for bind.
        return new CommentViewHolder(CommentView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.view.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentView view;

        public CommentViewHolder(CommentView itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
