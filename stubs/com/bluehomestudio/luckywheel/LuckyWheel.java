/*
 * Stand-in for BlueHomeStudio's LuckyWheel library (not served by any registry): a wheel of
 * coloured segments with pictures that turns until the target segment (0-based) is at the top.
 */
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLuckyWheelReachTheTarget listener;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    /** Turns three times and on until the middle of segment target is at the top. */
    public void rotateWheelTo(int target) {
        float sweep = 360f / Math.max(1, items.size());
        animate().rotation(getRotation() - getRotation() % 360f + 3 * 360f + 270f - (target + 0.5f) * sweep)
                .setDuration(3000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onReachTarget();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float sweep = 360f / items.size();
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(0, 0, size, size);
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, i * sweep, sweep, true, paint);
            double middle = Math.toRadians((i + 0.5f) * sweep);
            if (items.get(i).bitmap != null) {
                float x = (float) (size / 2 + Math.cos(middle) * size / 3), y = (float) (size / 2 + Math.sin(middle) * size / 3);
                canvas.drawBitmap(items.get(i).bitmap, x - items.get(i).bitmap.getWidth() / 2f, y - items.get(i).bitmap.getHeight() / 2f, null);
            }
        }
    }
}
