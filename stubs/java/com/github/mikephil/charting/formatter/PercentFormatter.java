// Stand-in for MPAndroidChart 2.x (not available here): formats slice values as percentages.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) { return format.format(value) + " %"; }
}
