/*
 * Handles DURAKLAT and KAPAT broadcasts for playback. DURAKLAT toggles the MediaPlayer held by
 * musicPlayerService between playing and paused. KAPAT pauses it and posts a StopMusicEvent.
 * musicPlayerService is not set here; the MusicIntentReceiver_ subclass fills it before calling
 * onReceive.
 */
package us.briravio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.briravio.events.StopMusicEvent;
import us.briravio.models.sugar.Sermon;
import us.briravio.services.MusicPlayerService;

public class MusicIntentReceiver  extends BroadcastReceiver {

    MusicPlayerService musicPlayerService;

    @Override
    public void onReceive(Context context, Intent intent) {

        EventBus.getDefault().register(this);

        Log.e("burasi","calisti");
        if (intent.getAction().equals(WidgetUtils.DURAKLAT)) {

            // A new MediaPlayer is created when none exists, so the isPlaying check below has an
            // object to call.
            if(musicPlayerService.mp == null){
                musicPlayerService.mp = new MediaPlayer();
            }

           if(musicPlayerService.mp.isPlaying()){
             if(musicPlayerService.mp != null){
                 musicPlayerService.mp.pause();
             }

            } else if(!musicPlayerService.mp.isPlaying()){
                if(musicPlayerService.mp != null){
                    musicPlayerService.mp.start();
                }
            }
        }  else if (intent.getAction().equals(WidgetUtils.KAPAT)) {
            if(musicPlayerService.mp != null) {
                musicPlayerService.mp.pause();
                EventBus.getDefault().post(new StopMusicEvent());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Sermon sermon){
    }

}
