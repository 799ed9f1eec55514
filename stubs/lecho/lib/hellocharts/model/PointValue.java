/*
 * Stand-in for HelloCharts (not served by any registry): one point of a line.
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
