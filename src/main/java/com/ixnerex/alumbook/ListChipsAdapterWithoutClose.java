/*
 * Renders each string in chipsArray as a ChipViewWithoutClose and passes the tapped chip's value
 * to the ChipClick callback given at construction.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Same as ListChipsAdapter but uses ChipViewWithoutClose, for chips that only show the active
 * filters; a tap still reports the chip's value.
 */
public class ListChipsAdapterWithoutClose extends RecyclerView.Adapter {

    private ArrayList<String> chipsArray;
    ChipClick chipClick;

    public ListChipsAdapterWithoutClose(ArrayList<String> chipsArray, ChipClick chipClick) {
        this.chipsArray = chipsArray;
        this.chipClick = chipClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chip is built in code, so no layout file is involved.
        ChipViewWithoutClose chipViewWithoutClose = new ChipViewWithoutClose(parent.getContext());

        return new ChipViewHolder(chipViewWithoutClose);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String item = chipsArray.get(position).toString();
        ((ChipViewWithoutClose) holder.itemView).displayItem(item);


        // The listener is attached to itemView directly, without a cast, and reset on every bind
        // so a reused holder reports its current value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipClick.ChipClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chipsArray.size();
    }

    /**
     * This interface is separate from ListChipsAdapter.ChipClick, so a listener must implement
     * each one to serve both adapters.
     */
    public interface ChipClick {
        void ChipClick(String value);
    }

    private class ChipViewHolder extends RecyclerView.ViewHolder {

        public ChipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
