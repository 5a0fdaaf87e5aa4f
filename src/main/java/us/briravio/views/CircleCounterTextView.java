/*
 * TextView that measures as a square whose side is the larger of its normally measured width and
 * height.
 */
package us.briravio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleCounterTextView extends TextView {

    public CircleCounterTextView(Context context) {
        super(context);
    }

    public CircleCounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCounterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure must run first, since its result is read back here and then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width  = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a measured 40 by 24 becomes 40 by 40, and a 20 by 30 becomes 30 by 30.
        int size = width > height ? width : height;

        setMeasuredDimension(size, size);
    }
}
