/*
 * Holds one list row's location and address text views and its web view, looked up once so binding
 * code can reuse them without searching the layout again.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class EventVenueRecylerItems extends RecyclerView.ViewHolder {

    TextView evntLoc,evntAddr;
    WebView locView;

    public EventVenueRecylerItems(View itemView, TextView evntLoc, TextView evntAddr, WebView locView) {
        super(itemView);
        this.evntLoc =evntLoc;
        this.evntAddr=evntAddr;
        this.locView=locView;
    }

    /**
     * Finds the three children by id in the inflated row; an id missing from that layout yields a
     * null field.
     */
    public static EventVenueRecylerItems newInstance(View view) {
        TextView id = (TextView) view.findViewById(R.id.evnt_loc);
        TextView name = (TextView) view.findViewById(R.id.evnt_addr);
        WebView product_level = (WebView) view.findViewById(R.id.loc_view);

        return new EventVenueRecylerItems(view, id, name, product_level);
    }

}
