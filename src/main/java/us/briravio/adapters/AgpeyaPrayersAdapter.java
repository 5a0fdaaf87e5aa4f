/*
 * Lists prayer chapters, rendering each title and body from HTML. The current dark/light colours
 * and text size are applied on every bind. changeBrightness, changeTextSize and updateData store
 * their new value and then trigger a full rebind. A play icon in each row hands the chapter to the
 * listener. Play taps are throttled by one two-second window shared by every row.
 */
package us.briravio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.response.ChaptersItem;
import us.briravio.utils.Utils;

public class AgpeyaPrayersAdapter extends RecyclerView.Adapter<AgpeyaPrayersAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ChaptersItem> data;
    /**
     * Must be set through setListener before any play tap, because the click handler calls it
     * without a check.
     */
    AgpeyaPrayersChaptersListener listener;
    private boolean isDark;
    private float textSize;
    /**
     * This one timestamp is shared by all rows. For example, a tap at 10000 ms passes and stores
     * 10000. A tap at 11500 ms is ignored because 1500 < 2000. A tap at 12100 ms passes.
     */
    private long mLastClickTime = 0;

    public AgpeyaPrayersAdapter(Context context, ArrayList<ChaptersItem> data, boolean isDark, float textSize) {
        this.context = context;
        this.data = data;
        this.isDark = isDark;
        this.textSize = textSize;
    }

    public void setListener(AgpeyaPrayersChaptersListener listener) {
        this.listener = listener;
    }


    /**
     * Clears and refills the adapter's own list object instead of replacing the reference.
     */
    public void updateData(ArrayList<ChaptersItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agpeya_prayers_list_item, parent, false);

        return new ViewHolder(v);
    }

    public void changeBrightness(boolean isDark) {
        this.isDark = isDark;
        notifyDataSetChanged();
    }

    public void changeTextSize(Float textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The language is read from the preference "languageCode" (default "en") on every bind.
        // For Arabic the play icon is turned 180 degrees. Other languages set 0 so that a recycled
        // holder does not keep the turn.
        if(Utils.getPrefValue(context,"languageCode","en").equals("ar")){
            holder.playAudio.setRotation(180);
        }else{
            holder.playAudio.setRotation(0);
        }

        // textSize is applied in scaled pixels, so the user's font scale also affects it.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (isDark) {
            holder.tvTitle.setTextColor(Color.WHITE);
            holder.tvContent.setTextColor(Color.WHITE);
            holder.playAudio.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.tvTitle.setTextColor(Color.BLACK);
            holder.tvContent.setTextColor(Color.BLACK);
            holder.playAudio.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        // The Html.fromHtml overload with flags exists only from API 24. Older devices go through
        // HtmlCompat in legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvTitle.setText(Html.fromHtml(data.get(position).getTitle(), Html.FROM_HTML_MODE_COMPACT));
            holder.tvContent.setText(Html.fromHtml(data.get(position).getContent(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvTitle.setText(HtmlCompat.fromHtml(data.get(position).getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            holder.tvContent.setText(HtmlCompat.fromHtml(data.get(position).getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        // The first row gets a 20 dp top margin and the last row a 20 dp bottom margin. In a
        // one-row list only the top margin is set, because the first branch wins.
        if (position == 0)
            params.setMargins(0, Utils.dpToPixel(context, 20), 0, 0);
        else if (position == data.size() - 1)
            params.setMargins(0, 0, 0, Utils.dpToPixel(context, 20));


        // The lambda uses the position from bind time, and each bind replaces it. The throttle
        // check comes first, so an ignored tap does not move mLastClickTime.
        holder.playAudio.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            listener.onPlayAudioClicked(data.get(position), position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * onPlayAudioClicked receives both the chapter and its position.
     */
    public interface AgpeyaPrayersChaptersListener {
        void onPlayAudioClicked(ChaptersItem item, int position);
    }

    /**
     * Views are filled by ButterKnife.bind from agpeya_prayers_list_item. Rows themselves have no
     * click handler, only the play icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView tvTitle;
        @BindView(R.id.content_tv)
        TextView tvContent;
        @BindView(R.id.root)
        LinearLayout root;
        @BindView(R.id.play_auido_iv)
        ImageView playAudio;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }
}
