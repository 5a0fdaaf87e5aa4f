/*
 * Lists an array of strings in listviewstyle rows, each row showing its string beside the one
 * image resource given to the constructor.
 */
package us.briravio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HymnsCustomAdapter extends ArrayAdapter<String> {
    private int chosen_image;

    /**
     * chosen_image is a drawable resource id applied to every non-empty row.
     */
    HymnsCustomAdapter(Context context, String[] array,int chosen_image){
        super(context,R.layout.listviewstyle,array);
        this.chosen_image = chosen_image;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // A fresh row is inflated on every call, so convertView is never reused.
        @SuppressLint({"ViewHolder", "InflateParams"}) View customView = inflater.inflate(R.layout.listviewstyle,parent,false);

        String word = getItem(position);
        // An empty string leaves the row as inflated, with neither text nor image set.
        if (word.length() != 0){
            TextView name = customView.findViewById(R.id.listview_item_text);
            ImageView imageView = customView.findViewById(R.id.listview_item_image);

            name.setText(word);
            imageView.setImageResource(chosen_image);
        }
        return customView;
    }
}
