/*
 * Bottom sheet that lists Agpeya prayer items, Bible books or Bible chapters and reports the
 * chosen row to a listener. The "TYPE" argument picks which of the three lists is read from "data"
 * and which adapter fills the recycler; the other lists and adapters stay null. selectedPosition
 * is shared state. It starts from the "selectedPosition" argument, each adapter's row callback
 * overwrites it, and Done uses it to index the matching list. Cancel closes without a callback.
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
import us.briravio.adapters.BottomSheetBooksAdapter;
import us.briravio.adapters.BottomSheetChaptersAdapter;
import us.briravio.adapters.BottomSheetItemsAgpeyaPrayer;
import us.briravio.models.BooksItem;
import us.briravio.models.ChaptersItem;
import us.briravio.models.response.ItemsItem;

public class CustomBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.done_tv)
    TextView doneTv;
    /**
     * Stays null when there are no arguments or no "TYPE" entry, and then no list or buttons are
     * set up.
     */
    BOTTOM_SHEET_TYPES type;
    private BottomSheetBooksAdapter booksAdapter;
    private BottomSheetChaptersAdapter chaptersAdapter;
    private BottomSheetItemsAgpeyaPrayer agpeyaAdapter;
    private SizeDialogListener listener;
    private ArrayList<ChaptersItem> chapterList;
    private ArrayList<BooksItem> bookList;
    private ArrayList<ItemsItem> agpeyaList;
    /**
     * Keeps -1 only while no arguments have been read. When arguments exist, a missing key gives
     * 0.
     */
    private int selectedPosition = -1;


    public void setListener(SizeDialogListener listener) {
        this.listener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_dialog, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The value stored under "TYPE" must be this enum; a null value leaves type null.
            type = (BOTTOM_SHEET_TYPES) getArguments().getSerializable("TYPE");
            if (type == BOTTOM_SHEET_TYPES.AGPEYA) {
                agpeyaList = getArguments().getParcelableArrayList("data");
            } else if (type == BOTTOM_SHEET_TYPES.BIBLE_BOOK) {
                bookList = getArguments().getParcelableArrayList("data");
            } else if (type == BOTTOM_SHEET_TYPES.BIBLE_CHAPTER) {
                chapterList = getArguments().getParcelableArrayList("data");
            }
            // The same starting index goes to whichever adapter init builds.
            selectedPosition = getArguments().getInt("selectedPosition", 0);

            if (type != null) {
                // Buttons are wired only here, so without a type both Cancel and Done do nothing.
                init();
                listeners();
            }

        }
        return view;
    }

    private void listeners() {

        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
    }

    private void init() {

        // Only the branch matching type runs, and it builds its adapter only for a non-empty list.
        // An empty list leaves the adapter field null, which onApplyClicked checks before
        // indexing.
        if (type == BOTTOM_SHEET_TYPES.AGPEYA) {
            if (agpeyaList != null && agpeyaList.size() != 0) {
                // Vertical, non-reversed layout, so rows stack top to bottom in list order.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                agpeyaAdapter = new BottomSheetItemsAgpeyaPrayer(getContext(), agpeyaList, selectedPosition);
                // Each row tap updates the index.
                agpeyaAdapter.setListener((item, position) -> selectedPosition = position);
                recyclerView.setAdapter(agpeyaAdapter);
            }
        } else if (type == BOTTOM_SHEET_TYPES.BIBLE_BOOK) {
            if (bookList != null && bookList.size() != 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                booksAdapter = new BottomSheetBooksAdapter(getContext(), bookList, selectedPosition);
                booksAdapter.setListener((item, position) -> selectedPosition = position);
                recyclerView.setAdapter(booksAdapter);
            }
        } else if (type == BOTTOM_SHEET_TYPES.BIBLE_CHAPTER) {
            if (chapterList != null && chapterList.size() != 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                chaptersAdapter = new BottomSheetChaptersAdapter(getContext(), chapterList, selectedPosition);
                chaptersAdapter.setListener((item, position) -> selectedPosition = position);
                recyclerView.setAdapter(chaptersAdapter);
            }
        }
    }


    void onApplyClicked() {


        // The index is read at tap time, so it is either the last row tapped or the initial
        // position. A null or empty list has no adapter, and Done then only closes the sheet.
        if (type == BOTTOM_SHEET_TYPES.AGPEYA && agpeyaAdapter != null) {
            listener.onAgpeyaItemSelected(agpeyaList.get(selectedPosition), selectedPosition);
        } else if (type == BOTTOM_SHEET_TYPES.BIBLE_BOOK && booksAdapter != null) {
            // Example: four books are passed with "selectedPosition" 2. The user taps row 0 and
            // then Done, so the listener gets bookList.get(0) with position 0.
            listener.onBooksItemSelected(bookList.get(selectedPosition), selectedPosition);
        } else if (type == BOTTOM_SHEET_TYPES.BIBLE_CHAPTER && chaptersAdapter != null) {
            listener.onChaptersItemSelected(chapterList.get(selectedPosition), selectedPosition);
        }
        // Dismiss follows the callback, or runs alone when no callback applies.
        dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;

            case R.id.done_tv:
                onApplyClicked();
                break;
        }

    }

    /**
     * Travels through the arguments Bundle as a Serializable, which every Java enum is.
     */
    public enum BOTTOM_SHEET_TYPES {AGPEYA, BIBLE_CHAPTER, BIBLE_BOOK}


    /**
     * One method per list type. Each receives the item and its index in the list passed as "data".
     */
    public interface SizeDialogListener {
        void onAgpeyaItemSelected(ItemsItem item, int selectedPosition);

        void onBooksItemSelected(BooksItem item, int selectedPosition);

        void onChaptersItemSelected(ChaptersItem item, int selectedPosition);


    }
}
