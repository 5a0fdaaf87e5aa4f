/*
 * Shows a list of TVStream items in a RecyclerView, one TVView per row. The public list starts
 * empty and is read directly for the count and for binding. Changes to the list only reach the
 * screen after the adapter is notified.
 */
package us.briravio.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.briravio.models.TVStream;
import us.briravio.views.TVView;
import us.briravio.views.TVView_;

public class TVItemAdapter extends RecyclerView.Adapter<TVItemAdapter.TVViewHolder> {
    /**
     * Public and mutable, so callers fill or replace it; each index must stay valid between
     * getItemCount and the bind that follows.
     */
    public List<TVStream> list;

    public TVItemAdapter(){
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public TVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TVViewHolder(TVView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull TVViewHolder holder, int position) {
        // Reuses the holder's view and rebinds it to the stream at this position, so bind must
        // overwrite every field it shows.
        holder.view.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TVViewHolder extends RecyclerView.ViewHolder {
        public TVView view;
        public TVViewHolder(@NonNull TVView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
