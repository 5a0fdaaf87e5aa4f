/*
 * Shows a radio screen. onCreate loads two WebViews with inline HTML whose remote scripts fill in
 * the current track, on-demand content, a song request form and recent tracks. It also turns a
 * TextView into a tappable link and builds an Intent for RadioService that carries the stream
 * address. Play and Pause take a View, the signature Android uses for layout click handlers. They
 * start and stop that service, so playback lives outside this activity. onPrepared starts a
 * MediaPlayer once it reports it is ready.
 */
package us.briravio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class Radio extends Activity implements MediaPlayer.OnPreparedListener {
	/**
	 * This is assigned only at the end of onCreate and is reused by every Play and Pause call.
	 */
	public Intent musicservice;
	/**
	 * RadioService receives this under the "StreamURL" extra.
	 */
	private String streamurl="http://203.0.113.10:8980";
	boolean firsttime=true;
	private MediaPlayer mediaplayer=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copt4gradio);
		
		WebView wv_song = (WebView)findViewById(R.id.webview);
		WebView wv_schedule = (WebView)findViewById(R.id.webview2);
		WebSettings settings_song = wv_song.getSettings();
		// The HTML depends on external scripts to replace its "Loading ..." placeholders, so
		// without JavaScript those texts would never change.
		settings_song.setJavaScriptEnabled(true);
		WebSettings settings_schedule = wv_schedule.getSettings();
		settings_schedule.setJavaScriptEnabled(true);
		// The span id must match the one the remote streaminfo script searches for, or the title
		// stays at "Loading ...".
		String summary_song ="Track Title: <span id=\"cc_strinfo_summary_dxtyyoie\" class=\"cc_streaminfo\">Loading ...</span><br><br>"+
					"<script language=\"javascript\" type=\"text/javascript\" src=\"https://cast9.directhostingcenter.com:2199/system/streaminfo.js\"></script>";
		String summary_schedule = 
			"<a href='http://station.example/radio/live-radio/'>Schedule in English</a>"+
			"<h3>جدول إذاعه اقباط العالم حسب التوقيت المحلي لمدينه القاهره</h3> "+
			"<br/>١٢:٠٠-١٢:٣٠ صباحا: الحان قبطيه هادئه و تمجيد قديس اليوم"+
			"<br/>١:٠٠-١:١٥ صباحا: ثلاثة اصحاحات من الانجيل الدرامي"+
			"<br/>١:٣٠-٢:٠٠ صباحا: صلاه نصف الليل من الاجبيه"+
			"<br/>٢:٠٠-٢:٣٠ صباحا: ابائيات"+
			"<br/>٤:٠٠-٤:٤٥ صباحا: جزء من الحان تسبحه نصف الليل باللغة العربيه و التسبحه كامله يومي الجمعه و الأحد"+
			"<br/>٥:٠٠-٥:٤٥ صباحا: عظه لمثلث الرحمات البابا شنوده الثالث"+
			"<br/>٦:٠٠-٦:١٠ صباحا: قراءه لسنكسار و دفنار اليوم و تمجيد قديس اليوم"+
			"<br/>٦:١٠-٦:٢٠ صباحا: أصحاح \u0645\u064f\u0644\u0653\u062d\u0653\u0646 من الاربعه بشائر<br/>"+
			"٦:٢٠-٦:٥٠ صباحا: فقره ترانيم الاطفال<br/>"+
			"٧:٠٠-٧:٢٠ صباحا: صلاه باكر من الاجبيه"+
			"<br/>٨:٠٠-٨:١٥ صباحا: ثلاثة اصحاحات  من الانجيل الدرامي"+
			"<br/>٩:٠٠-٩:١٠ صباحا : صلاه الساعه الثالثه مختصره"+
			"<br/>١٠:٠٠-١٠:٢٠ صباحا: تامل في سنكسار اليوم للأب انجيلوس جرجس"+
			"<br/>١١:٣٠-١٢:٠٠مساءاً: ابائيات"+
			"<br/>١٢:٠٠-١٢:١٠ مساءاً: صلاه الساعه السادسه مختصره"+
			"<br/>٢:٠٠-٢:٤٥ مساءا: عظه لمثلث الرحمات البابا شنوده الثالث"+
			"<br/>٣:٠٠-٣:١٠ مساءاً: صلاه الساعه التاسعه مختصره"+
			"<br/>٣:٣٠-٣:٤٥ مساءا: تامل قصير لأحد اباء الكنيسه"+
			"<br/>٤:٣٠-٤:٤٥ مساءا: صلاه الغروب من الاجبيه"+
			"<br/>٤:٤٥-٥:١٥ مساءا: فقره ترانيم الاطفال"+
			"<br/>٦:٠٠-٦:١٠ مساءا: قراءه لسنكسار و دفنار اليوم"+
			"<br/>٦:١٠-٦:٢٠ مساءا: أصحاح \u0645\u064f\u0644\u0653\u062d\u0653\u0646 من الاربعه بشائر"+
			"<br/>٧:٠٠-٧:٢٠ مساءا: تامل في سنكسار اليوم للأب انجيلوس جرجس"+
			"<br/>٨:٠٠-٨:٣٠ مساءا: عظه لمتكلمين مختلفين/عظه البابا تواضروس الاسبوعيه (يوم الجمعه)"+
			"<br/>٩:٣٠-٩:٤٥ مساءا:ثلاثة اصحاحات من الانجيل الدرامي"+
			"<br/>١٠:٠٠-١٠:١٥ مساءا: صلاه النوم من الاجبيه"+
			"<br/>١٠:٣٠-١١ مساءا: دراسه في الكتاب المقدس"+
			"<br/>في يومي الجمعه و الأحد القداس الساعه ٨ صباحا و يبدأ بقراءات القطمارس يوم الأحد"+
			"<br/>في يوم السبت ٨ مساءاً سهره دراميه أسبوعيه لأحد قديسي سنكسار هذا الأسبوع"+
			"<br/>يتخلل  هذه الفقرات آلاف الترانيم و الألحان و الأشعار و التأملات بمصاحبه الموسيقي " +
			" و مئات من القراءات في الأسفار القانونية الثانيه و "+
			"<br/>صلوات و تأملات و مختلف الكتب الروحيه و نشره لاهم الأخبار" +
			"<br/><h2>On-Demand Content:</h2>"+
			"<div id='cc_ondemand_dxtyyoie' class='cc_ondemand_content'>Loading ...</div>"+
			"<script src='https://cast9.directhostingcenter.com:2199/system/ondemand.js' language='javascript'></script>"+
			"<h4>نحن نرحب بأي مساعده  في خدمتنا في الإذاعه  باللغة العربيه" +
					"  او الانجليزية، ان كان لك خبره في الانتاج للبرامج الإذاعيه و تود الخدمه معنا" +
					" رجاء التواصل معنا عن طريق المنتدي (Forums) علي موقعنا  او من صفحاتنا" +
					" للتواصل الاجتماعي</h4>"+
			"<h2>Song Requests</h2>"+
			"<div id='cc_req_result_dxtyyoie'></div>"+
				"<form>"+
					"Song artist: <input id='cc_req_artist_dxtyyoie' maxlength='127' name='request[artist]' size='40' type='text' />"+
					"Song title: <input id='cc_req_title_dxtyyoie' maxlength='127' name='request[title]' size='40' type='text' />"+
					"Dedicated to: <input id='cc_req_dedi_dxtyyoie' maxlength='127' name='request[dedication]' size='40' type='text' />"+
					"Your name: <input id='cc_req_sender_dxtyyoie' maxlength='127' name='request[sender]' size='40' type='text' />"+
					"Your E-mail: <input id='cc_req_email_dxtyyoie' maxlength='127' name='request[email]' size='40' type='text' />"+
		  			"<input id='cc_req_button_dxtyyoie' class='cc_request_form' type='button' value='Submit song request' />"+
				"</form>"+                                               
			"<script src='https://cast9.directhostingcenter.com:2199/system/request.js' language='javascript'></script>"+
			"<script src='https://cast9.directhostingcenter.com:2199/system/streaminfo.js' language='javascript'></script>"+
			"<h2>Recent Tracks:</h2><div id='cc_recenttracks_dxtyyoie' class='cc_recenttracks_list'>Loading ...</div>"+
			"<script src='https://cast9.directhostingcenter.com:2199/system/recenttracks.js' language='javascript'></script>";
	    // loadDataWithBaseURL takes the encoding directly, which keeps the non-ASCII text intact.
	    // Every script and link in the markup is absolute, so the base URL affects only relative
	    // references.
	    wv_song.loadDataWithBaseURL("x-data://base", summary_song,
	            "text/html", "UTF-8", null);
	    // A transparent background lets the layout behind the page show through.
	    wv_song.setBackgroundColor(Color.TRANSPARENT);
	    wv_schedule.loadDataWithBaseURL("x-data://base", summary_schedule,
	            "text/html", "UTF-8", null);
	    wv_schedule.setBackgroundColor(Color.TRANSPARENT);
	    TextView tv = (TextView)findViewById(R.id.textView3);
	    // The link would render but do nothing when tapped unless the movement method below is
	    // also set.
	    Spanned linked = Html.fromHtml(
	    		"<a href='http://station.example/live-radio'><b>Visit BriraVio Radio Page and View Schedule</b></a>");
	    tv.setText(linked);
	    tv.setMovementMethod(LinkMovementMethod.getInstance());
        musicservice= new Intent(this,RadioService.class);
        // The service has to read the extra with this exact key.
        musicservice.putExtra("StreamURL", streamurl);
		}
	public void Play(View view) {
		// Repeated taps deliver the intent again to the one running service instead of creating a
		// second instance.
		startService(musicservice);
	}
	public void Pause(View view) {
		// Stopping ends the service entirely, so a later Play starts the stream afresh rather than
		// resuming it.
		stopService(musicservice);
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		// This runs once asynchronous preparation finishes, because a MediaPlayer cannot start
		// before it is prepared.
		player.start();
	}
}
