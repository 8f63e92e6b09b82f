// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served by any registry):
// a row layout whose first child holds the actions and whose second child is the row itself; a
// horizontal swipe to the left slides the row open to show the actions at the right edge, a swipe
// back closes it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The library's SwipeRevealLayout drags through ViewDragHelper and animates settling, and reads
 * attributes such as drag edge and mode. This one reads none of them, always reveals the actions
 * from the right, and moves the second child only by translationX.
 */
public class SwipeRevealLayout extends FrameLayout {
    /**
     * The library reports through a public SwipeListener with onOpened, onClosed and onSlide. This
     * package-private callback reports only the final open state, and nothing fires while sliding.
     */
    interface OnOpenChange {
        void changed(SwipeRevealLayout layout, boolean opened);
    }

    private boolean opened;
    private float downX, downY, startX;
    private boolean dragging;
    private final int touchSlop;
    OnOpenChange listener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpened() {
        return opened;
    }

    private View row() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * Stands in for the library's public open and close methods, which can animate. This one is
     * package-private and jumps straight to the end position.
     */
    void setOpened(boolean open, boolean notify) {
        opened = open && getChildCount() > 1;
        if (row() != null) {
            row().setTranslationX(opened ? -revealWidth() : 0);
        }
        if (notify && listener != null) {
            listener.changed(this, opened);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View actions = getChildAt(0);
            int end = right - left - getPaddingRight();
            actions.layout(end - actions.getMeasuredWidth(), actions.getTop(), end, actions.getBottom());
            setOpened(opened, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && row() != null) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                dragging = true;
                startX = row().getTranslationX() - downX;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (row() == null) {
            return super.onTouchEvent(event);
        }
        // Reached when no child took the touch, or once a swipe was intercepted from a child.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    float x = startX + event.getX();
                    row().setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release the row snaps open once dragged past half the actions' width,
                    // otherwise it snaps shut. There is no settle animation, unlike the library.
                    setOpened(row().getTranslationX() < -revealWidth() / 2f, true);
                }
                return true;
        }
        return true;
    }
}
