/*
 * Shows a list of languages in a bottom sheet and reports the chosen one when the user presses
 * Done. The list and the initially selected row come from the arguments. The adapter writes each
 * tapped row back into selectedPosition. onApplyClicked passes the item at that index, with the
 * index itself, to the listener and then dismisses. Cancel dismisses without calling the listener.
 */
package us.briravio.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.adapters.BottomSheetLanguageAdapter;
import us.briravio.models.Language;

public class BottomSheetLanguageDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.done_tv)
    TextView doneTv;

    /**
     * Index into arrayList of the row Done reports. It stays -1 until the arguments are read.
     */
    private int selectedPosition = -1;
    private ArrayList<Language> arrayList;
    private BottomSheetLanguageAdapter adapter;
    private LanguageDialogListener listener;

    public interface LanguageDialogListener {
        void onItemSelected(Language language, int position);
    }

    public BottomSheetLanguageDialog() {
    }

    public void setListener(LanguageDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_dialog, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            arrayList = getArguments().getParcelableArrayList("data");
            // Falls back to row 0 when the key is missing. Pressing Done without a tap then
            // reports the first language.
            selectedPosition = getArguments().getInt("selectedPosition", 0);
            init();
            listeners();
        }


        return view;
    }

    private void listeners() {
        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
    }

    private void init() {
        // With a null or empty list no adapter is set, and the recycler stays blank.
        if (arrayList != null && arrayList.size() != 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter = new BottomSheetLanguageAdapter(getContext(), arrayList, selectedPosition);
            // Records the latest tapped row so Done reports it.
            adapter.setListener((language, position) -> {
                this.selectedPosition = position;
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Example: tapping the third row sets selectedPosition to 2, so Done sends arrayList.get(2)
     * together with 2.
     */
    void onApplyClicked() {
        listener.onItemSelected(arrayList.get(selectedPosition), selectedPosition);
        dismiss();
    }


    @Override
    public void onClick(View view) {
        // Cancel and Done share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;

            case R.id.done_tv:
                onApplyClicked();
                break;
        }
    }
}
