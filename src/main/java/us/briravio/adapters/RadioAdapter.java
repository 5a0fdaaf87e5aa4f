/*
 * Supplies radio_cell views to an AdapterView, one per Radio, each showing the station's image,
 * title and Arabic title. getView reuses a passed-in convertView when there is one and inflates a
 * new cell only otherwise. It then looks up and refills the three views on every call, so a reused
 * cell shows only the current station.
 */
package us.briravio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.Radio;

public class RadioAdapter extends BaseAdapter {

    private final Context mContext;
    public ArrayList<Radio> radios = new ArrayList<Radio>();

    public RadioAdapter(Context context, ArrayList<Radio> radiosList) {
        this.mContext = context;
        this.radios = radiosList;
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Radio getItem(int position) {
        return radios.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // The cell is inflated with no parent, so the parent's layout params are not applied
            // to it.
            convertView = layoutInflater.inflate(R.layout.radio_cell, null);
        }

        final ImageView imageView = (ImageView)convertView.findViewById(R.id.radio_image);
        final TextView titleTv = (TextView)convertView.findViewById(R.id.radio_title);
        final TextView arabicTitleTv = (TextView)convertView.findViewById(R.id.radio_title_arabic);

        // A null or empty imageUrl loads a fixed logo address instead.
        Picasso.with(mContext).load(!TextUtils.isEmpty(radios.get(position).imageUrl) ? radios.get(position).imageUrl :
                "http://www.logo-host.example/assets/web/img/logo.png").into(imageView);

        // The Arabic part is cut out of the title: a title "X Y" with arabicTitle "Y" shows "X "
        // here and "Y" in the line below.
        titleTv.setText(radios.get(position).title.replace(radios.get(position).arabicTitle, ""));
        arabicTitleTv.setText(radios.get(position).arabicTitle);

        return convertView;
    }
}
