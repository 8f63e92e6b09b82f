/*
 * A vertical LinearLayout that appends its own main button after inflation; expanded tracks
 * whether the other children are shown, and each tap flips it and applies the new state to every
 * child except the main button.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Column of action buttons ending in a main "+" button: the buttons placed in it start hidden, and
 * tapping the main button shows them or hides them again.
 */
public class FloatingActionsMenu extends LinearLayout {

    boolean expanded = false;
    FloatingActionButton mainButton;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Created with null attributes, so it has only what FloatingActionButton sets in code.
        mainButton = new FloatingActionButton(context, null);
        mainButton.setIcon(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) != mainButton) {
                        getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist; hiding them here matches expanded starting false. The
        // main button is added after the loop, so it stays visible and sits last, at the bottom of
        // the column.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        addView(mainButton);
    }
}
