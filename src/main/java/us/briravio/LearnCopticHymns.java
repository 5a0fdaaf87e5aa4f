package us.briravio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Lists the hymns of assets/seasonal_rites.txt (one "Name http://link" line each, read through
 * TextFile). Choosing one loads its link, a JSON {"hymns":[{hymnName, videoLink, mapLinks}]}, and
 * opens DisplayHymnChoices with it as the "json" extra. An "openHymn" extra (a hymn-info link)
 * names the hymn to open at once, by name or by position.
 */
public class LearnCopticHymns extends Activity implements AdapterView.OnItemClickListener {

    String[][] hymnInfo;
    String[] names;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayhymnchoices);

        hymnInfo = new TextFile(this).GetHymnInfo(TextFile.season_rites_filename);
        names = new String[hymnInfo.length];
        for (int i = 0; i < hymnInfo.length; i++) {
            names[i] = hymnInfo[i][0] == null ? "" : hymnInfo[i][0].trim();
        }

        ListView lv = (ListView) findViewById(R.id.hymnchoices);
        lv.setAdapter(new HymnsCustomAdapter(this, names, R.drawable.blue_circle_scroll_with_cross));
        lv.setOnItemClickListener(this);

        String openHymn = getIntent().getStringExtra("openHymn");
        if (!TextUtils.isEmpty(openHymn)) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(openHymn.trim()) || openHymn.trim().equals(String.valueOf(i))) {
                    openHymn(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openHymn(position);
    }

    void openHymn(int position) {
        StringRequest request = new StringRequest(hymnInfo[position][1], response -> {
            Intent intent = new Intent(LearnCopticHymns.this, DisplayHymnChoices.class);
            intent.putExtra("json", response);
            startActivity(intent);
        }, error -> Toast.makeText(LearnCopticHymns.this, "Could not load " + names[position], Toast.LENGTH_SHORT).show());
        Volley.newRequestQueue(this).add(request);
    }

    public void back(View v) {
        finish();
    }
}
