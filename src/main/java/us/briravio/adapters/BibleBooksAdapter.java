/*
 * Lists bibles in a RecyclerView, one row per BiblesItem, showing its title and a save icon that
 * appears only while no stored file for that bible is found on disk. Taps on the save icon and on
 * the row go to the BibleBookListener supplied by the caller. The adapter holds the caller's list
 * itself rather than a copy, so changes to that list show only after the caller notifies the
 * adapter.
 */
package us.briravio.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.BiblesItem;
import us.briravio.utils.Constants;

public class BibleBooksAdapter extends RecyclerView.Adapter<BibleBooksAdapter.ViewHolder> {


    private ArrayList<BiblesItem> data;
    private Context context;
    private BibleBookListener listener;

    public BibleBooksAdapter(Context context, ArrayList<BiblesItem> data, BibleBookListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BibleBooksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_book_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BibleBooksAdapter.ViewHolder holder, int position) {
        // The icon is hidden when the bible's file exists, so it offers a save only for bibles not
        // yet stored; both branches set visibility because holders are reused.
        if (checkBibleExists(this.data.get(position).getId())) {
            holder.saveBibleIv.setVisibility(View.GONE);
        } else {
            holder.saveBibleIv.setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on every bind, so a reused holder reports the item it was
        // last bound to.
        holder.saveBibleIv.setOnClickListener(view -> {
            listener.onBibleSaveClicked(this.data.get(position));
        });
        holder.titleTv.setText(this.data.get(position).getTitle());

        // Margins are given in dp and converted to pixels: the first row gets 20dp above and every
        // other row none, while all rows get 15dp at the sides and 10dp below.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        if (position == 0) {
            params.setMargins(dpToPixel(15), dpToPixel(20), dpToPixel(15), dpToPixel(10));
        } else if (position == this.data.size() - 1) {
            params.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));
        } else {
            params.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));
        }
    }

    /**
     * The path is BIBLE_BOOK_BASE_PATH followed by "Bible", the id and ".txt", so for id "3" the
     * file name is Bible3.txt.
     */
    public boolean checkBibleExists(String id) {
        File bibleFile = new File(Constants.BIBLE_BOOK_BASE_PATH + "Bible" + id + ".txt");
        return bibleFile.exists();
    }


    /**
     * Scales by the display density: with density 2.0, dpToPixel(15) returns 30, and the cast
     * drops any fractional part.
     */
    public int dpToPixel(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * onItemClicked comes from a tap on the row and onBibleSaveClicked from a tap on the save
     * icon.
     */
    public interface BibleBookListener {

        void onItemClicked(BiblesItem bible);

        void onBibleSaveClicked(BiblesItem bible);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.root)
        RelativeLayout root;

        @BindView(R.id.title_tv)
        TextView titleTv;

        @BindView(R.id.desc_tv)
        TextView descTv;

        @BindView(R.id.save_bible_iv)
        ImageView saveBibleIv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }


        /**
         * A row tap reports the item at the holder's current adapter position to the listener.
         * While an update is pending that position is NO_POSITION (-1), and the tap is dropped.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                listener.onItemClicked(data.get(position));
        }
    }


}
