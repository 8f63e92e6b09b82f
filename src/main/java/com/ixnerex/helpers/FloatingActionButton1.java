/*
 * Adds nothing to FloatingActionButton; the two-argument constructor lets layouts inflate it just
 * like its parent.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round action button of FloatingActionButton, under the name the list screens' layouts use.
 */
public class FloatingActionButton1 extends FloatingActionButton {

    public FloatingActionButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
