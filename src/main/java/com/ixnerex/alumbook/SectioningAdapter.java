/*
 * Flattens a list of sections into one run of adapter positions: each section adds its optional
 * header, then its items. getItemCount sums these sizes, and locate walks the sections from the
 * first to turn a position back into a section and an item index. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all rely on locate, so both lookups cost time in
 * proportion to the number of sections.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are grouped in sections: each section is a header row (where
 * doesSectionHaveHeader says so) followed by its item rows. Subclasses give the counts and create
 * and bind the header and item holders; this class maps adapter positions to sections and items.
 * Subclasses have one kind of header and one kind of item, so the user type passed on is always 0.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    /**
     * A header adds one adapter position in front of the section's items; a section with no header
     * and no items takes no position at all.
     */
    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    @Override
    public int getItemCount() {
        // For example, two sections with headers and 2 and 3 items give 3 + 4 = 7 positions.
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section);
        }
        return count;
    }

    /**
     * The section of the row at this adapter position and its index among the section's items, -1
     * for the section's header.
     */
    int[] locate(int position) {
        // With the sections above: position 0 gives {0, -1}, position 2 gives {0, 1}, position 3
        // gives {1, -1} and position 5 gives {1, 1}; each section's header and item count is taken
        // off before moving to the next section.
        for (int section = 0; section < getNumberOfSections(); section++) {
            if (doesSectionHaveHeader(section)) {
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            int items = getNumberOfItemsInSection(section);
            if (position < items) {
                return new int[]{section, position};
            }
            position -= items;
        }
        // Reached only for a position at or beyond getItemCount, or a negative one that skipped
        // every header check.
        throw new IndexOutOfBoundsException("no row at this position");
    }

    @Override
    public int getItemViewType(int position) {
        // Index -1 marks a header, so headers and items get two view types and RecyclerView never
        // recycles a header holder into an item row.
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The user type is always 0 because the view type carries only the header/item choice.
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // The casts rely on onCreateHeaderViewHolder and onCreateItemViewHolder returning
            // holders of those classes for the matching view type.
            onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, at[0], at[1], 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
