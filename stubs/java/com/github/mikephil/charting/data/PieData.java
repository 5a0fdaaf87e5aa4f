// Stand-in for MPAndroidChart 2.x (not available here): slice labels, the slices and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.PercentFormatter;
import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter formatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    /**
     * Accepts only a PercentFormatter and keeps it here, unlike the library, which takes any
     * ValueFormatter and hands it to its data sets.
     */
    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }
    public void setValueTextSize(float size) { this.valueTextSize = size; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }
    public List<String> getXVals() { return xVals; }
    public PieDataSet getDataSet() { return dataSet; }
    public PercentFormatter getValueFormatter() { return formatter; }
    public float getValueTextSize() { return valueTextSize; }
    public int getValueTextColor() { return valueTextColor; }
}
