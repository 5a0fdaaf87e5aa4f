/*
 * Lists chapters in a bottom sheet, showing each chapter's number, and tracks one selected row,
 * drawn in black while the others use the secondary colour. Tapping a row moves the selection,
 * redraws the previous and the new row, and hands the chapter and its position to the
 * ItemSelectListener given to setListener.
 */
package us.briravio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.ChaptersItem;

public class BottomSheetChaptersAdapter extends RecyclerView.Adapter<BottomSheetChaptersAdapter.ViewHolder> {


    private ArrayList<ChaptersItem> data;
    private Context context;
    /**
     * Highlighted row index, seeded by the constructor and replaced on each tap.
     */
    private int selectedPosition = 0;

    private ItemSelectListener listener;

    public BottomSheetChaptersAdapter(Context context, ArrayList<ChaptersItem> data, int selectedPosition) {
        this.context = context;
        this.data = data;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_items_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetChaptersAdapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getChapterNo());
        // Both branches set a colour so that a reused holder loses the black of a row it showed
        // before.
        if (selectedPosition == position) {
            holder.tvTitle.setTextColor(Color.BLACK);
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_secondary));

        }
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemSelectListener {
        void onSelected(ChaptersItem chapter, int selectedPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.text_view)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            int currentPosition = getAdapterPosition();
            // Keeping the old index lets both rows redraw: a tap on row 0 while row 3 is selected
            // notifies 3, then 0.
            int temp = selectedPosition;
            selectedPosition = currentPosition;
            notifyItemChanged(temp);
            notifyItemChanged(selectedPosition);

            // The listener is given the newly selected index, which equals the tapped position.
            listener.onSelected(data.get(currentPosition), selectedPosition);
        }
    }
}
