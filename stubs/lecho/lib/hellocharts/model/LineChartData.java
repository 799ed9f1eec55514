/*
 * Stand-in for HelloCharts (not served by any registry): the lines and axes of a line chart, with
 * the library's scrambled setter names that the project calls.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {

    public List<Line> lines = new ArrayList<>();
    public Axis axisX;
    public Axis axisY;

    /** The lines to draw. */
    public LineChartData a(List<Line> lines) {
        this.lines = lines;
        return this;
    }

    /** The axis along the bottom. */
    public LineChartData a(Axis axisX) {
        this.axisX = axisX;
        return this;
    }

    /** The axis along the left side. */
    public LineChartData b(Axis axisY) {
        this.axisY = axisY;
        return this;
    }
}
