/*
 * Offers four daily reading sections in Arabic (keys dailyContemplation, synexarium, verseOfTheDay
 * and katemaros); all come from one JSON array of dated entries and are opened in ContentActivity.
 * Tapping a tile calls showDialog, which downloads the array, lists its dates and opens the chosen
 * one. When the fragment is created with "pos" and "scene" arguments, OpenTheRelatedContent
 * downloads the same array and opens entry pos directly. Both paths store the response in
 * globalArray, append to dateList and idList, and read text, link, image and title from the
 * section object of the chosen entry.
 */
package us.briravio.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import us.briravio.ContentActivity;
import us.briravio.R;
import us.briravio.utils.AspectRatioImageView;
import us.briravio.utils.MyBaseAdapter;

public class DailyBreadArabicFragment extends Fragment implements View.OnClickListener {
    AspectRatioImageView dailyverse, dailycon, katemaros, dailysyn;
    /**
     * lang is placed into the request URL to pick the Arabic feed.
     */
    String pos, scene, lang = "ar";
    JSONArray array, globalArray;
    JSONObject object;
    public Dialog loading;
    /**
     * dateList and idList run in parallel: row i shows dateList[i] and reads array element
     * idList[i]. They are filled in order from 0, so after a cleared fill idList[i] equals i.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<Integer> idList = new ArrayList<>();
    int counter = 0;
    public DailyBreadArabicFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
View v = inflater.inflate(R.layout.dailybreadarabic,container,false);
        dailyverse = v.findViewById(R.id.dailyverse);
        dailycon = v.findViewById(R.id.dailycon);
        dailysyn = v.findViewById(R.id.dailysyn);
        katemaros = v.findViewById(R.id.katemaros);
        dailycon.setOnClickListener(this);
        dailysyn.setOnClickListener(this);
        dailyverse.setOnClickListener(this);
        katemaros.setOnClickListener(this);
        // Arguments let a caller reopen one entry without the date picker: scene picks the section
        // and pos, a numeric string, picks the array index. A scene matching no case opens
        // nothing.
        if(getArguments()!=null){
            pos = getArguments().getString("pos");
            scene = getArguments().getString("scene");
            switch (scene){
                case "Synex":
                    OpenTheRelatedContent("synexarium","Synex");
                    break;
                case "Verse":
                    OpenTheRelatedContent("verseOfTheDay","Verse");
                    break;
                case "Contemplation":
                    OpenTheRelatedContent("dailyContemplation","Contemplation");
                    break;
                case "Katemaros":
                    OpenTheRelatedContent("katemaros","Katemaros");
                    break;
            }
        }
        return v;
    }


    void OpenTheRelatedContent(String type,String scene){
        // The progress dialog is indeterminate and not cancelable, so it stays up until the
        // response or the error handler hides it.
        loading = ProgressDialog.show(getContext(), null, "Loading...", true, false);
        loading.show();
        // A new request queue is created on each call.
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        String url = "http://app-data.example/Products/site_scripts/appData.php?command=" + lang + "_dailyBread";
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The intent needs an attached Activity, so the response is ignored once
                        // the fragment has left its screen.
                        if (getActivity() == null) return; // the screen was left meanwhile
                        globalArray = response;
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.optJSONObject(i);
                            dateList.add(object.optString("date"));
                            idList.add(i);
                        }
                        loading.hide();
                        Intent intent = new Intent(getActivity(),ContentActivity.class);
                        JSONObject object = new JSONObject();
                        // Example: pos "2" parses to 2, idList.get(2) is 2, and the section object
                        // named by type is read from the third array element.
                        object = globalArray.optJSONObject(idList.get(Integer.parseInt(pos))).optJSONObject(type);
                        intent.putExtra("text",object.optString("text"));
                        intent.putExtra("link",object.optString("link"));
                        intent.putExtra("image",object.optString("image"));
                        intent.putExtra("title",object.optString("title"));
                        intent.putExtra("pos",pos);
                        intent.putExtra("scene",scene);
                        intent.putExtra("lang","ar");
                        startActivity(intent);
                    }
                }, error -> loading.hide());
        mQueue.add(request);
    }

    public void showDialog(String type, String scene) {
        // Clearing both lists first makes the picker show only the dates from this response.
        dateList.clear();
        idList.clear();

        counter = 0;
        String url = "http://app-data.example/Products/site_scripts/appData.php?command=" + lang + "_dailyBread";
        SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        // The user cannot dismiss this progress dialog; it closes only through the response path
        // or the error handler.
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (getActivity() == null) return; // the screen was left meanwhile
                        globalArray = response;
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.optJSONObject(i);
                            dateList.add(object.optString("date"));
                            idList.add(i);
                        }
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.datelistdialog);
                        ListView listView = dialog.findViewById(R.id.listview);
                        dialog.setCancelable(true);
                        dialog.setTitle("Select Date");
                        // The adapter is given dateList, so rows appear in the order the feed
                        // returns them.
                        listView.setAdapter(new MyBaseAdapter(getActivity(), dateList));
                        pDialog.dismiss();
                        dialog.show();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                dialog.cancel();
                                Intent intent = new Intent(getActivity(), ContentActivity.class);
                                JSONObject object = new JSONObject();
                                object = globalArray.optJSONObject(idList.get(i)).optJSONObject(type);
                                intent.putExtra("text", object.optString("text"));
                                intent.putExtra("link", object.optString("link"));
                                intent.putExtra("image", object.optString("image"));
                                intent.putExtra("title", object.optString("title"));
                                intent.putExtra("pos", String.valueOf(i));
                                intent.putExtra("scene", String.valueOf(scene));
                                // The "lang" extra is fixed to "ar" here, just as on the
                                // direct-open path.
                                intent.putExtra("lang", "ar");
                                startActivity(intent);
                            }
                        });

                    }
                }, error -> pDialog.dismiss());

        mQueue.add(request);
    }



    @Override
    public void onClick(View view) {
        // Each tile id maps to the same section key and scene label pairs that the argument switch
        // in onCreateView uses.
        switch (view.getId()){
            case R.id.dailycon :
                showDialog("dailyContemplation","Contemplation");
                break;

            case R.id.dailysyn :
                showDialog("synexarium","Synex");
                break;

            case R.id.dailyverse :
                showDialog("verseOfTheDay","Verse");
                break;

            case R.id.katemaros :
                showDialog("katemaros","Katemaros");
                break;
        }
    }

}
