// Stand-in for MPAndroidChart 2.x (not available here): the slices' values and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    private float sliceSpace, selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.entries = new ArrayList<>(yVals);
        this.label = label;
    }

    public void setSliceSpace(float degrees) { this.sliceSpace = Math.max(0f, Math.min(degrees, 20f)); }
    public void setSelectionShift(float shift) { this.selectionShift = shift; }
    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }
    public List<Entry> getEntries() { return entries; }
    public List<Integer> getColors() { return colors; }
    public float getSliceSpace() { return sliceSpace; }
}
