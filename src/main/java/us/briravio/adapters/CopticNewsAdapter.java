/*
 * Lists news items in a RecyclerView, one card per News entry showing its date, title and image,
 * and opens the detail screen for a tapped card. Binding reads the item at the given position
 * straight from the list passed to the constructor. The click handler reads the item again by the
 * holder's current position to pass its id along.
 */
package us.briravio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import us.briravio.R;
import us.briravio.fragments.news.NewsDetailActivity_;
import us.briravio.models.News;

public class CopticNewsAdapter extends RecyclerView.Adapter<CopticNewsAdapter.ViewHolder> {

    private Context context;
    private List<News> data;

    public CopticNewsAdapter(Context context, List<News> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.coptic_news_list_item, parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.dateTv.setText(data.get(position).getDate());
        holder.titleTv.setText(data.get(position).getTitle());
        // An empty or null image falls back to a fixed logo URL, and any load error shows the app
        // logo drawable.
        Picasso.with(context).load( (TextUtils.isEmpty(data.get(position).getImage())? "http://www.newsportal.example/assets/web/img/logo.png": data.get(position).getImage() )).error(R.drawable.briravio_logo2).into(holder.imageView);
        // Every position, whether first, last or in the middle, ends up with 15dp left and right
        // margins, a 10dp bottom margin and no top margin; the params are written back so the card
        // picks them up.
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        if(position == 0){
            params.setMargins(dpTopixel(15),0,dpTopixel(15),dpTopixel(10));
        }else if (position == (getItemCount()-1)){
            params.setMargins(dpTopixel(15),0,dpTopixel(15),dpTopixel(10));
        }else{
            params.setMargins(dpTopixel(15),0,dpTopixel(15),dpTopixel(10));
        }
        holder.cardView.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface JoinRequestListener {
        void onAcceptClicked(String id, String isAdmin, int position);
        void onDeclineClicked(String id, String isAdmin, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.card_view)
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
           ButterKnife.bind(this, itemView);
           // The whole row is the click target, handled by onClick below.
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than captured at bind, so the id sent as the
            // newsId extra matches the row's current place in data.
            int pos = getAdapterPosition();
            NewsDetailActivity_.intent(context).extra("newsId", data.get(pos).id).start();
        }
    }



    /**
     * Converts density-independent pixels using the screen's display metrics and truncates toward
     * zero. Example: 15dp at density 1.5 is 22.5, returned as 22; at density 2 it is 30.
     */
    public int dpTopixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int dpTopixel(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }



}
