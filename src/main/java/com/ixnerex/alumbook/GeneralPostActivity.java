/*
 * Runs the post form through three background tasks. CommunityImages fills the topic strip once
 * per visit. ImageUploadTask sends each picked photo right away and adds it to the form only when
 * the server returns an id. PostTask sends the whole form as JSON to postUrl. The form's state
 * lives in static fields that onCreate resets, so picker screens can write into it and one post's
 * choices don't carry into the next visit. A successful post opens HomeDashboardActivity and
 * closes this screen.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.HorizontalImageAdapter;
import com.ixnerex.adapter.ImageViewRecyclerAdapter;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new feed post: a title, the text, photos, a community, a topic and a link preview. Each
 * photo is uploaded as soon as it is picked and kept by the id the server gives it, so
 * RotateImageActivity can replace it. CommunitySearchResult (comm "0"), TopicsList (type "post")
 * and LinkedScreen (edit_post "0") write their choice into the static fields below; EditPostDetails
 * is this form with the post filled in.
 */
public class GeneralPostActivity extends AppCompatActivity {

    /** The picked photos and, at the same index, the id the server gave each one. */
    public static ArrayList<Bitmap> arrayListBitmap = new ArrayList<Bitmap>();
    /**
     * Only photos the server accepted are here, and each add or delete touches both lists at the
     * same index, so image_ids lines up with the strip.
     */
    public static ArrayList<String> arrayImageid = new ArrayList<String>();
    /** The photo RotateImageActivity opens. */
    public static Bitmap editBitmap;
    /**
     * Set by imageAdapter; the upload and delete paths notify it after changing the lists.
     */
    public static ImageViewRecyclerAdapter adapter;
    /**
     * Empty means no community or topic was chosen, and it is sent as an empty string. topic_id is
     * set by the topic strip and cleared by the change button.
     */
    public static String communityId = "", topic_id = "";
    public static TextView filterSub, maintitle, description1, siteName;
    /**
     * For the link to be sent, urlOfsite must be non-empty and the preview visible; closing the
     * preview empties it.
     */
    public static String urlOfsite = "", websiteName = "", imageUrlofSite = "";
    public static ImageView webImage, catImage;
    public static RelativeLayout mainLayout, rel2;
    public static RecyclerView recyclerViewForum;

