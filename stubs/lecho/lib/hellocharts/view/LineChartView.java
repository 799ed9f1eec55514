/*
 * Stand-in for HelloCharts' line chart view (see model.Line): draws the lines of its
 * data as a plain line chart, with the left and bottom axes.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Scales every line into the view on a Y range from 0 to the largest y (at least 1), unlike
 * HelloCharts, whose viewport follows the data's own minimum and maximum.
 */
public class LineChartView extends View {

    private LineChartData data = new LineChartData();
    private boolean interactive = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    public void setInteractive(boolean interactive) {
        // Stored but never read, so touch zoom and scroll never happen here, unlike HelloCharts.
        this.interactive = interactive;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 1f;
        for (Line line : data.lines) {
            for (PointValue p : line.values) {
                minX = Math.min(minX, p.x);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
            }
        }
        if (minX > maxX) return;
        float pad = sp(12) * 2;
        float left = pad, top = pad / 2, right = getWidth() - pad / 2, bottom = getHeight() - pad;
        float spanX = Math.max(1f, maxX - minX);

        // Grid lines (hasLines), axis values and X labels are ignored in this stub, though
        // HelloCharts draws them.
        drawAxis(canvas, data.axisX, left, bottom, right, bottom);
        drawAxis(canvas, data.axisY, left, bottom, left, top);
        if (data.axisY != null && data.axisY.textColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.axisY.textColor);
            paint.setTextSize(sp(data.axisY.textSize));
            canvas.drawText(label(maxY, data.axisY), 0, top + paint.getTextSize(), paint);
            canvas.drawText(label(0, data.axisY), 0, bottom, paint);
        }

        for (Line line : data.lines) {
            Path path = new Path();
            float lastX = left, lastY = bottom;
            for (int i = 0; i < line.values.size(); i++) {
                PointValue p = line.values.get(i);
                float x = left + (p.x - minX) / spanX * (right - left);
                float y = bottom - p.y / maxY * (bottom - top);
                if (i == 0) path.moveTo(x, y);
                else if (line.cubic) path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                else path.lineTo(x, y);
                lastX = x;
                lastY = y;
            }
            if (line.cubic) path.lineTo(lastX, lastY);
            paint.setColor(line.color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sp(2));
            canvas.drawPath(path, paint);
            if (line.filled) {
                float firstX = left + (line.values.get(0).x - minX) / spanX * (right - left);
                path.lineTo(lastX, bottom);
                path.lineTo(firstX, bottom);
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(path, paint);
            }
            if (line.hasPoints) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(255);
                for (PointValue p : line.values) {
                    canvas.drawCircle(left + (p.x - minX) / spanX * (right - left),
                            bottom - p.y / maxY * (bottom - top), sp(3), paint);
                }
            }
        }
    }

    private void drawAxis(Canvas canvas, Axis axis, float x0, float y0, float x1, float y1) {
        if (axis == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(axis.lineColor);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private String label(float value, Axis axis) {
        String text = String.valueOf(Math.round(value));
        return text.length() > axis.maxLabelChars ? text.substring(0, axis.maxLabelChars) : text;
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
