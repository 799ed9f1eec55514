/*
 * Stand-in for HelloCharts (see Line): the lines and axes of a line chart, with the setters that
 * the project calls.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {

    public List<Line> lines = new ArrayList<>();
    public Axis axisX;
    public Axis axisY;

    /** The lines to draw. */
    public LineChartData setLines(List<Line> lines) {
        this.lines = lines;
        return this;
    }

    /** The axis along the bottom. */
    public void setAxisXBottom(Axis axisX) {
        this.axisX = axisX;
    }

    /** The axis along the left side. */
    public void setAxisYLeft(Axis axisY) {
        this.axisY = axisY;
    }
}
