// Stand-in for MPAndroidChart 2.x (not available here): the entries of one line and its colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = new ArrayList<>(yVals);
        this.label = label;
    }

    public void setColor(int color) { this.color = color; }
    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public int getColor() { return color; }
}
