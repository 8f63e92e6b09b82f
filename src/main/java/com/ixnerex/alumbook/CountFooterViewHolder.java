/*
 * Holds the title TextView of a footer row and shows the given count string in it.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CountFooterViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    public CountFooterViewHolder(View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.title);
    }

    public void render(String count) {
        textView.setText(count);
    }
}
