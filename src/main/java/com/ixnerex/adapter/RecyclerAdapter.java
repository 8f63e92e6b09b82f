/*
 * Binds a list of AlumniNewSetters news items into rows inflated from list_alum_news, with one
 * RecyclerItemViewHolder per row. onBindViewHolder fills each row's text, like icon, optional
 * chapter and optional image. It also attaches click handlers that do one of three things: call
 * back through ClickNews, start LikedUsers or ViewNewsPage after writing the item's fields to the
 * private "app" SharedPreferences, or open a share chooser. Every listener captures the position
 * it was bound with and re-reads data at click time. Liking uses shared adapter state: the
 * left-layout click stores pos, holder and id, which likeNews later reads, so that click has to
 * happen before a likeNews run.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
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

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Backing list held by reference from the caller; every read casts an element to
     * AlumniNewSetters, so any other element type throws ClassCastException at bind or click time.
     */
    private ArrayList data;
    private static LayoutInflater inflater=null;
    public Resources res;
    /**
     * Host callback: ClickNews receives the tapped item's id and adapter position from the left
     * layout, and NewsSection receives the position of the row whose search text was tapped, which
     * can only be row 0 since no other row shows it.
     */
    public interface  ClickNews  {
       public void ClickNews(String id, int pos);
       public void NewsSection(int s);

    }
    /**
     * Scratch reference to the item currently being bound; it is replaced on every bind, which is
     * why each listener fetches data.get(position) again instead of using it.
     */
    AlumniNewSetters tempValues=null;
    SharedPreferences sharePref ;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    private ArrayList<String> mItemList;
    /**
     * pos and holder are written by the left-layout click and read back by likeNews.onPostExecute.
     * Only the row tapped most recently is remembered.
     */
    int  pos,i = 0;
    ClickNews news;
    /**
     * Id of the item whose left layout was tapped last; likeNews URL-encodes it into the request.
     * It is empty until the first such tap.
     */
    String id = "";
    /**
     * Set to true by likeNews.doInBackground when the server answers with status OK; onPostExecute
     * applies the like toggle only while it is true.
     */
    boolean flag = false;
    RecyclerItemViewHolder holder;
    /**
     * Item type sent with like requests and passed to ViewNewsPage; it holds "news" throughout
     * this class.
     */
    String type="news";
    public static class ViewHolder {

    }

    /**
     * Stores references to the activity and list, and opens the private "app" preferences once;
     * every click handler below writes to this same store.
     */
    public RecyclerAdapter(Activity act, ArrayList items,Resources res, ClickNews news) {
        activity = act;
        data = items;

        this.res = res;
        sharePref = act.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.news = news;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_alum_news, parent, false);
        RecyclerItemViewHolder holder = RecyclerItemViewHolder.newInstance(view);

         // pass the view to View Holder
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        // The cast holds because onCreateViewHolder only returns RecyclerItemViewHolder instances.
        RecyclerItemViewHolder holder = (RecyclerItemViewHolder) holder1;
        tempValues = null;
        tempValues = ( AlumniNewSetters ) data.get( position );
        holder.setAl_time(tempValues.getAl_time());

        holder.setAl_date(tempValues.getAl_date());
        holder.setAl_cmts(tempValues.getAl_cmts()+" Comments");

        if(tempValues.getAl_chap()!=null) {
            holder.al_chap.setVisibility(View.VISIBLE);
            // Runs of whitespace, newlines included, collapse to one space, so a chapter such as
            // "North\n  Wing" shows as "North Wing".
            holder.setAl_chap(tempValues.getAl_chap().replaceAll("\\s+", " "));
        }
        else{
            // The other branch sets this view back to VISIBLE, so a recycled holder whose chapter
            // was hidden shows it again when the next item has a chapter.
            holder.al_chap.setVisibility(View.GONE);
        }

        // Only the first row shows the search text, which holds the saved filterValNews
        // preference, or an empty string when none is saved.
        if(position==0){

           holder.searchText.setVisibility(View.VISIBLE);
        }
        else{
            holder.searchText.setVisibility(View.GONE);
        }
        try {
            // getString throws ClassCastException if filterValNews holds a non-string value; the
            // catch keeps the rest of the row binding.
            holder.searchText.setText(sharePref.getString("filterValNews", ""));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        holder.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news.NewsSection(position);
            }
        });
        // Counts are shown as labels, for example "3" becomes "3 Likes" and "5" becomes "5
        // Comments".
        holder.likeText.setText(tempValues.getAl_likes()+" Likes");
        // Shortnames become Unicode emoji first. The regex then removes leading whitespace on each
        // line, all but the last of repeated spaces or tabs, trailing blanks and whitespace at the
        // very end, and any remaining run becomes one space. For example, "  Hi\t\tthere\n"
        // becomes "Hi there".
        String  newsData = Emojione.shortnameToUnicode(tempValues.getAl_det(), true);
        newsData = newsData.replaceAll( "(?m)(^\\s+|[\\t\\f ](?=[\\t\\f ])|[\\t\\f ]$|\\s+\\z)", "" );
        newsData = newsData.replaceAll("\\s+", " ");
        holder.setAl_det(newsData);

        holder.setAl_title(tempValues.getAl_title().replaceAll("\\s+", " "));
        holder.setAl_post(tempValues.getAl_postby());
        // A likePr of "1" marks an item the current user has liked and shows the bold icon; any
        // other value shows the blue one.
        if(tempValues.getAl_likePr().equals("1")) {
            holder.likeImage.setImageResource(R.mipmap.like_bold);
        }
        else{
            holder.likeImage.setImageResource(R.mipmap.like_blue);
        }
        // The zero check compares the likes string with "0", so only that exact text shows the
        // toast. Otherwise the item id and the type "news" are committed as likeId and likeType
        // before LikedUsers starts.
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((AlumniNewSetters)data.get(position)).getAl_likes().toString().equals("0")){
                    Toast.makeText(activity, "Be first to like",Toast.LENGTH_SHORT).show();
                } else {
                    AlumniNewSetters sr = (AlumniNewSetters) data.get(position );
                    SharedPreferences.Editor editData = sharePref.edit();
                    editData.putString("likeId", sr.getAl_id());
                    editData.commit();
                    editData.putString("likeType", "news");
                    editData.commit();
                    Intent d = new Intent(activity,LikedUsers.class);
                    activity.startActivity(d);
                }
            }
        });
        // The literal "Empty" marks an item without an image: the image view is hidden and the
        // header gets a white background, black date text and the plain calendar icon.
        if (tempValues.getAl_image().equals("Empty")) {
            holder.al_image.setVisibility(View.GONE);
            holder.relHeader.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.al_date.setTextColor(Color.parseColor("#000000"));
            holder.calendar.setImageResource(R.mipmap.profile_calendar);

        }
        else{
            // The image and the header's own (clear) background are restored for recycled rows.
            holder.calendar.setImageResource(R.mipmap.calendar_white);
            holder.al_image.setVisibility(View.VISIBLE);
            holder.relHeader.setBackgroundColor(Color.TRANSPARENT);

            try{
                // Picasso loads the URL into the row image, and DownloadImageTask fetches the same
                // URL again on a background thread; an exception while starting either one is
                // swallowed.
                Picasso.with(activity)
                        .load(tempValues.getAl_image())
                        .into(holder.al_image);
                System.out.println("imageaths:"+ tempValues.getAl_image());
                String url = tempValues.getAl_image();
                new DownloadImageTask(holder.al_image).execute(url);
            }
            catch (Exception e){
            }
        }
        // pos, holder and id are set before ClickNews runs, so anything that callback triggers
        // already sees this row's values.
        holder.leftLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                RecyclerAdapter.this.holder = holder;
                AlumniNewSetters sr = ( AlumniNewSetters ) data.get( position );
                id  = sr.getAl_id();
                news.ClickNews(id,position);

            }
        });

        // Writes the item's fields to the app preferences, committing after each key on the first
        // editor and once on the second, and also passes them as extras to ViewNewsPage. The two
        // key sets differ, for example "chapter" versus "chap" and "time" versus "tm".
        holder.centerLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlumniNewSetters sr = ( AlumniNewSetters ) data.get( position );
                SharedPreferences.Editor editData = sharePref.edit();
                editData.putString( "types", "news" );
                editData.commit();
                editData.putString( "newstype", "news" );
                editData.commit();
                editData.putString( "id", sr.getAl_id() );
                editData.commit();
                editData.putString("shareContent", sr.getShareContent());
                editData.commit();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString( "chapter", sr.getAl_chap() );
                edit.putString( "comments", sr.getAl_cmts() );
                edit.putString( "date", sr.getAl_date() );
                edit.putString( "det", sr.getAl_det() );
                edit.putString( "Alumid", sr.getAl_id() );
                edit.putString( "likePr", sr.getAl_likePr() );
                edit.putString( "likes", sr.getAl_likes() );
                edit.putString( "post", sr.getAl_postby() );
                edit.putString( "time", sr.getAl_time() );
                edit.putString( "title", sr.getAl_title() );
                edit.putString( "view", sr.getAl_views() );
                edit.putString( "showing", sr.getAl_image() );
                edit.commit();

                Intent intent = new Intent( activity, ViewNewsPage.class );
                intent.putExtra( "chap", sr.getAl_chap() );
                intent.putExtra( "cmts", sr.getAl_cmts() );
                intent.putExtra( "date", sr.getAl_date() );
                intent.putExtra( "det", sr.getAl_det() );
                intent.putExtra( "id", sr.getAl_id() );
                intent.putExtra( "likepr", sr.getAl_likePr() );
                intent.putExtra( "likes", sr.getAl_likes() );
                intent.putExtra( "post", sr.getAl_postby() );
                intent.putExtra( "tm", sr.getAl_time() );
                intent.putExtra( "tit", sr.getAl_title() );
                intent.putExtra( "vws", sr.getAl_views() );
                intent.putExtra( "type", type );
                intent.putExtra( "showimg", sr.getAl_image() );
                activity.startActivity( intent );
            }


        });

        // Does the same as the center-layout handler, plus one more "types" write taken from the
        // type field, which holds the same "news" value.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlumniNewSetters sr = ( AlumniNewSetters ) data.get( position );
                SharedPreferences.Editor editData = sharePref.edit();
                editData.putString( "types", "news" );
                editData.commit();
                editData.putString( "newstype", "news" );
                editData.commit();
                editData.putString( "id", sr.getAl_id() );
                editData.commit();
                editData.putString("shareContent", sr.getShareContent());
                editData.commit();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString( "chapter", sr.getAl_chap() );
                edit.putString( "comments", sr.getAl_cmts() );
                edit.putString( "date", sr.getAl_date() );
                edit.putString( "det", sr.getAl_det() );
                edit.putString( "Alumid", sr.getAl_id() );
                edit.putString( "likePr", sr.getAl_likePr() );
                edit.putString( "likes", sr.getAl_likes() );
                edit.putString( "post", sr.getAl_postby() );
                edit.putString( "time", sr.getAl_time() );
                edit.putString( "title", sr.getAl_title() );
                edit.putString( "view", sr.getAl_views() );
                edit.putString( "types", type );
                edit.putString( "showing", sr.getAl_image() );
                edit.commit();

                Intent intent = new Intent( activity, ViewNewsPage.class );
                intent.putExtra( "chap", sr.getAl_chap() );
                intent.putExtra( "cmts", sr.getAl_cmts() );
                intent.putExtra( "date", sr.getAl_date() );
                intent.putExtra( "det", sr.getAl_det() );
                intent.putExtra( "id", sr.getAl_id() );
                intent.putExtra( "likepr", sr.getAl_likePr() );
                intent.putExtra( "likes", sr.getAl_likes() );
                intent.putExtra( "post", sr.getAl_postby() );
                intent.putExtra( "tm", sr.getAl_time() );
                intent.putExtra( "tit", sr.getAl_title() );
                intent.putExtra( "vws", sr.getAl_views() );
                intent.putExtra( "type", type);
                intent.putExtra( "showimg", sr.getAl_image() );
                activity.startActivity( intent );

            }
        });

        // Shares the item's share content as plain text, with the app heading string as subject;
        // whitespace runs are collapsed first, and the collapsed text also serves as the chooser
        // title.
        holder.rightLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlumniNewSetters sr = ( AlumniNewSetters ) data.get( position );
                String shareBody = sr.getShareContent();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType( "text/plain" );
                sharingIntent.putExtra(	android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading) );
                shareBody =shareBody.replaceAll("\\s+", " ");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                activity.startActivity( Intent.createChooser(sharingIntent, shareBody) );
            }
        });
        holder.viewmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // The count reads the backing list directly, so the view only reflects changes to it after
        // a notify call.
        return data.size();
    }

    /**
     * Fetches a bitmap off the main thread: doInBackground opens the URL stream and decodes it,
     * returning null on any failure, and onPostExecute recycles any non-null result.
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

            if(result != null && !result.isRecycled()){
                result.recycle();
            }

        }
    }
    /**
     * This task sends a like request for the fields id and type, then toggles likePr on data[pos]
     * and shows the new count in that row's holder.
     */
    class likeNews extends AsyncTask<Void,String,String> {

        private String url;
        private String userid= "";

        @Override
        protected String doInBackground(Void... voids) {

            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Builds the request from the shared id and type plus Utils.UserId, each
                // URL-encoded as UTF-8; for example, id 12 and type news give
                // likeitem.php?item_id=12&item_type=news&user_id= followed by the encoded user id.
                url = Utils.MasterUrl+"likeitem.php?item_id="+
                        URLEncoder.encode(id,"utf8")+"&item_type="+
                        URLEncoder.encode(type,"utf8")+
                        "&user_id="+
                        URLEncoder.encode(Utils.UserId,"utf8");

                System.out.println("urlValuesss:"+url);
                // Only a status of "OK" sets flag; a JSON, parse or network failure is printed and
                // leaves flag unchanged.
                if(JSONfunctions.getJSONfromURL(url).getString("status").equals("OK")) {
                    flag = true;
                }
            }
            catch (JSONException jsonEx) {
                jsonEx.printStackTrace();

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            // The result string is always null, because the outcome is passed through flag
            // instead.
            return null;
        }
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(flag) {
                // Reads pos and holder from the last left-layout tap. Only likePr is written back
                // to the item; the new count goes to the holder's al_likes view.
                AlumniNewSetters sr = (AlumniNewSetters)data.get( pos);
                String reg = sr.getAl_likePr();

                if (reg.equals("1")) {
                    sr.setAl_likePr("0");
                    // The new count is worked out from data[pos]. For example, if that item has
                    // "4" likes, the text becomes 3.
                    int likes = Integer.parseInt(sr.getAl_likes())-1;
                    System.out.println("urlValuesss:"+likes);
                    holder.al_likes.setText(String.valueOf(likes));

                } else {
                    sr.setAl_likePr("1");
                    // For example, with "4" likes and likePr not "1", the label shows 5 and likePr
                    // becomes "1".
                    int likes = Integer.parseInt(sr.getAl_likes())+1;
                    holder.al_likes.setText(String.valueOf(likes));
                    System.out.println("urlValuesss:"+likes);
                }
                // Rebinding every row lets the like icon pick up the toggled likePr.
                notifyDataSetChanged();
            }
        }
    }

}
