/*
 * Builds the horizontal row of shortcut cards and opens a screen when a card is tapped.
 * onBindViewHolder sizes each card to about a quarter of the screen and sets its margins by
 * position. It then picks an icon, an Arabic label and an English title from a fixed table of six
 * entries, in one order for an Arabic locale and another for the rest. ViewHolder.onClick reads
 * the same locale and position and starts the matching activity, first requesting permissions
 * through Dexter for some targets. The two tables must be kept in the same order, or a card will
 * open the wrong screen.
 */
package us.briravio.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.Locale;

import us.briravio.AbcBibleActivity;
import us.briravio.AllRadiosActivity_;
import us.briravio.DailyBreads;
import us.briravio.LearnCopticHymns;
import us.briravio.R;
import us.briravio.SermonsActivity_;
import us.briravio.epriest.SpiritualActivity_;
import us.briravio.utils.Utils;

public class TopAdapter extends RecyclerView.Adapter<TopAdapter.ViewHolder>{


     /**
      * Must be an Activity, because both the width lookup and the Dexter calls cast it; any other
      * Context throws ClassCastException.
      */
     private Context context;
     /**
      * Only its size is used; it sets how many cards exist, while their content comes from the
      * position.
      */
     private List<String> data;

    public TopAdapter(Context context,List<String> data) {
        this.context = context;
        this.data = data;
    }


    /**
     * Inflates with attachToRoot false so that RecyclerView can add the row itself.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {

        // Assumes the card's parent is a LinearLayout; with any other parent this cast throws.
        LinearLayout.LayoutParams params = (
                (LinearLayout.LayoutParams) holder.cardView.getLayoutParams());
        // The first card gets a wider outer margin of 15 dp on the left and the last card 15 dp on
        // the right. With a single item, the position 0 branch is checked first and wins.
        if (position == 0){
            params.setMargins(dpTopixel(15),0,dpTopixel(4),dpTopixel(10));
        }else if (position == getItemCount() - 1){
            params.setMargins(dpTopixel(4),0,dpTopixel(15),dpTopixel(15));
        }else{
            params.setMargins(dpTopixel(4),0,dpTopixel(4),dpTopixel(10));
        }
        // four cards share the screen width
        int screenWidth = Utils.getScreenWidth((Activity) context);
        // Integer division with the subtraction done in raw pixels, so on a 1080 px screen the
        // width is (1080 - 27) / 4 = 263 px.
        int cardWidth = (screenWidth - 27)/4;
        params.width = cardWidth;
        holder.cardView.setLayoutParams(params);


        // The language is read again on every bind, so after a locale change, rebinding reorders
        // the cards.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){

            // Arabic order is hymns, books, sermons, daily bread, priest, radio. onClick's Arabic
            // switch follows the same order.
            switch (position) {
                case 0:{
                    holder.imageView.setImageResource(R.drawable.ic_hymn);
                    holder.dateTv.setText("تعلم الألحان القبطيه");
                    holder.titleTv.setText("Learn Coptic Hymns");
                    break;}
                case 1:{
                    holder.imageView.setImageResource(R.drawable.ic_abc);
                    holder.dateTv.setText("كتب الكنيسه");
                    holder.titleTv.setText("ABC");
                    break;}
                case 2:{
                    holder.imageView.setImageResource(R.drawable.ic_ency);
                    holder.dateTv.setText("موسوعة العظات");
                    holder.titleTv.setText("Sermons Encyclopedia");
                    break;}
                case 3:{
                    holder.imageView.setImageResource(R.drawable.ic_bread);
                    holder.dateTv.setText("الخبز اليومي");
                    holder.titleTv.setText("Daily Bread");
                    break;}
                case 4:{
                    holder.imageView.setImageResource(R.drawable.ic_priest);
                    holder.dateTv.setText("النوته الروحيه");
                    holder.titleTv.setText("ePriest");
                    break;}
                case 5:{
                    holder.imageView.setImageResource(R.drawable.ic_radio);
                    holder.dateTv.setText("الإذاعة القبطيه");
                    holder.titleTv.setText("Coptic Radio");
                    break;}
                // Positions beyond 5 repeat the hymns card, but onClick's default does nothing for
                // them.
                default:
                    holder.imageView.setImageResource(R.drawable.ic_hymn);
                    holder.dateTv.setText("تعلم الألحان القبطيه");
                    holder.titleTv.setText("Learn Coptic Hymns");
                    break;}
        }else {

            // Here the order runs radio, books, priest, daily bread, sermons, hymns, and the
            // non-Arabic switch in onClick matches it.
            switch (position) {
                case 0:
                    holder.imageView.setImageResource(R.drawable.ic_radio);
                    holder.dateTv.setText("الإذاعة القبطيه");
                    holder.titleTv.setText("Coptic Radio");
                    break;
                case 1:
                    holder.imageView.setImageResource(R.drawable.ic_abc);
                    holder.dateTv.setText("كتب الكنيسه");
                    holder.titleTv.setText("ABC");
                    break;
                case 2:
                    holder.imageView.setImageResource(R.drawable.ic_priest);
                    holder.dateTv.setText("النوته الروحيه");
                    holder.titleTv.setText("ePriest");
                    break;
                case 3:
                    holder.imageView.setImageResource(R.drawable.ic_bread);
                    holder.dateTv.setText("الخبز اليومي");
                    holder.titleTv.setText("Daily Bread");
                    break;
                case 4:
                    holder.imageView.setImageResource(R.drawable.ic_ency);
                    holder.dateTv.setText("موسوعة العظات");
                    holder.titleTv.setText("Sermons Encyclopedia");
                    break;
                case 5:
                    holder.imageView.setImageResource(R.drawable.ic_hymn);
                    holder.dateTv.setText("تعلم الألحان القبطيه");
                    holder.titleTv.setText("Learn Coptic Hymns");
                    break;
                default:
                    holder.imageView.setImageResource(R.drawable.ic_hymn);
                    holder.dateTv.setText("تعلم الألحان القبطيه");
                    holder.titleTv.setText("Learn Coptic Hymns");
                    break;
            }
        }

    }

    /**
     * With six or more strings all six cards show; with fewer, the later ones are never created.
     */
    @Override public int getItemCount() {
        return data.size();
    }


