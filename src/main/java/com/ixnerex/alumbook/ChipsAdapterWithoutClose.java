/*
 * Same pattern as ChipsAdapter but with ChipViewWithoutClose rows: each string in the list gets
 * one view, and a tap reports its position through this class's own ChipClick interface, which is
 * separate from ChipsAdapter.ChipClick.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChipsAdapterWithoutClose extends RecyclerView.Adapter {

    private ArrayList<String> chipsArray;
    ChipClick chipClick;

    public ChipsAdapterWithoutClose(ArrayList<String> chipsArray, ChipClick chipClick) {
        this.chipsArray = chipsArray;
        this.chipClick = chipClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type, so viewType is not consulted.
        ChipViewWithoutClose chipViewWithoutClose = new ChipViewWithoutClose(parent.getContext());

        return new ChipViewHolder(chipViewWithoutClose);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ChipViewWithoutClose) holder.itemView).displayItem(chipsArray.get(position).toString());


        // The listener goes on the whole row, so a tap anywhere on the chip reports the position
        // bound here as an index into chipsArray.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipClick.ChipClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chipsArray.size();
    }

    public interface ChipClick {
        void ChipClick(int pos);
    }

    private class ChipViewHolder extends RecyclerView.ViewHolder {

        public ChipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
