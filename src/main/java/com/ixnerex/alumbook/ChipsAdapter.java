/*
 * Adapts a list of strings to a RecyclerView of chip views built in code, one per string, and
 * reports taps by position through ChipClick. The list is kept by reference, so the owner changes
 * it and then notifies the adapter.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChipsAdapter extends RecyclerView.Adapter {

    private ArrayList<String> chipsArray;
    ChipClick chipClick;

    public ChipsAdapter(ArrayList<String> chipsArray, ChipClick chipClick) {
        this.chipsArray = chipsArray;
        this.chipClick = chipClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new ChipView; viewType is ignored because all rows are the same kind.
        ChipView chipView = new ChipView(parent.getContext());

        return new ChipViewHolder(chipView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ChipView) holder.itemView).displayItem(chipsArray.get(position).toString());

        ((ChipView) holder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, an index into
                // chipsArray.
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
