/*
 * Shows one community post and its images in a list, loading them from the server and letting the
 * user like the post or an image, or edit, delete or report the post. onCreate reads the post id
 * from the "app" preferences and starts PostImageList. That task fills two shared lists:
 * hashMapsList gets one map per post and hashMapsImageList gets one map per image.
 * FeedsImageListAdapter reads both lists and calls back into the activity for likes and for the
 * popup menu. A like task that gets an OK reply runs PostImageList again, and a successful
 * DeletePost opens the dashboard. The network tasks report their outcome through the shared flag
 * field, and Reports and DeletePost also pass the server text through msg.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.FeedsImageListAdapter;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListImages extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences sharePref;
    RecyclerView recyclerView;
    FeedsImageListAdapter adapter;
    String imgPos;
    ImageView topicImage;
    /**
     * Feed type read from the "checkDetails" preference; it is passed unchanged to the edit
     * screen.
     */
    String checkFeeds = "";
    /**
     * Outcome of the most recent network task. Each task writes it in doInBackground and reads it
     * in onPostExecute. Because all tasks share this one field, each task reads whatever value was
     * last written.
     */
    boolean flag = false;
    /**
     * One map per post from the server's details array. The post-like callback reads only index 0.
     */
    ArrayList<HashMap<String, String>> hashMapsList = new ArrayList<>();
    /**
     * One map per image across all posts, in response order. likeCount indexes it by the tapped
     * adapter position.
     */
    ArrayList<HashMap<String, String>> hashMapsImageList = new ArrayList<>();
    String communityName = "";
    /**
     * Server message from Reports or DeletePost, shown in a toast after the task ends.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_feeds);
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarset = toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both the up arrow and a navigation tap only finish this activity and return to the
        // caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The private "app" preferences carry most inputs here: the title, the post id, the
        // logged-in user id and the post fields used by the popup menu.
        sharePref = getSharedPreferences("app",MODE_PRIVATE);
        toolbarset.setText(sharePref.getString("title","") +" "+"Post");
        // Callers must supply the "listImg" extra because its size is read on the next line
        // without a check. The rows actually shown come from the server, not from this list.
        ArrayList<String> listofImages = getIntent().getStringArrayListExtra("listImg");
         imgPos = getIntent().getStringExtra("position");
        System.out.println("listofImag:"+listofImages.size());
        checkFeeds = sharePref.getString("checkDetails", "");

        // The post whose images are loaded is identified by the "id" preference, not by an intent
        // extra.
        String posId = sharePref.getString("id","");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter keeps references to both lists. PostImageList refills them in place, so only
        // notifyDataSetChanged is needed afterwards.
        adapter = new FeedsImageListAdapter(this,hashMapsImageList, hashMapsList, new FeedsImageListAdapter.ClickItems() {
            @Override
            public void menuItem(int position, RelativeLayout ts) {

            }

            @Override
            public void menuItemPopup(int position, ImageView ts) {
                // The popup acts on the post fields stored in preferences, not on the tapped row's
                // map, and position is not used.
                addressupdate(ts,sharePref.getString("post_content",""),sharePref.getString("pic",""),sharePref.getString("id",""),sharePref.getString("user_idF",""),sharePref.getString("share_type",""));
            }

            @Override
            public void likeCount(int pos) {
                // Likes one image, using the tapped position as an index into hashMapsImageList
                // and sending that image's id.
                new likeNews().execute(hashMapsImageList.get(pos).get("id").toString());

            }

            @Override
            public void likeCount1(int pos) {
                // Likes the post itself. The position is ignored and the first post map's id is
                // sent, which relies on one post being loaded.
                new likeNews1().execute(hashMapsList.get(0).get("id").toString());
            }

            @Override
            public void clickItem(String sub) {

            }
        });
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(FeedListImages.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both lists are still empty at this point, so this only shows an empty list until the
        // load finishes.
        adapter.notifyDataSetChanged();
        MyApplication.getInstance().trackScreenView("Chatter Image List Screen - Android");
        // The load starts after the adapter is attached, so the notify in onPostExecute updates
        // the visible list.
        new PostImageList().execute(posId);
    }
    /**
     * Builds the overflow popup for the post. The owner gets Edit (item 0) and Delete (item 1),
     * and anyone else gets only Report (item 0). Ownership is an exact string match between the
     * "userId" preference and useridandname, which the adapter callback takes from "user_idF".
     */
    public void addressupdate(final ImageView view, final String content, final String imgUrl, final String id, String useridandname,final String shareType){
        String userid = sharePref.getString("userId","");

        final PopupMenu popup = new PopupMenu(FeedListImages.this, view);
        System.out.println("useridandname:"+userid+", "+useridandname);
        if (userid.equals(useridandname)) {
            popup.getMenu().add(Menu.NONE, 0, 0, "Edit");
            popup.getMenu().add(Menu.NONE, 1, 0, "Delete");
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Item ids stand for actions: in this owner branch 0 means Edit and 1 means
                    // Delete.
                    if(item.getItemId() == 0){
                        System.out.println("idval:"+id);
                        SharedPreferences.Editor editr = sharePref.edit();
                        // commit writes synchronously, so postIdd is stored before startActivity
                        // launches the edit screen.
                        editr.putString("postIdd", id);
                        editr.commit();
                        Intent intend = new Intent(FeedListImages.this, EditPostDetails.class);
                        intend.putExtra("url",imgUrl );
                        intend.putExtra("postContent", content);
                        intend.putExtra("editpost","1");
                        intend.putExtra("idP", id);
                        intend.putExtra("shareType",shareType);
                        intend.putExtra("checkFeeds", checkFeeds);
                        // Sends the feed type under both keys the edit screen reads.
                        intend.putExtra("cFeeds",String.valueOf(checkFeeds));
                        startActivity(intend);
                    }else if(item.getItemId() == 1){
                        // Delete first asks for confirmation in a custom dialog, and only its OK
                        // button starts DeletePost.
                        final Dialog dialog = new Dialog(FeedListImages.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button ok = (Button) dialog.findViewById(R.id.ok);
                        Button cancel = (Button) dialog.findViewById(R.id.cancel);
                        TextView cancelrequeText = dialog.findViewById(R.id.cancelRequestText);
                        cancelrequeText.setText("Are you sure to delete?");
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // execute shows DeletePost's progress dialog at once in
                                // onPreExecute, before this confirmation dialog is dismissed.
                                new DeletePost().execute(id);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The listener is attached after show, but taps are handled on the UI
                        // thread only after this method returns, so it is set in time.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }else{
                    }



                    // Returning true marks every menu click as handled, including ids that trigger
                    // no action.
                    return true;
                }
            });

            popup.show();//showing popup menu
        }else{
            // Users who do not own the post get a single Report item with id 0.
            popup.getMenu().add(Menu.NONE, 0, 0, "Report");
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == 0){
                        SharedPreferences.Editor editr = sharePref.edit();
                        // The reported post id is passed through the reportId preference; the
                        // intent carries only the report type "feed".
                        editr.putString("reportId", id);
                        editr.commit();
                        Intent intend = new Intent(FeedListImages.this, ReportListSections.class);
                        intend.putExtra("reporttype","feed");
                        startActivity(intend);
                    }else if(item.getItemId() == 1){

                    }else{

                    }



                    return true;
                }
            });

            popup.show();
        }
    }

    /**
     * Posts the user id and post id as JSON to the image-list endpoint, then rebuilds both shared
     * lists from the reply while a progress dialog that cannot be cancelled is shown.
     */
    class PostImageList extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedListImages.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... strCopy) {


            try {

                // The user id comes from preferences and the post id is the first task argument,
                // so execute must be given at least one argument.
                String userId = sharePref.getString("userId","");
                String postId = strCopy[0];
                JSONObject logInObj = new JSONObject();
                logInObj.put("user_id",userId);
                logInObj.put("post_id", postId);
                HttpParams httpParams = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String loginValid = logInObj.toString();
                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:logV");
                // The endpoint is the base URL in Utils plus the script name. The body is the JSON
                // text, sent with an application/json header.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "communitypostimagelist.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(logInObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                // The whole body is read into one string and parsed as a single JSON object. A
                // body that is not JSON goes to the JSONException handler.
                String response = EntityUtils.toString(entity);
                JSONObject authresObj = new JSONObject(response);
                System.out.println("messageRegister123:"+authresObj.toString());

                System.out.println("jsonResponse:"+authresObj);
                // Both lists are cleared before the status is checked, so any reply that parses
                // replaces the earlier rows, even one with a non-OK status.
                hashMapsImageList.clear();
                hashMapsList.clear();
                // getString throws JSONException if status is missing, and the task then ends with
                // both lists already cleared.
                String errormsg = authresObj.getString("status");
                if (errormsg.equals("OK")) {
                    JSONObject obj = authresObj.getJSONObject("results");
                    JSONArray jsonArray = obj.getJSONArray("details");
                    // Example: a details array with one post that has three images gives one entry
                    // in hashMapsList and three in hashMapsImageList. With two posts, the images
                    // of both are appended to the same image list in order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject theImageLogs = jsonArray.getJSONObject(i);
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        // Every key read here must be present. getString throws on the first
                        // missing one, and the lists keep only the rows added before it.
                        hashMap.put("id", theImageLogs.getString("id"));
                        hashMap.put("user_id", theImageLogs.getString("user_id"));
                        hashMap.put("username", theImageLogs.getString("username"));
                        hashMap.put("year", theImageLogs.getString("year"));
                        hashMap.put("pic", theImageLogs.getString("pic"));
                        hashMap.put("like_status", theImageLogs.getString("like_status"));
                        hashMap.put("degree", theImageLogs.getString("degree"));
                        hashMap.put("post_content", theImageLogs.getString("post_content"));
                        hashMap.put("post_date", theImageLogs.getString("post_date"));
                        hashMap.put("comment_count", theImageLogs.getString("comment_count"));
                        hashMap.put("like_count", theImageLogs.getString("like_count"));
                        hashMap.put("post_image", theImageLogs.getString("post_image"));
                        hashMap.put("community_name", theImageLogs.getString("community_name"));
                        hashMap.put("post_title", theImageLogs.getString("post_title"));
                        hashMap.put("topic_feed_icon", theImageLogs.getString("topic_feed_icon"));
                        hashMapsList.add(hashMap);
                        // Each image entry has its own id and its own like and comment counts,
                        // separate from the post's counts.
                        JSONArray jsonlizArray = theImageLogs.getJSONArray("images");
                        for (int j = 0; j < jsonlizArray.length(); j++) {
                            JSONObject comulizLogs = jsonlizArray.getJSONObject(j);
                            final HashMap<String, String> hashMapliz = new HashMap<String, String>();
                            hashMapliz.put("id", comulizLogs.getString("id"));
                            hashMapliz.put("image_name", comulizLogs.getString("image_name"));
                            hashMapliz.put("like_status",comulizLogs.getString("like_status"));
                            hashMapliz.put("like_count",comulizLogs.getString("like_count"));
                            hashMapliz.put("comment_count",comulizLogs.getString("comment_count"));
                            hashMapsImageList.add(hashMapliz);

                        }

                    }
                    flag = true;
                } else {
                    // A non-OK status leaves both lists empty, and onPostExecute notifies the
                    // adapter so the old rows are cleared.
                    flag = false;
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {


                // Failures are only logged. flag keeps the value an earlier task left, and
                // onPostExecute still dismisses the dialog and notifies the adapter.
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are also sent to the application's exception tracking.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null; the outcome travels through flag and the shared lists
            // instead.
            return null;
        }


        /**
         * Runs on the UI thread after doInBackground returns, so the adapter is notified only once
         * the lists have been rebuilt.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Both branches notify the adapter; only the success branch also logs the image list.
            if(flag){
                adapter.notifyDataSetChanged();
                System.out.println("hashmapListSTr:"+hashMapsImageList.toString());
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Sends a like for the whole post (item_type "post") to the like endpoint. If the server
     * answers OK, it reloads the post so the counts and like status come from the server.
     */
    public class likeNews1 extends AsyncTask<String, String, String> {
        private String userid = "";

        private String url;


        protected String doInBackground(String... strings) {

            try {
                // Sets a thread policy that permits every operation on this worker thread before
                // the network call.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String itemid = strings[0];
                String userId = sharePref.getString("userId","");
                JSONObject logInObj = new JSONObject();
                logInObj.put("item_type","post");
                logInObj.put("item_id", itemid);
                logInObj.put("user_id", userId);

                HttpParams httpParams = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String loginValid = logInObj.toString();
                System.out.println("loginValid12:logV");
                // likeNews uses the same likeitem.php endpoint; only item_type and the id source
                // differ.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(logInObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                String response = EntityUtils.toString(entity);
                JSONObject authresObj = new JSONObject(response);
                System.out.println("messageRegister123:" + authresObj.toString());

                System.out.println("jsonResponse:" + authresObj);
                String errormsg = authresObj.getString("status");
                if (errormsg.equals("OK")) {

                    // Only an OK status sets flag. A non-OK reply or an exception leaves whatever
                    // value an earlier task stored.
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other exception, including network failures, is only logged, and no reload
                // follows unless flag was already true.
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String feed) {
            super.onPostExecute(feed);

            if (flag) {
                String posId = sharePref.getString("id", "");
                // A new PostImageList reloads the post named by the "id" preference and shows its
                // progress dialog again.
                new PostImageList().execute(posId);
            }

        }
    }

    /**
     * Works like likeNews1 but likes a single image: item_type is "postimage" and item_id is that
     * image's id.
     */
    public class likeNews extends AsyncTask<String, String, String> {
        private String userid = "";

        private String url;


        protected String doInBackground(String... strings) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String itemid = strings[0];
                String userId = sharePref.getString("userId","");
                JSONObject logInObj = new JSONObject();
                logInObj.put("item_type","postimage");
                logInObj.put("item_id", itemid);
                logInObj.put("user_id", userId);

                HttpParams httpParams = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String loginValid = logInObj.toString();
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(logInObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                String response = EntityUtils.toString(entity);
                JSONObject authresObj = new JSONObject(response);
                System.out.println("messageRegister123:" + authresObj.toString());

                System.out.println("jsonResponse:" + authresObj);
                String errormsg = authresObj.getString("status");
                if (errormsg.equals("OK")) {

                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String feed) {
            super.onPostExecute(feed);

            // On OK the whole post is reloaded rather than updating the one image map in place.
            if (flag) {
                String posId = sharePref.getString("id", "");
                new PostImageList().execute(posId);
            }

        }
    }
    /**
     * Posts the user id and post id to the report endpoint and shows the server's message in a
     * toast whatever the status.
     */
    class Reports extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedListImages.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(String... strCopy) {


            try {

                String userId = sharePref.getString("userId","");
                String postId = strCopy[0];
                JSONObject logInObj = new JSONObject();
                logInObj.put("user_id",userId);
                logInObj.put("post_id", postId);

                HttpParams httpParams = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String loginValid = logInObj.toString();
                System.out.println("loginValid1234566:"+loginValid);

                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "reportpost.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(logInObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                String response = EntityUtils.toString(entity);
                JSONObject authresObj = new JSONObject(response);
                System.out.println("messageRegister123:"+authresObj.toString());

                System.out.println("jsonResponse:"+authresObj);
                String errormsg = authresObj.getString("status");
                if (errormsg.equals("OK")) {
                    // message is read in both branches. A reply without it throws JSONException,
                    // so msg keeps its previous text.
                    msg = authresObj.getString("message");
                    flag = true;
                } else {
                    msg = authresObj.getString("message");
                    flag = false;
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {


                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Both branches show the same toast, so flag changes nothing visible here.
            if(flag){
                CharSequence text = msg;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(FeedListImages.this, text, duration);
                toast.show();
            }else{
                CharSequence text = msg;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(FeedListImages.this, text, duration);
                toast.show();
            }
        }
    }

    /**
     * Deletes the post on the server after the user confirms. On success it clears the stored
     * topic and community selections and opens the dashboard. Otherwise it only shows the server's
     * message.
     */
    class DeletePost extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedListImages.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(String... strCopy) {


            try {

                String userId = sharePref.getString("userId","");
                String postId = strCopy[0];
                JSONObject logInObj = new JSONObject();
                logInObj.put("user_id",userId);
                logInObj.put("post_id", postId);

                HttpParams httpParams = new BasicHttpParams();
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                String loginValid = logInObj.toString();
                System.out.println("loginValid1234566:"+loginValid);

                System.out.println("loginValid12:logV");
                // flag is reset before the request, so a network or parse failure counts as not
                // deleted.
                flag = false;
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "deletepost.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(logInObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                String response = EntityUtils.toString(entity);
                JSONObject authresObj = new JSONObject(response);
                System.out.println("messageRegister123:"+authresObj.toString());

                System.out.println("jsonResponse:"+authresObj);
                String errormsg = authresObj.getString("status");
                if (errormsg.equals("OK")) {
                    msg = authresObj.getString("message");
                    flag = true;
                } else {
                    msg = authresObj.getString("message");
                    flag = false;
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {


                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(flag){
                try {
                    // Three separate commits clear topicId, communityId and titleCommunity, and
                    // each one is written synchronously.
                    SharedPreferences.Editor editr = sharePref.edit();
                    editr.putString("topicId","");
                    editr.commit();
                    SharedPreferences.Editor editr1 = sharePref.edit();
                    editr1.putString("communityId","");
                    editr1.commit();
                    SharedPreferences.Editor editr2 = sharePref.edit();
                    editr2.putString("titleCommunity","");
                    editr2.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CharSequence text = msg;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(FeedListImages.this, text, duration);
                toast.show();
                Intent intend = new Intent(FeedListImages.this, HomeDashboardActivity.class);
                // The dashboard is started with commentnavigation set to "1". finish is not
                // called, so this screen stays below it in the back stack.
                intend.putExtra("commentnavigation","1");

                startActivity(intend);
            }else{
                // On failure the user stays on this screen and the post is still shown.
                CharSequence text = msg;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(FeedListImages.this, text, duration);
                toast.show();
            }
        }
    }

}
