/*
 * PhotoView plus a setter for its zoom limit.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch and double-tap zoomable image (the zooming of PhotoView) with a settable largest zoom.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxZoom(float max) {
        // Applies from the next pinch or double tap; a zoom already past the new limit stays until
        // then.
        attacher.maxScale = max;
    }
}
