// Stand-in for MPAndroidChart 2.x (not available here): a pie chart that draws its slices with a hole; touch rotation and highlighting are not rebuilt.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import java.util.List;

public class PieChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private float holeRadius, transparentCircleRadius, rotationAngle;
    private int holeColor, transparentCircleColor, transparentCircleAlpha;
    private float phaseY = 1f;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    /** Touch rotation and tap highlighting are not rebuilt: these settings change nothing here. */
    public void setDragDecelerationFrictionCoef(float coef) { }
    /**
     * Ignored here, unlike MPAndroidChart, where this turns the pie's center text on or off; this
     * stub never draws center text.
     */
    public void setDrawCenterText(boolean enabled) { }
    public void setRotationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    /** Nothing is ever highlighted here (no touch handling), so this only redraws. Real parameter type: Highlight[]. */
    public void highlightValues(Object[] highs) { invalidate(); }

    /** Grows the slices from 0 to their full sweep over durationMillis. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // The easing argument is ignored: the animation always follows an ease-in-out quadratic
        // curve, whereas MPAndroidChart applies the option it is given.
        animator.setInterpolator(t -> t < 0.5f ? 2 * t * t : 1 - (-2 * t + 2) * (-2 * t + 2) / 2);
        animator.addUpdateListener(a -> { phaseY = (float) a.getAnimatedValue(); invalidate(); });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void render(Canvas canvas, int w, int h) {
        if (data == null || data.getDataSet() == null) return;
        List<Entry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (Entry e : entries) total += Math.abs(e.getVal());
        float l = extraOffsets[0] * dp, t = extraOffsets[1] * dp, r = w - extraOffsets[2] * dp, b = h - extraOffsets[3] * dp;
        float cx = (l + r) / 2, cy = (t + b) / 2, radius = Math.max(0, Math.min(r - l, b - t) / 2);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle, space = data.getDataSet().getSliceSpace();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f * phaseY;
            paint.setColor(colors.get(i % colors.size()));
            if (sweep > space) canvas.drawArc(oval, angle + space / 2, sweep - space, true, paint);
            angle += sweep;
        }
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * dp);
        float labelRadius = radius * (1 + holeRadius / 100f) / 2;
        angle = rotationAngle;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float v = entries.get(i).getVal(), sweep = Math.abs(v) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) (labelRadius * Math.cos(mid)), y = cy + (float) (labelRadius * Math.sin(mid));
            float shown = usePercentValues ? Math.abs(v) / total * 100f : v;
            canvas.drawText(data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown), x, y, textPaint);
            if (i < data.getXVals().size()) canvas.drawText(data.getXVals().get(i), x, y + textPaint.getTextSize() * 1.2f, textPaint);
            angle += sweep;
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * dp);
    }
}
