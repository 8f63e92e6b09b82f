/*
 * Shows event records as compact cards with chapter, venue, location, date, an optional image and
 * a registration label. The label depends on three record values: active "expired" first, then
 * allow_reg, then usr_reg. Tapping the label opens EventRegister when it reads "Register";
 * otherwise, and on any tap on the card body, it opens EventHisDetailTabs. Before starting a
 * screen, the adapter stores the event id and type keys in the "app" SharedPreferences file, with
 * eventtypes set to "dashboardevent". In this adapter the active value holds the words "active" or
 * "expired" rather than "1". The last card gets a right margin as well as a left one.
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

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.EventRegister;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.EventSetters;

import java.util.ArrayList;

public class EventSectionRecyclerAdapter extends RecyclerView.Adapter<EventSectionRecyclerAdapter.SingleItemRowHolder> {
    /**
     * Context used for Picasso, preferences and every startActivity call.
     */
    private Context activity;
    private ArrayList data;
    EventSetters tempValues = null;
    SharedPreferences sharePref;
    String type="";
    /**
     * A field rather than a local, so it keeps its value between card taps. When a record's status
     * is neither "active" nor "expired", the value from the previous tap is stored.
     */
    String event="";

    private Context mContext;

    public EventSectionRecyclerAdapter(Context a, ArrayList d,String type) {
        this.activity = a;
        this.data = d;
        sharePref=a.getSharedPreferences("app",Context.MODE_PRIVATE);
        this.type=type;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root view's own layout_* attributes are not applied
        // and the RecyclerView gives it default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.events_section_recycler, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        tempValues = null;
        tempValues = (EventSetters) data.get(position);

        holder.evetnTitle.setText(tempValues.getEvt_chap());
        // Each run of whitespace in venue and location becomes a single space.
        holder.eventVenue.setText(tempValues.getEvt_venue().replaceAll("\\s+"," "));
        holder.eventLocation.setText(tempValues.getEvt_loc().replaceAll("\\s+"," "));
        holder.eventDate.setText(tempValues.getEvt_date());
        if (tempValues.getEvt_img().equals("Empty")) {
            holder.eventImage.setVisibility(View.GONE);
        } else {
            holder.eventImage.setVisibility(View.VISIBLE);
            try {
                Picasso.with(activity).load(tempValues.getEvt_img()).into(holder.eventImage);
            }catch(Exception ignored){
            }

        }


        // "expired" is checked first, so a past event reads "Registration Closed" whatever its
        // allow_reg and usr_reg values. All branches share the same background, padding and
        // colour; only the text and the enabled state differ.
        if (tempValues.getEvt_active().toString().equals("expired")) {
            holder.registrationType.setText("Registration Closed");
            holder.registrationType.setBackgroundResource(R.drawable.rect_green);
            holder.registrationType.setPadding(10,10,10,10);
            holder.registrationType.setEnabled(false);
            holder.registrationType.setTextColor(Color.parseColor("#ffffff"));

        } else {
            if (tempValues.getEvt_allow_reg().equals("1")) {
                // usr_reg "1" means the current user has already registered.
                if (tempValues.getEvt_usr_reg().equals("1")) {
                    holder.registrationType.setText("Registered");
                    holder.registrationType.setBackgroundResource(R.drawable.rect_green);
                    holder.registrationType.setPadding(10,10,10,10);
                    holder.registrationType.setEnabled(false);
                    holder.registrationType.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    holder.registrationType.setText("Register");
                    holder.registrationType.setBackgroundResource(R.drawable.rect_green);
                    holder.registrationType.setTextColor(Color.parseColor("#ffffff"));
                    holder.registrationType.setEnabled(true);
                    holder.registrationType.setPadding(10,10,10,10);

                }

            } else {
                holder.registrationType.setText("Registration Closed");
                holder.registrationType.setBackgroundResource(R.drawable.rect_green);
                holder.registrationType.setPadding(10,10,10,10);
                holder.registrationType.setEnabled(false);
                holder.registrationType.setTextColor(Color.parseColor("#ffffff"));

            }
        }
        holder.registrationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the label text set during bind.
                if (holder.registrationType.getText().toString().equals("Register")) {
                    EventSetters e = (EventSetters) data.get(position);

                    SharedPreferences.Editor sharC = sharePref.edit();
                    sharC.putString("EId", e.getEvt_id());
                    sharC.commit();
                    sharC.putString("guestallow", e.getGuestAllowed());
                    sharC.commit();
                Intent reg_i = new Intent(activity, EventRegister.class);
                reg_i.putExtra("id", e.getEvt_id());
                // The name extra carries the chapter text, the same value shown as the card title.
                reg_i.putExtra("name",e.getEvt_chap());
                reg_i.putExtra("date",e.getEvt_date());
                    reg_i.putExtra("image",e.getEvt_img());
                    reg_i.putExtra("location",e.getEvt_loc());
                activity.startActivity(reg_i);
                } else {
                    EventSetters e = (EventSetters) data.get(position);
                    String eventType;
                    // Maps the status word to a type: "active" gives "events", "expired" gives
                    // "history", and anything else gives "". For example, tapping "Registration
                    // Closed" on an expired event stores types "history" and opens the detail
                    // tabs.
                    if(e.getEvt_active().equals("active")){
                        eventType="events";
                    }else if(e.getEvt_active().equals("expired")){
                        eventType="history";
                    }else{
                        eventType="";
                    }

                    SharedPreferences.Editor shar12 = sharePref.edit();
                    shar12.putString("EId", e.getEvt_id());

                    shar12.commit();

                    SharedPreferences.Editor shar2 = sharePref.edit();
                    shar2.putString("id", e.getEvt_id());
                    shar2.commit();
                    shar2.putString("types",eventType);
                    shar2.commit();
                    shar2.putString("types1","event");
                    shar2.commit();
                    // Stores "dashboardevent" as the source marker, in place of the list type the
                    // other event adapter uses.
                    shar2.putString("eventtypes","dashboardevent");
                    shar2.commit();
                    SharedPreferences.Editor sha6 = sharePref.edit();
                    sha6.putString("EId", e.getEvt_id());

                    sha6.commit();
                    Intent eve_i = new Intent(activity, EventHisDetailTabs.class);
                    eve_i.putExtra("id", e.getEvt_id());
                    activity.startActivity(eve_i);
                }
            }
        });
        holder.albumDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Same stored keys and target screen as the non-register branch above, but the
                    // type comes from the shared event field.
                    EventSetters e = (EventSetters) data.get(position);
                    if(e.getEvt_active().equals("active")){
                        event="events";
                    }else if(e.getEvt_active().equals("expired")){
                        event="history";
                    }
                    SharedPreferences.Editor shar1 = sharePref.edit();
                    shar1.putString("EId", e.getEvt_id());
                    shar1.commit();


                    SharedPreferences.Editor shar2 = sharePref.edit();
                    shar2.putString("id", e.getEvt_id());
                    shar2.commit();
                    shar2.putString("types",event);
                    shar2.commit();
                    shar2.putString("eventtypes","dashboardevent");
                    shar2.commit();
                    shar2.putString("types1","event");
                    shar2.commit();                    SharedPreferences.Editor shar12 = sharePref.edit();
                    shar12.putString("EId", e.getEvt_id());
                    shar12.commit();
                    Intent dil = new Intent(activity, EventHisDetailTabs.class);
                    dil.putExtra("id", e.getEvt_id());
                    activity.startActivity(dil);
                }

        });
        // With 3 items, positions 0 and 1 get margins (20,0,0,0) and position 2 gets (20,0,20,0).
        // Both branches set the margins so a recycled holder drops the last-card margin. The cast
        // requires albumDetails to sit inside a RelativeLayout.
        if(position==data.size()-1){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.albumDetails.getLayoutParams();
            layoutParams.setMargins(20, 0,20, 0);
            holder.albumDetails.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.albumDetails.getLayoutParams();
            layoutParams.setMargins(20, 0,0, 0);
            holder.albumDetails.setLayoutParams(layoutParams);
        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != data ? data.size() : 0);
    }





    /**
     * Looks up the card's child views once per holder so that binding does not search the view
     * tree again.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        public TextView evetnTitle,eventVenue,eventLocation,registrationType,eventDate,albumTime;
        public ImageView eventImage;
        public RelativeLayout albumDetails;
        public SingleItemRowHolder(View view) {
            super(view);
            this.evetnTitle = (TextView) view.findViewById(R.id.event_tit);
            this.eventImage = (ImageView) view.findViewById(R.id.event_image);
            this.albumDetails=(RelativeLayout)view.findViewById(R.id.relativeLayout1);
            this.eventVenue=(TextView)view.findViewById(R.id.event_venue);
            this.eventLocation=(TextView)view.findViewById(R.id.eventLoc);
            this.registrationType=(TextView)view.findViewById(R.id.registerType);
            this.eventDate=(TextView)view.findViewById(R.id.event_date);

        }

    }

}
