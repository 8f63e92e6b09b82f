/*
 * Builds one ChipView per string in chipsArray and passes the tapped chip's value to the ChipClick
 * callback given at construction.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each chosen filter value as a ChipView (with its close mark) and reports a tap with the
 * chip's value, so the caller can drop that value from its selection.
 */
public class ListChipsAdapter extends RecyclerView.Adapter {

    private ArrayList<String> chipsArray;
    ChipClick chipClick;

    public ListChipsAdapter(ArrayList<String> chipsArray, ChipClick chipClick) {
        this.chipsArray = chipsArray;
        this.chipClick = chipClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chip is created in code rather than inflated, and the holder only wraps it.
        ChipView chipView = new ChipView(parent.getContext());

        return new ChipViewHolder(chipView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The value shown is also the value reported, so two equal strings report the same value.
        final String item = chipsArray.get(position).toString();
        ((ChipView) holder.itemView).displayItem(item);

        ((ChipView) holder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the value rather than the position, so the caller removes
                // by value and then updates chipsArray.
                chipClick.ChipClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chipsArray.size();
    }

    public interface ChipClick {
        void ChipClick(String value);
    }

    /**
     * Holds no view references; binding casts itemView back to ChipView.
     */
    private class ChipViewHolder extends RecyclerView.ViewHolder {

        public ChipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
