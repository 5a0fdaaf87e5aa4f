/*
 * Connects the three row fields of BottomSheetChatAttachments to the views of an inflated layout,
 * and clears them again. The constructor keeps the target and assigns each field from the source
 * view by id and expected class. unbind nulls the same fields and works once per binding.
 */
package us.briravio.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetChatAttachments_ViewBinding implements Unbinder {
    private BottomSheetChatAttachments target;

    @UiThread
    public BottomSheetChatAttachments_ViewBinding(BottomSheetChatAttachments target, View source) {
        this.target = target;

        target.voiceMessageContainer = Utils.findRequiredViewAsType(source, R.id.voice_message_container, "field 'voiceMessageContainer'", LinearLayout.class);
        target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", LinearLayout.class);
        target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_container, "field 'galleryContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetChatAttachments target = this.target;
        // A second unbind call fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voiceMessageContainer = null;
        target.cameraContainer = null;
        target.galleryContainer = null;
    }
}
