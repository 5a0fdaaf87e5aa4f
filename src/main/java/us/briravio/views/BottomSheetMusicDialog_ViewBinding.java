/*
 * Connects the five view fields of BottomSheetMusicDialog to an inflated layout, and releases
 * them. The five are the seek bar, the play button and its icon, and the elapsed and total time
 * labels. The constructor looks each one up by id and casts it to its declared class. unbind
 * clears the target first, then nulls every field.
 */
package us.briravio.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetMusicDialog_ViewBinding implements Unbinder {
    private BottomSheetMusicDialog target;

    @UiThread
    public BottomSheetMusicDialog_ViewBinding(BottomSheetMusicDialog target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the source view. The quoted description
        // names the field in the error.
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button_rl, "field 'playButton'", RelativeLayout.class);
        target.playButtonIv = Utils.findRequiredViewAsType(source, R.id.play_button_iv, "field 'playButtonIv'", ImageView.class);
        target.startTextHint = Utils.findRequiredViewAsType(source, R.id.startHintSeekbar, "field 'startTextHint'", TextView.class);
        target.finishTextHint = Utils.findRequiredViewAsType(source, R.id.endHintSeekbar, "field 'finishTextHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetMusicDialog target = this.target;
        // A second unbind fails here, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekbar = null;
        target.playButton = null;
        target.playButtonIv = null;
        target.startTextHint = null;
        target.finishTextHint = null;
    }
}
