/*
 * Renders a list of reply comments, one CommentsSetters entry per row, and reads the like state
 * and like count for each row from two lists indexed by the same position. Most row actions (like,
 * edit menu, reply focus, tapping the comment body, delete) are passed to the CommentEdit callback
 * given to the constructor. Reporting a comment runs the adapter's own reportCmt task, and profile
 * and replies screens are opened after an id is written to the "app" SharedPreferences. The
 * background tasks share the adapter fields id, pos, deletePos and flag with the click handlers: a
 * handler sets them before a task starts, and the task reads them when it finishes. Each task
 * posts JSON or a query to a server endpoint, and if the reply's status is "OK" it updates data
 * and calls notifyDataSetChanged.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.CommentZoomingImage;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RepliesActivity;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also a View.OnClickListener, but its own onClick only logs, and getView never
 * registers this adapter on any view.
 */
public class RepliesCommentAdapter extends BaseAdapter implements View.OnClickListener {

    public Resources res;
    /**
     * Holds the model of the row most recently bound or clicked. Every getView call overwrites it,
     * so click handlers reload their row from data by position rather than trusting this field.
     */
    CommentsSetters tempValues = null;
    Context con;
    CommentEdit editComment;
    /**
     * pos is set when a row's action button is tapped and is read by reportCmt.onPostExecute.
     * deletePos is set when a delete is confirmed and is read by deleteCmt.onPostExecute to remove
     * that row.
     */
    int pos, deletePos;
    /**
     * Like counts as strings, kept parallel to data by index. getView reads
     * likeCountList.get(position), so this list must be at least as long as data or binding throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> likeCountList;
    int i = 0;
    /**
     * Comment id of the row whose action button was tapped last. reportCmt and deleteCmt send it
     * as comment_id.
     */
    String id = "";
    SharedPreferences sharePref;
    /**
     * Result flag shared by all tasks and set to true when the server replies with status "OK".
     * reportCmt, likeNews and deleteCmt only ever set it to true; commentTask sets it to true or
     * false depending on the status.
     */
    boolean flag = false;
    String delType = "", delId = "";
    boolean check = false;
    /**
     * Like state per row, parallel to data. A value of "1" shows "Unlike"; any other value shows
     * "Like" with the blue icon.
     */
    ArrayList<String> likeStatus = new ArrayList<String>();
    private Activity activity;
    private ArrayList data;
    /**
     * Static, so every adapter instance shares one inflater, and each constructor call replaces
     * it.
     */
    private static LayoutInflater inflater = null;

