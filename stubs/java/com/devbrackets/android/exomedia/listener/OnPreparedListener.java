// Stand-in for ExoMedia 2.x (not available here): called when the media is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
