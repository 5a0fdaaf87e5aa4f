/*
 * Subclass that fetches the MusicPlayerService_ instance for the context before each broadcast is
 * handled.
 */
package us.briravio.utils;

import android.content.Context;
import android.content.Intent;

import us.briravio.services.MusicPlayerService_;

public final class MusicIntentReceiver_
        extends MusicIntentReceiver
{

    private void init_(Context context) {
        musicPlayerService = MusicPlayerService_.getInstance_(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before super.onReceive, which reads musicPlayerService.
        this.init_(context);
        super.onReceive(context, intent);
    }

}
