/*
 * Shows a list of event records as event cards, each with its text, an image loaded through
 * Picasso, and a registration button whose label and enabled state follow the record's flags and
 * the adapter's type. Holders come from EventRecyclerItems.newInstance, and every bind fills the
 * whole card and sets its click listeners again. Each listener reads its record again from data
 * using the position captured at bind time. Most taps store the event id and related keys in the
 * "app" SharedPreferences file with synchronous commits, then start another screen with the id as
 * an Intent extra. Taps on the search text and the left panel go back to the host screen through
 * the EventItems callback.
 */
package com.ixnerex.adapter;

import android.app.Activity;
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

public class EventRecyclerUpcoming extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Resources res;
    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * A raw list whose elements are cast to EventSetters on bind and in every listener, so any
     * other element type fails with ClassCastException. The adapter keeps the caller's list
     * reference, so changes to that list show up on later binds.
     */
    private ArrayList data;
    /**
     * Compared with "history" to force closed registration and to pick the detail-screen path.
     * Because equals is called on it, it must not be null.
     */
    String type;

    /**
     * Shared scratch field that each bind overwrites. Listeners don't use it; they call
     * data.get(position) instead.
     */
    EventSetters tempValues = null;
    /**
     * Holds the position of the last left-panel tap.
     */
    int pos;

    ArrayList<Bitmap> imgbt = new ArrayList<>();
    int i = 0;
    String id = "";
    boolean flag = false;
    Boolean userSelected=false;
    /**
     * Host callback. Listeners call it without a null check, so the constructor must get a
     * non-null instance.
     */
    EventItems items;
    SharedPreferences sharePref;

    public EventRecyclerUpcoming(Activity adapter1, ArrayList od,
                                 Resources resLocal, String type,EventItems items) {
        this.activity = adapter1;
        this.data = od;
        this.res = resLocal;
        this.type = type;
        this.items=items;
        // Opened once from the activity, so every listener in this adapter writes to the same
        // private "app" file.
        sharePref=adapter1.getSharedPreferences("app",Activity.MODE_PRIVATE);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false: the row gets layout params from the
        // parent, and the RecyclerView attaches it itself.
        return EventRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_new_events, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holde, final int position) {
        final EventRecyclerItems holder = (EventRecyclerItems) holde;
        // With no data the card body is hidden and only the search text stays, and it still passes
        // taps to SearchItems.
        if (data.size() <= 0) {
            holder.rel.setVisibility(View.GONE);

            holder.searchText.setVisibility(View.VISIBLE);
            holder.searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   items.SearchItems(position);
                }
            });

        } else {
            // Only the first row shows the search text, so it works as a header. Other rows hide
            // it explicitly because a recycled holder may still have it visible.
            if(position==0){
                holder.searchText.setVisibility(View.VISIBLE);
            }else{
                holder.searchText.setVisibility(View.GONE);
            }
            holder.searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.SearchItems(position);
                }
            });
        tempValues = null;
        tempValues = (EventSetters) data.get(position);

        // Each run of whitespace, newlines included, becomes one space. For example "Annual\n
        // Meet" shows as "Annual Meet".
        holder.upEvntName.setText(tempValues.getEvt_name().replaceAll("\\s+", " "));

        holder.upEvtAddr.setText(tempValues.getEvt_addr().replaceAll("\\s+", " "));
        holder.upEvntChap.setText(tempValues.getEvt_chap());
        // Counts are joined to fixed words, giving for example "3 Like" and "5 Comments".
        holder.likeText.setText(tempValues.getEvt_news_like() + " Like");
        holder.upevntCmts.setText(tempValues.getEvt_news_cmts() + " Comments");
        holder.evntRegCnt.setText(tempValues.getEvt_cnt());
        holder.evntNewsDate.setText(tempValues.getEvt_date()+" "+tempValues.getEvt_tm());
        // The literal "Empty" marks an event with no image. The else branch sets the view back to
        // VISIBLE, so a recycled holder shows the image of a later row.
        if (tempValues.getEvt_img().equals("Empty")) {
            holder.evntImg.setVisibility(View.GONE);
        } else {
            holder.evntImg.setVisibility(View.VISIBLE);
            try {
                // Picasso loads the image in the background. Any exception while building the
                // request is ignored, so the row still binds without an image.
                Picasso.with(activity).load(tempValues.getEvt_img()).into(holder.evntImg);
            } catch (Exception ignored) {
            }
        }
        // The image URL goes to the zoom screen through the "imagePath" preference key, while the
        // title goes as an extra.
        holder.evntImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSetters current = (EventSetters) data.get(position);
                SharedPreferences.Editor shar=sharePref.edit();
                shar.putString("imagePath",current.getEvt_img());
                shar.commit();
                Intent z = new Intent(activity, EventZoomingActivity.class);
                z.putExtra("title",current.getEvt_name());
                activity.startActivity(z);
            }
        });

        // "1" means the current user liked the event and picks the bold icon; any other value
        // picks the blue one.
        if (tempValues.getEvt_usr_lik().equals("1"))
            holder.likeImage.setImageResource(R.mipmap.like_bold);
        else
            holder.likeImage.setImageResource(R.mipmap.like_blue);
        // With allow_reg "1", active "1" gives a disabled "Registered" and any other value gives
        // an enabled "Register". Any other allow_reg value gives a disabled "Registration Closed".
        // Every branch sets text, background, padding, enabled state and colour, so a recycled
        // holder keeps nothing from an earlier row.
        if (tempValues.getEvt_allow_reg().equals("1")) {
            if (tempValues.getEvt_active().equals("1")) {
                holder.evntsReg.setText("Registered");
                holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
                // Padding is set after the background because setting a background resource can
                // replace the view's padding with the drawable's own padding.
                holder.evntsReg.setPadding(32,15,32,15);
                holder.evntsReg.setEnabled(false);
                holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));

            } else {
                holder.evntsReg.setText("Register");
                holder.evntsReg.setBackgroundResource(R.drawable.dark_yellow);
                holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));
                holder.evntsReg.setEnabled(true);
                holder.evntsReg.setPadding(32,15,32,15);

            }
        } else {
            holder.evntsReg.setText("Registration Closed");
            holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
            holder.evntsReg.setPadding(32,15,32,15);

            holder.evntsReg.setEnabled(false);
            holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));

        }
        // Runs after the branches above and overrides their result, so in a "history" list every
        // button reads closed and is disabled.
        if (type.equals("history")) {
            holder.evntsReg.setText("Registration Closed");
            holder.evntsReg.setBackgroundResource(R.drawable.rect_darkblue);
            holder.evntsReg.setPadding(32,15,32,15);
            holder.evntsReg.setEnabled(false);
            holder.evntsReg.setTextColor(Color.parseColor("#ffffff"));

        }

        holder.itemView.setOnClickListener(new OnItemClickListener(position));
        }
        // Stores the position and event id in fields, then gives both to the host through
        // EvnetItems.
        holder.leftLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                EventSetters a = (EventSetters) data.get(position);
                id = a.getEvt_id();
                items.EvnetItems(id,position);
                System.out.println("evnetsIddd:"+a.getEvt_id());


            }
        });
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like count of exactly "0" shows a toast and does not open the liked-users
                // list.
                if (((EventSetters) data.get(position)).getEvt_news_like().toString().equals("0")) {
                    Toast.makeText(activity, "Be first to like", Toast.LENGTH_SHORT).show();

                } else {
                    EventSetters eventSet = (EventSetters) data.get(position);
                    /** open the list of users who liked this event */
                    SharedPreferences.Editor shar = sharePref.edit();
                    // Each commit writes synchronously, so "likeId" and "likeType" are both stored
                    // before LikedUsers starts.
                    shar.putString("likeId", eventSet.getEvt_id());
                    shar.commit();
                    shar.putString("likeType", "event");
                    shar.commit();
                    Intent lik = new Intent(activity,LikedUsers.class);
                    activity.startActivity(lik);

                }

            }
        });
        holder.centerLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventSetters events = (EventSetters) data.get(position);

                // Both branches store id, EId, types, types1 and eventtypes with the same values.
                // Only the non-history branch also sends type as the "types" extra.
                if (type.equals("history")) {
                    SharedPreferences.Editor shar = sharePref.edit();
                    shar.putString("EId", events.getEvt_id());

                    shar.commit();

                    SharedPreferences.Editor shar2 = sharePref.edit();
                    shar2.putString("id", events.getEvt_id());
                    shar2.commit();
                    shar2.putString("types","event");
                    shar2.commit();
                    shar2.putString("types1","event");
                    shar2.commit();
                    shar2.putString("eventtypes",type);
                    shar2.commit();
                    // Writes "types" and "EId" again with the same values, so the stored state
                    // does not change.
                    SharedPreferences.Editor sha5 = sharePref.edit();
                    sha5.putString("types","event");
                    sha5.commit();
                    sha5.putString("EId", events.getEvt_id());

                    sha5.commit();
                    Intent e = new Intent(activity, EventHisDetailTabs.class);
                    e.putExtra("id", events.getEvt_id());
                    activity.startActivity(e);
                }else {

                    SharedPreferences.Editor shar = sharePref.edit();
                    shar.putString("id", events.getEvt_id());
                    shar.commit();
                    shar.putString("types", "event");
                    shar.commit();
                    shar.putString("eventtypes",type);
                    shar.commit();
                    shar.putString("types1","event");
                    shar.commit();
                    SharedPreferences.Editor sha5 = sharePref.edit();
                    sha5.putString("types", "event");
                    sha5.commit();

                    sha5.putString("EId", events.getEvt_id());

                    sha5.commit();

                    Intent e = new Intent(activity, EventHisDetailTabs.class);
                    e.putExtra("id", events.getEvt_id());
                    e.putExtra("types",type);
                    activity.startActivity(e);
                }

            }
        });
        holder.evntsReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSetters events = (EventSetters) data.get(position);
                // EId and guestallow are stored on every tap, even when the button does not open
                // registration.
                SharedPreferences.Editor sha = sharePref.edit();
                sha.putString("EId", events.getEvt_id());
                sha.commit();
                sha.putString("guestallow", events.getGuestAllowed());
                sha.commit();
                // The action depends on the label set during bind, so changing the "Register" text
                // there requires changing this check too.
                if (holder.evntsReg.getText().toString().equals("Register")) {
                    Intent e = new Intent(activity, EventRegister.class);
                    e.putExtra("id", events.getEvt_id());
                    e.putExtra("name",events.getEvt_name());
                    e.putExtra("date",events.getEvt_date());
                    e.putExtra("shareMsg",events.getShare_event());
                    e.putExtra("image",events.getEvt_img());
                    e.putExtra("location", events.getEvt_loc());
                    activity.startActivity(e);
                }
            }
        });
        // Shows the stored "filterVal1" value, or empty text when the key is absent.
        holder.searchText.setText(sharePref.getString("filterVal1", ""));

        holder.rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text, with whitespace collapsed, is used both as the message body and
                // as the chooser title.
                String evntShare = ((EventSetters) data.get(position)).getShare_event();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, evntShare.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(sharingIntent, evntShare.replaceAll("\\s+", " ")));

            }
        });


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Holds the position captured when the row was bound.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

        }
    }
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Uses only the first URL. On any exception it logs and returns null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {

                bmImage.setImageBitmap(result);

            imgbt.add(result);
            result.recycle();


        }
    }
    /**
     * EvnetItems receives the event id and position from a left-panel tap, and SearchItems
     * receives the position from a search-text tap.
     */
    public interface EventItems{
        public void EvnetItems(String id,int pos);
        public void SearchItems(int pos);
    }
}
