/*
 * Shows a list of comments as rows of the feed_comments_details_adapter layout. Each row gets the
 * comment's author, time, emoji-converted text, optional attached image, like count and reply
 * count. Row clicks either open other screens or go to the CommentEdit callback from the hosting
 * activity. Before opening the replies or profile screens, the listeners first write the chosen
 * comment or user id to the "app" SharedPreferences. The per-row action button opens a
 * confirmation dialog that either starts reportCmt or passes deletion to the callback. The nested
 * AsyncTasks send requests on worker threads and report back through the shared flag, msg, id, pos
 * and deletePos fields, which onPostExecute reads on the UI thread to update the list and show
 * toasts.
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
 * Instance fields are shared between getView, its click listeners and the nested tasks, so their
 * values depend on which row was clicked or bound last.
 */
public class SaperateFeedsDetailsCommentAdapter extends BaseAdapter {

    Context con;
    private Activity activity;
    /**
     * Raw list whose elements are cast to CommentsSetters wherever they are read. It is the same
     * list object the caller passed in, so the removal in deleteCmt also changes the caller's
     * list.
     */
    private ArrayList data;
    /**
     * Static, so each constructor call replaces it for every instance with an inflater from the
     * most recently constructed adapter's activity.
     */
    private static LayoutInflater inflater = null;

    /**
     * Host callback that receives the like, delete, row-dialog and edit-menu actions instead of
     * this adapter handling them itself.
     */
    CommentEdit editComment;
    public Resources res;

    /**
     * Holds the last entry read by getView or a listener. Each listener re-reads it from data at
     * its own captured position, because getView may have overwritten it for another row before
     * the click happens.
     */
    CommentsSetters tempValues = null;
    int i = 0;
    /**
     * Comment id of the row whose action button was pressed last; reportCmt and deleteCmt put it
     * in their request bodies.
     */
    String id = "";


    /**
     * Success flag shared by all nested tasks: set in doInBackground and checked in onPostExecute.
     */
    boolean flag = false;
    boolean check = false;
    /**
     * Server message stored by deleteCmt and shown in its success toast.
     */
    String msg = "";
    /**
     * The "app" preferences file, opened in the constructor. It supplies userId for requests and
     * receives commentId and alumid before the replies and profile screens are started.
     */
    SharedPreferences sharePref;
    /**
     * Row index set when deletion is confirmed; deleteCmt removes this index from data when the
     * server reports success.
     */
    int deletePos;
    /**
     * Position of the row whose action dialog was opened last; reportCmt marks the entry at this
     * index after a successful report.
     */
    int pos;
    String delType;
    String delId;

