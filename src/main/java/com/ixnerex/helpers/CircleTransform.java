/*
 * Picasso calls transform on each loaded bitmap: it cuts out the centred square, paints it through
 * a shader into a new ARGB bitmap as an anti-aliased circle, and frees the intermediate bitmaps.
 */
package com.ixnerex.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Crops a Picasso image to the largest centred circle. */
public class CircleTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// For a 300x200 source, size is 200 and the crop starts at x 50, y 0.
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		// Picasso expects the source recycled when a different bitmap is returned; createBitmap
		// can hand back source itself when nothing is cut, and it is then freed below as squared.
		if (squared != source) {
			source.recycle();
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float r = size / 2f;
		new Canvas(bitmap).drawCircle(r, r, r, paint);
		squared.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		// Picasso adds this key to its cache key, so circled and plain copies of one image are
		// cached apart.
		return "circle";
	}
}
