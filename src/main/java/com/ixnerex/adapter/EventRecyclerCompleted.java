/*
 * Binds a list of EventSetters records to rows inflated from list_new_events, filling in the text
 * fields, optional image, like icon and registration button state, then attaching click handlers
 * to each row. Some handlers report back to the host through EventItems: row selection from the
 * left area, and the search text. The others write the event id and type tags into the private
 * "app" SharedPreferences, commit them, then start another activity: image zoom, liked users,
 * event details, registration or a share chooser. The type string given to the constructor picks
 * between the "history" and the non-history detail paths, and "history" also forces the
 * registration button to its closed state.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.EventRegister;
import com.ixnerex.alumbook.EventZoomingActivity;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.EventSetters;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class EventRecyclerCompleted extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static LayoutInflater inflater;
    /**
     * Holds the record last bound or last clicked; binding and the image click handler both
     * overwrite it, so it is only valid right after being set.
     */
    EventSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    String type;
    boolean flag = false;
    /**
     * Position of the last left-area tap, set just before the EventItems callback runs.
     */
    int pos;
    Boolean userSelected = false;
    private Activity activity;
    /**
     * Raw list whose elements are all cast to EventSetters, so it must hold nothing else.
     */
    private ArrayList data;
    EventItems items;
    /**
     * Opened once in the constructor; every click handler writes its hand-off values here with
     * commit() before starting an activity.
     */
    SharedPreferences sharePref;
    public Resources res;

    /***************CALLBACKS FOR ROW SELECTION AND SEARCH***************/
    public interface EventItems{
        /**
         * Receives the event id and adapter position of the row whose left area was tapped.
         */
        void EvnetItems(String eventId, int pos);
        /**
         * Receives the position of the row whose search text was tapped; the host decides what the
         * search does.
         */
        void SearchItems(int pos);
    }

    /**
     * The activity must be non-null because preferences are read right away, and type1 must be
     * non-null because it is compared with "history" while binding and on clicks.
     */
    public EventRecyclerCompleted(Activity a, ArrayList d, Resources resLocal, String type1,EventItems eventItems) {
        activity = a;
        data = d;
        res = resLocal;
        type = type1;
        items=eventItems;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; newInstance looks up
        // every child view once per holder.
        return EventRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_new_events, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EventRecyclerItems newsRecyclerItems = (EventRecyclerItems) holder;
        // With no records only the search text is shown, but the listeners after this block are
        // still attached.
        if (data.size() <= 0) {
            newsRecyclerItems.searchText.setVisibility(View.VISIBLE);
        } else {
            // The search text appears on the first row only, so the filter sits once at the head
            // of the list; other rows use GONE so it takes no space, and it is set on each bind
            // because holders are reused.
            if(position == 0){
                newsRecyclerItems.searchText.setVisibility(View.VISIBLE);
            }else{
                newsRecyclerItems.searchText.setVisibility(View.GONE);
            }

            tempValues = null;
            tempValues = (EventSetters) data.get(position);
            // Runs of whitespace, newlines included, collapse to one space, e.g. "Annual\n  Meet"
            // becomes "Annual Meet"; the getter must not return null.
            newsRecyclerItems.upEvntName.setText(tempValues.getEvt_name().replaceAll("\\s+"," "));
            newsRecyclerItems.upEvtAddr.setText(tempValues.getEvt_addr().replaceAll("\\s+"," "));
            newsRecyclerItems.upEvntChap.setText(tempValues.getEvt_chap());
            newsRecyclerItems.likeText.setText(tempValues.getEvt_news_like()+" Like");
            newsRecyclerItems.upevntCmts.setText(tempValues.getEvt_news_cmts()+" Comments");
            newsRecyclerItems.evntRegCnt.setText(tempValues.getEvt_cnt());
            newsRecyclerItems.evntNewsDate.setText(tempValues.getEvt_date()+" "+tempValues.getEvt_tm());
            // The literal "Empty" marks a record with no image; the row hides the image view
            // instead of loading.
            if (tempValues.getEvt_img().equals("Empty")) {
                newsRecyclerItems.evntImg.setVisibility(View.GONE);
            } else {
                // the row may be recycled from one whose image was hidden
                newsRecyclerItems.evntImg.setVisibility(View.VISIBLE);
                // Any exception thrown while starting the Picasso load is caught and ignored so
                // the rest of the row still binds.
                try{
                    Picasso.with(activity)
                    .load(tempValues.getEvt_img()) // load your image url
                    .into(newsRecyclerItems.evntImg);
                }catch(Exception e){
                }

            }
            newsRecyclerItems.evntImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the record at click time from the bound position rather than
                    // trusting the shared field.
                    tempValues = (EventSetters) data.get(position);
                    SharedPreferences.Editor editor = sharePref.edit();
                    // The image path goes through preferences and the title through an extra;
                    // commit() writes synchronously, so the value is stored before the zoom
                    // activity starts.
                    editor.putString("imagePath", tempValues.getEvt_img());
                    editor.commit();
                    Intent i = new Intent(activity, EventZoomingActivity.class);
                    i.putExtra("title", tempValues.getEvt_name());
                    activity.startActivity(i);
                }
            });
            // "1" means the current user has liked the event, shown with the bold icon.
            if(tempValues.getEvt_usr_lik().equals("1")){
                newsRecyclerItems.likeImage.setImageResource(R.mipmap.like_bold);
            }else{
                newsRecyclerItems.likeImage.setImageResource(R.mipmap.like_blue);
            }

            // allow_reg "1" with active "1" gives a disabled "Registered"; allow_reg "1" otherwise
            // gives an enabled "Register"; any other allow_reg gives a disabled "Registration
            // Closed". Padding is set after each setBackgroundResource because a new background
            // drawable can replace the view's padding.
            if(tempValues.getEvt_allow_reg().equals("1")){
                if(tempValues.getEvt_active().equals("1")){
                    newsRecyclerItems.evntsReg.setText("Registered");
                    newsRecyclerItems.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
                    newsRecyclerItems.evntsReg.setPadding(32,15,32,15);
                    newsRecyclerItems.evntsReg.setEnabled(false);
                    newsRecyclerItems.evntsReg.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    newsRecyclerItems.evntsReg.setText("Register");
                    newsRecyclerItems.evntsReg.setBackgroundResource(R.drawable.dark_yellow);
                    newsRecyclerItems.evntsReg.setTextColor(Color.parseColor("#ffffff"));
                    newsRecyclerItems.evntsReg.setEnabled(true);
                    newsRecyclerItems.evntsReg.setPadding(32, 15, 32, 15);
                }

            }else{
                newsRecyclerItems.evntsReg.setText("Registration Closed");
                newsRecyclerItems.evntsReg.setBackgroundResource(R.drawable.rect_skyblue);
                newsRecyclerItems.evntsReg.setPadding(32, 15, 32, 15);
                newsRecyclerItems.evntsReg.setEnabled(false);
                newsRecyclerItems.evntsReg.setTextColor(Color.parseColor("#ffffff"));
            }
            // History rows override the state chosen above, so they show "Registration Closed"
            // whatever the record's flags are.
            if(type.equals("history")){

                newsRecyclerItems.evntsReg.setText("Registration Closed");
                newsRecyclerItems.evntsReg.setBackgroundResource(R.drawable.rect_skyblue);
                newsRecyclerItems.evntsReg.setPadding(32, 15, 32, 15);
                newsRecyclerItems.evntsReg.setEnabled(false);
                newsRecyclerItems.evntsReg.setTextColor(Color.parseColor("#ffffff"));

            }

            /******** Set Item Click Listner for each row ***********/

            newsRecyclerItems.itemView.setOnClickListener(new OnItemClickListener(position));
        }
        // Attached outside the data check, so it is set even on the empty-data branch; it reads
        // data at the bound position.
        newsRecyclerItems.leftLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                EventSetters tempValues = (EventSetters) data.get(position);
                id = tempValues.getEvt_id();
                items.EvnetItems(id,pos);
                System.out.println("evnetsIddd:"+tempValues.getEvt_id());
            }
        });
        newsRecyclerItems.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like count of "0" only shows a toast; any other value stores likeId and
                // likeType "event" and opens the liked-users screen.
                if(((EventSetters) data.get(position)).getEvt_news_like().toString().equals("0")){
                    Toast.makeText(activity, "Be first to like", Toast.LENGTH_SHORT).show();
                }else{
                    EventSetters tempValues = (EventSetters) data.get(position);
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("likeId", tempValues.getEvt_id());
                    editor.commit();
                    editor.putString("likeType","event");
                    editor.commit();
                    Intent likeUserIntent = new Intent(activity, LikedUsers.class);
                    activity.startActivity(likeUserIntent);

                }

            }
        });
        /*********** Event for move to single event details***********************/
        newsRecyclerItems.centerLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For history, "id" and "EId" get the event id, while "types" and "types1" become
                // "event" and "eventtypes" is the adapter type. Only the id goes as an intent
                // extra.
                EventSetters tempValues = (EventSetters) data.get(position);
                if (type.equals("history")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("EId", tempValues.getEvt_id());
                    editor.commit();
                    SharedPreferences.Editor editor2 = sharePref.edit();
                    editor2.putString("id", tempValues.getEvt_id());
                    editor2.commit();
                    editor2.putString("types", "event");
                    editor2.commit();
                    editor2.putString("types1", "event");
                    editor2.commit();
                    editor2.putString("eventtypes", type);
                    editor2.commit();
                    editor2.putString("types1", "event");
                    editor2.commit();
                    SharedPreferences.Editor editor8 = sharePref.edit();
                    editor8.putString("types", "event");
                    editor8.commit();
                    SharedPreferences.Editor editor10 = sharePref.edit();
                    editor10.putString("EId", tempValues.getEvt_id());
                    editor10.commit();
                    Intent i = new Intent(activity, EventHisDetailTabs.class);
                    i.putExtra("id", tempValues.getEvt_id());
                    activity.startActivity(i);

                } else {
                    // Order matters here. editor writes "types" as "event", then editor4
                    // overwrites it with the adapter type. Because a committed editor only carries
                    // changes made after its last commit, the final editor commit writes just
                    // "types1". So for any non-history type "types" ends as that type.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("id", tempValues.getEvt_id());
                    editor.commit();
                    editor.putString("types", "event");
                    editor.commit();
                    editor.putString("eventtypes", type);
                    editor.commit();
                    SharedPreferences.Editor editor4 = sharePref.edit();
                    editor4.putString("types", type);
                    editor4.commit();
                    SharedPreferences.Editor editor6 = sharePref.edit();
                    editor6.putString("EId", tempValues.getEvt_id());
                    editor6.commit();
                    editor.putString("types1", "event");
                    editor.commit();

                    Intent i = new Intent(activity, EventHisDetailTabs.class);
                    i.putExtra("id", tempValues.getEvt_id());
                    i.putExtra("types", type);
                    activity.startActivity(i);
                }

            }
        });
        // Same hand-off as the center layout handler, with the same keys, values and final "types"
        // in each branch; a change to one route should be mirrored here.
        newsRecyclerItems.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSetters tempValues = (EventSetters) data.get(position);
                if (type.equals("history")) {
                    SharedPreferences.Editor editor15 = sharePref.edit();
                    editor15.putString("EId", tempValues.getEvt_id());
                    editor15.commit();
                    SharedPreferences.Editor editor9 = sharePref.edit();
                    editor9.putString("id", tempValues.getEvt_id());
                    editor9.commit();
                    editor9.putString("types", "event");
                    editor9.commit();
                    editor9.putString("eventtypes", type);
                    editor9.commit();
                    SharedPreferences.Editor editor3 = sharePref.edit();
                    editor3.putString("types", "event");
                    editor3.commit();
                    SharedPreferences.Editor editor5 = sharePref.edit();
                    editor5.putString("EId", tempValues.getEvt_id());
                    editor5.commit();
                    editor9.putString("types1", "event");
                    editor9.commit();
                    Intent i = new Intent(activity, EventHisDetailTabs.class);
                    i.putExtra("id", tempValues.getEvt_id());
                    activity.startActivity(i);

                } else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("id", tempValues.getEvt_id());
                    editor.commit();
                    editor.putString("types", "event");
                    editor.commit();
                    editor.putString("eventtypes", type);
                    editor.commit();
                    SharedPreferences.Editor editor4 = sharePref.edit();
                    editor4.putString("types", type);
                    editor4.commit();
                    SharedPreferences.Editor editor6 = sharePref.edit();
                    editor6.putString("EId", tempValues.getEvt_id());
                    editor6.commit();
                    editor.putString("types1", "event");
                    editor.commit();

                    Intent i = new Intent(activity, EventHisDetailTabs.class);
                    i.putExtra("id", tempValues.getEvt_id());
                    i.putExtra("types", type);
                    activity.startActivity(i);

                }

            }
        });
        newsRecyclerItems.evntsReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EId and guestallow are saved before the label is checked, so they are written
                // whenever a click reaches this handler.
                EventSetters tempValues = (EventSetters) data.get(position);
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("EId", tempValues.getEvt_id());
                editor.commit();
                editor.putString("guestallow",tempValues.getGuestAllowed());
                editor.commit();
                // The decision uses the label set while binding, so only rows shown as "Register"
                // open the registration screen, with the event details passed as extras.
                if (newsRecyclerItems.evntsReg.getText().toString().equals("Register")) {
                    Intent i = new Intent(activity, EventRegister.class);
                    i.putExtra("id", tempValues.getEvt_id());
                    i.putExtra("name", tempValues.getEvt_name());
                    i.putExtra("date", tempValues.getEvt_date());
                    i.putExtra("shareMsg", tempValues.getShare_event());
                    i.putExtra("image", tempValues.getEvt_img());
                    i.putExtra("location",tempValues.getEvt_loc());
                    activity.startActivity(i);

                }

            }
        });
        // Shows the stored "filterVal", or an empty string when none has been saved.
        newsRecyclerItems.searchText.setText(sharePref.getString("filterVal",""));
        newsRecyclerItems.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.SearchItems(position);
            }
        });
        newsRecyclerItems.rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSetters tempValues = (EventSetters) data.get(position);
                // The share text is collapsed to single spaces and used both as the message body
                // and the chooser title; the getter must not return null.
                String shareBoday = tempValues.getShare_event();
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBoday.replaceAll("\\s+"," "));
                activity.startActivity(Intent.createChooser(sendIntent, shareBoday.replaceAll("\\s+"," ")));

            }
        });
    }

    @Override
    public int getItemCount() {
        // The search text rides on row 0, not on an extra row, so the count equals the record
        // count.
        return data.size();
    }


    /*********** DownloadImageTask class for Download media from url ************/
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used; on any failure the error is logged and null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the ImageView can be updated here.
            bmImage.setImageBitmap(result);
            imgbt.add(result);
            result.recycle();
        }
    }

    /*********** Row click listener; keeps the position but does nothing on click ***********/
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
        }
    }

}
