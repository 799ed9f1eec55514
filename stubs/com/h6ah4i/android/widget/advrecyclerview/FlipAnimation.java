/*
 * Stand-in for the 3-D flip animation found in Advanced RecyclerView's namespace under a scrambled
 * name (the published library has no such class): turns a view around its Y axis from one angle to
 * another about a centre, pushed back by depthZ (dp) as it turns, or coming forward when reverse.
 */
package com.h6ah4i.android.widget.advrecyclerview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float from, to, centerX, centerY, depthZ;
    private final boolean reverse;
    private final Camera camera = new Camera();

    public FlipAnimation(Context context, float from, float to, float centerX, float centerY, float depthZ, boolean reverse) {
        this.from = from;
        this.to = to;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ * context.getResources().getDisplayMetrics().density;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, depthZ * (reverse ? 1 - time : time));
        camera.rotateY(from + (to - from) * time);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
