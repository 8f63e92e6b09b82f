/*
 * Fills a ListView with comments from a list of CommentsSetters, each row showing author, time,
 * text with its whitespace collapsed, an optional round avatar and an optional delete or report
 * button. Tapping the avatar or name stores the author's id and opens ProfilePage. Tapping the
 * action button opens a confirmation dialog, and its OK starts reportCmt or deleteCmt. Those tasks
 * share adapter fields with the click handler: id and pos are written by the click before the task
 * runs, and flag is set in the background on an "OK" status, then read and cleared in
 * onPostExecute.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.CommentPage;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Rows are read from this list by position, each item cast to CommentsSetters; it is the
     * caller's own list, so deleteCmt's removal changes it for the caller too.
     */
    private ArrayList data;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;
    public Resources res;
    CommentsSetters tempValues=null;
    int i=0;
    /**
     * pos and id are written by the action-button click and read by reportCmt and deleteCmt when
     * they run.
     */
    int pos;
    String id = "";
    /**
     * Set by a task's background step when the server answers "OK"; onPostExecute acts only when
     * it is true and then clears it.
     */
    boolean flag = false;
    Context con;
    /**
     * delType and delId are passed on to CommentPage as the "type" and "id" extras after a
     * deletion.
     */
    String delType = "";
    String delId = "";
    /**
     * The "app" preferences: "userId" is read for server calls and "alumid" is written before a
     * profile opens.
     */
    SharedPreferences sharePref;
    /*************  CommentsAdapter Constructor *****************/
    public CommentsAdapter(Activity a, ArrayList d, Resources resLocal,String delId,String delType) {
        /********** Take passed values **********/
        activity = a;
        data=d;
        res = resLocal;
        this.delType = delType;
        this.delId = delId;
        sharePref = a.getSharedPreferences("app", Context.MODE_PRIVATE);
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /******** Row count; at least one row even when the list is empty ************/
    public int getCount() {
        // Returns 1 for an empty list so one row is still drawn; getView and every click handler
        // check data.size() and leave that row without data. For example, 0 comments give 1 row
        // and 3 comments give 3.
        if(data.size()<=0)
            return 1;
        return data.size();
    }
    public Object getItem(int position) {
        // Returns the position itself, not the comment at that position.
        return position;
    }
    public long getItemId(int position) {
        return position;
    }

    /******** Depends upon data size called for each row , Create each ListView row *****/
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        // The five views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.news_cmts_page, null);
            holder = new ViewHolder();
            holder.cmts_time = (TextView) convertView.findViewById(R.id.cmt_time);
            holder.cmts_msg = (TextView) convertView.findViewById(R.id.cmts);
            holder.cmts_image = (ImageView) convertView.findViewById(R.id.cmt_img);
            holder.cmts_name = (TextView) convertView.findViewById(R.id.cmt_name);
            holder.cmts_act = (Button) convertView.findViewById(R.id.cmt_act);

            /************  Store holder in the row view ************/
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        // Skipped for the placeholder row of an empty list, so that row keeps the layout's
        // defaults.
        if(data.size()>0)
        {
            tempValues=null;
            tempValues = ( CommentsSetters ) data.get( position );
            holder.cmts_time.setText(tempValues.getCmt_time());
            // Any run of whitespace, line breaks included, becomes one space, so two words
            // separated by blank lines and spaces show on one line with a single space between
            // them.
            holder.cmts_msg.setText(tempValues.getCmt_msg().replaceAll("\\s+"," "));
            holder.cmts_name.setText(tempValues.getCmt_name());
            // The value "Empty" marks a comment with no image and hides the avatar; the else
            // branch sets VISIBLE again because a recycled row may have been hidden.
            if(tempValues.getCmt_image().equals("Empty"))
            {
                holder.cmts_image.setVisibility(View.GONE);
            }else {
                holder.cmts_image.setVisibility(View.VISIBLE);
                try{
                    // Picasso loads the image URL and crops it round with CircleTransform; any
                    // exception thrown here is ignored and the avatar keeps its current content.
                    Picasso.with(convertView.getContext()).load(tempValues.getCmt_image()).transform(new CircleTransform()).into(holder.cmts_image);

                }catch (Exception ignore){}
            }
            // The action kind picks the button: "delete" shows the delete icon, "report" shows the
            // spam icon, and any other value, such as the "na" set after a report, hides it.
            if(tempValues.getCmt_act().equals("delete"))
            {
                holder.cmts_act.setBackgroundResource(R.mipmap.delete1);
                holder.cmts_act.setVisibility(View.VISIBLE);
            }
            else if(tempValues.getCmt_act().equals("report"))
            {
                holder.cmts_act.setBackgroundResource(R.mipmap.spam);
                holder.cmts_act.setVisibility(View.VISIBLE);
            }
            else
                holder.cmts_act.setVisibility(View.GONE);
            // The listener keeps the position, but its onClick body is empty, so tapping the row
            // itself does nothing.
            convertView.setOnClickListener(new OnItemClickListener(position));

        }
        // Listeners are set on every bind, not only on inflation, so the handlers of a recycled
        // row use the position of this call.
        holder.cmts_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position and comment id are stored in adapter fields before the dialog
                // opens, and the task started from OK reads them from there.
                pos = position;
                if(data.size()<=0)
                    return;
                final CommentsSetters temp =  (CommentsSetters) data.get( position );
                id = temp.getCmt_id();
                final Dialog dialog=new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                final TextView message=(TextView) dialog.findViewById(R.id.cancelRequestText);
                // Only the dialog text is chosen here; for an action other than report or delete,
                // the layout's own text stays.
                if(temp.getCmt_act().equals("report"))
                    message.setText("Are you sure want to Report the Comment as spam?");
                else if(temp.getCmt_act().equals("delete"))
                    message.setText("Are you sure want to Remove the Comment?");
                Button ok=(Button) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // OK starts the task that matches the action and dismisses the dialog at
                        // once; the outcome appears later in the task's onPostExecute.
                        if(temp.getCmt_act().equals("report"))
                            new reportCmt().execute();
                        else if(temp.getCmt_act().equals("delete"))
                            new deleteCmt().execute();
                        dialog.dismiss();
                    }
                });

                Button cancel=(Button) dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        holder.cmts_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.size()<=0)
                    return;
                final CommentsSetters temp =  (CommentsSetters) data.get( position );
                // The author's id is saved as "alumid" with commit, which writes synchronously
                // before ProfilePage starts, and it is also passed as the "id" extra.
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("alumid",temp.getCmt_user());
                edits.commit();
                Intent in = new Intent(activity, ProfilePage.class);
                in.putExtra("id",temp.getCmt_user());
                activity.startActivity(in);
            }
        });
        // Does the same as the avatar tap, so the name also opens the author's profile.
        holder.cmts_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.size()<=0)
                    return;
                final CommentsSetters temp =  (CommentsSetters) data.get( position );
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("alumid",temp.getCmt_user());
                edits.commit();
                Intent in = new Intent(activity, ProfilePage.class);
                in.putExtra("id",temp.getCmt_user());
                activity.startActivity(in);
            }
        });
        return convertView;
    }
    /**
     * Only logs; getView never registers the adapter itself as a listener.
     */
    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder{
        public Button cmts_act;
        public TextView cmts_time;
        public TextView cmts_msg;
        public TextView cmts_name;
        public ImageView cmts_image;
    }
    /**
     * Downloads one bitmap from urls[0] off the main thread and sets it on the given ImageView in
     * onPostExecute; on failure the error is logged and a null bitmap is set.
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
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Stores the position, but its onClick does nothing.
     */
    private class OnItemClickListener  implements View.OnClickListener{
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }
        @Override
        public void onClick(View arg0) {
        }
    }
    /***** Reports the comment as spam ******/
    class reportCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jObject = null;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userid = sharePref.getString("userId","");
                // Sends comment_id and user_id as URL-encoded GET parameters to spammedcomment.php
                // under Utils.MasterUrl; user_id is "userId" from preferences, or empty if it is
                // unset.
                url = Utils.MasterUrl+"spammedcomment.php?comment_id="+ URLEncoder.encode(id,"utf8")+"&user_id="+URLEncoder.encode(userid,"utf8");
                System.out.println("URL display"+url);
                jObject = JSONfunctions.getJSONfromURL(url);
                // Only a "status" of "OK" sets flag; any thrown exception, including one for a
                // missing status key, is printed and leaves flag unchanged.
                String status  = jObject.getString("status");
                    if(status.equals("OK"))
                        flag = true;
             } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // flag is an adapter field; it is reset here so that a later call must succeed on
            // its own before this branch runs again.
            if(flag) {
                flag = false;
                // Marks the reported comment "na" so the redraw hides its action button, then
                // confirms with a toast.
                final CommentsSetters temp = (CommentsSetters) data.get(pos);
                temp.setCmt_act("na");
                notifyDataSetChanged();
                Toast.makeText(activity,"Comments Reported Successfully",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Deletes comment id for the current user on the server, then reopens the comment page with
     * delId and delType.
     */
    class deleteCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        @Override
        protected String doInBackground(Void... params) {
            JSONObject jObject = null;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userid = sharePref.getString("userId","");
                // The body is a JSON object with "comment_id" and "user_id", posted as
                // application/json to deletecomment.php under Utils.MasterUrl1.
                JSONObject postVals = new JSONObject();
                postVals.put("comment_id",id);
                postVals.put("user_id",userid);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String loginValid = postVals.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:logV");
                String loginUrl = Utils.MasterUrl1+"deletecomment.php"; // URL to call

                HttpPost httppost = new HttpPost(loginUrl);
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(postVals.toString());
                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                String temp = EntityUtils.toString(response.getEntity());
                // The whole response body must parse as a JSON object; a status of "OK" sets flag,
                // and any other value or any exception leaves it unchanged.
                jObject = new JSONObject(temp);
                String status  = jObject.getString("status");
                if(status.equals("OK"))
                    flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(flag) {
                flag = false;
                // getCount() is 1 when this was the only comment or when the list is empty; then
                // CommentPage is started with delId and delType and the list is left as it is.
                if(getCount()==1){
                    Intent i = new Intent(activity,CommentPage.class);
                    i.putExtra("id",delId);
                    i.putExtra("type",delType);
                    activity.startActivity(i);
                }else {
                    // With two or more comments, CommentPage is also started, and the comment at
                    // pos is removed and the rows are redrawn; for example, with 3 comments and
                    // pos 1 the list drops to 2.
                    Intent i = new Intent(activity, CommentPage.class);
                    i.putExtra("id", delId);
                    i.putExtra("type", delType);
                    activity.startActivity(i);
                    // remove(Object) drops the first element equal to the one at pos.
                    data.remove( data.get(pos) );
                    notifyDataSetChanged();
                }
            }
        }
    }
}
