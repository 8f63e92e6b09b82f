/*
 * Shows venue records as rows with the venue name, the venue address and an embedded WebView map.
 * The map comes from a Google Maps query URL built from the venue's latitude and longitude.
 * Holders come from EventVenueRecylerItems.newInstance.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.VenueSetters;

import java.util.ArrayList;

public class EventVenueRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Resources res;
    private Context activity;
    private static LayoutInflater inflater = null;
    private ArrayList data;
    VenueSetters tempValues = null;
    int pos;

    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    boolean flag = false;
    String type="";

    public EventVenueRecyclerAdapter(Context adapter1, ArrayList od,
                                     Resources resLocal) {
        this.activity = adapter1;
        this.data = od;
        this.res = resLocal;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and attaches to the parent later, so the row
        // gets layout params from the parent.
        return EventVenueRecylerItems.newInstance(LayoutInflater.from(activity).inflate(R.layout.evnt_venue, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EventVenueRecylerItems holde=(EventVenueRecylerItems) holder;

        tempValues = (VenueSetters) data.get(position);

        holde.evntLoc.setText(tempValues.getV_name().replaceAll("\\s+", " "));

        holde.evntAddr.setText(tempValues.getV_addr().replaceAll("\\s+", " "));


        String url = "http://maps.google.com/maps?q=" + tempValues.getV_lat() + "," + tempValues.getV_lon();

        // JavaScript is switched on before the page loads so that the map page can run its
        // scripts.
        holde.locView.getSettings().setJavaScriptEnabled(true); // enable javascript

        holde.locView.loadUrl(url);
        // Returning true after loading the URL itself keeps link navigation inside this row's
        // WebView rather than handing it to another app.
        holde.locView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });

    }




    @Override
    public int getItemCount() {

        return data.size();
    }


}
