/*
 * A vertical LinearLayoutManager that also offers the header-position types and a setter for a
 * header callback.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for a SectioningAdapter. Section headers are laid out as ordinary rows that
 * scroll away with their section; none is ever pinned, so the header position callback is kept
 * but has no change of position to report.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public enum HeaderPosition {
        NATURAL, STICKY
    }

    public interface HeaderPositionChangedCallback {
        void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
    }

    /**
     * Stored by the setter; this class itself never calls it.
     */
    HeaderPositionChangedCallback headerPositionChangedCallback;

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context.
        super((Context) null);
    }

    public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback callback) {
        headerPositionChangedCallback = callback;
    }
}
