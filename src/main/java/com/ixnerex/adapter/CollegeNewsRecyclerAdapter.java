/*
 * Binds a list of college news items into RecyclerView rows, filling in text, like state and an
 * optional Picasso image for each row. Taps on the different areas of a row go to the host's
 * ClickNews callback, the liked-users screen, a share chooser or the news detail screen. Several
 * click handlers first write the tapped item's id and fields to the "app" SharedPreferences and
 * then start an activity, so the next screen gets the data both from preferences and from intent
 * extras. The fields id and pos hold the last tapped item. The likeNews task reads them to call
 * the like endpoint, and on an "OK" status it flips that item's like flag and refreshes the list.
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
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNewsPage;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollegeNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * A raw list. Each element is cast to AlumniNewSetters during binding and in every click
     * handler, so an element of any other type throws ClassCastException.
     */
    private ArrayList data;
    private static LayoutInflater inflater;
    private ArrayList<String> mItemList;
    public Resources res;
    AlumniNewSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    /**
     * The "app" preferences file, opened once in the constructor and written by the like-count,
     * center and whole-row click handlers.
     */
    SharedPreferences sharePref;
    /**
     * The id of the item last tapped in the left or center area. likeNews reads it as the item_id
     * query parameter.
     */
    String id = "";
    /**
     * Set to true by likeNews when the server answers with status "OK". onPostExecute checks it
     * before toggling the like state.
     */
    boolean flag = false;
    /**
     * Sent as item_type to the like endpoint and as the "type" extra and preference value when the
     * detail screen opens.
     */
    String type = "cnews";
    /**
     * The position of the last tapped item, set next to id. likeNews uses it to find which list
     * entry to toggle.
     */
    int pos;

    public static class ViewHolder {
        public TextView al_time, al_det, al_chap, al_date, al_cmts, al_views, al_likes, al_title, al_post, viewmr;
        public Button like, comment;
        public ImageView al_image;
    }

    /**
     * The activity must be non-null because it is used at once to open preferences. The news
     * callback receives an item id and position when the left area of a row is tapped.
     */
    public CollegeNewsRecyclerAdapter(Activity a, ArrayList d, Resources resLocal,  ClickNews news) {
        activity = a;
        data = d;
        res = resLocal;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
       newsVal = news;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_alum_news, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        holder.al_time = (TextView) itemView.findViewById(R.id.alumn_news_time);
        holder.al_date = (TextView) itemView.findViewById(R.id.event_date);
        holder.al_image = (ImageView) itemView.findViewById(R.id.event_image);
        holder.al_det = (TextView) itemView.findViewById(R.id.alum_news_det);
        holder.al_chap = (TextView) itemView.findViewById(R.id.alum_chap);
        holder.al_views = (TextView) itemView.findViewById(R.id.evnt_news_vw);
        holder.al_likes = (TextView) itemView.findViewById(R.id.evnt_news_likes);
        holder.al_cmts = (TextView) itemView.findViewById(R.id.commentCountnew);
        holder.al_title = (TextView) itemView.findViewById(R.id.event_tit);
        holder.al_post = (TextView) itemView.findViewById(R.id.alum_chap_tags);
        holder.like = (Button) itemView.findViewById(R.id.evnt_news_like);
        holder.comment = (Button) itemView.findViewById(R.id.evnt_news_cmt);
        holder.viewmr = (TextView) itemView.findViewById(R.id.evt_view_mr);
        // The local ViewHolder is only stored as the view's tag. Binding reads the row's views
        // through the RecyclerItemViewHolder created below.
        itemView.setTag(holder);

        return RecyclerItemViewHolder.newInstance(itemView);
    }
    ClickNews newsVal;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final RecyclerItemViewHolder recyclerItemViewHolder =
                (RecyclerItemViewHolder) holder;
        // tempValues is a shared field that each bind overwrites. The listeners below re-read
        // data.get(position) so that each acts on its own row's item.
        tempValues = null;
        tempValues = (AlumniNewSetters) data.get(position);
        recyclerItemViewHolder.al_time.setText(tempValues.getAl_time());
        recyclerItemViewHolder.al_date.setText(tempValues.getAl_date());
        recyclerItemViewHolder.al_cmts.setText(tempValues.getAl_cmts() + " Comments");
        if (tempValues.getAl_chap() != null) {
            // replaceAll("\\s+", " ") collapses runs of spaces, tabs and newlines into one space,
            // so "Alumni\n\n  Meet" is shown as "Alumni Meet".
            recyclerItemViewHolder.al_chap.setText(tempValues.getAl_chap().replaceAll("\\s+", " "));
        } else {
            recyclerItemViewHolder.al_chap.setVisibility(View.VISIBLE);
        }
        recyclerItemViewHolder.likeText.setText(tempValues.getAl_likes() + " Likes");
        // Unlike the chapter, detail and title are not null-checked, so both must be non-null or
        // binding throws.
        recyclerItemViewHolder.al_det.setText(tempValues.getAl_det().replaceAll("\\s+", " "));
        recyclerItemViewHolder.al_title.setText(tempValues.getAl_title().replaceAll("\\s+", " "));
        recyclerItemViewHolder.al_post.setText(tempValues.getAl_postby());
        // The string "Empty" marks an item with no picture. The header then gets a white
        // background, black date text and the plain calendar icon, so the date stays readable
        // without an image behind it.
        if (tempValues.getAl_image().equals("Empty")) {
            recyclerItemViewHolder.al_image.setVisibility(View.GONE);
            recyclerItemViewHolder.relHeader.setBackgroundColor(Color.parseColor("#ffffff"));
            recyclerItemViewHolder.al_date.setTextColor(Color.parseColor("#000000"));
            recyclerItemViewHolder.calendar.setImageResource(R.mipmap.profile_calendar);

        } else {
            // With an image present, the white calendar icon is used and the image and the
            // header's own (clear) background are restored for recycled rows.
            recyclerItemViewHolder.calendar.setImageResource(R.mipmap.calendar_white);
            recyclerItemViewHolder.al_image.setVisibility(View.VISIBLE);
            recyclerItemViewHolder.relHeader.setBackgroundColor(Color.TRANSPARENT);
            // Picasso loads the image asynchronously. Any exception thrown while starting the load
            // is swallowed, and the ImageView keeps whatever it showed before.
            try {
                Picasso.with(activity)
                        .load(tempValues.getAl_image())
                        .into(recyclerItemViewHolder.al_image);
            } catch (Exception e) {
            }
        }
        // A likePr of "1" means the current user has liked the item and selects the bold icon. Any
        // other value shows the blue one.
        if (tempValues.getAl_likePr().equals("1")) {
            recyclerItemViewHolder.likeImage.setImageResource(R.mipmap.like_bold);
        } else {
            recyclerItemViewHolder.likeImage.setImageResource(R.mipmap.like_blue);
        }


        // position is captured at bind time. Every handler below uses it to look up the item and
        // its id.
        recyclerItemViewHolder.leftLayout1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                pos = position;
                AlumniNewSetters itemList = (AlumniNewSetters) data.get(position);
                id = itemList.getAl_id();
                // Passes the item id and position to the callback supplied in the constructor.
                newsVal.ClickNews(id,position);

            }
        });
        recyclerItemViewHolder.likeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The like count is compared as a string, so only exactly "0" shows the toast. Any
                // other value opens the liked-users list.
                if (((AlumniNewSetters) data.get(position)).getAl_likes().toString().equals("0")) {
                    Toast.makeText(activity, "Be first to like", Toast.LENGTH_SHORT).show();
                } else {
                    AlumniNewSetters itemList = (AlumniNewSetters) data.get(position);
                    // The item id and the type "cnews" are passed only through preferences. The
                    // intent started below carries no extras.
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("likeId", itemList.getAl_id());
                    edit.commit();
                    edit.putString("likeType", "cnews");
                    edit.commit();

                    Intent inte = new Intent(activity, LikedUsers.class);
                    activity.startActivity(inte);
                }
            }
        });

        recyclerItemViewHolder.rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text must be non-null. It is whitespace-collapsed for both the shared
                // text and the chooser title.
                String ShareContent = ((AlumniNewSetters)data.get(position)).getShareContent();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                share.putExtra(Intent.EXTRA_TEXT, ShareContent.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(share, ShareContent.replaceAll("\\s+", " ")));
            }
        });
        recyclerItemViewHolder.centerLayout1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Records pos and id so that a later likeNews run targets this item. Type and id
                // are then written to preferences and also sent as intent extras.
                pos = position;
                AlumniNewSetters itemList = (AlumniNewSetters) data.get(position);
                id = itemList.getAl_id();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("types", "cnews");
                edit.commit();
                edit.putString("newstype", "cnews");
                edit.commit();
                edit.putString("id", id);
                edit.putString("shareContent", itemList.getShareContent());
                edit.commit();
                Intent inte = new Intent(activity, ViewNewsPage.class);
                inte.putExtra("type", type);
                inte.putExtra("id", id);
                activity.startActivity(inte);
            }
        });


        // A tap on the whole row sends a full snapshot of the item to the detail screen.
        recyclerItemViewHolder.relativeLayout1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                AlumniNewSetters itemList = (AlumniNewSetters) (data.get(position));

                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("types", "cnews");
                edit.commit();

                edit.putString("newstype", "cnews");
                edit.commit();

                edit.putString("id", itemList.getAl_id());
                edit.commit();
                edit.putString("shareContent", itemList.getShareContent());
                edit.commit();

                // A second editor writes every field of the item in a single commit, under keys
                // such as "comments", "time" and "showing".
                SharedPreferences.Editor edit5 = sharePref.edit();

                edit5.putString("chapter", itemList.getAl_chap());
                edit5.putString("comments", itemList.getAl_cmts());
                edit5.putString("date", itemList.getAl_date());
                edit5.putString("det", itemList.getAl_det());
                edit5.putString("Alumid", itemList.getAl_id());
                edit5.putString("likePr", itemList.getAl_likePr());
                edit5.putString("likes", itemList.getAl_likes());
                edit5.putString("post", itemList.getAl_postby());
                edit5.putString("time", itemList.getAl_time());
                edit5.putString("title", itemList.getAl_title());
                edit5.putString("view", itemList.getAl_views());
                edit5.putString("types", type);
                edit5.putString("showing", itemList.getAl_image());
                edit5.commit();

                Intent inte = new Intent(activity, ViewNewsPage.class);

                // The extras use different keys from the preferences for the same values, for
                // example "cmts" instead of "comments", "tm" instead of "time" and "showimg"
                // instead of "showing".
                inte.putExtra("chap", itemList.getAl_chap());

                inte.putExtra("cmts", itemList.getAl_cmts());

                inte.putExtra("date", itemList.getAl_date());

                inte.putExtra("det", itemList.getAl_det());

                inte.putExtra("id", itemList.getAl_id());

                inte.putExtra("likepr", itemList.getAl_likePr());

                inte.putExtra("likes", itemList.getAl_likes());

                inte.putExtra("post", itemList.getAl_postby());

                inte.putExtra("tm", itemList.getAl_time());

                inte.putExtra("tit", itemList.getAl_title());

                inte.putExtra("vws", itemList.getAl_views());

                inte.putExtra("type", type);
                inte.putExtra("showimg", itemList.getAl_image());
                activity.startActivity(inte);

            }
        });
    }

    /**
     * Reads the first URL given to it through a plain URL stream and decodes the bytes with
     * BitmapFactory on the background thread. On any failure it logs the error and returns null.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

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
            if (result != null && !result.isRecycled()) {
                result.recycle();
            } else {
                bmImage.setImageBitmap(result);
                imgbt.add(result);
                result.recycle();
            }
        }
    }

    /**
     * Implemented by the host so it can respond to a tap on a row's left area with the item id and
     * its list position.
     */
    public interface ClickNews {
        void ClickNews(String new_id, int pos);
    }


    @Override
    public int getItemCount() {
        // The count follows the live size of data, so whoever changes that list must notify the
        // adapter.
        return data.size();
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

    /**
     * Sends a like request for the current id, type and Utils.UserId. It reports success only
     * through the flag field.
     */
    class likeNews extends AsyncTask<Void, String, String> {
        private String url;

        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relax the thread policy so the network call is allowed here
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                // Each parameter is URL-encoded as UTF-8, so values with spaces or '&' cannot
                // break the query string. For example, "a b&c" becomes "a+b%26c".
                url = Utils.MasterUrl + "likeitem.php?item_id=" + URLEncoder.encode(id, "utf8")
                        + "&item_type=" + URLEncoder.encode(type, "utf8")
                        + "&user_id=" + URLEncoder.encode(Utils.UserId, "utf8");
                // If the response has no "status" key, the JSONException is caught below and flag
                // keeps its earlier value.
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                String str = json.getString("status");
                if (str.equals("OK")) {

                    flag = true;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs on the UI thread. It toggles likePr at pos: "1" becomes "0", and any other
            // value becomes "1". The like count itself is left unchanged.
            if (flag) {
                AlumniNewSetters setters = ((AlumniNewSetters) data
                        .get(pos));

                if (setters.getAl_likePr().equals("1")) {
                    setters.setAl_likePr("0");

                } else {
                    setters.setAl_likePr("1");

                }
                // Rebinds every visible row so the changed like icon is shown.
                notifyDataSetChanged();

            }
        }

    }
}
