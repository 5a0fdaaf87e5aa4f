/*
 * Shows the verses of a chapter, one per row, styled by a shared text size in sp and a dark or
 * light flag, and lets the reader select text in a verse to save it as a highlight or a note. Each
 * bind installs a selection action mode on the row's text view whose two menu items report the
 * selected range to a BibleContentItemListener. Saving a highlight also records its start and end
 * on the VersesItem, so later binds paint that range with a background span. The listener must be
 * set through setListener before a selection is saved.
 */
package us.briravio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.VersesItem;
import us.briravio.utils.Utils;

public class BibleContentAdapter extends RecyclerView.Adapter<BibleContentAdapter.ViewHolder> {

    private boolean isDark = false;
    /**
     * Size in sp applied to every verse; changeTextSize replaces it and rebinds all rows.
     */
    private float textSize = 24.0F;
    private Context context;
    private ArrayList<VersesItem> data;
    /**
     * Menu item ids for the selection menu, also passed to the listener as the type of the saved
     * selection.
     */
    public static final int HIGHLIGHTS = 0x0000001;

    public static final int NOTE = 0x00000002;

    BibleContentItemListener listener;

    public BibleContentAdapter(Context context, ArrayList<VersesItem> data, boolean isDark, float textSize) {
        this.context = context;
        // The list is copied, so the clear and addAll in updateData leave the caller's list
        // untouched.
        this.data = new ArrayList<>(data);
        this.isDark = isDark;
        this.textSize = textSize;
    }

    public void setListener(BibleContentItemListener listener) {
        this.listener = listener;
    }

    public void updateData(ArrayList<VersesItem> verses) {
        this.data.clear();
        this.data.addAll(verses);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bible_content_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void changeBrightness(boolean isDark) {
        this.isDark = isDark;
        notifyDataSetChanged();
    }

    public void changeTextSize(Float newTextSize) {
        this.textSize = newTextSize;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Size and colour are set on every bind so that reused holders pick up changes made
        // through changeTextSize and changeBrightness.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

        if (isDark) {
            holder.tvTitle.setTextColor(Color.WHITE);
        } else {
            holder.tvTitle.setTextColor(Color.BLACK);
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        // Only the first row gets 20dp above and only the last row 20dp below; with a single
        // verse, position 0 takes the first branch, so that row gets just the top margin.
        if (position == 0) {
            params.setMargins(0, Utils.dpToPixel(context, 20), 0, 0);
        } else if (position == this.data.size() - 1) {
            params.setMargins(0, 0, 0, Utils.dpToPixel(context, 20));
        }

        String content = data.get(position).getContent();

        // A verse marked as checked is drawn with a background span from its stored start to its
        // end; for start 4 and end 9, the characters at indices 4 to 8 are tinted.
        if (data.get(position).isHasChecked()) {
            SpannableString spanStr = new SpannableString(content);
            spanStr.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.color_text_selection)), data.get(position).getStartPos(), data.get(position).getEndPos(), 0);
            holder.tvTitle.setText(spanStr);
        } else {
            holder.tvTitle.setText(content);
        }


        holder.tvTitle.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // The default menu is cleared so that only the two save items are offered.
                menu.clear();
                menu.add(0, HIGHLIGHTS, 0, R.string.save_highlights).setIcon(R.drawable.ic_save);
                menu.add(0, NOTE, 0, "Save Note").setIcon(R.drawable.ic_save);
                return true;
            }


            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.removeItem(android.R.id.selectAll);
                menu.removeItem(android.R.id.cut);

                return true;
            }


            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Without focus the whole text is taken, from 0 to its length; with focus the
                // selection bounds are ordered and clamped at 0, so a backward selection from 10
                // to 3 gives min 3 and max 10.
                int min = 0;
                int max = holder.tvTitle.getText().length();
                switch (item.getItemId()) {
                    case HIGHLIGHTS:
                        if (holder.tvTitle.isFocused()) {
                            final int selStart = holder.tvTitle.getSelectionStart();
                            final int selEnd = holder.tvTitle.getSelectionEnd();

                            min = Math.max(0, Math.min(selStart, selEnd));
                            max = Math.max(0, Math.max(selStart, selEnd));
                        }
                        CharSequence selectedText = holder.tvTitle.getText().subSequence(min, max);
                        // The listener hears of the highlight first; the range is then stored on
                        // the item so it survives rebinding, and notifyItemChanged redraws this
                        // row with the span.
                        listener.onTextSelected(data.get(position), selectedText.toString(), HIGHLIGHTS, min, max);
                        data.get(position).setHasChecked(true);
                        data.get(position).setStartPos(min);
                        data.get(position).setEndPos(max);
                        notifyItemChanged(position);
                        // Finishing the mode closes the menu and ends the selection.
                        mode.finish();
                        return true;
                    // A note reports the same kind of range but leaves the item unmarked, so no
                    // highlight is drawn for it.
                    case NOTE:
                        if (holder.tvTitle.isFocused()) {
                            final int selStart = holder.tvTitle.getSelectionStart();
                            final int selEnd = holder.tvTitle.getSelectionEnd();

                            min = Math.max(0, Math.min(selStart, selEnd));
                            max = Math.max(0, Math.max(selStart, selEnd));
                        }
                        CharSequence selectedTextF = holder.tvTitle.getText().subSequence(min, max);
                        listener.onTextSelected(data.get(position), selectedTextF.toString(), NOTE, min, max);
                        mode.finish();
                        return true;
                    default:
                        break;
                }
                // Ids other than the two save items are not handled here.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface BibleContentItemListener {

        void onItemClicked(VersesItem verse, int position);

        void onTextSelected(VersesItem versesItem, String selectedText, int type, int min, int max);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.title_tv)
        TextView tvTitle;

        @BindView(R.id.root)
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