    // constructor
    public SaperateFeedsDetailsCommentAdapter(Activity a, ArrayList d,
                                              Resources resLocal, String delId, String delType,
                                              CommentEdit edit) {
        activity = a;
        data = d;
        res = resLocal;
        this.delType = delType;
        this.delId = delId;
        this.editComment = edit;
        // Both the preferences and the inflater come from the activity, so a non-null Activity is
        // required at construction.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The row count is the size of data; ListView asks getView for positions 0 to size minus one.
     */
    public int getCount() {

        return data.size();
    }

    /**
     * Returns the position itself, boxed, rather than the list entry; the listeners below read
     * entries from data directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row, binds it to the entry at position, and installs listeners that
     * capture position. Listeners are set again on every call, so a recycled row always acts on
     * the entry it currently shows.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row has its child views looked up once and cached in a ViewHolder stored as the
        // row's tag; recycled rows fetch the holder back with getTag.
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.feed_comments_details_adapter, null);
            holder = new ViewHolder();

            holder.cmts_time = (TextView) convertView
                    .findViewById(R.id.cmt_time);
            holder.cmts_msg = (TextView) convertView.findViewById(R.id.cmts);

            holder.cmts_image = (ImageView) convertView
                    .findViewById(R.id.cmt_img);

            holder.cmts_name = (TextView) convertView
                    .findViewById(R.id.cmt_name);

            holder.cmts_act = (Button) convertView.findViewById(R.id.cmt_act);

            holder.editComments = (ImageView) convertView
                    .findViewById(R.id.editComment);

            holder.firstLayout = (RelativeLayout) convertView
                    .findViewById(R.id.firstLayout);

            holder.secondLayout = (RelativeLayout) convertView
                    .findViewById(R.id.secondLayout);

            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.userImage = (ImageView) convertView.findViewById(R.id.imageView22);
            holder.event_tit = (TextView) convertView.findViewById(R.id.event_tit);
            holder.event_date = (TextView) convertView.findViewById(R.id.event_date);

            holder.alum_news_det = (TextView) convertView.findViewById(R.id.alum_news_det);
            holder.likeCountnew = (TextView) convertView.findViewById(R.id.likeCountnew);
            holder.commentCountnew = (TextView) convertView.findViewById(R.id.commentCountnew);
            holder.degreeYear = (TextView) convertView.findViewById(R.id.degreeYear);

            holder.evnt_news_likes = (TextView) convertView.findViewById(R.id.evnt_news_likes);
            holder.like_grey = (ImageView) convertView.findViewById(R.id.like_grey);
            holder.grey_comment = (ImageView) convertView.findViewById(R.id.grey_comment);
            holder.newComment = (TextView) convertView.findViewById(R.id.newComment);
            holder.commentBlueImage = (ImageView) convertView.findViewById(R.id.commentBlueImage);


            holder.centerLayout = (RelativeLayout) convertView.findViewById(R.id.centerLayout);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.commentImage);
            holder.likeText = (TextView) convertView.findViewById(R.id.likeText);
            holder.likeYellow = (ImageView) convertView.findViewById(R.id.likeYellow);
            holder.v2 = convertView.findViewById(R.id.v2);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likeCount);
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.rela);

            holder.repliesCount = (TextView) convertView.
                    findViewById(R.id.replyTextCount);


            if (data.size() == 0) {
                if (position == 0) {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.secondLayout.setVisibility(View.GONE);
                    holder.comment.setText("Be first to Comment");
                } else {
                    holder.comment.setVisibility(View.GONE);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Opens the image zoom screen with the attachment path from the entry under the imagePa1
        // extra, read from data at click time.
        holder.commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempValues = (CommentsSetters) data.get(position);
                Intent intent = new Intent(activity, CommentZoomingImage.class);
                intent.putExtra("imagePa1", tempValues.getCommentimage().toString());
                activity.startActivity(intent);
            }
        });

        if (data.size() == 0) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.comment.setText("Be first to Comment");
        } else {
            tempValues = (CommentsSetters) data.get(position);
            // Visibility is set in both branches because rows are recycled; without the else, a
            // view reused for a later position would keep showing the header view of row 0.
            if (position == 0) {
                holder.comment.setVisibility(View.VISIBLE);
            } else {
                holder.comment.setVisibility(View.GONE);
            }
            holder.likeCount.setText(tempValues.getLike_count());


            // Stores the comment id under commentId and commits it, then starts RepliesActivity
            // with no extras. commit blocks until the value is written.
            holder.repliesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempValues = (CommentsSetters) data.get(position);
                    SharedPreferences.Editor ed = sharePref.edit();
                    ed.putString("commentId", tempValues.getCmt_id());
                    ed.commit();
                    System.out.println("commentIddd:" + tempValues.getCmt_id());
                    Intent intent = new Intent(activity, RepliesActivity.class);
                    activity.startActivity(intent);

                }
            });


            // Only a count of exactly "0" hides the counter and its divider and rewrites the text.
            // For example, "0" hides them while "2" shows both.
            if (tempValues.getLike_count().equals("0")) {
                holder.v2.setVisibility(View.GONE);
                holder.rela.setVisibility(View.GONE);
                holder.likeCount.setText("0");
            } else {
                holder.v2.setVisibility(View.VISIBLE);
                holder.rela.setVisibility(View.VISIBLE);
            }

            // An empty attachment path hides the image. Otherwise Picasso loads Utils.srcImg
            // followed by the stored path, and visibility is set explicitly so recycled rows don't
            // keep a stale state.
            if (tempValues.getCommentimage().equals("")) {
                holder.commentImage.setVisibility(View.GONE);
            } else {
                holder.commentImage.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(Utils.srcImg + tempValues.getCommentimage())
                        .into(holder.commentImage);
            }


            // A like_status of 1 shows "Unlike"; any other value shows "Like" and switches the
            // icon to the blue resource.
            if (tempValues.getLike_status() == 1) {
                holder.likeText.setText("Unlike");
            } else {
                holder.likeText.setText("Like");
                holder.likeYellow.setImageResource(R.mipmap.like_blue);

            }

            // Passes the comment id to the host as an int. An id that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException inside the click.
            holder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempValues = (CommentsSetters) data.get(position);
                    editComment.likecount(Integer.parseInt(tempValues.getCmt_id()));
                }
            });


            // For example, a reply_count of "3" shows "3 Reply", and "0" shows just "Reply".
            if (!tempValues.getReply_count().equals("0")) {
                holder.repliesCount.setText(tempValues.getReply_count() + " Reply");
            } else {
                holder.repliesCount.setText("Reply");
            }


            // Stores FeedsDetailsPage.user_idA as alumid, which is the same value for every row
            // and not the comment author's id, then opens the profile screen.
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor ed = sharePref.edit();
                    ed.putString("alumid", FeedsDetailsPage.user_idA);
                    ed.commit();
                    Intent intent = new Intent(activity, ProfilePage.class);
                    activity.startActivity(intent);
                }
            });

            // Hands the row position and its layout to the host, which decides what dialog to
            // show.
            holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editComment.dialogshow(position, holder.secondLayout);
                }
            });


            holder.cmts_time.setText(tempValues.getCmt_time());

            // Drops the space after each ": " pair, then collapses each whitespace run to one
            // space before Emojione converts shortnames. For example, "Hi : smile:\n ok" becomes
            // "Hi :smile: ok" before conversion.
            String valuesOfff = tempValues.getCmt_msg().replaceAll(": ",":");
            System.out.println("valuesOfff:"+valuesOfff.replaceAll("\\s+"," "));
            String productNewName = Emojione.
                    shortnameToUnicode(valuesOfff.replaceAll("\\s+"," "), true);
            holder.cmts_msg.setText(productNewName);

            holder.cmts_name.setText(tempValues.getCmt_name());

            // The literal "Empty" marks a missing avatar and hides it. Any other value is loaded
            // as a circle, and an exception thrown while starting the load is ignored, leaving the
            // view visible.
            if (tempValues.getCmt_image().equals("Empty")) {
                holder.cmts_image.setVisibility(View.GONE);
            } else {
                holder.cmts_image.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(convertView.getContext()).load(tempValues.getCmt_image())
                            .transform(new CircleTransform())
                            .into(holder.cmts_image);
                } catch (Exception e) {

                }
            }

            // Hands the row position and the edit icon view to the host, which can anchor its menu
            // to it.
            holder.editComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editComment.menuItem(position, holder.editComments);
                }
            });

        }


        // Records the row position and comment id in the shared pos and id fields before the
        // dialog opens, because reportCmt reads them later. The message and the OK action depend
        // on cmt_act being "report" or "delete"; with any other value the layout's default text
        // shows and OK only dismisses.
        holder.cmts_act.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pos = position;
                final CommentsSetters temp = (CommentsSetters) data.get(position);
                id = temp.getCmt_id();
                final Dialog dialog = new Dialog(activity);
                // Android requires window features to be requested before setContentView adds
                // content, so this call must stay ahead of it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                TextView cancelText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                if (temp.getCmt_act().equals("report")) {
                    cancelText.setText("Are you sure want to Report the Comment as spam?");
                } else if (temp.getCmt_act().equals("delete")) {
                    cancelText.setText("Are you sure want to Remove the Comment?");
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        if (temp.getCmt_act().equals("report")) {
                            new reportCmt().execute();
                        } else if (temp.getCmt_act().equals("delete")) {
                            // Deletion is passed to the host with the id and position; deletePos
                            // is stored for deleteCmt, which removes that index on success.
                            deletePos = position;
                            editComment.commentDelete(id, position);

                        }

                        // The dialog closes as soon as the action is started, without waiting for
                        // any server result.
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Both the avatar and the name open the author's profile: the author id is committed as
        // alumid and also passed as the "id" extra.
        holder.cmts_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsSetters temp = (CommentsSetters) data.get(position);
                SharedPreferences.Editor ed = sharePref.edit();
                ed.putString("alumid", temp.getCmt_user());
                ed.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", temp.getCmt_user());
                activity.startActivity(intent);
            }
        });

        holder.cmts_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsSetters temp = (CommentsSetters) data.get(position);
                SharedPreferences.Editor ed = sharePref.edit();
                ed.putString("alumid", temp.getCmt_user());
                ed.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", temp.getCmt_user());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Downloads a bitmap from the URL given as the first argument on a worker thread and sets it
     * on the view on the UI thread. If opening or decoding fails, the view receives null.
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
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public TextView cmts_time;
        public TextView cmts_msg;
        public TextView input_comment;
        public TextView post;
        public ImageView cmts_image;
        public TextView cmts_name;
        public Button cmts_act;
        public ImageView editComments;
        public TextView evnt_news_likes;
        RelativeLayout secondLayout;
        RelativeLayout firstLayout;
        TextView comment;
        ImageView userImage;
        TextView degreeYear;
        TextView event_tit, event_date;
        TextView alum_news_det, commentCountnew;
        TextView likeCountnew;
        ImageView like_grey;
        ImageView grey_comment;
        TextView newComment;
        ImageView commentBlueImage;
        RelativeLayout centerLayout;
        TextView likeCount;
        TextView likeText;
        TextView repliesCount;
        TextView repliesTextCount;
        ImageView likeYellow, commentImage;
        View v2;
        RelativeLayout rela;
        int i = 0;
    }

    /**
     * Posts an edited comment to editcomment.php under Utils.MasterUrl1 as JSON, while a
     * non-cancelable progress dialog blocks the screen. Pass the new text as the first argument
     * and the comment id as the second.
     */
    class commentTask extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String userId = sharePref.getString("userId", "");
                String alumId = sharePref.getString("id", "");
                String typeVal = sharePref.getString("types", "");

                String commentText = params[0];
                String commentId = params[1];


                JSONObject json = new JSONObject();
                // The item type is fixed to "post"; only comment_id, user_id and the text vary.
                json.put("item_type", "post");
                json.put("comment_id", commentId);
                json.put("user_id", userId);
                json.put("comment", commentText);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String agencyString = json.toString();
                System.out.println("loginValid1234566:" + agencyString);
                System.out.println("loginValid12:" + "logV");

                HttpPost request = new HttpPost((Utils.MasterUrl1) + "editcomment.php");
                request.setHeader("Content-type", "application/json");

                // The body is encoded explicitly as UTF-8, so non-ASCII and emoji text in the
                // comment reaches the server intact.
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);

