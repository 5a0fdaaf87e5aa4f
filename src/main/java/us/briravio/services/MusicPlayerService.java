package us.briravio.services;

import android.media.MediaPlayer;

import org.androidannotations.annotations.EBean;

/**
 * Holds the one MediaPlayer that the hymn screen plays on and that the player notification
 * (MusicIntentReceiver) pauses, resumes and stops. As a singleton bean it outlives the screens, so
 * playback goes on when the screen is left. Obtain it through MusicPlayerService_.getInstance_.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MusicPlayerService {

    public MediaPlayer mp = new MediaPlayer();

}
