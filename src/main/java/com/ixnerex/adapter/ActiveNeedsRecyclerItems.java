/*
 * Row holder that keeps only its root view, with no child lookups.
 */
package com.ixnerex.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ActiveNeedsRecyclerItems extends RecyclerView.ViewHolder {


    public ActiveNeedsRecyclerItems(View view) {
        super(view);

    }
}
