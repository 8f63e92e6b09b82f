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
import com.ixnerex.adapter.ImageServiceAdapter;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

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
import org.json.JSONObject;

/**
 * Edits one's own post (extra "idP"): loads it with its photos, community, topic and link, and
 * sends the changed post back. A photo added or rotated here goes through EditPostRotate, which
 * uploads it and appends it to the static lists below; CommunitySearchResult (comm "1"),
 * TopicsList (type "editpost") and LinkedScreen (edit_post "1") write into the static fields.
 */
public class EditPostDetails extends AppCompatActivity {

    /** The post's photos and, at the same index, their ids; newImageId holds the ids added here. */
    public static ArrayList<Bitmap> arrayListBitmap = new ArrayList<Bitmap>();
    public static ArrayList<String> arrayImageid = new ArrayList<String>();
    public static ArrayList<String> newImageId = new ArrayList<String>();
    /** The photo EditPostRotate opens. */
    public static Bitmap editBitmap1;
    public static ImageServiceAdapter adapter;
    public static String communityId = "", topic_id = "";
    public static TextView filterSub, maintitle, description1, siteName;
    public static String urlOfsite = "", websiteName = "", imageUrlofSite = "";
    public static ImageView webImage, catImage;
    public static RelativeLayout mainLayout, rel2;
    public static RecyclerView recyclerViewForum;

