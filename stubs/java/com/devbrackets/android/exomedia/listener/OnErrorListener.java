// Stand-in for ExoMedia 2.x (not available here): called when the media cannot be played.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
