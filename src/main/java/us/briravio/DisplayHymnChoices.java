/*
 * Lists hymn names from a JSON string passed in the "json" extra and opens DisplayHymnMap for the
 * tapped hymn. onCreate fills three parallel static arrays, holding names, '~'-joined map links
 * and video links, all indexed by the hymn's position in the "hymns" array. onItemClick finds that
 * index by matching the tapped name, then passes the three values stored at it.
 */
package us.briravio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayHymnChoices extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Static, so these arrays are shared across instances and hold the most recently built list.
     * Index i in all three arrays refers to the same hymn.
     */
    public static String[] hymnchoices;
    public static String[] hymndirectories;
    public static String[] youtube_videos;
    public JSONObject json;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayhymnchoices);


        Bundle extras = getIntent().getExtras();

        try {
            json = new JSONObject(extras.getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All three arrays are sized to the "hymns" array, so the loop below fills every slot.
        hymnchoices = new String[json.optJSONArray("hymns").length()];
        youtube_videos = new String[json.optJSONArray("hymns").length()];
        hymndirectories = new String[json.optJSONArray("hymns").length()];

        for(int f=0; f<json.optJSONArray("hymns").length(); f++){
            hymnchoices[f] = json.optJSONArray("hymns").optJSONObject(f).optString("hymnName");
            youtube_videos[f] = json.optJSONArray("hymns").optJSONObject(f).optString("videoLink");
            // Map links are joined with '~'
            String joinedLinks="";
            for(int e=0; e<json.optJSONArray("hymns").optJSONObject(f).optJSONArray("mapLinks").length(); e++){
                joinedLinks += json.optJSONArray("hymns").optJSONObject(f).optJSONArray("mapLinks").optString(e) + "~";
            }

            // Drops the trailing '~', then removes every "null" substring wherever it appears.
            // Example: links "a" and "b" become "a~b~" and then "a~b".
            hymndirectories[f] = joinedLinks.substring(0, joinedLinks.length()-1).replace("null", "");

            Log.d("hymnser", hymndirectories[f]);

        }

        HymnsCustomAdapter arrayAdapter = new HymnsCustomAdapter(this, hymnchoices,  R.drawable.blue_circle_scroll_with_cross);

        ListView lv = (ListView) findViewById(R.id.hymnchoices);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(this);
    }



    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id){

        String selectedHymn = String.valueOf(parent.getItemAtPosition(position));
///////////////////////////----- Depending on the selected item the specific set of links is passed to be displayed by the map work.------/////////////////////
        int whichID = -1;
        // Matching by name means the first hymn wins when names repeat. If nothing matches, the
        // method returns without opening the map.
        for (int i=0; i < hymnchoices.length; i++) {
            if (selectedHymn.equals(hymnchoices[i])) {
                whichID=i;
                break;
            }
        }
        if (whichID < 0) {
            return;
        }

        Intent hymnMapIntent = new Intent(DisplayHymnChoices.this, DisplayHymnMap.class);
        // The '~'-joined links, title and video link all come from the same index, keeping them
        // paired for DisplayHymnMap.
        hymnMapIntent.putExtra("hymn_link", hymndirectories[whichID]);
        hymnMapIntent.putExtra("hymn_title", hymnchoices[whichID]);
        hymnMapIntent.putExtra("hymn_youtube_link", youtube_videos[whichID]);
        startActivity(hymnMapIntent);

    }

    public void back(View v){
        finish();
    }
}
