// Stand-in for MPAndroidChart 2.x (not available here): the slices' values and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private List<Integer> colors;
    private float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        this.entries = new ArrayList<>(yVals);
    }

    public void setSliceSpace(float degrees) { this.sliceSpace = degrees; }
    /** Nothing is highlighted here, so no slice is shifted out. */
    public void setSelectionShift(float shift) { }
    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }
    public List<Entry> getEntries() { return entries; }
    public List<Integer> getColors() { return colors; }
    public float getSliceSpace() { return sliceSpace; }
}
