// Stand-in for IndefinitePagerIndicator (not available here): a View drawing one dot per item of the attached RecyclerView.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Shows at most MAX_DOTS dots, a window that follows the selected item; dots at a cut-off edge are drawn smaller. */
public class IndefinitePagerIndicator extends View {
    private static final int MAX_DOTS = 5;
    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { requestLayout(); invalidate(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { onChanged(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { onChanged(); }
    };

    /**
     * The attributes go only to View: the library's own styling attributes, such as dot colours,
     * radius, count and spacing, are ignored, and the fixed colours and sizes below are used
     * instead.
     */
    public IndefinitePagerIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null)
            this.recyclerView.getAdapter().unregisterAdapterDataObserver(observer);
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().registerAdapterDataObserver(observer);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv == IndefinitePagerIndicator.this.recyclerView) invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int itemCount() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    private int selected() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return 0;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int p = lm.findFirstCompletelyVisibleItemPosition();
        return Math.max(0, p >= 0 ? p : lm.findFirstVisibleItemPosition());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(MAX_DOTS, itemCount());
        setMeasuredDimension(resolveSize((int) (dots * 16 * dp), widthMeasureSpec), resolveSize((int) (12 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) return;
        int selected = Math.min(selected(), count - 1);
        int shown = Math.min(MAX_DOTS, count);
        int first = Math.max(0, Math.min(selected - shown / 2, count - shown));
        float spacing = 16 * dp, startX = getWidth() / 2f - (shown - 1) * spacing / 2, cy = getHeight() / 2f;
        for (int i = 0; i < shown; i++) {
            int item = first + i;
            boolean edge = (i == 0 && first > 0) || (i == shown - 1 && item < count - 1);
            paint.setColor(item == selected ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * spacing, cy, (edge ? 2.5f : 4f) * dp, paint);
        }
    }
}
