/*
 * Fetches the daily bread feed for the "lang" extra, lists one row per distinct date, and opens
 * ContentActivity with the "synexarium" part of the chosen date's item. The request uses the same
 * command as the daily bread screen, and only the object read on click differs. The response
 * handler fills dateList and globalArray together so a row position indexes both. The adapter and
 * click listener exist only after a successful response.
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySynActivity extends Activity {


    /**
     * Distinct dates in first-seen order. The adapter displays this same list object.
     */
    ArrayList<String> dateList = new ArrayList<>();

    ListView datelistv;

    /**
     * One feed item per listed date, at the same index as that date in dateList.
     */
    JSONArray globalArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.datelist);

        getActionBar().hide();

        datelistv = (ListView) findViewById(R.id.listview);

        String lang = getIntent().getExtras().getString("lang");

        String url ;

        // Only exactly "en" picks the English command; every other value picks Arabic.
        if (lang.equals("en")){
            url = "http://appdata.example/Products/site_scripts/appData.php?command=en_dailyBread";
        } else {
            url = "http://appdata.example/Products/site_scripts/appData.php?command=ar_dailyBread";
        }

        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                globalArray = new JSONArray();


                // A date already in dateList is skipped. So for dates "5", "6", "5", rows 0 and 1
                // map to response items 0 and 1, and item 2 is never reachable.
                for (int k=0;k<response.length();k++){
                    if (!dateList.contains(response.optJSONObject(k).optString("date"))){
                        dateList.add(response.optJSONObject(k).optString("date"));
                        globalArray.put(response.optJSONObject(k));
                    }
                }

                final ArrayList<String> liste = dateList;
                MyBaseAdapter myBaseAdapter = new MyBaseAdapter(DailySynActivity.this, liste);
                datelistv.setAdapter(myBaseAdapter);


                datelistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent i = new Intent(DailySynActivity.this, ContentActivity.class);

                        JSONObject data = new JSONObject();
                        // globalArray holds the first item of each listed date, so the row
                        // position indexes it one to one.
                        data = globalArray.optJSONObject(position).optJSONObject("synexarium");

                        // optString yields empty strings for missing keys, so all four extras are
                        // always set.
                        i.putExtra("text",data.optString("text"));
                        i.putExtra("link",data.optString("link"));
                        i.putExtra("image",data.optString("image"));
                        i.putExtra("title",data.optString("title"));


                        startActivity(i);
                    }
                });

            }

        }, new Response.ErrorListener() {
            // Errors are dropped, and the list then stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(request);


    }

    /**
     * Displays each list string as a row. getItem and getItemId return placeholders, so selection
     * relies on the row position.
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
         * The row view is reused when one is recycled. The name TextView is found again on every
         * call and given this position's date.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_date, parent, false);
                holder = new MyViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            holder.tvAd = detail(convertView, R.id.name_tv, myList.get(position));
            return convertView;
        }


        /**
         * Looks up the TextView by id in the row, sets its text, and returns it.
         */
        private TextView detail(View view, int id, String text) {
            TextView tv = (TextView) view.findViewById(id);
            tv.setText(text);
            return tv;
        }



    }

    /**
     * Ends the activity. The View parameter matches what a layout onClick attribute requires.
     */
    public void back(View view){
        finish();
    }
}
