// Stand-in for MPAndroidChart 2.x (not available here): x labels and the line to draw.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() { return xVals; }
    public LineDataSet getDataSet() { return dataSet; }
}
