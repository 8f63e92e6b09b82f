/*
 * Lists trips as RecyclerView rows, filling each trips_drawer_mytrips view from a map with from/to
 * dates and day names, location, posted date and a round profile picture. An Edit link appears
 * only for trips whose expired_status is "0". Tapping it saves the trip id in the "app" shared
 * preferences and opens EditPostTrips. Tapping the picture saves the poster's user id under
 * "alumid" and opens ProfilePage. The constructor keeps the caller's list itself.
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
import com.ixnerex.alumbook.EditPostTrips;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TripsDrawerAdapter  extends RecyclerView.Adapter<TripsDrawerAdapter.PersonViewHolder>{
    /**
     * Each map needs "from_full_date", "to_full_date", "from_day_name", "to_day_name", "location",
     * "posted_on", "expired_status", "pic", "id" and "user_id". A missing key throws
     * NullPointerException.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap = new ArrayList<HashMap<String, Object>>();
    Context context;
    SharedPreferences sharePref;


    public TripsDrawerAdapter(Context context,ArrayList<HashMap<String, Object>> arrayHashMap) {
        this.context=context;
        this.arrayHashMap=arrayHashMap;
        this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);

    }


    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trips_drawer_mytrips,null);
        // create ViewHolder

        PersonViewHolder viewHolder=new PersonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
       System.out.println("fordgeer:"+arrayHashMap.get(position).get("from_full_date").toString());
        holder.from_full_date.setText(arrayHashMap.get(position).get("from_full_date").toString());
        holder.to_full_date.setText(arrayHashMap.get(position).get("to_full_date").toString());

        holder.from_day_name.setText(arrayHashMap.get(position).get("from_day_name").toString());
        holder.to_day_name.setText(arrayHashMap.get(position).get("to_day_name").toString());
        // Whitespace runs in the location, line breaks included, collapse to single spaces.
        holder.location.setText(arrayHashMap.get(position).get("location").toString().replaceAll("\\s+"," "));

        holder.degreeYear.setText(arrayHashMap.get(position).get("posted_on").toString());

        // equals runs on the raw map value, not its toString, so only a String "0" shows Edit.
        // Setting GONE in the else branch clears visibility left by a reused row.
        if(arrayHashMap.get(position).get("expired_status").equals("0")){
            holder.edit.setVisibility(View.VISIBLE);
        }
        else {
            holder.edit.setVisibility(View.GONE);
        }
        // "pic" is appended to Utils.profileUrl and cropped to a circle by CircleTransform.
        Picasso.with(context).load(Utils.profileUrl+arrayHashMap.get(position).get("pic").toString()).transform(new CircleTransform()).into(holder.personImage);

        // The listener uses the position captured at bind time. commit stores trip_id
        // synchronously before EditPostTrips starts.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("trip_id", arrayHashMap.get(position).get("id").toString());
                editor.commit();
                Intent intent = new Intent(context,EditPostTrips.class);
                context.startActivity(intent);
            }
        });





        // The row's "user_id" is saved under the key "alumid" before ProfilePage is started.
        holder.personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                Intent intent = new Intent(context,ProfilePage.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder{
        public TextView from_full_date,to_full_date,from_day_name,to_day_name,location,degreeYear,name,edit;
        public ImageView personImage;
        RelativeLayout relativeTrips;


        public PersonViewHolder(View itemView) {
            super(itemView);
            from_full_date=(TextView)itemView.findViewById(R.id.from_full_date);
            to_full_date=(TextView)itemView.findViewById(R.id.to_full_date);
            from_day_name=(TextView)itemView.findViewById(R.id.from_day_name);
            to_day_name=(TextView)itemView.findViewById(R.id.to_day_name);
            location=(TextView)itemView.findViewById(R.id.location);
            degreeYear=(TextView)itemView.findViewById(R.id.degreeYear);
            personImage=(ImageView)itemView.findViewById(R.id.personImage);
            name=(TextView)itemView.findViewById(R.id.name);
            relativeTrips = (RelativeLayout) itemView.findViewById(R.id.relativeTrips);
            edit = (TextView) itemView.findViewById(R.id.edit);
        }
    }
}
