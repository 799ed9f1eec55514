/*
 * Stand-in for HelloCharts (see Line): one labelled value on an axis.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {

    public final float value;

    public AxisValue(float value) {
        this.value = value;
    }
}
