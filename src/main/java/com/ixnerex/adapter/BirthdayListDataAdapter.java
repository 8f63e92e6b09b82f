/*
 * Lists people held as DirectoryCatSetters, each with a name, a degree and a circular photo.
 * Tapping the row opens ProfilePage for verified people and ProfilePageNotActive for others.
 * Tapping send opens the signed-in user's own profile when the ids match, the message screen for
 * verified people, and otherwise the not-active profile. Before each screen starts, the chosen
 * person's id, and sometimes the name and image, are committed to the "app" preferences and also
 * passed as intent extras.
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
import com.ixnerex.alumbook.ProfilePageNotActive;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;

public class BirthdayListDataAdapter extends RecyclerView.Adapter<BirthdayListDataAdapter.SingleItemRowHolder> {
    /**
     * Raw list; every element must be a DirectoryCatSetters, because bind and both click handlers
     * cast to it.
     */
    private ArrayList data;
    private Context mContext;
    /**
     * Context used for Picasso and startActivity. No new-task flag is added to the intents, so it
     * should be an Activity.
     */
    private Context activity;
    String type="";

   SharedPreferences sharePref;

    /**
     * Shared across all rows and overwritten by each bind; both click handlers reload it from data
     * before reading, so they do not depend on which row was bound last.
     */
    DirectoryCatSetters tempValues=null;

    public BirthdayListDataAdapter(Context context, ArrayList dataList) {
        this.activity = context;
        this.data = dataList;
        sharePref=context.getSharedPreferences("app", Context.MODE_PRIVATE);


    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        SingleItemRowHolder singleItemRowHolder;
        // Null parent, so the root layout_ attributes of birthday_list are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_list, null);
        singleItemRowHolder = new SingleItemRowHolder(view);
        return singleItemRowHolder;
    }



    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {

        tempValues = null;
        tempValues = (DirectoryCatSetters) data.get(position);


        // Getters must return non-null; runs of whitespace collapse to single spaces.
        holder.need_uname.setText(tempValues.getAl_name().replaceAll("\\s+", " "));
        holder.need_cou.setText(tempValues.getAl_deg().replaceAll("\\s+", " "));
        // "Empty" marks a person with no photo and skips loading; any exception while setting up
        // the load is swallowed.
        if (!tempValues.getAl_img().equals("Empty")) {
            try {
                Picasso.with(activity).load(tempValues.getAl_img()).transform(new CircleTransform()).into(holder.need_pic);
            } catch (Exception e) {
            }
        }

        holder.itemView.setOnClickListener(new OnItemClickListener(position));


        // Only the last row gets a 20 px right margin as well as the left one. Example: with 5
        // people, position 4 gets (20,0,20,0) and positions 0 to 3 get (20,0,0,0).
        if (position == data.size()-1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.needsLayout.getLayoutParams();
            params.setMargins(20,0,20,0);
            holder.needsLayout.setLayoutParams(params);


        }
        else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.needsLayout.getLayoutParams();
            params.setMargins(20,0,0,0);
            holder.needsLayout.setLayoutParams(params);
        }
        // Read once per bind and captured by the send listener; it is "" when no userId has been
        // stored.
        final String userId=sharePref.getString("userId","");

         holder.needsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempValues=(DirectoryCatSetters)data.get(position);


                // The exact, case-sensitive string "verified" chooses the full profile; any other
                // value goes to the not-active screen.
                if(tempValues.getAl_ver().toString().equals("verified")){
                    // The verified path stores alumid, profName, url and total, while the else
                    // branch stores only alumid and leaves the other keys from earlier taps
                    // unchanged.
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("alumid",tempValues.getAl_cat_id());
                    editor.commit();
                    editor.putString("profName",tempValues.getAl_name());
                    editor.commit();
                    editor.putString("url",tempValues.getAl_img());
                    editor.commit();
                    editor.putString("total","");
                    editor.commit();
                    Intent intent=new Intent(activity,ProfilePage.class);
                    intent.putExtra("id",tempValues.getAl_cat_id());
                    intent.putExtra("url",tempValues.getAl_img());
                    intent.putExtra("name",tempValues.getAl_name());
                    intent.putExtra("total","");
                    intent.putExtra("checkProfile", "");
                    activity.startActivity(intent);
                }else{
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("alumid",tempValues.getAl_cat_id());
                    editor.commit();
                    Intent intent=new Intent(activity,ProfilePageNotActive.class);
                    intent.putExtra("id",tempValues.getAl_cat_id());
                    intent.putExtra("url",tempValues.getAl_img());
                    intent.putExtra("name",tempValues.getAl_name());
                    intent.putExtra("total","");
                    intent.putExtra("checkProfile", "");
                    activity.startActivity(intent);
                }

            }
        });

        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempValues=(DirectoryCatSetters)data.get(position);

                // A match with the signed-in id opens ProfilePage whatever the verification value.
                if(userId.equals(tempValues.getAl_cat_id())){
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("alumid",tempValues.getAl_cat_id());
                    editor.commit();
                    editor.putString("profName",tempValues.getAl_name());
                    editor.commit();
                    editor.putString("url",tempValues.getAl_img());
                    editor.commit();
                    editor.putString("total","");
                    editor.commit();
                    Intent intent=new Intent(activity,ProfilePage.class);
                    intent.putExtra("id",tempValues.getAl_cat_id());
                    intent.putExtra("url",tempValues.getAl_img());
                    intent.putExtra("name",tempValues.getAl_name());
                    intent.putExtra("total","");
                    intent.putExtra("checkProfile", "");
                    activity.startActivity(intent);
                }else {
                    if(tempValues.getAl_ver().toString().equals("verified")){
                        SharedPreferences.Editor editor=sharePref.edit();
                        // The message path writes Msgalumid instead of alumid, so alumid keeps the
                        // value from earlier taps.
                        editor.putString("Msgalumid",tempValues.getAl_cat_id());
                        editor.commit();
                        editor.putString("profName",tempValues.getAl_name());
                        editor.commit();
                        editor.putString("url",tempValues.getAl_img());
                        editor.commit();
                        editor.putString("total","");
                        editor.commit();
                        Intent intent=new Intent(activity,SampleMessageInnerList.class);
                        intent.putExtra("id",tempValues.getAl_cat_id());
                        intent.putExtra("url",tempValues.getAl_img());
                        intent.putExtra("name",tempValues.getAl_name());
                        intent.putExtra("total","");
                        intent.putExtra("checkProfile", "");
                        activity.startActivity(intent);
                    }else {
                        SharedPreferences.Editor editor=sharePref.edit();
                        editor.putString("alumid",tempValues.getAl_cat_id());
                        editor.commit();
                        Intent intent=new Intent(activity,ProfilePageNotActive.class);
                        intent.putExtra("id",tempValues.getAl_cat_id());
                        intent.putExtra("url",tempValues.getAl_img());
                        intent.putExtra("name",tempValues.getAl_name());
                        intent.putExtra("total","");
                        intent.putExtra("checkProfile", "");
                        activity.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return (null != data ? data.size() : 0);
    }




    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public ImageView need_pic;
        public TextView need_uname,need_cou, need_dat,send;
        RelativeLayout needsLayout;



        public SingleItemRowHolder(View view) {
            super(view);

            need_pic = (ImageView) view.findViewById(R.id.need_prof);
            send=(TextView) view.findViewById(R.id.send);
            need_dat=(TextView)view.findViewById(R.id.posted_on);
            need_uname=(TextView) view.findViewById(R.id.need_name);
            need_cou = (TextView) view.findViewById(R.id.need_edu);
            needsLayout=(RelativeLayout)view.findViewById(R.id.needsLayout);


        }
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
        }


    }


}
