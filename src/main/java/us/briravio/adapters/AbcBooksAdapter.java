/*
 * Shows books in a RecyclerView, one row per Book with its name and author. A save icon appears
 * only when no matching local file is found. Row taps and save-icon taps are passed by position to
 * the listener, which reads its own list at that position. Each holder binds its views through
 * ButterKnife when it is created. onBindViewHolder then fills the texts, margins and save-icon
 * state every time a holder is reused.
 */
package us.briravio.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.List;

import us.briravio.R;
import us.briravio.models.Book;

public class AbcBooksAdapter extends RecyclerView.Adapter<AbcBooksAdapter.ViewHolder> {
    private Context context;
    private List<Book> data;
    private AbcBookListItemListener listener;

    public AbcBooksAdapter(Context context, List<Book> data, AbcBookListItemListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abc_book_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleTv.setText(data.get(position).getName());
        holder.descTv.setText(data.get(position).getAuthor());
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        // Every row gets left, right and bottom margins of 15, 15 and 10 dp. Only position 0 gets
        // a 20 dp top margin. All other rows get 0, which resets a recycled holder that last
        // showed the first row.
        if (position == 0)
            params.setMargins(dpToPixel(15), dpToPixel(20), dpToPixel(15), dpToPixel(10));
        else if (position == data.size() - 1)
            params.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));
        else
            params.setMargins(dpToPixel(15), dpToPixel(0), dpToPixel(15), dpToPixel(10));

    // Visibility is set in both branches because a recycled holder keeps the state of the row it
    // last showed.
    if (checkPdfExists(data.get(position).getDocument(), data.get(position).getId())) {
            holder.saveBibleIv.setVisibility(View.GONE);
        } else {
            holder.saveBibleIv.setVisibility(View.VISIBLE);
            // The lambda captures the position at bind time, and each later bind of this holder
            // replaces the listener.
            holder.saveBibleIv.setOnClickListener(view -> {
                listener.onSaveBookClicked(position);
            });
        }
    }

    /**
     * The local file name is the last segment of the document path with the id appended. For
     * example, "x/y/book.pdf" with id "7" becomes ".../BriraVio/Book_Library/book.pdf7". Any
     * exception, such as a null path, returns false, so the save icon shows.
     */
    public boolean checkPdfExists(String path, String id) {
        try {
            String[] segments = path.split("/");
            File pdf = new File(Environment.getExternalStorageDirectory() + "/BriraVio/Book_Library/" + segments[segments.length - 1] + id);
            return pdf.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Converts using the display density and truncates the result to int. For example, 15 dp at
     * density 2.0 gives 30 px, and at density 1.5 gives 22 px.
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
     * onItemClicked is called from a row tap and onSaveBookClicked from the save icon. Both
     * receive the adapter position.
     */
    public interface AbcBookListItemListener {

        void onItemClicked(int position);

        void onSaveBookClicked(int position);

    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, so each id must
     * exist in abc_book_list_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.save_bible_iv)
        ImageView saveBibleIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder itself handles taps on the whole row, through onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This can be RecyclerView.NO_POSITION (-1) while an update is pending. Such a tap is
            // dropped, since the listener reads its list at the position.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                listener.onItemClicked(position);
        }
    }
}
