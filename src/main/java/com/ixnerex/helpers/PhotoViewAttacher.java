/*
 * Drives an ImageView's image matrix from touch and layout events. What is drawn is always
 * baseMatrix followed by suppMatrix. update recomputes the fit and clears suppMatrix whenever the
 * drawable or the view's size changes, while the gesture listeners only post changes onto
 * suppMatrix. Every change ends in apply, which measures the transformed picture and folds an edge
 * correction back into suppMatrix before passing the result to the view. The constructor replaces
 * any touch listener the view had before.
 */
package com.ixnerex.helpers;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooming for an ImageView through its image matrix: the picture is first fitted into the view,
 * then two fingers scale it (between the fitted size and maxScale times that), one finger drags it,
 * and a double tap zooms in at the tapped point or back out to the fitted size. The picture is kept
 * covering the view, or centred in it where it is smaller.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Relative to the fitted picture, because getScale reads only suppMatrix.
     */
    float maxScale = 3f;
    private final ImageView imageView;
    // baseMatrix fits the picture into the view; suppMatrix holds the user's zoom and drag on top.
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Only the MATRIX scale type makes the view draw with setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the result stays between 1 and maxScale. At scale 2.5 with
                // maxScale 3, a factor of 1.5 becomes min(1.5, 1.2) = 1.2, ending at 3. At scale
                // 1.2, a factor of 0.5 becomes max(0.83, 0.5) = 0.83, ending at 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), maxScale / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports previous minus current position, so the sign is flipped to
                // move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom past the fit, whether pinched or tapped, makes this tap reset rather
                // than zoom further.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    float scale = Math.min(2f, maxScale);
                    suppMatrix.postScale(scale, scale, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    /**
     * Fits the view's current picture into it again, dropping any zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly to fit inside the padded area and centres the picture: a 400
            // by 200 picture in a 200 by 200 view gets scale 0.5 and sits 50 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width(), height()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A move alone keeps the zoom; the first layout, from size 0, passes this test and gives
        // the picture its first fit.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Every scale posted here is uniform, so X stands for both axes.
     */
    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private int width() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int height() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void apply() {
        Drawable drawable = imageView.getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // Correcting suppMatrix itself, not only drawMatrix, lets the next gesture start from
            // the corrected position.
            suppMatrix.postTranslate(shift(rect.left, rect.right, width()), shift(rect.top, rect.bottom, height()));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * How far the picture's edges start..end must move along one axis to cover a view of the given
     * size, or to sit centred in it when the picture is smaller.
     */
    private static float shift(float start, float end, int size) {
        // Example: edges 10..110 in a 200 view give (200 - 100) / 2 - 10 = 40, moving the picture
        // to 50..150.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: close whichever gap shows. Edges 20..420 in a 200 view give -20,
        // putting the start at 0, while -50..350 gives 0.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
