/*
 * Lists support requests as RecyclerView rows and opens a detail screen when one is tapped.
 * onBindViewHolder fills each support_adapter row from its map with the id, date, message with
 * emoji shortnames converted, reply count and category. It also styles the row as open or closed
 * and adds extra bottom space after the last row. A tap saves the row's "id" and "uid" in the
 * "app" shared preferences and then starts TicketDetails. The constructor keeps the caller's list
 * itself rather than a copy.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.TicketDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.PersonViewHolder>{
    /**
     * Each map needs "uid", "date", "message", "reply_count", "category_name", "closed_status" and
     * "id". toString on a missing key throws NullPointerException.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap = new ArrayList<HashMap<String, Object>>();
    Context context;
    SharedPreferences sharePref;


    public SupportAdapter(Context context,ArrayList<HashMap<String, Object>> arrayHashMap) {
        this.context=context;
        this.arrayHashMap=arrayHashMap;
        this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);



    }


    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.support_adapter,null);
        // create ViewHolder

        PersonViewHolder viewHolder=new PersonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {
        holder.ticketId.setText("Ticket Id: "+arrayHashMap.get(position).get("uid").toString());
        holder.from_full_date.setText(arrayHashMap.get(position).get("date").toString());
        String result="",token;
        // Every ": " is turned into ":" before Emojione.shortnameToUnicode runs. Whitespace runs
        // in the result then collapse to one space, so a message spread over several lines shows
        // on one.
        result=arrayHashMap.get(position).get("message").toString();
        token=result.replaceAll(": ",":");
        String value = Emojione.shortnameToUnicode(token, true);
        String emessage=value.replaceAll("\\s+", " ");
        holder.description.setText(emessage);
        // The count is shown as stored, so a value of "1" reads "1 Replies".
        holder.replies.setText(arrayHashMap.get(position).get("reply_count").toString()+" Replies");
        holder.catName.setText(arrayHashMap.get(position).get("category_name").toString());


        // Only a closed_status of "0" counts as open: a green badge on a white row. Any other
        // value shows a grey "Closed" badge on a light grey row. Both branches set text,
        // background, colour and padding so that a reused row keeps nothing from its last item.
        if(arrayHashMap.get(position).get("closed_status").toString().equals("0")){
            holder.status.setText("Open");
            holder.status.setBackgroundResource(R.drawable.greenboarder);
            holder.status.setTextColor((Color.parseColor("#ffffff")));
            holder.status.setPadding(18,5,18,5);
            holder.relativeTrips.setBackgroundColor(Color.parseColor("#ffffff"));

        }else {
            holder.status.setText("Closed");
            holder.status.setBackgroundResource(R.drawable.dark_grey_color);
            holder.status.setTextColor((Color.parseColor("#ffffff")));
            holder.status.setPadding(18,5,18,5);
            holder.relativeTrips.setBackgroundColor(Color.parseColor("#eeeeee"));

        }


        // The position is captured at bind time. The "id" value is saved under the key
        // "ticket_id", and each commit writes synchronously before the activity starts.
        holder.relativeTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("ticket_id", arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("uid", arrayHashMap.get(position).get("uid").toString());
                editor.commit();
                Intent intent = new Intent(context,TicketDetails.class);
                context.startActivity(intent);

            }
        });

        // Only the last row gets a 20-pixel bottom margin. The else branch resets it to 0 so that
        // a recycled view that was once last loses the extra space.
        if (position == arrayHashMap.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    holder.relativeTrips.getLayoutParams();

            layoutParams.setMargins(0,0,0,20);
            holder.relativeTrips.setLayoutParams(layoutParams);
        }
        else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    holder.relativeTrips.getLayoutParams();

            layoutParams.setMargins(0,0,0,0);
            holder.relativeTrips.setLayoutParams(layoutParams);
        }



    }

    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder{
        public TextView from_full_date,description,replies,ticketId,catName,status;
        public ImageView personImage,msgIcon;
        RelativeLayout relativeTrips;


        public PersonViewHolder(View itemView) {
            super(itemView);
            from_full_date=(TextView)itemView.findViewById(R.id.from_full_date);
            ticketId=(TextView)itemView.findViewById(R.id.ticketId);
            description=(TextView)itemView.findViewById(R.id.description);
            status=(TextView)itemView.findViewById(R.id.status);
            replies=(TextView)itemView.findViewById(R.id.replies);
            catName=(TextView)itemView.findViewById(R.id.catName);
            relativeTrips = (RelativeLayout) itemView.findViewById(R.id.relativeTrips);
        }
    }
}
