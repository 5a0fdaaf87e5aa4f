/*
 * Shows the song-request screen for a radio read from ObjectCache under "selectedRadio". An
 * instruction text is picked by the radio's language. A WebView renders an HTML request form whose
 * element ids carry the radio's requestAPIUser, together with two scripts loaded from the radio's
 * requestJS location.
 */
package us.briravio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import us.briravio.R;
import us.briravio.models.Radio;
import us.briravio.utils.ObjectCache;

public class EnglishRadio_SongRequest_Fragment extends Fragment {
    /**
     * Set from the cache on every onCreateView, so each new view uses the radio selected at that
     * moment.
     */
    private Radio radio;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public EnglishRadio_SongRequest_Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_english_radio__song_request_, container, false);
        // A Radio must be cached under "selectedRadio" before this screen opens, because the lines
        // below dereference it.
        radio = ObjectCache.getInstance(getContext()).getObject("selectedRadio", Radio.class);
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        // equals is case-sensitive, so only the exact value "english" selects the English text;
        // "English" or any other value shows the second text.
        textView.setText(radio.language.equals("english") ? "\n" +
                "Write the name of the song and the artist exactly as it was written on the radio and you will hear it within 30 minutes if you spelled it different or you are rquesting a file we don't even have we will then withing 24 hours post it for you on our On Demand  Section on the website and here on the app" :
                "اكتب اسم الترنيمه بالضبط زي ما شوفتها علي اذاعتنا و هي تتلعب اتوماتيكيا في خلال ١/٢ ساعه اما لو ترنيمه مش موجوده في اذاعتنا او انت كتبتها بطريقه مختلفه اذن في خلال ٢٤ ساعه هتلاقي الترنيمه او العظه في بند استجابه الطلبات في الموقع او هنا علي التطبيق");
        // Every form id gets requestAPIUser as a suffix, so user "abc" gives ids such as
        // cc_req_artist_abc and cc_req_button_abc. The second script URL is requestJS with
        // "request.js" replaced by "system.js"; if requestJS lacks "request.js", both tags load
        // the same URL.
        String jScript = "<h2>Song Requests</h2>\n&nbsp;\n<div id=\"cc_req_result_" + radio.requestAPIUser + "\"></div>\n&nbsp;\n\n<form>Song artist: <input id=\"cc_req_artist_" + radio.requestAPIUser + "\" maxlength=\"127\" name=\"request[artist]\" size=\"40\" type=\"text\" /> Song title: <input id=\"cc_req_title_" + radio.requestAPIUser + "\" maxlength=\"127\" name=\"request[title]\" size=\"40\" type=\"text\" /> Dedicated to: <input id=\"cc_req_dedi_" + radio.requestAPIUser + "\" maxlength=\"127\" name=\"request[dedication]\" size=\"40\" type=\"text\" /> Your name: <input id=\"cc_req_sender_" + radio.requestAPIUser + "\" maxlength=\"127\" name=\"request[sender]\" size=\"40\" type=\"text\" /> Your E-mail: <input id=\"cc_req_email_" + radio.requestAPIUser + "\" maxlength=\"127\" name=\"request[email]\" size=\"40\" type=\"text\" /> <input id=\"cc_req_button_" + radio.requestAPIUser + "\" class=\"cc_request_form\" type=\"button\" value=\"Submit song request\" /></form>" + "<script src=\""
                + radio.requestJS+"\" language=\"javascript\"></script>"
                + "<script src=\""+radio.requestJS.replace("request.js","system.js")+"\" language=\"javascript\"></script>";

        WebView myWebView = (WebView) rootView.findViewById(R.id.radio_songrequests_webview);
        // The form's behaviour comes only from the loaded scripts, which need JavaScript enabled.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadDataWithBaseURL("x-data://base", jScript, "text/html", "UTF-8",null);
        myWebView.setBackgroundColor(Color.TRANSPARENT); // transparent background

        return rootView;
    }
}
