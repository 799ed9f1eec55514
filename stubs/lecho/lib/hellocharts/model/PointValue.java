/*
 * Stand-in for HelloCharts (see Line): one point of a line.
 */
package lecho.lib.hellocharts.model;

public class PointValue {

    public final float x;
    public final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
