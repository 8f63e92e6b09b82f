/*
 * Turns the general posting form into an editor for one existing post. The instance initializer
 * sets the endpoint and picker codes before the parent's onCreate runs. onCreate then relabels the
 * form and starts PostDetails, which downloads the post and its photos in the background and
 * copies them into the form on the main thread. Photo changes pass through the static editBitmap1
 * and newImageId, which EditPostRotate shares. postBody adds the post's id and share type to what
 * the parent sends.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.ImageServiceAdapter;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one's own post (extra "idP"): the form of GeneralPostActivity, filled with the post, its
 * photos, community, topic and link, and sent to editpost.php. A photo added or rotated here goes
 * through EditPostRotate, which uploads it and appends it to the static lists; CommunitySearchResult
 * (comm "1"), TopicsList (type "editpost") and LinkedScreen (edit_post "1") write into the static fields.
 */
public class EditPostDetails extends GeneralPostActivity {

    /** The ids of the photos added here. */
    public static ArrayList<String> newImageId = new ArrayList<String>();
    /** The photo EditPostRotate opens. */
    public static Bitmap editBitmap1;
    /**
     * Set each time imageAdapter runs; the delete and edit callbacks and PostDetails refresh the
     * list through it.
     */
    public static ImageServiceAdapter adapter;

    String postId = "", shareType = "";
    JSONObject details;
    ArrayList<Bitmap> addedImages = new ArrayList<Bitmap>();

    {
        // This instance initializer runs when the object is constructed, before any onCreate, so
        // the parent already sees these values when it builds the form.
        pickerCode = "1";
        topicsType = "editpost";
        postUrl = Utils.MasterUrl1 + "editpost.php";
        screenName = "Chatter Edit Post Screen - Android";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static lists outlive the activity, so ids left from an earlier edit are dropped first.
        newImageId.clear();
        postId = getIntent().getStringExtra("idP");
        shareType = getIntent().getStringExtra("shareType");
        // checkFeeds keeps the parent's value unless the caller passes cFeeds.
        if (getIntent().getStringExtra("cFeeds") != null) {
            checkFeeds = getIntent().getStringExtra("cFeeds");
        }
        title.setText("Edit Post");
        post.setText("Update");
        userName.setText(sharePref.getString("nameD", ""));
        // The content passed in is shown at once and is replaced by the server's copy when the
        // load finishes.
        postContent.setText(getIntent().getStringExtra("postContent"));
        new PostDetails().execute();
    }

    @Override
    RecyclerView.Adapter imageAdapter() {
        adapter = new ImageServiceAdapter(this, arrayListBitmap, arrayImageid, addedImages, new ImageServiceAdapter.ClickItems() {
            @Override
            public void DeleteItem(String itemName, String id, int pos) {
                // Bitmaps and ids are parallel by position, but there may be fewer ids, so an id
                // is removed only when one exists at pos. With three bitmaps and two ids, deleting
                // position 2 removes the bitmap alone.
                arrayListBitmap.remove(pos);
                if (pos < arrayImageid.size()) {
                    arrayImageid.remove(pos);
                }
                // Removes the id from the added photos if it is there; for a photo that came with
                // the post, nothing changes here.
                newImageId.remove(id);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void EditItem(String itemName, String id, int pos, int newPosition) {
                // The rotated photo comes back from EditPostRotate as a new upload in place of this one.
                editBitmap1 = arrayListBitmap.remove(pos);
                if (pos < arrayImageid.size()) {
                    arrayImageid.remove(pos);
                }
                newImageId.remove(id);
                adapter.notifyDataSetChanged();
                startActivity(new Intent(EditPostDetails.this, EditPostRotate.class));
            }
        });
        return adapter;
    }

    /** A picked photo goes through EditPostRotate, which uploads it. */
    @Override
    void picked(Bitmap bitmap) {
        editBitmap1 = bitmap;
        startActivity(new Intent(EditPostDetails.this, EditPostRotate.class));
    }

    @Override
    JSONObject postBody() throws JSONException {
        // put returns the same object, so the parent's fields are kept and the two keys are added
        // to them.
        return super.postBody().put("post_id", postId).put("share_type", shareType);
    }

    /* load the post with its photos */
    class PostDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Collected off the main thread and merged into the shared lists only in onPostExecute.
         */
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> ids = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditPostDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", sharePref.getString("userId", ""));
                jsonRegister.put("post_id", postId);
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "postdetails.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                JSONObject jsonResponse = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
                if (jsonResponse.getString("status").equals("OK")) {
                    details = jsonResponse.getJSONObject("results").getJSONObject("details");
                    JSONArray images = details.getJSONArray("images");
                    for (int i = 0; i < images.length(); i++) {
                        // Picasso's get() blocks until the picture is downloaded, which is why it
                        // runs here in the background. A failed photo ends the loop through the
                        // catch, and the photos fetched before it are kept.
                        bitmaps.add(Picasso.with(EditPostDetails.this).load(Utils.srcImg + images.getJSONObject(i).getString("image_name")).get());
                        ids.add(images.getJSONObject(i).getString("id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Nothing arrived, so the form keeps the content from the intent and no photos are
            // added.
            if (details == null) {
                return;
            }
            try {
                postTitle.setText(details.getString("post_title"));
                postContent.setText(details.getString("post_content"));
                communityId = details.getString("community_id");
                // The community label changes only when the post has a community name; the id is
                // copied either way.
                if (!details.getString("community_name").equals("")) {
                    filterSub.setText(details.getString("community_name"));
                }
                topic_id = details.getString("topic_id");
                if (!topic_id.equals("")) {
                    // A post with a topic shows the topic row with its icon and hides the topic
                    // list.
                    rel2.setVisibility(View.VISIBLE);
                    recyclerViewForum.setVisibility(View.GONE);
                    Picasso.with(EditPostDetails.this).load(Utils.srcImgNews + details.getString("topic_feed_icon")).into(catImage);
                }
                // Only posts with has_link "1" restore the link preview; its fields are copied
                // into the inherited link fields and the preview is shown.
                if (details.getString("has_link").equals("1")) {
                    urlOfsite = details.getString("link_url");
                    websiteName = details.getString("link_sitename");
                    imageUrlofSite = details.getString("link_image");
                    maintitle.setText(details.getString("link_title"));
                    description1.setText(details.getString("link_description"));
                    siteName.setText(urlOfsite);
                    if (!imageUrlofSite.equals("")) {
                        Picasso.with(EditPostDetails.this).load(imageUrlofSite).into(webImage);
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inserted at the front so the post's photos come before any added while loading, and
            // each id keeps the position of its bitmap.
            arrayListBitmap.addAll(0, bitmaps);
            arrayImageid.addAll(0, ids);
            adapter.notifyDataSetChanged();
        }
    }
}