    /**
     * The row itself is the click target, so a tap anywhere on the card goes to onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Package-private so that the binding class can assign these fields directly.
         */
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.card_view)
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            // Fills the four fields before any bind runs. A row layout missing one of the ids
            // throws at this point.
            ButterKnife.bind(this,view);
            view.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            // May be RecyclerView.NO_POSITION (-1) while the list is changing; that value falls
            // through to the default case and nothing opens.
            int position = getAdapterPosition();

            // The condition is negated here, so this first branch handles the non-Arabic order.
            if (!Locale.getDefault().getLanguage().equalsIgnoreCase("ar")){

                switch (position) {
                    case 0:{
                        // WAKE_LOCK is requested on every tap, and the radio screen starts only
                        // when the report says every requested permission was granted.
                        Dexter.withActivity((Activity) context)
                                .withPermissions(Manifest.permission.WAKE_LOCK)
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        if (report.areAllPermissionsGranted()) {
                                            AllRadiosActivity_.intent(context).start();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        // Lets the request go on to the system dialog instead of
                                        // stopping and showing a rationale.
                                        token.continuePermissionRequest();
                                    }
                                }).check();
                        }
                    break;
                    case 1:context.startActivity(new Intent(context, AbcBibleActivity.class));
                        break;
                    case 2:SpiritualActivity_.intent(context).start();
                        break;
                    case 3:{
                        Intent intent = new Intent(context, DailyBreads.class);
                        context.startActivity(intent);
                    break;}
                    case 4:
                        // FOREGROUND_SERVICE is requested only on API 28 (P) and above; on older
                        // versions the sermons screen opens with no request.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            Dexter.withActivity((Activity) context)
                                    .withPermissions(
                                            Manifest.permission.FOREGROUND_SERVICE
                                    ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        SermonsActivity_.intent(context).start();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                        }
                        else {
                            SermonsActivity_.intent(context).start();
                        }
                        break;
                    case 5:{
                        Intent intent = new Intent(context, LearnCopticHymns.class);
                        context.startActivity(intent);
                    break;}
                    // Any position outside 0 to 5 ignores the tap.
                    default:
                        break;
                }
            }else {

                // Arabic order, matching the Arabic table in onBindViewHolder: position 0 opens
                // hymns and position 5 opens radio.
                switch (position) {
                    case 0:{
                        Intent intent = new Intent(context, LearnCopticHymns.class);
                        context.startActivity(intent);
                    break;}
                    case 1: context.startActivity(new Intent(context, AbcBibleActivity.class));
                        break;
                    case 2:
                        // Same version check and grant rule as the non-Arabic sermons case.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            Dexter.withActivity((Activity) context)
                                    .withPermissions(
                                            Manifest.permission.FOREGROUND_SERVICE
                                    ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        SermonsActivity_.intent(context).start();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).check();
                        }
                        else {
                            SermonsActivity_.intent(context).start();
                        }
                        break;
                    case 3:{
                        Intent intent = new Intent(context, DailyBreads.class);
                        context.startActivity(intent);
                    break;}
                    case 4:SpiritualActivity_.intent(context).start();
                        break;
                    case 5:{
                        // Same WAKE_LOCK flow as the non-Arabic radio card, moved to the last
                        // slot.
                        Dexter.withActivity((Activity) context)
                                .withPermissions(Manifest.permission.WAKE_LOCK)
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        if (report.areAllPermissionsGranted()) {
                                            AllRadiosActivity_.intent(context).start();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                }).check();
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    }
    /**
     * Multiplies by the display density and truncates, so 15 dp on a 2.0 density screen gives 30
     * px and 4 dp on a 1.5 density screen gives 6 px.
     */
    public int dpTopixel(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

    /**
     * Callback contract that carries two ids and the list position for accept and decline actions.
     */
    public interface JoinRequestListener{
        void onAcceptClicked(String adminId,String clubId,int position);
        void onDeclineClicked(String adminId,String clubId,int position);
    }

}
