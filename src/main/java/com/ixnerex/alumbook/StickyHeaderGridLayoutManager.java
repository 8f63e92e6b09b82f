/*
 * Turns a section-aware span lookup into GridLayoutManager's position-based one by asking the
 * attached SectioningAdapter's locate for each position. The adapter field is filled when
 * RecyclerView attaches an adapter, so spans can only be computed after that. Headers always fill
 * the whole row.
 */
package com.ixnerex.alumbook;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout for a SectioningAdapter: each section header takes a whole row, and each item the
 * number of columns its SpanSizeLookup gives for its section and index.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int section, int position);
    }

    /**
     * Null until an adapter is attached; a span lookup called before then fails.
     */
    private SectioningAdapter adapter;

    public StickyHeaderGridLayoutManager(int spanCount) {
        // GridLayoutManager does not use the context.
        super((Context) null, spanCount);
    }

    /**
     * Headers here are plain full-width rows: the next row starts below the header's shadow rather
     * than under it, so there is no overlap to lay out.
     */
    public void setHeaderBottomOverlapMargin(int margin) {
    }

    public void setSpanSizeLookup(final SpanSizeLookup lookup) {
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] at = adapter.locate(position);
                // A header takes every column, for example 3 of 3; an item takes what the caller's
                // lookup returns for its section and index within that section.
                return at[1] < 0 ? getSpanCount() : lookup.getSpanSize(at[0], at[1]);
            }
        });
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // The cast throws ClassCastException for any adapter that is not a SectioningAdapter;
        // removing the adapter stores null.
        adapter = (SectioningAdapter) newAdapter;
    }
}