    /**
     * Keeps references to the caller's lists rather than copies, so changes the caller makes to
     * data, aLikeStatus or aLikeCountList appear after notifyDataSetChanged.
     */
    public RepliesCommentAdapter(Activity a, ArrayList d, ArrayList<String> aLikeStatus,
                                 ArrayList<String> aLikeCountList, CommentEdit edit) {
        /********** Take passed values **********/
        activity = a;
        data = d;
        delId = id;
        editComment = edit;
        likeCountList = aLikeCountList;
        likeStatus = aLikeStatus;

        // The same private "app" preferences store holds userId, which the tasks read, and alumid
        // and commentId, which the click handlers write before starting other screens.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position boxed as an Integer, not the CommentsSetters model.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        // With no recycled view, inflate the row and look up its children once. The holder is
        // stored with setTag so later reuse of this view skips the findViewById calls.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.feed_comments_details_adapter, null);

            holder = new ViewHolder();
            holder.cmts_time = (TextView) vi.findViewById(R.id.cmt_time);
            holder.cmts_msg = (TextView) vi.findViewById(R.id.cmts);
            holder.cmts_image = (ImageView) vi.findViewById(R.id.cmt_img);
            holder.cmts_name = (TextView) vi.findViewById(R.id.cmt_name);
            holder.cmts_act = (Button) vi.findViewById(R.id.cmt_act);
            holder.editComments = (ImageView) vi.findViewById(R.id.editComment);

            holder.firstLayout = (RelativeLayout) vi.findViewById(R.id.firstLayout);
            holder.secondLayout = (RelativeLayout) vi.findViewById(R.id.secondLayout);
            holder.comment = (TextView) vi.findViewById(R.id.comment);
            holder.userImage = (ImageView) vi.findViewById(R.id.imageView22);
            holder.event_tit = (TextView) vi.findViewById(R.id.event_tit);
            holder.event_date = (TextView) vi.findViewById(R.id.event_date);
            holder.alum_news_det = (TextView) vi.findViewById(R.id.alum_news_det);
            holder.likeCountnew = (TextView) vi.findViewById(R.id.likeCountnew);
            holder.commentCountnew = (TextView) vi.findViewById(R.id.commentCountnew);
            holder.degreeYear = (TextView) vi.findViewById(R.id.degreeYear);
            holder.evnt_news_likes = (TextView) vi.findViewById(R.id.evnt_news_likes);
            holder.like_grey = (ImageView) vi.findViewById(R.id.like_grey);
            holder.grey_comment = (ImageView) vi.findViewById(R.id.grey_comment);
            holder.newComment = (TextView) vi.findViewById(R.id.newComment);
            holder.commentBlueImage = (ImageView) vi.findViewById(R.id.commentBlueImage);
            holder.centerLayout = (RelativeLayout) vi.findViewById(R.id.centerLayout);

            holder.commentImage = (ImageView) vi.findViewById(R.id.commentImage);
            holder.likeText = (TextView) vi.findViewById(R.id.likeText);
            holder.repliesTextCount = (TextView) vi.findViewById(R.id.replyTextCount);
            holder.likeYellow = (ImageView) vi.findViewById(R.id.likeYellow);
            holder.v2 = vi.findViewById(R.id.v2);
            holder.likeCount = (TextView) vi.findViewById(R.id.likeCount);
            holder.rela = (RelativeLayout) vi.findViewById(R.id.rela);

            holder.repliesCount = (TextView) vi.findViewById(R.id.repliesCount);
            holder.repliesCount.setVisibility(View.GONE);

            /************  Set holder with LayoutInflater ************/
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Placeholder branch: shows "Be first to Comment" and hides secondLayout. The listeners
        // attached after this if/else still call data.get(position) when tapped.
        if (data.size() == 0) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.comment.setText("Be first to Comment");
        } else {
            // The "Replies" heading is shown only on the row at position 0 and hidden on all
            // others, so the list reads as one heading followed by the replies.
            holder.comment.setText("Replies");
            /***** Get each Model object from Arraylist ********/
            tempValues = (CommentsSetters) data.get(position);
            if (position == 0) {
                holder.comment.setVisibility(View.VISIBLE);
            } else {
                holder.comment.setVisibility(View.GONE);
            }

            // Tapping the reply count asks the callback to focus input for this row's position.
            holder.repliesTextCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editComment.foucsText(position);
                }
            });

            // The count is set from the parallel list here, and the "0" check below then decides
            // whether the like bar (v2 and rela) is shown.
            holder.likeCount.setText(likeCountList.get(position).toString());

            // The comment id reaches RepliesActivity through the "commentId" preference, not an
            // Intent extra. commit() writes synchronously, so the value is stored before
            // startActivity runs.
            holder.repliesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempValues = (CommentsSetters) data.get(position);
                    SharedPreferences.Editor prefsEditor = sharePref.edit();
                    prefsEditor.putString("commentId", tempValues.getCmt_id());
                    prefsEditor.commit();
                    Intent intent = new Intent(activity, RepliesActivity.class);
                    activity.startActivity(intent);
                }
            });

            // Opens the zoom screen with the raw image name in the extra "imagePa1". Unlike the
            // thumbnail load below, the name is not prefixed with Utils.srcImg here.
            holder.commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempValues = (CommentsSetters) data.get(position);
                    Intent intent = new Intent(activity, CommentZoomingImage.class);
                    intent.putExtra("imagePa1", tempValues.getCommentimage().toString());
                    activity.startActivity(intent);

                }
            });

            // For example, a count of "3" shows v2 and rela, while "0" hides both and rewrites the
            // text as "0". Both states are set explicitly because views are recycled.
            if (likeCountList.get(position).equals("0")) {
                holder.v2.setVisibility(View.GONE);
                holder.rela.setVisibility(View.GONE);
                holder.likeCount.setText("0");

            } else {
                holder.v2.setVisibility(View.VISIBLE);
                holder.rela.setVisibility(View.VISIBLE);
            }

            // An empty commentimage means the comment has no attached picture. Otherwise Picasso
            // loads Utils.srcImg followed by the name into commentImage.
            if (tempValues.getCommentimage().equals("")) {
                holder.commentImage.setVisibility(View.GONE);
            } else {
                holder.commentImage.setVisibility(View.VISIBLE);
                Picasso.with(vi.getContext())
                        .load(Utils.srcImg + tempValues.getCommentimage())
                        .into(holder.commentImage);

            }

            // Only the "Like" branch sets the likeYellow image; the "Unlike" branch changes only
            // the text.
            if (likeStatus.get(position).equals("1")) {
                holder.likeText.setText("Unlike");
            } else {
                holder.likeText.setText("Like");
                holder.likeYellow.setImageResource(R.mipmap.like_blue);

            }

            // The like toggle is passed to the callback with the position and comment id. This
            // adapter does not change likeStatus or likeCountList itself.
            holder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempValues = (CommentsSetters) data.get(position);
                    editComment.likecount(position, tempValues.getCmt_id());
                }
            });

            // Shows the reply total as text, for example "2" becomes "2 Reply". A value of "0"
            // hides the label.
            if (!tempValues.getReply_count().equals("0")) {
                holder.repliesTextCount.setVisibility(View.VISIBLE);
                holder.repliesTextCount.setText(tempValues.getReply_count() + " Reply");
            } else {
                holder.repliesTextCount.setVisibility(View.GONE);
            }

            // The avatar view userImage stores the static FeedsDetailsPage.user_idA under
            // "alumid", not the author of this row, and passes no extra to ProfilePage.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor prefsEditor = sharePref.edit();
                    prefsEditor.putString("alumid", FeedsDetailsPage.user_idA);
                    prefsEditor.commit();
                    Intent intent = new Intent(activity, ProfilePage.class);
                    activity.startActivity(intent);
                }
            });

            // Tapping the comment body passes the position and the tapped layout to dialogshow.
            holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editComment.dialogshow(position, holder.secondLayout);
                }
            });

            // These two listeners have empty bodies: the views become clickable, but a tap does
            // nothing.
            holder.commentBlueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.commentCountnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            /************  Set Model values in Holder elements ***********/

            holder.cmts_time.setText(tempValues.getCmt_time());

            // Normalizes the text before converting emoji shortnames. Removing the space after
            // colons and collapsing whitespace runs turns "hi  :smile: \n ok" into "hi :smile:
            // ok". The same step also changes plain text, so "Time: 5pm" is shown as "Time:5pm".
            String message = tempValues.getCmt_msg();
            message = message.replaceAll(": ", ":");
            message = message.replaceAll("\\s+", " ");
            Boolean flattenShortnames = true;
            message = Emojione.shortnameToUnicode(message, flattenShortnames);
            holder.cmts_msg.setText(message);
            holder.cmts_name.setText(tempValues.getCmt_name());

            // The literal "Empty" marks a missing avatar. Otherwise the image is loaded and
            // cropped to a circle, and any exception from setting up the load is swallowed so the
            // rest of the row still binds.
            if (tempValues.getCmt_image().equals("Empty")) {
                holder.cmts_image.setVisibility(View.GONE);
            } else {
                holder.cmts_image.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(vi.getContext())
                            .load(tempValues.getCmt_image())
                            .transform(new CircleTransform())
                            .into(holder.cmts_image);
                } catch (Exception e) {
                }
            }

            // The edit icon is passed to menuItem along with the view, so the callback has the
            // icon for that row.
            holder.editComments.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    editComment.menuItem(position, holder.editComments);
                }
            });

            // The row-level listener stores the position, but its onClick does nothing.
            vi.setOnClickListener(new OnItemClickListener(position));
        }
        // Attached outside the if/else, so every row gets it. Before the confirmation dialog
        // opens, the tap records the row in pos and the comment id in id, the fields that
        // reportCmt reads later. The prompt depends on cmt_act: "report" and "delete" get their
        // own text, and any other value leaves the layout's default text.
        holder.cmts_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos = position;
                final CommentsSetters temp = (CommentsSetters) data.get(position);
                id = temp.getCmt_id();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                if (temp.getCmt_act().equals("report")) {
                    cancelRequestText.setText("Are you sure want to Report the Comment as spam?");
                } else if (temp.getCmt_act().equals("delete")) {
                    cancelRequestText.setText("Are you sure want to Remove the Comment?");
                }
                // The view with id ok, held in a variable named cancel, confirms the action.
                // "report" starts reportCmt; "delete" records deletePos and passes the id and
                // position to commentDelete. Any other cmt_act value, such as "na" set after a
                // successful report, only closes the dialog.
                Button cancel = (Button) dialog.findViewById(R.id.ok);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (temp.getCmt_act().equals("report")) {
                            reportCmt rep = new reportCmt();
                            rep.execute();
                        } else if (temp.getCmt_act().equals("delete")) {
                            deletePos = position;
                            editComment.commentDelete(id, position);
                        }

                        dialog.dismiss();
                    }
                });
                Button dialogButton = (Button) dialog.findViewById(R.id.cancel);
                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Tapping the avatar or the name stores the row author's id under "alumid" and also passes
        // it as the "id" extra to ProfilePage.
        holder.cmts_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsSetters temp = (CommentsSetters) data.get(position);
                SharedPreferences.Editor prefsEditor = sharePref.edit();
                prefsEditor.putString("alumid", temp.getCmt_user());
                prefsEditor.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", temp.getCmt_user());
                activity.startActivity(intent);

            }
        });

        holder.cmts_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsSetters temp = (CommentsSetters) data.get(position);
                SharedPreferences.Editor prefsEditor = sharePref.edit();
                prefsEditor.putString("alumid", temp.getCmt_user());
                prefsEditor.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", temp.getCmt_user());
                activity.startActivity(intent);
            }
        });

        return vi;
    }


    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /********* Called when RowItem is clicked ********/
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

        }
    }

    /********
     * View Holder Class to contain feed_comments_details_adapter.xml elements
     ************/
    public static class ViewHolder {
        public TextView cmts_time, repliesCount;
        public TextView cmts_msg;
        public TextView evnt_news_likes, cmts_name;
        public ImageView cmts_image, editComments;
        public Button cmts_act;
        TextView event_tit, likeCount, event_date, alum_news_det, likeCountnew, commentCountnew,
                comment, degreeYear;
        ImageView userImage, like_grey, grey_comment, commentBlueImage;
        RelativeLayout rela;

        RelativeLayout firstLayout, secondLayout, centerLayout;
        ImageView likeYellow, commentImage;



        int i = 0;
        TextView likeText, newComment, post, repliesTextCount, input_comment;

        View v2;

    }

    /**
     * Downloads the bitmap at urls[0] on a worker thread, then sets it on the given ImageView on
     * the UI thread. If opening or decoding fails, the result is null and the view receives a null
     * bitmap.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urlDisplay).openStream();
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
     * Reports the comment with id id as spam by posting {"comment_id", "user_id"} to
     * Utils.MasterUrl1 plus "spammedcomment.php". On status "OK" it marks row pos with cmt_act
     * "na", which removes the report prompt and action from later confirmations for that row.
     */
    class reportCmt extends AsyncTask<Void, String, String> {

        private String url, userid = "";

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Lifts StrictMode thread restrictions on the thread running this task, on API
                // levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                            .build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Reads the user id saved in preferences, or "" if none is stored.
                userid = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();
                json.put("comment_id", id);
                json.put("user_id", userid);

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);

                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
                post.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                // Any network failure, non-JSON reply or missing "status" key is caught and
                // printed below. flag then keeps its previous value, and the method always returns
                // null.
                HttpResponse response = client.execute(post);
                String responseSting = EntityUtils.toString(response.getEntity());


                JSONObject object = new JSONObject(responseSting);
                String status = object.getString("status");
                if (status.equals("OK")) {

                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread, so changing data and calling notifyDataSetChanged here happens on
         * the main thread, as the adapter requires.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            if (flag) {

                // Uses pos, the row recorded when the action button was tapped, to find the
                // reported comment.
                CommentsSetters temp = (CommentsSetters) data.get(pos);
                temp.setCmt_act("na");
                notifyDataSetChanged();
                Toast.makeText(activity, "Comments Reported Successfully", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Likes an item through a GET-style URL to "likeitem.php" with item_type "post", the id from
     * params[0] and the stored user id, then reads "status" from the JSON that
     * JSONfunctions.getJSONfromURL returns.
     */
    class likeNews extends AsyncTask<String, String, String> {

        private String url, userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                            .build();
                    StrictMode.setThreadPolicy(policy);
                }

                userid = sharePref.getString("userId", "");

                String post_id = params[0];

                // Each value is URL-encoded as UTF-8, so for example an id "12 3" is sent as
                // "12+3".
                url = Utils.MasterUrl + "likeitem.php?item_id=" + URLEncoder.encode(post_id, "utf8")
                        + "&item_type=" + URLEncoder.encode("post", "utf8")
                        + "&user_id=" + URLEncoder.encode(userid, "utf8");
                System.out.println("urlValuesss:" + url);

                JSONObject object = JSONfunctions
                        .getJSONfromURL(url);

                String status = object.getString("status");
                if (status.equals("OK")) {
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The body runs nothing even when flag is true.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            if (flag) {

            }

        }
    }

    /**
     * Deletes the comment with id id by posting the same JSON shape to "deletecomment.php". On
     * status "OK" it removes the row at deletePos from data and refreshes the list.
     */
    class deleteCmt extends AsyncTask<Void, String, String> {

        private String url, userid = "";

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                            .build();
                    StrictMode.setThreadPolicy(policy);
                }

                userid = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();
                json.put("comment_id", id);
                json.put("user_id", userid);

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);

                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "deletecomment.php");
                post.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                String responseSting = EntityUtils.toString(response.getEntity());


                JSONObject object = new JSONObject(responseSting);
                String status = object.getString("status");
                if (status.equals("OK")) {
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            if (flag) {
                // deletePos is an int, so this calls ArrayList.remove(int) and removes by index,
                // not by object. likeStatus and likeCountList are not changed here.
                data.remove(deletePos);
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Saves an edited comment. While a modal, non-cancelable progress dialog is shown, it posts
     * item_type "post", the comment id from params[1], the user id and the new text from params[0]
     * to "editcomment.php".
     */
    class commentTask extends AsyncTask<String, String, String> {


        private String url;
        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(
                    activity);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Besides userId, it also reads the preference values "id" and "types" into
                // locals.
                String userid = sharePref.getString("userId", "");
                String id = sharePref.getString("id", "");
                String type = sharePref.getString("types", "");

                String text = params[0];
                String commentId = params[1];


                JSONObject json = new JSONObject();
                json.put("item_type", "post");
                json.put("comment_id", commentId);
                json.put("user_id", userid);
                json.put("comment", text);

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);

                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "editcomment.php");
                post.setHeader("Content-type", "application/json");

                // Builds the entity with an explicit UTF-8 charset, so non-ASCII text and emoji in
                // the comment are encoded as UTF-8. This differs from the one-argument
                // StringEntity used by the other tasks.
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);


                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // Unlike the other tasks, this one also sets flag to false on any status other
                // than "OK", so the success toast below shows only after a successful edit.
                String status = jsonResponse.getString("status");
                if (status.equals("OK")) {
                    flag = true;
                } else {
                    flag = false;
                }

                Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are passed to the application's exception tracking; protocol
                // and JSON errors are just printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // The progress dialog is dismissed before flag is checked, so it closes on failure as
            // well as success.
            pd.dismiss();

            if (flag) {
                Toast.makeText(activity, "Comment Updated Successfully", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Callback the host passes to the constructor. Every position argument is an index into data,
     * as used in getView.
     */
    public interface CommentEdit {
        void commentEdit(String text, String comment);

        void menuItem(int position, ImageView edit);

        void likecount(int position, String id);

        void foucsText(int position);

        void dialogshow(int position, RelativeLayout layout);

        void commentDelete(String comment, int position);
    }

}
