/*
 * Handles notification broadcasts for the MusicPlayerNewService singleton: SERVIS_DURAKLAT pauses
 * the radio, and SERVIS_KAPAT stops it and then stops the service.
 */
package us.briravio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import us.briravio.MusicPlayerNewService;

public class NotificationIntentReceiver extends BroadcastReceiver {

    private String[] msg = null;
    public static int clickCount = 0;
    MusicPlayerNewService radyoService;

    @Override
    public void onReceive(Context context, Intent intent) {

        //Radio service kontrolü
        if (MusicPlayerNewService.getInstance() == null) {
            context.startService(new Intent(context, MusicPlayerNewService.class));
            Log.d("duruma","0");
        } else {
            Log.d("duruma","1");
            radyoService = MusicPlayerNewService.getInstance();
        }

        // The instance is read again after the branch above; if the service was only just started
        // it can still be null, and the broadcast is then dropped.
        radyoService = MusicPlayerNewService.getInstance();
        if (radyoService == null) return;

        // A null action matches neither branch, because the second check calls equals on the
        // constant.
        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(WidgetUtils.SERVIS_DURAKLAT)) {
            radyoService.pauseRadio();
        } else if (WidgetUtils.SERVIS_KAPAT.equals(intent.getAction())) {
            radyoService.stopRadio();
            radyoService.stopSelf();
        }

    }

}
