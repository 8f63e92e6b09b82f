/*
 * Shows one post with its comments and lets the user like it, add a comment with an optional
 * photo, and act on single comments. onCreate wires the views and the comment adapter, then starts
 * PostDetails, which fetches the post and its comments and fills the screen. Each task that
 * changes server data (likeNews, deleteCmt, ImageUploadTask) reports through the shared flag and
 * msg fields, and on success runs PostDetails again so the screen shows what the server now holds.
 * The comment box has two modes, kept in commenteditpost, commentIds, deleteImg and scaledBitmap:
 * startEdit switches it to editing, and a successful upload switches it back to a new comment.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.SaperateFeedsDetailsCommentAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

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
import org.json.JSONObject;

/**
 * A post with its comments. The post id comes from the "id" preference, which every screen that
 * opens this one writes. Comments can carry a photo; each can be liked, replied to, edited or
 * deleted by its author and reported by others.
 */
public class FeedsDetailsPage extends AppCompatActivity {

    /** The author of the post on screen; the comment rows open this profile from the post header. */
    public static String user_idA = "";

    /**
     * The "app" preferences: the source of the post id, the signed-in "userId", and the hand-off
     * values that later screens read.
     */
    SharedPreferences sharePref;
    /**
     * Read once in onCreate, so a later change to the "id" preference does not reach this screen.
     */
    String postId = "";
    TextView title, degreeYear, postDate, postTitle, postContent, likeCountnew, commentCountnew, post;
    ImageView userImage, like_grey, grey_comment, displayImage, deletedImg, selectImage;
    LinearLayout postImages;
    RelativeLayout likeLayout, likedCount, lin1;
    EditText input_comment;
    NestedListView cmtList;
    SaperateFeedsDetailsCommentAdapter adapter;
    /**
     * The list the adapter shows. It is replaced only in PostDetails.onPostExecute, on the main
     * thread, so the adapter never sees a half-filled list.
     */
    ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<CommentsSetters>();
    /**
     * Written by PostDetails in the background and read in its onPostExecute; null there means the
     * load failed.
     */
    JSONObject details;
    /**
     * The photo for the next upload. While it is null, ImageUploadTask sends no "image" part.
     */
    Bitmap scaledBitmap = null;
    /**
     * Request code for the image chooser, matched again in onActivityResult.
     */
    private int SELECT_FILE = 1;
    /**
     * commenteditpost is 1 while the box edits comment commentIds, and 0 for a new comment.
     * deleteImg is sent as "removed_img" with an edit.
     */
    int commenteditpost = 0, deleteImg = 0;
    String commentIds = "";
    /**
     * Set by the background step of each write task and read in that task's onPostExecute to
     * decide whether to reload.
     */
    boolean flag = false;
    /**
     * The server's "message", shown in toasts after a load, delete or upload.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_details);
        // Keeps the keyboard closed on entry and resizes the layout when it opens, so the comment
        // box stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // A push's notification names its own post, which a later push may have replaced here.
        if (getIntent().hasExtra("types")) sharePref.edit().putString("id", getIntent().getStringExtra("id")).putString("types", getIntent().getStringExtra("types")).commit();
        postId = sharePref.getString("id", "");
        // Fallback author until PostDetails replaces it with the post's own "user_id".
        user_idA = sharePref.getString("user_id", "");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
        bell.setVisibility(View.INVISIBLE);
        ((TextView) mToolbar.findViewById(R.id.title)).setText("Post Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reports this screen view to the app's analytics.
        MyApplication.getInstance().trackScreenView("Chatter Details Screen - Android");

        title = (TextView) findViewById(R.id.event_tit);
        degreeYear = (TextView) findViewById(R.id.degreeYear);
        postDate = (TextView) findViewById(R.id.event_date);
        postTitle = (TextView) findViewById(R.id.titleNewss);
        postContent = (TextView) findViewById(R.id.alum_news_det);
        userImage = (ImageView) findViewById(R.id.imageView22);
        postImages = (LinearLayout) findViewById(R.id.postImages);
        likeLayout = (RelativeLayout) findViewById(R.id.centerLayout);
        likedCount = (RelativeLayout) findViewById(R.id.likedCount);
        like_grey = (ImageView) findViewById(R.id.like_grey);
        likeCountnew = (TextView) findViewById(R.id.likeCountnew);
        commentCountnew = (TextView) findViewById(R.id.commentCountnew);
        grey_comment = (ImageView) findViewById(R.id.grey_comment);
        cmtList = (NestedListView) findViewById(R.id.crewList);
        input_comment = (EditText) findViewById(R.id.input_comment);
        post = (TextView) findViewById(R.id.ver_mob);
        selectImage = (ImageView) findViewById(R.id.selectImage);
        displayImage = (ImageView) findViewById(R.id.displayImage);
        deletedImg = (ImageView) findViewById(R.id.deleteImage);
        lin1 = (RelativeLayout) findViewById(R.id.lin1);

        // Hands the author's id to ProfilePage through the "alumid" preference; before the load
        // ends this is the value read from "user_id".
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", user_idA);
                editor.commit();
                startActivity(new Intent(FeedsDetailsPage.this, ProfilePage.class));
            }
        });
        // The same endpoint serves like and unlike; the reload then shows the new count and icon.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new likeNews().execute("post", postId);
            }
        });
        likedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the shown text, so a post with "0" likes shows a toast and a post with
                // "3" opens LikedUsers for item type "post".
                if (likeCountnew.getText().toString().equals("0")) {
                    Toast.makeText(FeedsDetailsPage.this, "Be first to like", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("likeId", postId);
                    edit.putString("likeType", "post");
                    edit.commit();
                    startActivity(new Intent(FeedsDetailsPage.this, LikedUsers.class));
                }
            }
        });
        // Only focuses the box and asks for the keyboard; nothing is sent until the post button is
        // pressed.
        grey_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Any image type is offered; the result comes back in onActivityResult under SELECT_FILE.
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });
        deletedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit then tells the server to drop the comment's photo.
                deleteImg = 1;
                scaledBitmap = null;
                lin1.setVisibility(View.GONE);
            }
        });

        // The adapter gets the post id and item type "post", and calls back through CommentEdit
        // for the row actions below.
        adapter = new SaperateFeedsDetailsCommentAdapter(FeedsDetailsPage.this, CustomListViewValuesArr, getResources(), postId, "post",
                new SaperateFeedsDetailsCommentAdapter.CommentEdit() {
                    @Override
                    public void commentEdit(String id, String msg) {
                        // An empty image name makes startEdit hide the photo box, even if the
                        // comment has a photo.
                        startEdit(id, msg, "");
                    }

                    @Override
                    public void commentDelete(String id, int position) {
                        new deleteCmt().execute(id);
                    }

                    @Override
                    public void likecount(int commentId) {
                        new likeNews().execute("comment", String.valueOf(commentId));
                    }

                    // Both the row's long-press and its menu icon open the same action dialog for
                    // that position.
                    @Override
                    public void dialogshow(int position, RelativeLayout correctionLayout) {
                        dialogview(position);
                    }

                    @Override
                    public void menuItem(int position, ImageView editComment) {
                        dialogview(position);
                    }
                });
        cmtList.setAdapter(adapter);

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = input_comment.getText().toString().trim();
                // Text may be empty only while the photo box is visible. For example, a picked
                // photo with no text still posts, but empty text with no photo only shows a toast.
                if (comment.isEmpty() && lin1.getVisibility() != View.VISIBLE) {
                    Toast.makeText(FeedsDetailsPage.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
                } else {
                    SplashActivity.hideKeyboard(FeedsDetailsPage.this);
                    new ImageUploadTask().execute(comment);
                }
            }
        });

        // The first load; every successful change after it calls PostDetails again.
        new PostDetails().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a chosen image. A cancel leaves the previous photo and preview as they
        // were.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE && data != null) {
            try {
                // Loads the picked image at full size; compression happens only when it is
                // uploaded.
                scaledBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                displayImage.setImageBitmap(scaledBitmap);
                lin1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts a comment into the box for editing; the next post sends it to the edit endpoint. */
    void startEdit(String commentId, String commentMsg, String commentImage) {
        // The next upload goes to the edit endpoint with this comment id.
        commenteditpost = 1;
        commentIds = commentId;
        // A fresh edit starts with the stored photo kept and no new photo, until the user removes
        // or picks one.
        deleteImg = 0;
        scaledBitmap = null;
        // The ": " to ":" replacement runs before Emojione converts the text, the same treatment
        // PostDetails gives post text.
        input_comment.setText(Emojione.shortnameToUnicode(commentMsg.replaceAll(": ", ":"), true));
        // Puts the cursor after the last character so typing continues the existing text.
        input_comment.setSelection(input_comment.getText().length());
        if (commentImage.equals("")) {
            lin1.setVisibility(View.GONE);
        } else {
            lin1.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Utils.srcImg + commentImage).into(displayImage);
        }
    }

    /** The actions on one comment: reply, like, liked users, and edit/delete (author) or report (others). */
    public void dialogview(final int position) {
        // Takes the row at position from the list the adapter shows, so it matches what the user
        // pressed.
        final CommentsSetters comment = CustomListViewValuesArr.get(position);
        final Dialog dialog = new Dialog(FeedsDetailsPage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feeds_comments);
        TextView replyCmt = (TextView) dialog.findViewById(R.id.reply);
        TextView likeCmt = (TextView) dialog.findViewById(R.id.like);
        TextView likedCmt = (TextView) dialog.findViewById(R.id.likedUsers);
        TextView editCmt = (TextView) dialog.findViewById(R.id.edit);
        TextView deleteCmt = (TextView) dialog.findViewById(R.id.delete);
        TextView reportCmt = (TextView) dialog.findViewById(R.id.report);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // A comment is the user's own when its author id equals the "userId" preference.
        boolean mine = comment.getCmt_user().equals(sharePref.getString("userId", ""));
        editCmt.setVisibility(mine ? View.VISIBLE : View.GONE);
        deleteCmt.setVisibility(mine ? View.VISIBLE : View.GONE);
        // For example, a comment by user 2 with action "report" shows only Report to user 3, and
        // only Edit and Delete to user 2. Without that action, user 3 sees neither.
        reportCmt.setVisibility(!mine && comment.getCmt_act().equals("report") ? View.VISIBLE : View.GONE);
        // The label follows the comment's like state: 1 shows "Unlike", and any other value shows
        // "Like".
        likeCmt.setText(comment.getLike_status() == 1 ? "Unlike" : "Like");

        replyCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // RepliesActivity reads the comment id from the "commentId" preference.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("commentId", comment.getCmt_id());
                edit.commit();
                startActivity(new Intent(FeedsDetailsPage.this, RepliesActivity.class));
            }
        });
        likeCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new likeNews().execute("comment", comment.getCmt_id());
            }
        });
        likedCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // LikedUsers reads the same two keys that the post's like count sets, with type
                // "comment" here.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("likeId", comment.getCmt_id());
                edit.putString("likeType", "comment");
                edit.commit();
                startActivity(new Intent(FeedsDetailsPage.this, LikedUsers.class));
            }
        });
        reportCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The report screen reads the id from "reportId" and gets "event" as its report
                // type.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("reportId", comment.getCmt_id());
                edit.commit();
                Intent intent = new Intent(FeedsDetailsPage.this, ReportListSections.class);
                intent.putExtra("reporttype", "event");
                startActivity(intent);
            }
        });
        editCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startEdit(comment.getCmt_id(), comment.getCmt_msg(), comment.getCommentimage());
            }
        });
        deleteCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A second dialog asks for confirmation; deleteCmt starts only from its OK button.
                final Dialog confirm = new Dialog(FeedsDetailsPage.this);
                confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirm.setContentView(R.layout.dialog_cancelrequest);
                ((TextView) confirm.findViewById(R.id.cancelRequestText)).setText("Are you sure to delete?");
                ((Button) confirm.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        confirm.dismiss();
                        new deleteCmt().execute(comment.getCmt_id());
                    }
                });
                ((Button) confirm.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        confirm.dismiss();
                    }
                });
                confirm.show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Sends a JSON body to url and gives back the answer. */
    JSONObject postJson(String url, JSONObject json) throws Exception {
        // Builds a new client for each call and sends the JSON as a UTF-8 body. A reply that is
        // not a JSON object throws, and every caller catches that.
        HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", "application/json");
        StringEntity se = new StringEntity(json.toString(), "UTF-8");
        se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        httpPost.setEntity(se);
        HttpResponse response = httpClient.execute(httpPost);
        // The whole response body is parsed as one JSON object.
        return new JSONObject(EntityUtils.toString(response.getEntity()));
    }

    /* load the post and its comments */
    public class PostDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Filled in the background and handed to the shared list only in onPostExecute.
         */
        ArrayList<CommentsSetters> comments = new ArrayList<CommentsSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedsDetailsPage.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot act on the screen while it loads.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject json = new JSONObject();
                json.put("user_id", sharePref.getString("userId", ""));
                json.put("post_id", postId);
                JSONObject jo = postJson(Utils.MasterUrl + "postdetails.php", json);
                // Taken before the status check so a failed load can show the server's reason; it
                // is "" when the reply has no message.
                msg = jo.has("message") ? jo.getString("message") : "";
                // Only status "OK" fills details; any other status or an exception leaves it null,
                // which onPostExecute reports with a toast.
                if (jo.getString("status").equals("OK")) {
                    JSONObject result = jo.getJSONObject("results");
                    details = result.getJSONObject("details");
                    JSONArray array = result.getJSONArray("comments");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject event = array.getJSONObject(i);
                        CommentsSetters d = new CommentsSetters();
                        d.setCmt_name(event.getString("user_name"));
                        d.setCmt_msg(event.getString("comments"));
                        d.setCmt_time(event.getString("time"));
                        // The profile picture name is turned into a full address here, so the
                        // adapter can load it as given.
                        d.setCmt_image(Utils.profileUrl + event.getString("profile_pic"));
                        d.setCmt_id(event.getString("comment_id"));
                        d.setCmt_act(event.getString("action"));
                        d.setCmt_user(event.getString("user_id"));
                        d.setCommentimage(event.getString("comment_image"));
                        d.setLike_count(event.getString("like_count"));
                        d.setReply_count(event.getString("reply_count"));
                        // The only numeric field; a missing or non-numeric value throws and ends
                        // the whole load as failed.
                        d.setLike_status(event.getInt("like_status"));
                        comments.add(d);
                    }
                } else {
                    details = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                details = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // On failure the old post and comments stay on screen; only the toast appears.
            if (details == null) {
                Toast.makeText(FeedsDetailsPage.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The header's profile tap now opens the post's author.
                user_idA = details.getString("user_id");
                if (details.getString("community_name").equals("")) {
                    title.setText(details.getString("username"));
                } else {
                    // With a community the header reads, for example, "Asha" in bold, then "►
                    // Alumni Club"; without one it shows only the plain name.
                    title.setText(Html.fromHtml("<b>" + details.getString("username") + "</b>   \u25BA " + details.getString("community_name")));
                }
                degreeYear.setText(details.getString("year") + " - " + details.getString("degree"));
                postDate.setText(details.getString("post_date"));
                String titleText = Emojione.shortnameToUnicode(details.getString("post_title").replaceAll(": ", ":"), true);
                postTitle.setText(titleText);
                // An empty title is hidden instead of leaving a blank line.
                postTitle.setVisibility(titleText.equals("") ? View.GONE : View.VISIBLE);
                postContent.setText(Emojione.shortnameToUnicode(details.getString("post_content").replaceAll(": ", ":"), true));
                Picasso.with(FeedsDetailsPage.this).load(Utils.profileUrl + details.getString("pic")).into(userImage);
                // Cleared first so a reload replaces the pictures instead of adding to them.
                postImages.removeAllViews();
                JSONArray images = details.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    ImageView image = new ImageView(FeedsDetailsPage.this);
                    // Lets each picture keep its aspect ratio inside the vertical strip.
                    image.setAdjustViewBounds(true);
                    postImages.addView(image);
                    Picasso.with(FeedsDetailsPage.this).load(Utils.srcImg + images.getJSONObject(i).getString("image_name")).into(image);
                }
                likeCountnew.setText(details.getString("like_count"));
                commentCountnew.setText(details.getString("comment_count"));
                // A like_status of "1" shows like_bold; any other value shows like_blue.
                like_grey.setImageResource(details.getString("like_status").equals("1") ? R.mipmap.like_bold : R.mipmap.like_blue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clear and refill the same list object, because the adapter holds that list.
            CustomListViewValuesArr.clear();
            CustomListViewValuesArr.addAll(comments);
            adapter.notifyDataSetChanged();
        }
    }

    /* like or unlike the post ("post") or a comment ("comment"), then reload */
    class likeNews extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Reset first so a true value left by an earlier task cannot trigger a reload.
            flag = false;
            try {
                JSONObject json = new JSONObject();
                // args are the item type ("post" or "comment") and the item id.
                json.put("item_type", args[0]);
                json.put("item_id", args[1]);
                json.put("user_id", sharePref.getString("userId", ""));
                flag = postJson(Utils.MasterUrl1 + "likeitem.php", json).getString("status").equals("OK");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // No toast on a like: only a success shows, by reloading the screen.
            if (flag) {
                new PostDetails().execute();
            }
        }
    }

    /* delete one's own comment, then reload */
    class deleteCmt extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // Reset here as well, for the same reason as in likeNews.
            flag = false;
            try {
                JSONObject json = new JSONObject();
                json.put("comment_id", args[0]);
                json.put("user_id", sharePref.getString("userId", ""));
                JSONObject jo = postJson(Utils.MasterUrl1 + "deletecomment.php", json);
                // A reply without "message" throws here, leaving flag false.
                msg = jo.getString("message");
                flag = jo.getString("status").equals("OK");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast appears whether or not the delete succeeded.
            Toast.makeText(FeedsDetailsPage.this, msg, Toast.LENGTH_SHORT).show();
            if (flag) {
                new PostDetails().execute();
            }
        }
    }

    /* post a new comment, or the edited one, with its optional photo */
    class ImageUploadTask extends AsyncTask<String, String, String> {
        /**
         * Created with the task, which is always built in a click handler on the main thread.
         */
        private ProgressDialog dialog = new ProgressDialog(FeedsDetailsPage.this);

        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared so that only this upload's reply decides the reset and the reload.
            flag = false;
            try {
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                if (scaledBitmap != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    // The photo goes up as a JPEG at quality 75 under the file name "x.jpg",
                    // whatever its source format was.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bao);
                    reqEntity.addPart("image", new ByteArrayBody(bao.toByteArray(), "x.jpg"));
                }
                Charset utf8 = Charset.forName("UTF-8");
                reqEntity.addPart("user_id", new StringBody(sharePref.getString("userId", ""), "text/plain", utf8));
                reqEntity.addPart("comment", new StringBody(params[0], "text/plain", utf8));
                HttpPost post;
                // Edit mode sends the comment id and the removed_img value; a new comment sends
                // the item type and post id instead.
                if (commenteditpost == 1) {
                    post = new HttpPost(Utils.MasterUrl + "editcommentwithimg.php");
                    reqEntity.addPart("item_id", new StringBody(postId, "text/plain", utf8));
                    reqEntity.addPart("comment_id", new StringBody(commentIds, "text/plain", utf8));
                    reqEntity.addPart("removed_img", new StringBody(String.valueOf(deleteImg), "text/plain", utf8));
                } else {
                    post = new HttpPost(Utils.MasterUrl + "postcommentwithimg.php");
                    reqEntity.addPart("item_type", new StringBody("post", "text/plain", utf8));
                    reqEntity.addPart("item_id", new StringBody(postId, "text/plain", utf8));
                }
                post.setEntity(reqEntity);
                HttpClient client = new DefaultHttpClient();
                HttpResponse resp = client.execute(post);
                // The reply is read line by line and joined without line breaks, which does not
                // change the JSON.
                BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String s;
                while ((s = reader.readLine()) != null) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(builder.toString());
                msg = jsonObject.getString("message");
                flag = jsonObject.getString("status").equals("OK");
            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            // On failure the text, the photo and the edit mode stay, so the user can send again.
            if (flag) {
                input_comment.setText("");
                // Returns the box to new-comment mode, which matches the cleared text and photo.
                commenteditpost = 0;
                deleteImg = 0;
                scaledBitmap = null;
                lin1.setVisibility(View.GONE);
                new PostDetails().execute();
            }
        }
    }
}
