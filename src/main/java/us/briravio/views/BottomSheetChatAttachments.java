/*
 * Shows a bottom sheet with three attachment choices (voice message, camera and gallery) and
 * reports which one the user taps. onCreateView inflates the layout and lets ButterKnife fill the
 * three row fields. It then wires one click handler per row, and each handler calls the matching
 * method on the listener given to setListener. That listener therefore has to be set before the
 * user can tap a row.
 */
package us.briravio.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.adapters.BottomSheetSizesAdapter;

public class BottomSheetChatAttachments extends BottomSheetDialogFragment {

    @BindView(R.id.voice_message_container)
    LinearLayout voiceMessageContainer;
    @BindView(R.id.camera_container)
    LinearLayout cameraContainer;
    @BindView(R.id.gallery_container)
    LinearLayout galleryContainer;

    private ArrayList<String> arrayList;
    private BottomSheetSizesAdapter adapter;
    private BottomSheetChatAttachmentsListener listener;

    public BottomSheetChatAttachments() {

    }

    public void setListener(BottomSheetChatAttachmentsListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_chat_attachments, container, false);
        // Fills the three @BindView fields. It must run before listeners(), which reads them.
        ButterKnife.bind(this, view);

        init();
        listeners();

        return view;
    }


    /**
     * Each row forwards straight to the listener and does not dismiss the sheet itself.
     */
    private void listeners() {
        voiceMessageContainer.setOnClickListener(view -> {
            listener.onVoiceMessageSelected();
        });

        cameraContainer.setOnClickListener(view -> {
            listener.onCameraSelected();
        });

        galleryContainer.setOnClickListener(view -> {
            listener.onGallerySelected();
        });
    }


    private void init() {

    }


    public interface BottomSheetChatAttachmentsListener {
        void onVoiceMessageSelected();

        void onCameraSelected();

        void onGallerySelected();
    }
}
