/*
 * Row holder that keeps only its root view, with no child lookups.
 */
package com.ixnerex.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AllBlogRecyclerViewHolder extends RecyclerView.ViewHolder {



    public AllBlogRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