                String jsonStr = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(jsonStr);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // flag is true only for status "OK". If the request or the parsing throws, neither
                // branch runs and flag keeps its earlier value.
                if (jsonResponse.getString("status").equals("OK")) {
                    flag = true;
                } else {

                    flag = false;
                }
                Log.i("tag", jsonStr);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // IOExceptions are also reported through the application's trackException before
                // printing.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog closes on every outcome. On success the list redraws from data
            // as it stands, since this task changes no entry itself.
            pd.dismiss();
            if (flag) {
                Toast.makeText(activity, "Comment Updated Successfully", Toast.LENGTH_SHORT).show();

                notifyDataSetChanged();

            }
        }

    }


    /**
     * Builds a likeitem.php query URL from params[0] as item_id, a fixed item_type of post and the
     * stored userId, each URL-encoded as UTF-8, then fetches JSON through JSONfunctions.
     */
    class likeNews extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // Replaces the StrictMode thread policy with permitAll on the thread running this
                // task, for API levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userid = sharePref.getString("userId", "");

                String type = params[0];

                url = Utils.MasterUrl + "likeitem.php?item_id=" +
                        URLEncoder.encode(type, "utf8") + "&item_type=" + URLEncoder.encode("post", "utf8") + "&user_id=" + URLEncoder.encode(userid, "utf8");

                System.out.println("urlValuesss:" + url);

                JSONObject json = JSONfunctions
                        .getJSONfromURL(url);


                // flag is only ever set to true here, and onPostExecute does nothing beyond the
                // superclass call.
                if (json.getString("status").equals("OK")) {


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
        }
    }


    /**
     * Posts the shared id and the stored userId to deletecomment.php; on status OK it shows the
     * server message and removes data[deletePos]. Both id and deletePos must be set before
     * execute.
     */
    class deleteCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userid = sharePref.getString("userId", "");


                JSONObject json = new JSONObject();
                json.put("comment_id", id);
                json.put("user_id", userid);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String agencyString = json.toString();
                System.out.println("loginValid1234566:" + agencyString);
                System.out.println("loginValid12:" + "logV");

                // flag is cleared just before the request, so an exception from here on leaves it
                // false and onPostExecute changes nothing.
                flag = false;
                HttpPost request = new HttpPost((Utils.MasterUrl1) + "deletecomment.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);

                String jsonStr = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(jsonStr);


                if (jsonResponse.getString("status").equals("OK")) {
                    // The server message is kept for both outcomes, but it is shown only when the
                    // status is OK.
                    msg = jsonResponse.getString("message").toString();

                    flag = true;
                } else {
                    msg = jsonResponse.getString("message").toString();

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
            if (flag) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                // deletePos is an int, so remove treats it as an index, not an object. For
                // example, with five entries and deletePos 2 the third entry goes and the last two
                // shift down by one.
                data.remove(deletePos);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the shared id and the stored userId to spammedcomment.php. On status OK it sets the
     * entry at pos to cmt_act "na", so its dialog later shows neither message and OK only
     * dismisses.
     */
    class reportCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userid = sharePref.getString("userId", "");


                JSONObject json = new JSONObject();
                json.put("comment_id", id);
                json.put("user_id", userid);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String agencyString = json.toString();
                System.out.println("loginValid1234566:" + agencyString);
                System.out.println("loginValid12:" + "logV");

                flag = false;
                HttpPost request = new HttpPost((Utils.MasterUrl1) + "spammedcomment.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);

                String jsonStr = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(jsonStr);


                if (jsonResponse.getString("status").equals("OK")) {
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
            if (flag) {
                // pos is read when the task finishes, so it must still point at the reported row's
                // index at that time.
                CommentsSetters temp = (CommentsSetters) data.get(pos);
                temp.setCmt_act("na");
                notifyDataSetChanged();
                Toast.makeText(activity, "Comments Reported Successfully", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Implemented by the host. getView calls likecount, dialogshow and menuItem from row clicks,
     * and the confirmation dialog calls commentDelete.
     */
    public interface CommentEdit {
        public void commentEdit(String id, String msg);

        /**
         * Receives the comment id and row position; on this path the adapter does not remove the
         * row itself.
         */
        public void commentDelete(String id, int position);

        /**
         * Receives the comment id already parsed from its string form to an int.
         */
        public void likecount(int commentId);


        public void dialogshow(int position, RelativeLayout correctionLayout);

        public void menuItem(int position, ImageView editComment);


    }
}
