/*
 * An ImageView that hands all zooming to one PhotoViewAttacher built in its constructor; every
 * later drawable change makes the attacher refit the new picture and drop the current zoom.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed with two fingers or a double tap, and dragged when zoomed
 * (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

    /**
     * Package-private so TouchImageView can set its maxScale.
     */
    PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a picture before the attacher exists; the first layout
        // fits that one.
        if (attacher != null) {
            attacher.update();
        }
    }
}
