/*
 * Before each draw, clips the canvas to a rounded rectangle the size of the view, then lets the
 * ImageView draw inside it.
 */
package com.zenvitix.gamebooster6.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, the same for x and y.
     */
    private static final float RADIUS = 18.0f;
    /**
     * These are reused so that a draw allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows size changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, RADIUS, RADIUS, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
