/*
 * Shows trip records in a RecyclerView as mytrips_adapter rows, each record a HashMap of fixed
 * string keys. Each bind calls toString on the values for name, dates, day names, location,
 * degree, year, pic and user_id, so every map must hold all of them. The message icon is hidden on
 * the signed-in user's own trips. Otherwise it stores the person's name, picture URL and id in the
 * "app" preferences and opens SampleMessageInnerList with the same values as extras. Tapping the
 * picture stores the id as "alumid" and opens ProfilePage.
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
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTripsAdapter extends RecyclerView.Adapter<MyTripsAdapter.PersonViewHolder> {
    public MyTripsAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList) {
        ArrayList<HashMap<String,Object>> arrayList1 = new ArrayList<>();
        this.context = context;
        // Keeps the caller's list itself, so the caller's later changes show up once a notify call
        // is made.
        this.arrayHashMap = arrayList;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    ArrayList<HashMap<String,Object>> arrayHashMap;
    Context context;
    SharedPreferences sharePref;

    @Override
    public MyTripsAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the row's root layout parameters from the XML are not
        // applied.
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytrips_adapter, null);

        PersonViewHolder personViewHolder = new PersonViewHolder(rowItem);

        return personViewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        System.out.println("fordgeer:"+arrayHashMap.get(position).get("from_full_date").toString());
        holder.name.setText(arrayHashMap.get(position).get("name").toString());
        holder.from_full_date.setText(arrayHashMap.get(position).get("from_full_date").toString());
        holder.to_full_date.setText(arrayHashMap.get(position).get("to_full_date").toString());
        holder.from_day_name.setText(arrayHashMap.get(position).get("from_day_name").toString());
        holder.to_day_name.setText(arrayHashMap.get(position).get("to_day_name").toString());
        // Collapses whitespace runs, so "New  York\n" shows as "New York ".
        holder.location.setText(arrayHashMap.get(position).get("location").toString().replaceAll("\\s+", " "));
        // Joins degree and year with " - ", for example "MBA" and "2012" become "MBA - 2012".
        holder.degreeYear.setText(arrayHashMap.get(position).get("degree").toString()+" - "+arrayHashMap.get(position).get("year").toString());
        // The "pic" value is a file name appended to Utils.profileUrl.
        Picasso.with(context).load(Utils.profileUrl+arrayHashMap.get(position).get("pic").toString()).transform(new CircleTransform()).into(holder.personImage);

        // Compares the stored "userId" (default "") with the row's user_id. On a match the icon is
        // INVISIBLE, so it keeps its space and nobody can message themselves.
        if (sharePref.getString("userId","").equals(arrayHashMap.get(position).get("user_id").toString())) {
            holder.msgIcon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.msgIcon.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position. All three values are committed before the
        // message screen starts.
        holder.msgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("profName",arrayHashMap.get(position).get("name").toString());
                edit.commit();
                edit.putString("url",Utils.profileUrl+arrayHashMap.get(position).get("pic").toString());
                edit.commit();
                edit.putString("Msgalumid",arrayHashMap.get(position).get("user_id").toString());
                edit.commit();
                Intent profile_detail = new Intent(context, SampleMessageInnerList.class);

                profile_detail.putExtra("id", arrayHashMap.get(position).get("user_id").toString());
                profile_detail.putExtra("name", arrayHashMap.get(position).get("name").toString());
                profile_detail.putExtra("url", Utils.profileUrl+arrayHashMap.get(position).get("pic").toString());
                context.startActivity(profile_detail);
            }
        });
        holder.personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("alumid",arrayHashMap.get(position).get("user_id").toString());
                edit.commit();

                // No extras are passed; the chosen user id reaches ProfilePage only through the
                // "alumid" preference.
                Intent Profile = new Intent(context, ProfilePage.class);
                context.startActivity(Profile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public TextView from_full_date;
        public TextView to_full_date;
        public TextView from_day_name;
        public TextView to_day_name;
        public TextView location;
        public TextView degreeYear;
        public ImageView personImage;
        public ImageView msgIcon;
        RelativeLayout relativeTrips;

        /**
         * Looks up each row view once, when the holder is created; onBindViewHolder only fills
         * them.
         */
        public PersonViewHolder(View itemView) {
            super(itemView);
            from_full_date = (TextView)itemView.findViewById(R.id.from_full_date);
            to_full_date = (TextView)itemView.findViewById(R.id.to_full_date);
            from_day_name = (TextView)itemView.findViewById(R.id.from_day_name);
            to_day_name = (TextView)itemView.findViewById(R.id.to_day_name);
            location = (TextView)itemView.findViewById(R.id.location);
            degreeYear = (TextView)itemView.findViewById(R.id.degreeYear);
            personImage = (ImageView)itemView.findViewById(R.id.personImage);
            name = (TextView)itemView.findViewById(R.id.name);
            relativeTrips = (RelativeLayout)itemView.findViewById(R.id.relativeTrips);
            msgIcon = (ImageView)itemView.findViewById(R.id.msgIcon);

        }
    }
}
