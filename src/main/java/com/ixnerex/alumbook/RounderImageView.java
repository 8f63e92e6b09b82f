/*
 * Each draw rebuilds a circular path from the current width and height, clips the canvas to it,
 * and only then lets ImageView paint the picture inside that clip.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture inside a circle, the largest that fits the view.
 */
public class RounderImageView extends ImageView {

    private final Path path = new Path();

    public RounderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For example, a 200 by 100 view gets a circle centred at (100, 50) with radius 50.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
