/*
 * Stand-in for HelloCharts (its published build needs the old Android support library, which no
 * registry here serves): a line of points, with the setters that the project calls.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {

    public final List<PointValue> values;
    public int color;
    public boolean cubic;
    public boolean filled;
    public boolean hasPoints = true;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    /** The line's colour. */
    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /** Whether the line is drawn as a curve. */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    /** Whether the area under the line is filled. */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    /** Whether each point is marked. */
    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }
}
