/*
 * Builds its own oval background in colorAccent in the constructor, after super, so it replaces
 * any background given in the layout attributes.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.ixnerex.alumbook.R;

/**
 * Round action button: a circle in the accent colour with its icon in the middle.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        setBackground(circle);
        // CENTER draws the icon at its own size in the middle, without scaling it to the circle.
        setScaleType(ScaleType.CENTER);
    }

    /**
     * icon is a drawable resource id, as setImageResource expects.
     */
    public void setIcon(int icon) {
        setImageResource(icon);
    }
}
