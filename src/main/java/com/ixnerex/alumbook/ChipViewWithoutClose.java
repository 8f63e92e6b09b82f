/*
 * Draws a chip as a horizontal row whose first child is its TextView, so views a subclass adds are
 * placed after the text.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chip: a short text on a rounded light grey background.
 */
public class ChipViewWithoutClose extends LinearLayout {

    TextView text;

    public ChipViewWithoutClose(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in dp, scaled by screen density and truncated to pixels: at density 1.5, 12 dp
        // becomes 18 px and 6 dp becomes 9 px.
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(224, 224, 224));
        background.setCornerRadius(16 * density);
        setBackground(background);
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        addView(text);
    }

    public void displayItem(String item) {
        text.setText(item);
    }
}
