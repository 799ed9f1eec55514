/*
 * Stand-in for HelloCharts (see Line): a chart axis, with the setters that the project calls.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {

    public final List<AxisValue> values;
    public int textColor;
    public boolean hasLines;
    public int lineColor;
    public int textSize = 12;
    public int maxLabelChars = 3;

    public Axis() {
        this(new ArrayList<AxisValue>());
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    /** The labels' colour; 0 hides them. */
    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Whether grid lines are drawn across the chart. */
    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    /** The colour of the axis and its grid lines. */
    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    /** The labels' size in sp. */
    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The longest label, in characters. */
    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }
}
