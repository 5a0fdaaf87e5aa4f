/*
 * Shows a bottom sheet with a note field and Cancel and Done buttons, then hands the typed note to
 * a listener that the caller supplies. The caller sets the listener before showing the sheet.
 * onCreateView inflates the layout, binds the views with ButterKnife and routes both buttons to
 * this fragment's onClick. Done passes the text on and closes the sheet, while Cancel only closes
 * it.
 */
package us.briravio.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.adapters.BottomSheetSizesAdapter;

public class BottomSheetTextSelection extends BottomSheetDialogFragment implements View.OnClickListener {


    @BindView(R.id.cancel_tv) TextView cancelTv;
    @BindView(R.id.done_tv) TextView doneTv;
    @BindView(R.id.edittextNote) EditText etNote;
    private ArrayList<String> arrayList;
    private BottomSheetSizesAdapter adapter;
    private TextSelectionListener listener;

    public void setListener(TextSelectionListener listener) {
        this.listener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_rounded_corners, container, false);
        // Binding must run before listeners(), because the bind call is what sets the button
        // fields.
        ButterKnife.bind(this, view);

        listeners();
        return view;
    }

    private void listeners() {
        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
    }


    /**
     * Reads the field's text at tap time, so an empty field sends an empty string. The sheet is
     * dismissed after the callback returns.
     */
    void onSaveClicked() {
        listener.onSaveClicked(etNote.getText().toString());
        dismiss();
    }


    @Override
    public void onClick(View v) {
        // A view with any other id falls through with no action.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.done_tv:
                onSaveClicked();
                break;
        }
    }


    public interface TextSelectionListener {
        void onSaveClicked(String note);
    }
}
