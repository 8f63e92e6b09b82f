/*
 * Watches every scroll change for the moment the end of the content meets the bottom edge of the
 * visible area, then hands the new scroll offset to one listener, which may be unset. The check
 * runs before ScrollView's own handling, on every call.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that calls a listener when the last child's bottom lines up exactly with the bottom
 * of the visible area.
 */
public class BottomScroll extends ScrollView {
    public BottomScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScroll(Context context) {
        super(context);
    }

    OnBottomReachedListener mListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Assumes at least one child; with none, getChildAt returns null and this throws.
        View view = getChildAt(getChildCount()-1);
        // This is the gap between the last child's bottom and the viewport's bottom. For a child
        // ending at 2000 px in an 800 px tall view, scrollY 1200 gives 0 and fires, while scrollY
        // 1199 gives 1 and does not.
        int diff = (view.getBottom()-(getHeight()+getScrollY()));
        // Only an exact zero gap fires, and every scroll event that lands on the bottom fires
        // again.
        if (diff == 0) {
        if (mListener != null) {
            mListener.onBottomReached(t);
        }
    }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // Getters & Setters
    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        mListener = onBottomReachedListener;
    }

    /**
     * Event listener interface
     *
     */
    public interface OnBottomReachedListener {
        public void onBottomReached(int scrollY);
    }

}
