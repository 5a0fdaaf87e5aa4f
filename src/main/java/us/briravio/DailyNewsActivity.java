/*
 * Fetches the news feed for the "lang" extra, lists the item titles, and opens ContentActivity for
 * the tapped one. The body is read as a plain string and parsed either as an array of items or as
 * one object. The array and object fields record which mode applies, and the click listener checks
 * them again. In list mode dateList and globalArray are filled together, so row positions index
 * globalArray. In single-object mode the one title is listed and every row opens that object.
 */
package us.briravio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyNewsActivity extends Activity {


    /**
     * Despite its name, it holds news titles here. The adapter shows this same list object.
     */
    ArrayList<String> dateList = new ArrayList<>();

    ListView datelistv;

    /**
     * array holds the parsed response in list mode and stays null otherwise. globalArray keeps the
     * first item for each title, at the index that title has in dateList.
     */
    JSONArray globalArray, array;
    /**
     * The parsed body in single-object mode. It supplies both the row text and the data opened on
     * click.
     */
    JSONObject object;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


       setContentView(R.layout.datelist);

        getActionBar().hide();

        datelistv = (ListView) findViewById(R.id.listview);

        String lang = getIntent().getExtras().getString("lang");

        String url ;

        // Any lang other than exactly "en" selects the Arabic command.
        if (lang.equals("en")){
            url = "http://appdata.example/Products/site_scripts/appData.php?command=en_news";
        } else {
            url = "http://appdata.example/Products/site_scripts/appData.php?command=ar_news";
        }

        RequestQueue queue = Volley.newRequestQueue(this);

        // A StringRequest is used so the body can be tried first as an array and then as an
        // object.
        StringRequest strReq = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The response is either a list of news items or a single news object
                try {
                    array = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();

                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // Returning here skips attaching an adapter and listener, so the list
                        // stays blank.
                        return;
                    }
                }

                // A non-null "array" selects list mode. Otherwise a single title is added from
                // "object". A body that is neither leaves the list empty.
                if (array != null ) {
                    globalArray = new JSONArray();
                    for (int k = 0; k < array.length(); k++) {
                        // Titles here are deduplicated the same way dates are elsewhere. The first
                        // occurrence is kept, in order, and globalArray keeps its item.
                        if (!dateList.contains(array.optJSONObject(k).optString("title"))) {
                            dateList.add(array.optJSONObject(k).optString("title"));
                            globalArray.put(array.optJSONObject(k));
                        }
                    }
                } else {

                    // This mode adds a single row, so it skips the duplicate check.
                    dateList.add(object.optString("title"));

                }

                final ArrayList<String> liste = dateList;
                MyBaseAdapter myBaseAdapter = new MyBaseAdapter(DailyNewsActivity.this, liste);
                datelistv.setAdapter(myBaseAdapter);


                datelistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent i = new Intent(DailyNewsActivity.this, ContentActivity.class);

                        JSONObject data = new JSONObject();

                        // In list mode the row position indexes the listed items and reads each
                        // item's "news" object. In single-object mode every row opens that same
                        // object.
                        if (array!=null) {
                            // Example: titles "A", "A", "B" give rows A and B. Tapping B reads
                            // globalArray index 1, which holds the original item 2.
                            data = globalArray.optJSONObject(position).optJSONObject("news");
                        } else {
                            data = object;
                        }

                        i.putExtra("text",data.optString("text"));
                        i.putExtra("link",data.optString("link"));
                        // This screen reads the image from "imagelink", while the other feed
                        // screens read "image".
                        i.putExtra("image", data.optString("imagelink"));
                        i.putExtra("title",data.optString("title"));


                        startActivity(i);
                    }
                });

            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, which leaves the list empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(strReq);

    }

    /**
     * Same shape as the other list adapters but inflates list_item_news. Row text comes from the
     * given list, and because getItem returns null, clicks are resolved by position.
     */
    class MyBaseAdapter extends BaseAdapter {


        LayoutInflater inflater;
        Context context;
        ArrayList<String> myList = new ArrayList<>();

        private  class MyViewHolder {

            TextView tvAd;
            TextView tvTel;

        }

        public MyBaseAdapter(Context context, ArrayList<String> myList) {
            this.myList = myList;
            this.context = context;

            inflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row when given one, then looks up the name TextView each time and sets
         * it to the title at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_news, parent, false);
                holder = new MyViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            holder.tvAd = detail(convertView, R.id.name_tv, myList.get(position));
            return convertView;
        }


        private TextView detail(View view, int id, String text) {
            TextView tv = (TextView) view.findViewById(id);
            tv.setText(text);
            return tv;
        }



    }

    /**
     * Closes the screen. It takes a View so it fits a layout onClick attribute.
     */
    public void back(View view){
        finish();
    }

}