    /**
     * Request code that matches the gallery chooser's reply in onActivityResult.
     */
    private int SELECT_FILE = 1;
    EditText postTitle, postContent;
    TextView title, post, userName;
    SharedPreferences sharePref;
    /**
     * Defaults to "1" unless the checkFeeds extra is given. It is sent as share_type and handed
     * back to the dashboard as cFeeds.
     */
    String checkFeeds = "1";
    /** The code the pickers get ("comm", "edit_post"), the topic strip's type, where the form is sent and the screen's name. */
    String pickerCode = "0", topicsType = "post", postUrl = Utils.MasterUrl1 + "addpost.php", screenName = "Chatter Post Screen - Android";
    /**
     * Shared by the upload and post tasks; each writes it from its reply and shows it in a toast.
     */
    String msg = "";
    /**
     * Written by PostTask's background step and read in its onPostExecute.
     */
    boolean flag = false;
    /**
     * Topic rows from communitytopics.php, one map per topic with the keys id, title, topic_icon
     * and topic_list_icon.
     */
    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_post);
        // The user id for both uploads and posts comes from this file's userId entry, or is an
        // empty string.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // Every visit starts a new post.
        arrayListBitmap.clear();
        arrayImageid.clear();
        communityId = "";
        topic_id = "";
        urlOfsite = "";
        websiteName = "";
        imageUrlofSite = "";
        // Without the extra, the form keeps the default "1".
        if (getIntent().getStringExtra("checkFeeds") != null) {
            checkFeeds = getIntent().getStringExtra("checkFeeds");
        }

        title = (TextView) findViewById(R.id.title);
        title.setText("Write a Post");
        TextView cancel = (TextView) findViewById(R.id.cancel);
        post = (TextView) findViewById(R.id.ver_mob);
        post.setText("Post");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(GeneralPostActivity.this);
                finish();
            }
        });

        ImageView userImage = (ImageView) findViewById(R.id.imageView22);
        userName = (TextView) findViewById(R.id.userName);
        userName.setText(getIntent().getStringExtra("name"));
        // The header shows the caller's name and picture from the name and url extras. The picture
        // URL is Utils.profileUrl followed by url, cropped to a circle.
        Picasso.with(this).load(Utils.profileUrl + getIntent().getStringExtra("url"))
                .transform(new CircleTransform()).into(userImage);
        MyApplication.getInstance().trackScreenView(screenName);

        postTitle = (EditText) findViewById(R.id.postTitle);
        postContent = (EditText) findViewById(R.id.postContent);
        filterSub = (TextView) findViewById(R.id.filterSub);
        maintitle = (TextView) findViewById(R.id.title1);
        description1 = (TextView) findViewById(R.id.description);
        siteName = (TextView) findViewById(R.id.siteNameView);
        webImage = (ImageView) findViewById(R.id.webImage);
        catImage = (ImageView) findViewById(R.id.catImage);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        recyclerViewForum = (RecyclerView) findViewById(R.id.recyclerViewForum);

        filterSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeneralPostActivity.this, CommunitySearchResult.class);
                intent.putExtra("comm", pickerCode);
                startActivity(intent);
            }
        });
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the topic clears topic_id and brings the strip back so another topic
                // can be picked.
                topic_id = "";
                rel2.setVisibility(View.GONE);
                recyclerViewForum.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.addLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeneralPostActivity.this, LinkedScreen.class);
                intent.putExtra("edit_post", pickerCode);
                startActivity(intent);
            }
        });
        findViewById(R.id.closeLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing urlOfsite alone is enough to drop the link from the post, since
                // postBody needs both a URL and a visible preview.
                urlOfsite = "";
                mainLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.selectImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // The chooser's reply comes back to onActivityResult under SELECT_FILE.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });

        RecyclerView imageRecycler = (RecyclerView) findViewById(R.id.imageRecycler);
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created here, before any upload can finish and notify it.
        imageRecycler.setAdapter(imageAdapter());

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs at least one of a title, text, an uploaded photo or a shown link
                // preview. Photos count through arrayImageid, so a picked photo whose upload
                // failed does not make the form postable.
                if (postTitle.getText().toString().trim().isEmpty() && postContent.getText().toString().trim().isEmpty()
                        && arrayImageid.size() == 0 && mainLayout.getVisibility() != View.VISIBLE) {
                    Toast.makeText(GeneralPostActivity.this, "Please write something to post", Toast.LENGTH_SHORT).show();
                } else {
                    SplashActivity.hideKeyboard(GeneralPostActivity.this);
                    new PostTask().execute();
                }
            }
        });

        // Topics load once per visit, into hashMaps.
        new CommunityImages().execute();
    }

    /** The adapter of the photo strip, each photo with its delete and rotate actions. */
    RecyclerView.Adapter imageAdapter() {
        adapter = new ImageViewRecyclerAdapter(this, arrayListBitmap, new ImageViewRecyclerAdapter.ClickItems() {
            @Override
            public void DeleteItem(String itemName, int pos) {
                // The same index is removed from both lists so photos and ids stay paired. No
                // request goes to the server; the photo simply leaves image_ids.
                arrayListBitmap.remove(pos);
                arrayImageid.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void EditImage(String itemName, int pos) {
                // The bitmap goes through the static editBitmap and its index through the position
                // extra, which together tell RotateImageActivity which entry to replace.
                editBitmap = arrayListBitmap.get(pos);
                Intent intent = new Intent(GeneralPostActivity.this, RotateImageActivity.class);
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data is handled; a cancelled chooser does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE && data != null) {
            try {
                // The chosen image is decoded in full on the UI thread. If reading it fails, the
                // error is printed and nothing is uploaded.
                picked(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** A photo picked from the gallery is uploaded at once. */
    void picked(Bitmap bitmap) {
        new ImageUploadTask().execute(bitmap);
    }

    /* load the community topics into the strip */
    class CommunityImages extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // A plain fetch through JSONfunctions. A status other than OK leaves hashMaps
                // empty, and an exception leaves it empty or partly filled.
                JSONObject jsonUrl = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "communitytopics.php");
                if (jsonUrl.getString("status").equals("OK")) {
                    JSONArray jsonArrayCommu = jsonUrl.getJSONObject("results").getJSONArray("community");
                    for (int i = 0; i < jsonArrayCommu.length(); i++) {
                        JSONObject objects = jsonArrayCommu.getJSONObject(i);
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("id", objects.getString("id"));
                        map1.put("title", objects.getString("title"));
                        map1.put("topic_icon", objects.getString("topic_icon"));
                        map1.put("topic_list_icon", objects.getString("topic_list_icon"));
                        // Rows are appended and never cleared, which holds because the task runs
                        // once per onCreate.
                        hashMaps.add(map1);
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
            HorizontalImageAdapter horizontalAdapter = new HorizontalImageAdapter(GeneralPostActivity.this,
                    hashMaps, topicsType, new HorizontalImageAdapter.ClickhorizontalImage() {
                @Override
                public void clickimage(String id, String icon) {
                    // A tapped topic becomes topic_id, the strip gives way to rel2, and the
                    // topic's icon loads from Utils.srcImgNews followed by the icon name.
                    topic_id = id;
                    rel2.setVisibility(View.VISIBLE);
                    recyclerViewForum.setVisibility(View.GONE);
                    Picasso.with(GeneralPostActivity.this).load(Utils.srcImgNews + icon).into(catImage);
                }
            });
            recyclerViewForum.setLayoutManager(new LinearLayoutManager(GeneralPostActivity.this, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewForum.setAdapter(horizontalAdapter);
        }
    }

    /* upload a picked photo; it joins the post's photos once the server has given it an id */
    class ImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Built when the task is constructed, which picked does on the UI thread.
         */
        private ProgressDialog dialog = new ProgressDialog(GeneralPostActivity.this);
        Bitmap bitmap;
        String imageId = "";

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Uploading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... theseBitmaps) {
            try {
                String userId = sharePref.getString("userId", "");
                bitmap = theseBitmaps[0];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Sent as a JPEG at quality 75 under the file name x.jpg, with the user id as a
                // UTF-8 text part.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(Utils.MasterUrl + "addchatterimage.php");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("image", new ByteArrayBody(bos.toByteArray(), "x.jpg"));
                reqEntity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                postRequest.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(postRequest);
                // Lines are joined without separators, which leaves the JSON reply intact.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder s = new StringBuilder();
                String sResponse;
                while ((sResponse = reader.readLine()) != null) {
                    s.append(sResponse);
                }
                JSONObject jsonObject = new JSONObject(s.toString());
                // message is read before image_id, so a reply with no image_id still has its
                // message shown while imageId stays empty.
                msg = jsonObject.getString("message");
                imageId = jsonObject.getString("image_id");
            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // An empty imageId means the upload failed or the server gave no id. The photo is
            // dropped and msg is shown.
            if (imageId.equals("")) {
                Toast.makeText(GeneralPostActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else {
                // Added to both lists only now, and together, which keeps their indexes aligned.
                arrayListBitmap.add(bitmap);
                arrayImageid.add(imageId);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** The form as the server takes it. */
    JSONObject postBody() throws JSONException {
        // The link counts only when the preview is shown and a URL is set; for example, a hidden
        // preview with a URL still set sends has_link "0".
        boolean hasLink = mainLayout.getVisibility() == View.VISIBLE && !urlOfsite.equals("");
        JSONObject jsonRegister = new JSONObject();
        jsonRegister.put("user_id", sharePref.getString("userId", ""));
        jsonRegister.put("post_title", postTitle.getText().toString().trim());
        jsonRegister.put("post_content", postContent.getText().toString().trim());
        jsonRegister.put("community_id", communityId);
        jsonRegister.put("topic_id", topic_id);
        jsonRegister.put("share_type", checkFeeds);
        // Uploaded ids are joined by commas; for example, ids 12 and 15 give "12,15", and no
        // photos give an empty string.
        jsonRegister.put("image_ids", TextUtils.join(",", arrayImageid));
        jsonRegister.put("has_link", hasLink ? "1" : "0");
        // Without a link, every link_ field is still sent as an empty string, so the body always
        // has the same keys.
        jsonRegister.put("link_title", hasLink ? maintitle.getText().toString() : "");
        jsonRegister.put("link_sitename", hasLink ? websiteName : "");
        jsonRegister.put("link_type", hasLink ? "link" : "");
        jsonRegister.put("link_url", hasLink ? urlOfsite : "");
        jsonRegister.put("link_image", hasLink ? imageUrlofSite : "");
        jsonRegister.put("link_description", hasLink ? description1.getText().toString() : "");
        return jsonRegister;
    }

    /* send the post */
    class PostTask extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(GeneralPostActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Cleared at the start of each send; an exception before the status check leaves it
            // false.
            flag = false;
            try {
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(postUrl);
                httpPost.setHeader("Content-type", "application/json");
                // Encoded as UTF-8 so non-ASCII text in the post survives.
                StringEntity se = new StringEntity(postBody().toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                JSONObject jsonResponse = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
                // message is read before status, so a reply missing status throws after msg is
                // set, and the toast still shows it.
                msg = jsonResponse.getString("message");
                flag = jsonResponse.getString("status").equals("OK");
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // The server's message is shown whether or not the post went through. On failure, the
            // form stays open with its content.
            Toast.makeText(GeneralPostActivity.this, msg, Toast.LENGTH_SHORT).show();
            if (flag) {
                // Back to the feed the post was written for, where it now stands first.
                Intent intent = new Intent(GeneralPostActivity.this, HomeDashboardActivity.class);
                intent.putExtra("commentnavigation", "1");
                intent.putExtra("cFeeds", checkFeeds);
                startActivity(intent);
                // finish removes the form from the back stack, so pressing back does not return to
                // a sent post.
                finish();
            }
        }
    }
}
