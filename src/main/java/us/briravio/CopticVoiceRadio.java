/*
 * Screen for an internet radio stream with live station information. onCreate loads inline HTML
 * into two WebViews, the track title in the first and the schedule, on-demand list, request form
 * and recent tracks in the second; the scripts in that HTML fill the placeholders. Play and Pause
 * drive one MediaPlayer: the first Play sets the stream source and prepares it asynchronously, and
 * later presses only start it again. The firsttime flag is shared between Play and the error
 * listener, which resets the player so the next Play sets it up from scratch. onDestroy releases
 * the player.
 */
package us.briravio;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

public class CopticVoiceRadio extends Activity {

	private MediaPlayer mediaplayer;
	/**
	 * Stream address given to the player on the first successful Play.
	 */
	private String streamurl = "http://203.0.113.10:9437/;stream.mp3";
	/**
	 * False while the player has no data source; true once prepareAsync has been issued, and set
	 * back to false by the error listener.
	 */
	boolean firsttime = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.copticvoiceradio);
		WebView webView = (WebView) findViewById(R.id.webview);
		WebView webView2 = (WebView) findViewById(R.id.webview2);
		
		//For Panel 9
				
		String trackinfo="Track Title: <span id='cc_strinfo_summary_exampleuser' class='cc_streaminfo'>Loading ...</span><script src='https://panel9.serverhostingcenter.com:2199/system/streaminfo.js' language='javascript'></script>";
		
		// Static HTML listing the daily program times; unlike the other fragments it has no
		// script.
		String schedule= "<span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378886'><span class='aQJ'>3:00 am - 3:30 am</span></span><span style='color: #222222;'>\u00a0</span><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378887'><span class='aQJ'>Midnight</span></span><span style='color: #222222;'>\u00a0Praise</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378888'><span class='aQJ'>5:00 am - 5:45 am</span></span><span style='color: #222222;'>\u00a0A sermon by different speakers</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378889'><span class='aQJ'>6:00 am - 6:45 am</span></span><span style='color: #222222;'>\u00a0Agpeya 1st Hour Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378890'><span class='aQJ'>6:45 am - 7:15 am</span></span><span style='color: #222222;'>\u00a0Kids Songs</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378891'><span class='aQJ'>7:30 am - 7:45 am</span></span><span style='color: #222222;'>\u00a0Daily New Testament Readings</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378892'><span class='aQJ'>7:45 am - 7:55 am</span></span><span style='color: #222222;'>\u00a0Syenaxarium &amp; Antiphonary readings</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378893'><span class='aQJ'>9:00 am - 9:30 am</span></span><span style='color: #222222;'>\u00a0Agpeya 3rd Hour Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378894'><span class='aQJ'>11:00 am - 12:00 pm</span></span><span style='color: #222222;'>\u00a0Fr. Paul Daniel Sermon</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378895'><span class='aQJ'>12:00 pm - 12:30 pm</span></span><span style='color: #222222;'>\u00a0Agpeya 6th Hour Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378896'><span class='aQJ'>02:00 pm - 02:15 pm</span></span><span style='color: #222222;'>\u00a0Daily New Testament Readings</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378897'><span class='aQJ'>02:15 pm - 02:25 pm</span></span><span style='color: #222222;'>\u00a0Syenaxarium &amp; Antiphonary readings</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378898'><span class='aQJ'>02:30 pm - 03:00 pm</span></span><span style='color: #222222;'>\u00a0Agpeya 9th Hour Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378899'><span class='aQJ'>05:00 pm - 05:30 pm</span></span><span style='color: #222222;'>\u00a0Agpeya 11th Hour\u00a0 Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378900'><span class='aQJ'>06:00 pm - 07:00 pm</span></span><span style='color: #222222;'>\u00a0Fr. Paul Daniel Sermon</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378901'><span class='aQJ'>08:00 pm - 08:30 pm</span></span><span style='color: #222222;'>\u00a0Agpeya 12th Hour Prayer</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378902'><span class='aQJ'>08:30 pm - 09:00 pm</span></span><span style='color: #222222;'>\u00a0Kids Songs</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378903'><span class='aQJ'>09:00 pm - 09:30 pm</span></span><span style='color: #222222;'>\u00a0Parts of Hymns from St.Cyril liturgy</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378904'><span class='aQJ'>10:00 pm - 10:15 pm</span></span><span style='color: #222222;'>\u00a0Daily New Testament Readings</span><br style='color: #222222;' /><span class='aBn' style='color: #222222;' tabindex='0' data-term='goog_1793378905'><span class='aQJ'>10:15 pm - 10:25 pm</span></span><span style='color: #222222;'>\u00a0Syenaxarium &amp; Antiphonary readings</span>";

		// The script fills the element with the matching id; until it runs the page shows "Loading
		// ...".
		String recenttracks= "<h2>On-Demand Content:</h2><div id='cc_ondemand_exampleuser' class='cc_ondemand_content'>Loading ...</div><script src='https://panel9.serverhostingcenter.com:2199/system/ondemand.js' language='javascript'></script><h4>We welcome anybody who wants to help in our service by making radio programs in either English or Arabic. If you have experience with sound productions please contact us through our Forums. Thank you.</h4>";
		
		String songrequest="<h2>Song Requests</h2><div id='cc_req_result_exampleuser'></div><form>Song artist: <input id='cc_req_artist_exampleuser' maxlength='127' name='request[artist]' size='40' type='text' /> Song title: <input id='cc_req_title_exampleuser' maxlength='127' name='request[title]' size='40' type='text' /> Dedicated to: <input id='cc_req_dedi_exampleuser' maxlength='127' name='request[dedication]' size='40' type='text' /> Your name: <input id='cc_req_sender_exampleuser' maxlength='127' name='request[sender]' size='40' type='text' /> Your E-mail: <input id='cc_req_email_exampleuser' maxlength='127' name='request[email]' size='40' type='text' /> <input id='cc_req_button_exampleuser' class='cc_request_form' type='button' value='Submit song request' /></form><script src='https://panel9.serverhostingcenter.com:2199/system/request.js' language='javascript'></script>";
		
		String streaminfo = "<script src='https://cast9.directhostingcenter.com:2199/system/streaminfo.js' language='javascript'></script>";
		
		String recenttracks2 = "<h2>Recent Tracks:</h2><div id='cc_recenttracks_exampleuser' class='cc_recenttracks_list'>Loading ...</div><script src='https://panel9.serverhostingcenter.com:2199/system/recenttracks.js' language='javascript'></script>";
		
		// JavaScript must be on for the embedded scripts to run; without it the placeholders keep
		// their loading text.
		webView.getSettings().setJavaScriptEnabled(true);
		webView2.getSettings().setJavaScriptEnabled(true);
		
		// The HTML comes straight from the string rather than from a fetched page, with the given
		// base URL as its document location.
		webView.loadDataWithBaseURL("x-data://base", trackinfo, "text/html", "UTF-8", null);
		webView.setBackgroundColor(Color.TRANSPARENT);//this set the webview's background as transparent
		// The order of concatenation is the order the sections appear in the second view.
		webView2.loadDataWithBaseURL("x-data://base", schedule + recenttracks + songrequest + streaminfo + recenttracks2 , "text/html", "UTF-8", null);
		webView2.setBackgroundColor(Color.TRANSPARENT);//this set the webview's background as transparent
		
		// Created once per activity and configured only on the first Play.
		mediaplayer = new MediaPlayer();
		 // While this screen is visible the volume keys adjust the music stream the radio plays
		 // on.
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
		 TextView t = (TextView) findViewById(R.id.textView3);
		 // Lets links inside textView3 respond to taps.
		 t.setMovementMethod(LinkMovementMethod.getInstance());
		 

		 
	
	}

	
	public void Play(View view) {

	            
	             // Only the first press, or the first after an error reset, sets the data source;
	             // later presses resume the prepared player.
	             if(!firsttime){
	                 try {
	                	 mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                	 // If setDataSource throws, the catch below shows the toast and firsttime
	                	 // stays false, so the next press tries again.
	                	 mediaplayer.setDataSource(streamurl);
	                	 // Prepares off the UI thread and starts when ready; a failure resets the
	                	 // player so that the next press sets it up again.
	                	 mediaplayer.setOnPreparedListener(MediaPlayer::start);
	                	 // Returning true marks the error as handled, so no completion callback
	                	 // follows it.
	                	 mediaplayer.setOnErrorListener((mp, what, extra) -> {
	                		 Toast.makeText(getApplicationContext(), "Please check your connection!", Toast.LENGTH_LONG).show();
	                		 // reset returns the player to its idle state, where a new data source
	                		 // can be set.
	                		 mp.reset();
	                		 firsttime = false;
	                		 return true;
	                	 });
	                	 mediaplayer.prepareAsync();
	                	 // Set only after prepareAsync returns without throwing, so an exception
	                	 // above leaves the first-time path open.
	                	 firsttime=true;
	                  
	                 } catch (Exception e) {
	                     Toast.makeText(getApplicationContext(), "Please check your connection!", Toast.LENGTH_LONG).show();
	                     e.printStackTrace();
	                 }
	             }
	             else
	                 mediaplayer.start();
	     
	             

	    }

	    public void Pause(View view) {
	    	// Pauses playback; Play then resumes through the start() branch without preparing
	    	// again.
	    	mediaplayer.pause();
	    
	    }

	@Override
	protected void onDestroy() {
		// release frees the player's resources; it cannot be used afterwards, so it is released
		// before the activity goes away.
		mediaplayer.release();
		super.onDestroy();
	}

}
