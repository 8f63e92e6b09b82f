package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ContactEnquireInner;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.MessageSetters;

import java.util.ArrayList;

/**
 * Conversation list; data must contain MessageSetters objects, or the cast in onBindViewHolder
 * throws ClassCastException.
 */
public class MessageRecylcerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Activity activity;
    private ArrayList data;
    public Resources res;
    MessageSetters tempValues = null;
    int i = 0;
    String id = "";
    boolean flag = false;
    Context con;
    int pos;
    SharedPreferences sharePref;
    String listType;

    public MessageRecylcerAdapter(Activity a, ArrayList d,Resources resLocal,String listType) {

        /********** Take passed values **********/
        activity = a;
        data = d;
        res = resLocal;
        this.listType=listType;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_msg_main,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, final int position) {
        MessageRecyclerItems holder=(MessageRecyclerItems)holde;
        tempValues=null;
        tempValues=(MessageSetters)data.get(position);
        System.out.println("tempValuesUnread:"+tempValues.getUnread());
        holder.msg_time.setText(tempValues.getDate());
        String values=tempValues.getMsg().replaceAll(": ",":");
        System.out.println("valuesOfff:"+values);
        String val=Emojione.shortnameToUnicode(values, true);
        holder.msg_txt.setText(val.replaceAll("\\s+", " "));
        holder.msg_name.setText(tempValues.getName());
        holder.msg_not.setText(tempValues.getUnread());
        // The unread badge is only hidden for the exact text "0"; any other value, including an
        // empty string, shows it.
        if(tempValues.getUnread().toString().equals("0")) {
            holder.msg_not.setVisibility(View.INVISIBLE);
        }
        else {
            holder.msg_not.setVisibility(View.VISIBLE);
        }
        // "Empty" is the marker for no profile picture; any other value is loaded as a URL.
        if(tempValues.getProf().equals("Empty")){
            holder.msg_image .setVisibility(View.GONE);
        }else {
            try {
                // Load failures are ignored so one bad URL does not stop the row from binding.
                Picasso.with(activity).load(tempValues.getProf()).transform(new CircleTransform()).into(holder.msg_image);
            }catch (Exception e){}
            // This no-op listener is replaced by the listener set below, so only that one runs.
            holder.itemView.setOnClickListener(new OnItemClickListener(position));
        }
        holder.itemView.setClickable(true);
        holder. itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageSetters temp=(MessageSetters) data.get(position);
                // "contact" opens ContactEnquireInner with checkProfile "1"; any other list type
                // opens SampleMessageInnerList with an empty checkProfile.
                if(listType.equals("contact")){
                    // Each commit writes synchronously; the next screen can read these keys as
                    // well as the intent extras.
                    SharedPreferences.Editor edit_id = sharePref.edit();
                    edit_id.putString("Msgalumid", temp.getAlum_id());
                    edit_id.commit();
                    edit_id.putString("profName", temp.getName());
                    edit_id.commit();
                    edit_id.putString("url", temp.getProf());
                    edit_id.commit();
                    edit_id.putString("total", temp.getTotal());
                    edit_id.commit();
                    Intent inn = new Intent(activity, ContactEnquireInner.class);
                    inn.putExtra("id", temp.getAlum_id());
                    inn.putExtra("url", temp.getProf());
                    inn.putExtra("name", temp.getName());
                    inn.putExtra("total", temp.getTotal());
                    inn.putExtra("checkProfile", "1");
                    activity.startActivity(inn);
                }else {
                    SharedPreferences.Editor edit_id = sharePref.edit();
                    edit_id.putString("Msgalumid", temp.getAlum_id());
                    edit_id.commit();
                    edit_id.putString("profName", temp.getName());
                    edit_id.commit();
                    edit_id.putString("url", temp.getProf());
                    edit_id.commit();
                    edit_id.putString("total", temp.getTotal());
                    edit_id.commit();
                    Intent inn = new Intent(activity, SampleMessageInnerList.class);
                    inn.putExtra("id", temp.getAlum_id());
                    inn.putExtra("url", temp.getProf());
                    inn.putExtra("name", temp.getName());
                    inn.putExtra("total", temp.getTotal());
                    inn.putExtra("checkProfile", "");
                    activity.startActivity(inn);
                }
            }
        });

    }


    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /********* Called when Item from Grid/List is Selected ****************/
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }


        @Override
        public void onClick(View arg0) {

        }
    }



}
