/*
 * Shows a list of events in a RecyclerView, built from a raw list of EventSetters objects.
 * onCreateViewHolder inflates a row and returns an EventRecyclerItems holder. onBindViewHolder
 * fills that holder's views, picks the like icon and the registration-button state, and wires the
 * click handlers. A click can hand the row to the host through EventItems, write event values to
 * the app shared preferences before starting another screen, or open a share chooser. When the
 * type string given to the constructor equals "history", it forces the closed registration state
 * and changes what the detail screen receives.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.EventRegister;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.EventSetters;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The adapter is declared over the generic RecyclerView.ViewHolder type, so onBindViewHolder casts
 * each holder to EventRecyclerItems, the type onCreateViewHolder returns.
 */
public class EventRecycler  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Set by the leftLayout1 click handler to the clicked row's position; id below receives that
     * row's event id in the same handler.
     */
    int pos;
    private Activity activity;
    /**
     * Elements are cast to EventSetters wherever they are read, and the list size is the item
     * count.
     */
    private ArrayList data;
    private static LayoutInflater inflater = null;
    public Resources res;
    /**
     * Scratch reference shared by all bind calls; each bind overwrites it with the current row's
     * data before reading it.
     */
    EventSetters tempValues = null;
    /**
     * Appended to by DownloadImageTask.onPostExecute with each downloaded bitmap.
     */
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id="";
    boolean flag = false;
    /**
     * Lookup holder built in onCreateViewHolder and attached to the row view as its tag;
     * RecyclerView itself receives a separate EventRecyclerItems holder for the same view.
     */
    public static class ViewHolder {
        public RelativeLayout leftLayout;
        public TextView upEvntName,evntsReg,evntRegCnt,upEvntViewDetails;
        public TextView upEvntType,evntNewsDate,evntNewsTime;
        public TextView upEvntChap,upevntNewsLikes;
        public TextView upEvntLoc;
        public TextView upevntCmts,upevntNewsVw;
        public ImageView evntImg;
        public Button upEvntLike,comments,upactive;
        public TextView upEvtAddr;
        public RelativeLayout rel;


    }

    Boolean userSelected = false;

    SharedPreferences sharePref;


    /**
     * Callbacks to the host. EvnetItems receives an event id and position when a row's left layout
     * is clicked, and SearchItems receives the row position when the search text is clicked.
     */
    public interface EventItems{
        public void EvnetItems(String eventId, int adapterPosition);
        public void SearchItems(int position);
    }
    String type;
    EventItems items;

    /**
     * When types equals "history", rows show the closed registration label, and the extras and
     * preference values sent to the detail screen change. Every preference read and write in this
     * adapter goes to the private file named app.
     */
    public EventRecycler(Activity a, ArrayList d, Resources resLocal,String types,EventItems eventitems) {
        activity = a;
        data = d;
        res = resLocal;
        type=types;
        items = eventitems;
        sharePref=activity.getSharedPreferences("app",Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout and create the holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_alum_upevents,parent, false);
        ViewHolder holder = new ViewHolder();
        holder.upEvntName = (TextView)view.findViewById(R.id.up_evnt_name);

        holder.evntImg = (ImageView)view.findViewById(R.id.evnt_img);
        holder.upactive = (Button)view.findViewById(R.id.upactive);

        holder.upEvntType = (TextView)view.findViewById(R.id.up_evnt_type);

        holder.upEvtAddr = (TextView)view.findViewById(R.id.up_evt_addr);
        holder.upEvntChap = (TextView)view.findViewById(R.id.up_evnt_chap);
        holder.upEvntLoc = (TextView)view.findViewById(R.id.up_evnt_loc);
        holder.upevntNewsVw = (TextView)view.findViewById(R.id.upevnt_news_vw);
        holder.upevntCmts = (TextView)view.findViewById(R.id.upevnt_cmts);
        holder.upevntNewsLikes=(TextView)view.findViewById(R.id.upevnt_news_likes);
        holder.evntsReg=(TextView)view.findViewById(R.id.evnts_reg);
        holder.evntRegCnt = (TextView)view.findViewById(R.id.evnt_reg_cnt);
        holder.upEvntViewDetails= (TextView)view.findViewById(R.id.up_evnt_view_details);
        holder.evntNewsDate=(TextView)view.findViewById(R.id.evnt_news_date);
        holder.evntNewsTime=(TextView) view.findViewById(R.id.evnt_news_time);

        holder.upEvntLike = (Button) view.findViewById(R.id.evnt_like);
        holder.comments = (Button) view.findViewById(R.id.comments);

        holder.rel = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        holder.leftLayout = (RelativeLayout) view.findViewById(R.id.leftLayout);
        // The tag keeps the lookup holder on the view, while the holder returned to RecyclerView
        // is the EventRecyclerItems built on the next line.
        view.setTag(holder);
        EventRecyclerItems dataStorage = EventRecyclerItems.newInstance(view);
        return dataStorage;
    }

    // This is to bind the data and assign values to the views inflated in onCreateViewHolder
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder returns nothing but EventRecyclerItems.
        final EventRecyclerItems holder = (EventRecyclerItems) viewHolder;

        // With an empty list getItemCount returns 0, so RecyclerView binds no rows in the first
        // place.
        if(data.size()>0)
        {
            // Only the first row shows the search text. Every other row hides it explicitly,
            // because a recycled view may still show it from an earlier bind.
            if (position == 0) {
                holder.searchText.setVisibility(View.VISIBLE);
            } else {
                holder.searchText.setVisibility(View.GONE);
            }
            // The filter text depends on the commentnavigation extra: "1" reads filterVal1, while
            // "0" or any other value reads filterVal. If the extra is missing, getStringExtra
            // returns null and the equals call throws. The catch then prints the trace, and the
            // text keeps whatever it last held.
            try {
                if (activity.getIntent().getStringExtra("commentnavigation").equals("0")) {
                    holder.searchText.setText(sharePref.getString("filterVal", ""));
                } else if (activity.getIntent().getStringExtra("commentnavigation").equals("1")) {
                    holder.searchText.setText(sharePref.getString("filterVal1", ""));
                } else {
                    holder.searchText.setText(sharePref.getString("filterVal", ""));
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            holder.searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.SearchItems(position);
                }
            });
            tempValues = null;
            tempValues = ( EventSetters ) data.get( position );
            holder.upEvntName.setText(tempValues.getEvt_name());
            holder.upEvntType.setText(tempValues.getEvt_type());
            // replaceAll collapses each whitespace run, newlines included, to one space, so "12
            // Main\nSt" shows as "12 Main St".
            holder.upEvtAddr.setText(tempValues.getEvt_addr().replaceAll("\\s+", " "));
            holder.upEvntChap.setText(tempValues.getEvt_chap());
            holder.upEvntLoc.setText(tempValues.getEvt_loc().replaceAll("\\s+", " "));
            // Counts are shown as received with a fixed suffix, so a like count of "5" reads "5
            // Like".
            holder.likeText.setText(tempValues.getEvt_news_like()+" Like");
            holder.upevntCmts.setText(tempValues.getEvt_news_cmts()+" Comments");
            holder.evntRegCnt.setText(tempValues.getEvt_cnt());
            holder.evntNewsDate.setText(tempValues.getEvt_date());
            holder.evntNewsTime.setText(tempValues.getEvt_tm());
            // "Empty" marks an event with no image. The image view is hidden for it and shown
            // again for an event that has one.
            if(tempValues.getEvt_img().equals("Empty")){
                holder.evntImg.setVisibility(View.GONE);
            }else{
                holder.evntImg.setVisibility(View.VISIBLE);
                // Picasso loads the URL off the main thread and sets the image when it arrives; an
                // exception thrown while starting the load is caught and ignored.
                try {
                    Picasso.with(activity)
                            .load(tempValues.getEvt_img())
                            .into(holder.evntImg);
                } catch (Exception e) {

                }
            }

            // A user-like flag of "1" shows the bold icon, and any other value shows the blue one.
            if(tempValues.getEvt_usr_lik().equals("1")){
                holder.likeImage.setImageResource(R.mipmap.like_bold);
            }else{
                holder.likeImage.setImageResource(R.mipmap.like_blue);
            }
            // There are three states. Registration allowed and event active shows Registered,
            // disabled. Allowed but not active shows Register, enabled. Not allowed shows
            // Registration Closed, disabled. Each branch sets text, background, padding, enabled
            // state and colour, because a recycled row keeps the values of the row it showed
            // before.
            if(tempValues.getEvt_allow_reg().equals("1")){
                if(tempValues.getEvt_active().equals("1")){
                    holder.evntsReg.setText("Registered");
                    holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
                    holder.evntsReg.setPadding(32,15,32,15);
                    holder.evntsReg.setEnabled(false);
                    holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    holder.evntsReg.setText("Register");
                    holder.evntsReg.setBackgroundResource(R.drawable.dark_yellow);
                    holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));
                    holder.evntsReg.setEnabled(true);
                    holder.evntsReg.setPadding(32,15,32,15);
                }

            }else{
                holder.evntsReg.setText("Registration Closed");
                holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
                holder.evntsReg.setPadding(32,15,32,15);
                holder.evntsReg.setEnabled(false);
                holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));
            }
            // Runs after the checks above and overrides them, so a history list shows Registration
            // Closed whatever the flags say.
            if(type.equals("history")){
                holder.evntsReg.setText("Registration Closed");
                holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
                holder.evntsReg.setPadding(32,15,32,15);
                holder.evntsReg.setEnabled(false);
                holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.itemView.setOnClickListener(new OnItemClickListener( position ));
        }

        // The listeners below are set on every bind. Each one captures the position of this bind
        // and reads data.get(position) only when clicked.
        holder.leftLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 pos = position;
                 EventSetters evnetItem = (EventSetters)data.get(position);
                 id = evnetItem.getEvt_id();
                 items.EvnetItems(id,position);
                 System.out.println("evnetsIddd:"+evnetItem.getEvt_id());
            }
        });

        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A count of exactly "0" only shows a toast; any other value opens the liked-users
                // screen.
                String likesCount = ((EventSetters) data.get(position)).getEvt_news_like();
                if (likesCount.toString().equals("0")){
                    Toast.makeText(activity, "Be first to like", Toast.LENGTH_SHORT).show();
                }else {
                    EventSetters eventSetters = (EventSetters) data.get(position);
                    // commit writes synchronously, so likeId and likeType are stored before
                    // LikedUsers starts; the same editor is reused for the second commit.
                    SharedPreferences.Editor sEdit = sharePref.edit();
                    sEdit.putString("likeId", eventSetters.getEvt_id());
                    sEdit.commit();
                    sEdit.putString("likeType", "event");
                    sEdit.commit();
                    Intent intent = new Intent(activity, LikedUsers.class);
                    activity.startActivity(intent);
                }
            }
        });

        holder.centerLayout1. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two branches store different values. History writes types as "event" and
                // passes only the id extra. Other lists first write types as "event", then
                // overwrite it with the list type, and also pass types as an intent extra. For a
                // non-history list, the stored types value therefore ends as that list's type
                // string.
                EventSetters gSetter = (EventSetters)data.get(position);
                if(type.equals("history")){
                    SharedPreferences.Editor sEdit = sharePref.edit();
                    sEdit.putString("EId", gSetter.getEvt_id());
                    sEdit.commit();

                    SharedPreferences.Editor pref = sharePref.edit();
                    pref.putString("id", gSetter.getEvt_id());
                    pref.commit();

                    pref.putString("types", "event");
                    pref.commit();
                    pref.putString("eventtypes", type);
                    pref.commit();

                    SharedPreferences.Editor sEdit2 = sharePref.edit();
                    sEdit2.putString("types", "event");
                    sEdit2.commit();
                    sEdit2.putString("EId", gSetter.getEvt_id());
                    sEdit2.commit();

                    Intent intent = new Intent(activity, EventHisDetailTabs.class);
                    intent.putExtra("id",gSetter.getEvt_id());
                    activity.startActivity(intent);
                }else{
                    SharedPreferences.Editor pref = sharePref.edit();
                    pref.putString("id", gSetter.getEvt_id());
                    pref.commit();

                    pref.putString("types", "event");
                    pref.commit();
                    pref.putString("eventtypes", type);
                    pref.commit();

                    SharedPreferences.Editor sEdit2 = sharePref.edit();
                    sEdit2.putString("types", type);
                    sEdit2.commit();
                    sEdit2.putString("EId", gSetter.getEvt_id());
                    sEdit2.commit();

                    Intent intent = new Intent(activity, EventHisDetailTabs.class);
                    intent.putExtra("id",gSetter.getEvt_id());
                    intent.putExtra("types", type);
                    activity.startActivity(intent);
                }
            }
        });

        // Same handling as the centre layout, attached to relativeLayout1.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventSetters gSetter = (EventSetters)data.get(position);
                if(type.equals("history")){
                    SharedPreferences.Editor sEdit = sharePref.edit();
                    sEdit.putString("EId", gSetter.getEvt_id());
                    sEdit.commit();

                    SharedPreferences.Editor pref = sharePref.edit();
                    pref.putString("id", gSetter.getEvt_id());
                    pref.commit();

                    pref.putString("types", "event");
                    pref.commit();
                    pref.putString("eventtypes", type);
                    pref.commit();

                    SharedPreferences.Editor sEdit2 = sharePref.edit();
                    sEdit2.putString("types", "event");
                    sEdit2.commit();
                    sEdit2.putString("EId", gSetter.getEvt_id());
                    sEdit2.commit();

                    Intent intent = new Intent(activity, EventHisDetailTabs.class);
                    intent.putExtra("id",gSetter.getEvt_id());
                    activity.startActivity(intent);
                }else{
                    SharedPreferences.Editor pref = sharePref.edit();
                    pref.putString("id", gSetter.getEvt_id());
                    pref.commit();

                    pref.putString("types", "event");
                    pref.commit();
                    pref.putString("eventtypes", type);
                    pref.commit();

                    SharedPreferences.Editor sEdit2 = sharePref.edit();
                    sEdit2.putString("types", type);
                    sEdit2.commit();
                    sEdit2.putString("EId", gSetter.getEvt_id());
                    sEdit2.commit();

                    Intent intent = new Intent(activity, EventHisDetailTabs.class);
                    intent.putExtra("id",gSetter.getEvt_id());
                    intent.putExtra("types", type);
                    activity.startActivity(intent);
                }
            }
        });

        holder.evntsReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id and guest flag are stored before the label check, so every click
                // writes them, even when no screen opens.
                EventSetters eventSetters = (EventSetters)data.get(position);
                SharedPreferences.Editor pref = sharePref.edit();
                pref.putString("EId", eventSetters.getEvt_id());
                pref.commit();

                pref.putString("guestallow", eventSetters.getGuestAllowed());
                pref.commit();

                // Only rows labelled Register open the form. Registered and Registration Closed
                // rows are also disabled, so their clicks are not delivered at all.
                if (holder.evntsReg.getText().toString().equals("Register")){
                    Intent intent = new Intent(activity, EventRegister.class);
                    intent.putExtra("id",eventSetters.getEvt_id());
                    intent.putExtra("name",eventSetters.getEvt_name());
                    intent.putExtra("date",eventSetters.getEvt_date());
                    intent.putExtra("shareMsg",eventSetters.getShare_event());
                    activity.startActivity(intent);
                }
            }
        });

        holder.rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event's share message, with whitespace runs collapsed, is used both as the
                // shared text and as the chooser title; the subject comes from the
                // application_heading string.
                String share = ((EventSetters) data.get(position)).getShare_event();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getResources().getString(R.string.application_heading));

                sendIntent.putExtra(Intent.EXTRA_TEXT,share.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser( sendIntent,share.replaceAll("\\s+", " ")));
            }
        });

    }

    /**
     * Counts every element in data with no extra header row; the search text lives inside the
     * first item.
     */
    @Override
    public int getItemCount()
    {

        return data.size();
    }


    /*********** Item click listener; clicks on the item itself do nothing ************/
    private class OnItemClickListener  implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }



        @Override
        public void onClick(View arg0) {
        }
    }

    /***** Async task to load an image from a URL **/
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask( ImageView bmImage ) {
            this.bmImage = bmImage;
        }

        /**
         * Runs on a background thread and uses only urls[0]. Any exception, such as a bad URL or a
         * network error, is logged and leaves null as the result, and BitmapFactory also returns
         * null for data it cannot decode.
         */
        protected Bitmap doInBackground( String... urls ) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL( urldisplay ).openStream();
                mIcon11 = BitmapFactory.decodeStream( in );
            } catch ( Exception e ) {
                Log.e( "Error", e.getMessage() );
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the UI thread after doInBackground, so it may touch the ImageView; the bitmap is
         * also appended to the adapter's imgbt list.
         */
        protected void onPostExecute( Bitmap result ) {
            bmImage.setImageBitmap( result );
            imgbt.add(result);
            result.recycle();
        }
    }
}
