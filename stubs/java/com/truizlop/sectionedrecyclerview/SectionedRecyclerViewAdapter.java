// Stand-in for SectionedRecyclerView's SectionedRecyclerViewAdapter (com.truizlop, not served by
// any registry): a RecyclerView adapter that lays out, for each section, a header, the section's
// items and, where the subclass asks for one, a footer, and maps each adapter position back to its
// section and to the item's position inside that section.
package com.truizlop.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /** Per adapter position: its section, its item position in the section (-1 header, -2 footer). */
    private int[] sections = new int[0];
    private int[] positions = new int[0];

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected int getSectionItemViewType(int section, int position) {
        return TYPE_ITEM;
    }

    /** Rebuilds the position map from the subclass's current sections. */
    private void mapPositions() {
        int total = 0, count = getSectionCount();
        for (int s = 0; s < count; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sections = new int[total];
        positions = new int[total];
        int p = 0;
        for (int s = 0; s < count; s++) {
            sections[p] = s;
            positions[p++] = -1;
            for (int i = 0, n = getItemCountForSection(s); i < n; i++) {
                sections[p] = s;
                positions[p++] = i;
            }
            if (hasFooterInSection(s)) {
                sections[p] = s;
                positions[p++] = -2;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The map is rebuilt on every call, so it follows the subclass's current sections even
        // without a notify call; the library rebuilds it only on attach and on data-change
        // notifications.
        mapPositions();
        return sections.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= sections.length) {
            mapPositions();
        }
        if (positions[position] == -1) {
            return TYPE_SECTION_HEADER;
        }
        if (positions[position] == -2) {
            return TYPE_SECTION_FOOTER;
        }
        return getSectionItemViewType(sections[position], positions[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= sections.length) {
            mapPositions();
        }
        int section = sections[position];
        if (positions[position] == -1) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (positions[position] == -2) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positions[position]);
        }
    }
}
