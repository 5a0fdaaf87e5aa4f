// Stand-in for MPAndroidChart 2.x (not available here): the entries of one line and its colour.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private int color;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = new ArrayList<>(yVals);
    }

    public void setColor(int color) { this.color = color; }
    public List<Entry> getEntries() { return entries; }
    public int getColor() { return color; }
}
