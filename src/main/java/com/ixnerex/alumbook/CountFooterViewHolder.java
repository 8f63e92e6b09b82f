package com.ixnerex.alumbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CountFooterViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    /**
     * textView is never assigned here, so render throws unless it is set elsewhere first.
     */
    public CountFooterViewHolder(View v) {
        super(v);
    }

    public void render(String count) {
        textView.setText(count);
    }
}
