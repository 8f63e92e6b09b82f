/*
 * Shows store items, each a map from string keys to values, as RecyclerView rows and opens a
 * detail screen when a row is tapped. onCreateViewHolder inflates a store_adapter row,
 * PersonViewHolder looks up its views once, and onBindViewHolder fills them from the map at the
 * bound position: price, category, title and a picture loaded by Picasso. A tap writes the item's
 * id and title to the "app" shared preferences and then starts PostBazaarDetails. The constructor
 * keeps the caller's list itself, so later changes to it are what the adapter binds.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.PostBazaarDetails;
import com.ixnerex.alumbook.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.PersonViewHolder> {
    /**
     * Each map must hold "price", "category_name", "title", "pic" and "id", because their values
     * get toString called on them and a missing key throws NullPointerException.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap = new ArrayList<HashMap<String, Object>>();
    Context context;
    SharedPreferences sharePref;
    ArrayList<String> arrayListStatus = new ArrayList<>();
    BazzarAdapter.Shortlist list;
    String bazaar;


    public interface Shortlist {
        void shorlist(int arrayList, String typr, String title);

        void removeshorList(int arrList, String type, String title);
    }


    /**
     * The "app" preferences are fetched once here so that the click handlers can reuse them;
     * bazzar, arrayListStatus and list are only stored.
     */
    public StoreAdapter(Context context, ArrayList<HashMap<String, Object>> arrayHashMap, String bazzar, ArrayList<String> arrayListStatus, BazzarAdapter.Shortlist list) {
        this.context = context;
        this.arrayHashMap = arrayHashMap;
        this.list = list;
        this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);

        bazaar = bazzar;
        this.arrayListStatus = arrayListStatus;

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's XML layout_ attributes are not applied, and
        // RecyclerView gives the row default layout params from its layout manager.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_adapter, null);

        // create ViewHolder

        PersonViewHolder viewHolder = new PersonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        // Only a price string of exactly "0" shows "Free" on green. Any other value has its
        // whitespace removed, so "1 200" becomes "₹ 1200" on yellow. Both branches set the
        // background because rows are reused.
        if (arrayHashMap.get(position).get("price").toString().equals("0")) {
            holder.price.setBackgroundColor(context.getResources().getColor(R.color.green_bazaar));
            holder.price.setText("Free");
        } else {
            holder.price.setBackgroundColor(context.getResources().getColor(R.color.button_yellow));
            holder.price.setText("\u20B9 " + arrayHashMap.get(position).get("price").toString().replaceAll("\\s+", ""));
        }

        holder.desc.setText(arrayHashMap.get(position).get("category_name").toString().replaceAll("\\s+", " "));
        holder.title.setText(arrayHashMap.get(position).get("title").toString());
        System.out.println("pic:" + arrayHashMap.get(position).get("pic").toString());
        Picasso.with(context).load(arrayHashMap.get(position).get("pic").toString()).into(holder.itemImage);
        // Every row gets an 8-pixel margin on all sides, whether or not it is last. The cast needs
        // relativeTrips to carry RelativeLayout.LayoutParams.
        if (position == arrayHashMap.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            layoutParams.setMargins(8, 8, 8, 8);
            holder.relativeTrips.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            layoutParams.setMargins(8, 8, 8, 8);
            holder.relativeTrips.setLayoutParams(layoutParams);

        }


        // The listener reads the list at the position captured when the row was bound. commit
        // writes synchronously, so the id and title are stored before PostBazaarDetails starts.
        holder.relativeTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("itemId", arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("title").toString());
                editor.commit();
                Intent intent = new Intent(context, PostBazaarDetails.class);
                context.startActivity(intent);
            }
        });

        sharePref.getString("userId", "");
    }


    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, distance, price;
        public ImageView msgIcon, itemImage;
        RelativeLayout relativeTrips;
        ImageView shortlist;


        public PersonViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            distance = (TextView) itemView.findViewById(R.id.distance);
            desc = (TextView) itemView.findViewById(R.id.desc);
            title = (TextView) itemView.findViewById(R.id.title1);
            itemImage = (ImageView) itemView.findViewById(R.id.itemImage);
            relativeTrips = (RelativeLayout) itemView.findViewById(R.id.relative);
            shortlist = (ImageView) itemView.findViewById(R.id.shortlist);
        }
    }
}