    private int SELECT_FILE = 1;
    EditText postTitle, postContent;
    SharedPreferences sharePref;
    String postId = "", shareType = "", cFeeds = "1";
    String msg = "";
    boolean flag = false;
    JSONObject details;
    ArrayList<Bitmap> addedImages = new ArrayList<Bitmap>();
    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_post);
        sharePref = getSharedPreferences("app", 0);
        arrayListBitmap.clear();
        arrayImageid.clear();
        newImageId.clear();
        communityId = "";
        topic_id = "";
        urlOfsite = "";
        websiteName = "";
        imageUrlofSite = "";
        postId = getIntent().getStringExtra("idP");
        shareType = getIntent().getStringExtra("shareType");
        if (getIntent().getStringExtra("cFeeds") != null) {
            cFeeds = getIntent().getStringExtra("cFeeds");
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Edit Post");
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView update = (TextView) findViewById(R.id.ver_mob);
        update.setText("Update");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditPostDetails.this);
                finish();
            }
        });

        ImageView userImage = (ImageView) findViewById(R.id.imageView22);
        TextView userName = (TextView) findViewById(R.id.userName);
        userName.setText(sharePref.getString("nameD", ""));
        Picasso.with(this).load(Utils.profileUrl + getIntent().getStringExtra("url"))
                .transform(new CircleTransform()).into(userImage);
        MyApplication.getInstance().trackScreenView("Chatter Edit Post Screen - Android");

        postTitle = (EditText) findViewById(R.id.postTitle);
        postContent = (EditText) findViewById(R.id.postContent);
        postContent.setText(getIntent().getStringExtra("postContent"));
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
                Intent intent = new Intent(EditPostDetails.this, CommunitySearchResult.class);
                intent.putExtra("comm", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topic_id = "";
                rel2.setVisibility(View.GONE);
                recyclerViewForum.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.addLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPostDetails.this, LinkedScreen.class);
                intent.putExtra("edit_post", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.closeLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlOfsite = "";
                mainLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.selectImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });

        RecyclerView imageRecycler = (RecyclerView) findViewById(R.id.imageRecycler);
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImageServiceAdapter(this, arrayListBitmap, arrayImageid, addedImages, new ImageServiceAdapter.ClickItems() {
            @Override
            public void DeleteItem(String itemName, String id, int pos) {
                arrayListBitmap.remove(pos);
                arrayImageid.remove(pos);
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
        imageRecycler.setAdapter(adapter);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postTitle.getText().toString().trim().isEmpty() && postContent.getText().toString().trim().isEmpty()
                        && arrayImageid.size() == 0 && mainLayout.getVisibility() != View.VISIBLE) {
                    Toast.makeText(EditPostDetails.this, "Please write something to post", Toast.LENGTH_SHORT).show();
                } else {
                    SplashActivity.hideKeyboard(EditPostDetails.this);
                    new EditTask().execute();
                }
            }
        });

        new PostDetails().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE && data != null) {
            try {
                editBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(EditPostDetails.this, EditPostRotate.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* load the post with its photos, and the topics for the strip */
    class PostDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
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
                JSONObject jsonUrl = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "communitytopics.php");
                JSONArray topics = jsonUrl.getJSONObject("results").getJSONArray("community");
                for (int i = 0; i < topics.length(); i++) {
                    JSONObject objects = topics.getJSONObject(i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("id", objects.getString("id"));
                    map1.put("title", objects.getString("title"));
                    map1.put("topic_icon", objects.getString("topic_icon"));
                    map1.put("topic_list_icon", objects.getString("topic_list_icon"));
                    hashMaps.add(map1);
                }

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
            HorizontalImageAdapter horizontalAdapter = new HorizontalImageAdapter(EditPostDetails.this,
                    hashMaps, "editpost", new HorizontalImageAdapter.ClickhorizontalImage() {
                @Override
                public void clickimage(String id, String icon) {
                    topic_id = id;
                    rel2.setVisibility(View.VISIBLE);
                    recyclerViewForum.setVisibility(View.GONE);
                    Picasso.with(EditPostDetails.this).load(Utils.srcImgNews + icon).into(catImage);
                }
            });
            recyclerViewForum.setLayoutManager(new LinearLayoutManager(EditPostDetails.this, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewForum.setAdapter(horizontalAdapter);
            if (details == null) {
                return;
            }
            try {
                postTitle.setText(details.getString("post_title"));
                postContent.setText(details.getString("post_content"));
                communityId = details.getString("community_id");
                if (!details.getString("community_name").equals("")) {
                    filterSub.setText(details.getString("community_name"));
                }
                topic_id = details.getString("topic_id");
                if (!topic_id.equals("")) {
                    rel2.setVisibility(View.VISIBLE);
                    recyclerViewForum.setVisibility(View.GONE);
                    Picasso.with(EditPostDetails.this).load(Utils.srcImgNews + details.getString("topic_feed_icon")).into(catImage);
                }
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
            arrayListBitmap.addAll(0, bitmaps);
            arrayImageid.addAll(0, ids);
            adapter.notifyDataSetChanged();
        }
    }

    /* send the changed post */
    class EditTask extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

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
            flag = false;
            try {
                boolean hasLink = mainLayout.getVisibility() == View.VISIBLE && !urlOfsite.equals("");
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", sharePref.getString("userId", ""));
                jsonRegister.put("post_id", postId);
                jsonRegister.put("post_title", postTitle.getText().toString().trim());
                jsonRegister.put("post_content", postContent.getText().toString().trim());
                jsonRegister.put("community_id", communityId);
                jsonRegister.put("topic_id", topic_id);
                jsonRegister.put("share_type", shareType);
                jsonRegister.put("image_ids", TextUtils.join(",", arrayImageid));
                jsonRegister.put("has_link", hasLink ? "1" : "0");
                jsonRegister.put("link_title", hasLink ? maintitle.getText().toString() : "");
                jsonRegister.put("link_sitename", hasLink ? websiteName : "");
                jsonRegister.put("link_type", hasLink ? "link" : "");
                jsonRegister.put("link_url", hasLink ? urlOfsite : "");
                jsonRegister.put("link_image", hasLink ? imageUrlofSite : "");
                jsonRegister.put("link_description", hasLink ? description1.getText().toString() : "");

                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "editpost.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                JSONObject jsonResponse = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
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
            Toast.makeText(EditPostDetails.this, msg, Toast.LENGTH_SHORT).show();
            if (flag) {
                Intent intent = new Intent(EditPostDetails.this, HomeDashboardActivity.class);
                intent.putExtra("commentnavigation", "1");
                intent.putExtra("cFeeds", cFeeds);
                startActivity(intent);
                finish();
            }
        }
    }
}
