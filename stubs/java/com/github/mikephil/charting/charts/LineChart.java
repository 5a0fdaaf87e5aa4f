// Stand-in for MPAndroidChart 2.x (not available here): a line chart that draws its data set as a polyline over the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart {
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(dp);
        linePaint.setStrokeWidth(2 * dp);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void render(Canvas canvas, int w, int h) {
        List<Entry> entries = new ArrayList<>();
        if (data != null && data.getDataSet() != null)
            for (Entry e : data.getDataSet().getEntries()) if (e.getXIndex() >= 0) entries.add(e);
        if (data == null) return;
        entries.sort((a, b) -> Integer.compare(a.getXIndex(), b.getXIndex()));
        int n = data.getXVals().size();
        float min = 0, max = 1;
        for (Entry e : entries) { n = Math.max(n, e.getXIndex() + 1); min = Math.min(min, e.getVal()); max = Math.max(max, e.getVal()); }
        // Only two axis lines and the min and max value labels are drawn; MPAndroidChart by
        // default also draws grid lines and a legend, which this stub leaves out.
        float left = 36 * dp, top = 12 * dp, right = w - 12 * dp, bottom = h - 36 * dp;
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(fmt(max), left - 4 * dp, top + 8 * dp, textPaint);
        canvas.drawText(fmt(min), left - 4 * dp, bottom, textPaint);
        float stepX = n > 1 ? (right - left) / (n - 1) : 0;
        textPaint.setTextAlign(Paint.Align.CENTER);
        int labelEvery = Math.max(1, (int) Math.ceil(n / 6.0));
        for (int i = 0; i < data.getXVals().size(); i += labelEvery)
            canvas.drawText(data.getXVals().get(i), left + i * stepX, bottom + 14 * dp, textPaint);
        linePaint.setColor(data.getDataSet().getColor());
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + e.getXIndex() * stepX, y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 3 * dp, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
    }

    private static String fmt(float v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }
}
