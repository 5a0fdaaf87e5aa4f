/*
 * Shows a song request form in a WebView, built as an HTML string and loaded with
 * loadDataWithBaseURL. The two loaded scripts depend on JavaScript being enabled, and the
 * transparent background lets the layout show through.
 */
package us.briravio.fragments.thirdradio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import us.briravio.R;

public class thirdradio_SongRequest_Fragment extends Fragment {


    public thirdradio_SongRequest_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View content = inflater.inflate(
                R.layout.fragment_arabic_radio__song_request_, container, false);
        WebView wv = (WebView) content.findViewById(R.id.radio_songrequests_webview);
        wv.getSettings().setJavaScriptEnabled(true);
        StringBuilder data = new StringBuilder();
        // The form has five text fields: artist, title, dedication, sender and email, each limited
        // to 127 characters, plus an empty result div. The button has type "button", so clicking
        // it never submits the form by plain HTML. Any sending or result display must come from
        // the two loaded scripts, which find the elements by the ids given here.
        data.append("<h2>Song Requests</h2><div id=\"cc_req_result_lukpvqwo\">&nbsp;</div><form>Song " +
                "artist: <input id=\"cc_req_artist_lukpvqwo\" maxlength=\"127\" " +
                "name=\"request[artist]\" size=\"40\" type=\"text\"><br> Song title:" +
                " <input id=\"cc_req_title_lukpvqwo\" maxlength=\"127\" name=\"request" +
                "[title]\" size=\"40\" type=\"text\"><br> Dedicated to: <input " +
                "id=\"cc_req_dedi_lukpvqwo\" maxlength=\"127\" name=\"request" +
                "[dedication]\" size=\"40\" type=\"text\"><br> Your name: <input " +
                "id=\"cc_req_sender_lukpvqwo\" maxlength=\"127\" name=\"request" +
                "[sender]\" size=\"40\" type=\"text\"><br> Your E-mail: <input " +
                "id=\"cc_req_email_lukpvqwo\" maxlength=\"127\" name=\"request" +
                "[email]\" size=\"40\" type=\"text\"><br> <input " +
                "id=\"cc_req_button_lukpvqwo\" class=\"cc_request_form\" type=\"button\" " +
                "value=\"Submit song request\"></form><p><script " +
                "src=\"https://cast9.directhostingcenter.com:2199/system/request.js\" " +
                "language=\"javascript\"></script><script " +
                "src=\"https://cast9.directhostingcenter.com:2199/system/streaminfo.js\" " +
                "language=\"javascript\"></script></p>");
        wv.loadDataWithBaseURL("x-data://base", data.toString(), "text/html", "UTF-8", null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        return content;
    }

}
