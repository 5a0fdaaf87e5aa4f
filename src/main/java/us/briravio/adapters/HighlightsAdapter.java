/*
 * Lists highlight entries, one highlights_item_layout row per HighLightsModel, each with its book
 * name, content and formatted date. The type passed at construction sets the style of every row: 1
 * gives a yellow title and no note, and any other value gives a red title plus the user's note.
 * Row spacing comes from dpToPixel, which converts density-independent pixels through the display
 * metrics.
 */
package us.briravio.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.BiblesItem;
import us.briravio.models.local.HighLightsModel;
import us.briravio.utils.Utils;

public class HighlightsAdapter extends RecyclerView.Adapter<HighlightsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HighLightsModel> data;
    private HighlightsListener listener;
    /**
     * 1 selects the plain style; every other value selects the style that shows a note.
     */
    int type;

    public HighlightsAdapter(Context context, ArrayList<HighLightsModel> data, int type, HighlightsListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public HighlightsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item_layout, parent, false);
        return new HighlightsAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HighLightsModel highlight = data.get(position);
        // Both branches set the title color and the note visibility, so a recycled holder takes on
        // the current type's look rather than an earlier row's.
        if (type == 1){
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.yellow_tint));
            viewHolder.noteContainer.setVisibility(View.GONE);
        } else {
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.noteContainer.setVisibility(View.VISIBLE);
            viewHolder.tvUserNote.setText(highlight.getUserNote());
        }

        viewHolder.titleTv.setText(highlight.getBookName());
        viewHolder.descTv.setText(highlight.getContent());
        viewHolder.dateTv.setText(Utils.getFullDate(highlight.getDate()));


        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.root.getLayoutParams();
        // The first row gets 20dp above it, and every other row, including the last, gets none.
        // All rows get 15dp at the sides and 10dp below. With one item, position 0 matches first
        // and gets the top margin.
        if (position == 0) {
            layoutParams.setMargins(dpToPixel(15), dpToPixel(20), dpToPixel(15), dpToPixel(10));
        } else if (position == data.size() - 1) {
            layoutParams.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));
        } else {
            layoutParams.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast drops the fraction: at
     * density 1.5, 15dp gives 22.5 and returns 22.
     */
    public int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.user_note_tv)
        TextView tvUserNote;
        @BindView(R.id.note_container_ll)
        LinearLayout noteContainer;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();
        }
    }

    public interface HighlightsListener {
        void onItemClicked(BiblesItem bibleItem);
    }
}
