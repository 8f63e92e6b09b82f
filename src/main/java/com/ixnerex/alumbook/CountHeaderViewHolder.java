/*
 * Holds the title TextView of a header row and shows the given title string in it.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public CountHeaderViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.title);
    }

    public void render(String title) {
        textView.setText(title);
    }
}
