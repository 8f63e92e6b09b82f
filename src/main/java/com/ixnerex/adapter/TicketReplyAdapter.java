/*
 * Shows the replies to a support request as RecyclerView rows, one ticket_reply_adapter view per
 * map in the caller's list. onBindViewHolder sets the sender's name, the reply text with emoji
 * shortnames converted and whitespace collapsed, the date, and a round profile picture loaded by
 * Picasso. There are no click handlers, so rows are display-only.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketReplyAdapter extends RecyclerView.Adapter<TicketReplyAdapter.PersonViewHolder> {
    /**
     * Each map needs "name", "reply", "date" and "pic". A missing key makes toString throw
     * NullPointerException.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap = new ArrayList<HashMap<String, Object>>();
    Context context;
    SharedPreferences sharePref;


    public TicketReplyAdapter(Context context, ArrayList<HashMap<String, Object>> arrayHashMap) {
        this.context = context;
        this.arrayHashMap = arrayHashMap;
        this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);


    }


    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_reply_adapter, null);
        // create ViewHolder

        PersonViewHolder viewHolder = new PersonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        holder.name.setText(arrayHashMap.get(position).get("name").toString());
        String result = "", token;
        result = arrayHashMap.get(position).get("reply").toString();
        // The same ": " to ":" step used for ticket messages runs before shortname conversion.
        // Whitespace runs, line breaks included, then become single spaces.
        token = result.replaceAll(": ", ":");
        String value = Emojione.shortnameToUnicode(token, true);
        String emessage = value.replaceAll("\\s+", " ");
        holder.message.setText(emessage);
        holder.date.setText(arrayHashMap.get(position).get("date").toString());
        // "pic" is appended to Utils.profileUrl, and CircleTransform reshapes the loaded image
        // before it fills u_Image.
        Picasso.with(context).load(Utils.profileUrl+arrayHashMap.get(position).get("pic").toString()).transform(new CircleTransform()).into(holder.u_Image);



    }

    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, replies, status, message,date;
        public ImageView u_Image;
        RelativeLayout relativeTrips;


        /**
         * Only name, message, date and u_Image are looked up. The other fields stay null, so
         * binding anything to them would throw.
         */
        public PersonViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.from_full_date);
            u_Image = (ImageView) itemView.findViewById(R.id.u_Image);
        }
    }
}
