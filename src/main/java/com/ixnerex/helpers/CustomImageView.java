/*
 * An ImageView that clips its drawing area to a rounded rectangle covering the whole view and then
 * lets ImageView draw inside that clip, which rounds the image corners.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	/**
	 * Static, so every instance shares this corner radius, and a change applies to all views on
	 * their next draw.
	 */
	public static float radius = 3.0f;
	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onDraw(Canvas canvas) {

		Path mPath = new Path();

		// The path is rebuilt on each draw from the current width and height, so a resized view is
		// clipped to its new bounds.
		mPath.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), radius, radius, Path.Direction.CW);

		// The clip must come before super.onDraw, because only drawing that happens after the clip
		// is limited by it.
		canvas.clipPath(mPath);

		super.onDraw(canvas);
	}
}
