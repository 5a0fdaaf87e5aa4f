// Stand-in for MultiStateToggleButton (not available here): a row of buttons, one per state, exactly one selected by a click.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/** Button labels come from android:entries (a string array) when the layout gives one, else "1", "2", ... */
public class MultiStateToggleButton extends LinearLayout {
    /** Real type: ToggleButton.OnValueChangedListener. */
    public interface OnValueChangedListener {
        void onValueChanged(int position);
    }

    private CharSequence[] labels;
    private OnValueChangedListener listener;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        labels = a.getTextArray(0);
        a.recycle();
        if (labels != null) buildButtons(labels.length);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) { this.listener = listener; }

    /** Selects each button whose flag is true; rebuilds the row when the number of states differs. */
    public void setStates(boolean[] selected) {
        if (selected.length != getChildCount()) buildButtons(selected.length);
        for (int i = 0; i < selected.length; i++) select((Button) getChildAt(i), selected[i]);
    }

    private void buildButtons(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            Button b = new Button(getContext());
            b.setText(labels != null && i < labels.length ? labels[i] : String.valueOf(i + 1));
            b.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) select((Button) getChildAt(j), j == position);
                if (listener != null) listener.onValueChanged(position);
            });
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            select(b, false);
        }
    }

    private static void select(Button b, boolean on) {
        b.setSelected(on);
        b.setBackgroundColor(on ? Color.DKGRAY : Color.LTGRAY);
        b.setTextColor(on ? Color.WHITE : Color.BLACK);
    }
}
