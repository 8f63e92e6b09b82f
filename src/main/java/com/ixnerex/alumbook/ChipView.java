/*
 * Builds on the plain chip by adding a square close icon after its text, 18 dp on a side and set
 * off from the text by a third of that width.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A chip with a close mark after its text.
 */
public class ChipView extends ChipViewWithoutClose {

    public ChipView(Context context) {
        super(context);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        ImageView close = new ImageView(context);
        close.setImageResource(R.mipmap.close);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = size / 3;
        addView(close, params);
    }
}
