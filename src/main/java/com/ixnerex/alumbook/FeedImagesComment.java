/*
 * Shows one feed image with its like and comment counts and its comment list. The user can like
 * the image, add, edit, delete and like comments, and attach a photo to a comment. onCreate reads
 * the image id from shared preferences, wires the views and an adapter whose callbacks start the
 * network tasks, then runs PostDetails. PostDetails fills three parallel lists (comments, like
 * statuses, like counts), which the adapter and the comment dialog index by one position. A picked
 * or captured photo goes through getImageUri and compressImage, which leave a resized, rotated
 * bitmap in scaledBitmap for the upload tasks to send as a multipart part. The tasks pass the
 * server's result to onPostExecute through the shared fields flag and msg, and every successful
 * write except a comment like either reruns PostDetails or restarts this activity to reload.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.FeeddetailsLikeAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.Utility;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class FeedImagesComment extends AppCompatActivity {
    int i = 0;
    TextView commentCountnew;
    TextView likeCountnew;
    RelativeLayout likedCount;
    RelativeLayout likeLayout;
    /**
     * Success flag shared by every AsyncTask here. PostDetails clears it at the start of its
     * background work and commentTask1 sets it from the status. The other tasks only ever set it
     * to true, so it stays true until one of those two runs again.
     */
    boolean flag = false;
    SharedPreferences sharePref;
    TextView title;
    ImageView grey_comment, like_grey;
    Toolbar mToolbar;
    NestedListView cmtList;
    TextView post;
    Resources res;
    ProgressDialog dialog;
    FeeddetailsLikeAdapter adapter;
    EditText input_comment;
    ImageView selectImage, deletedImg, feedImage, displayImage;
    RelativeLayout lin1;
    String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to route a
     * returned intent to the gallery or camera handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Bitmap the upload tasks send as the "image" part when it is non-null. compressImage sets it,
     * the edit action in dialogview sets it to the existing comment image, and the post button
     * clears it when no image preview is showing.
     */
    Bitmap scaledBitmap = null;
    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
    /**
     * 1 while an existing comment is being edited, so the post button runs EditImageUploadTask
     * instead of ImageUploadTask. The edit action sets it and the dialog's cancel button puts it
     * back to 0.
     */
    int commenteditpost = 0;
    /**
     * Id of the comment being edited, sent as comment_id by EditImageUploadTask.
     */
    String commentIds = "";
    /**
     * Set to 1 once the user confirms removing the attached image. EditImageUploadTask sends it as
     * removed_img.
     */
    int deleteImg = 0;
    /**
     * Last bitmap returned by the camera or gallery, before getImageUri stores it in the media
     * store and compressImage rescales it.
     */
    Bitmap thumbnail;
    /**
     * Id of the image shown here, read from shared preferences in onCreate. It is the item id for
     * the details request, the image like and new comments.
     */
    String imageId = "";
    /**
     * Snapshot of a comment's like status and count taken when a like starts. likeNews1 uses it to
     * work out the new values once the server answers.
     */
    String likeStatusComment = "", likeCountUpdate = "";
    /**
     * Index into the three parallel comment lists that likeNews1 updates after a comment like
     * succeeds.
     */
    int likePosition;
    /**
     * Like status ("1" for liked) and like count per comment, kept at the same indexes as
     * CustomListViewValuesArr. PostDetails replaces their contents together on the UI thread.
     */
    ArrayList<String> likeStatusList = new ArrayList<>();
    ArrayList<String> likeCountList = new ArrayList<>();

    /**
     * Holds at most one map, the image details from the latest PostDetails response, read back at
     * index 0.
     */
    ArrayList<HashMap<String, String>> arrayListMap = new ArrayList<HashMap<String, String>>();
    /**
     * Comments backing the adapter. The adapter holds this same list object, so its contents are
     * replaced in place rather than assigned anew.
     */
    ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<CommentsSetters>();
    /**
     * Passed to the adapter at construction, while both are still empty strings.
     */
    String type = "";
    String id = "";
    /**
     * Server message from the latest task, shown as a toast in that task's onPostExecute.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_images_comment);

        // setSoftInputMode replaces the whole mode, so the value set on the next line is the one
        // in effect: keyboard hidden on entry, layout resized when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Lifts the main-thread policy so disk and network calls made on the UI thread are not
        // blocked. The edit action in dialogview downloads a bitmap on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // All screens exchange ids through this "app" preferences file: the user id, image_id, and
        // the likeId, reportId and commentId handed to the next screen.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
        // The toolbar's bell badge is blanked and hidden on this screen.
        bell.setText("");
        bell.setVisibility (View.INVISIBLE);
        TextView toolbartext = (TextView) mToolbar.findViewById(R.id.title);
        toolbartext.setText("Post Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this activity instead of navigating to a parent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }); res = getResources();
        title = (TextView) findViewById(R.id.event_tit);
        likeLayout = (RelativeLayout) findViewById(R.id.centerLayout);

        likeCountnew = (TextView) findViewById(R.id.likeCountnew);
        commentCountnew = (TextView) findViewById(R.id.commentCountnew);
        grey_comment = (ImageView) findViewById(R.id.grey_comment);
        likedCount = (RelativeLayout) findViewById(R.id.likedCount);
        cmtList = (NestedListView) findViewById(R.id.crewList);
        like_grey = (ImageView) findViewById(R.id.like_grey);
        displayImage = (ImageView) findViewById(R.id.displayImage);
        deletedImg = (ImageView) findViewById(R.id.deleteImage);
        post = (TextView) findViewById(R.id.ver_mob);
        input_comment = (EditText) findViewById(R.id.input_comment);
        selectImage = (ImageView) findViewById(R.id.selectImage);
        feedImage = (ImageView) findViewById(R.id.feedImage);
        lin1 = (RelativeLayout) findViewById(R.id.lin1);


        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Must be read before PostDetails runs at the end of onCreate. An empty value is sent to
        // the server as an empty image_id.
        imageId = sharePref.getString("image_id","");

        // Get tracker.
        MyApplication application = MyApplication.getInstance();
        application.trackScreenView("Chatter Image Details Screen - Android");


        // Confirming removal hides the preview. The post button then treats the comment as
        // text-only, and an edit reports removed_img=1.
        deletedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(FeedImagesComment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button close = (Button) dialog.findViewById(R.id.ok);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                TextView textView = (TextView) dialog.findViewById(R.id.cancelRequestText);
                textView.setText("Are you sure to delete?");
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        deleteImg = 1;
                        lin1.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


                // Opens the list of users who liked the image, unless the like count text reads
                // exactly "0".
                likedCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeCountnew.getText().toString().equals("0")) {
                            Toast.makeText(FeedImagesComment.this, "Be first to like", Toast.LENGTH_SHORT).show();
                        } else {
                            // The item id and type go to the next screen through shared
                            // preferences, committed one key at a time, rather than as intent
                            // extras.
                            SharedPreferences.Editor edit = sharePref.edit();
                            edit.putString("likeId", imageId);
                            edit.commit();
                            edit.putString("likeType", "postimage");
                            edit.commit();
                            Intent intent = new Intent(FeedImagesComment.this, LikedUsers.class);
                            startActivity(intent);
                        }
                    }
                });


        // Toggles the image's like on the server. The counts shown refresh through PostDetails
        // once the call succeeds.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new likeNews().execute(imageId);
            }
        });

        // The adapter shares CustomListViewValuesArr, likeStatusList and likeCountList with this
        // activity, and its callbacks route row actions to the tasks and the dialog below.
        adapter = new FeeddetailsLikeAdapter(FeedImagesComment.this, CustomListViewValuesArr, res, id, type, likeStatusList, likeCountList, new FeeddetailsLikeAdapter.CommentEdit() {
            @Override
            public void commentEdit(String msg, String id) {
                new commentTask1().execute(msg, id);
            }

            @Override
            public void commentDelete(String id, int position) {
                new deleteCmt().execute(id);
            }

            // Opens the action sheet for the tapped row, passing the fields of the comment at that
            // index.
            public void dialogshow(int postion, RelativeLayout view) {
                dialogview(view, postion, CustomListViewValuesArr.get(postion).getCmt_id(), CustomListViewValuesArr.get(postion).getCmt_msg(), CustomListViewValuesArr.get(postion).getCmt_user(), CustomListViewValuesArr.get(postion).getCommentimage());
            }

            // Copies the row's current like status and count before the request, because likeNews1
            // derives the new values from this copy and not from the lists.
            public void likecount(int postion1, String cmtId) {
                likePosition = postion1;
                likeStatusComment = likeStatusList.get(postion1).toString();
                likeCountUpdate = likeCountList.get(postion1).toString();
                new likeNews1().execute(cmtId);
            }

            @Override
            public void menuItem(int positon, ImageView view) {
            }
        });

        // comment
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible preview means an image is attached, so the comment text may be empty.
                // Without a preview, blank or whitespace-only text is rejected.
                if (lin1.getVisibility() == View.VISIBLE) {
                    if (commenteditpost == 1) {
                        new EditImageUploadTask().execute(input_comment.getText().toString().trim());
                    } else {
                        new ImageUploadTask().execute(input_comment.getText().toString().trim());
                    }
                } else {
                    // Clears any leftover bitmap so a text-only post does not upload an image that
                    // was removed or never shown.
                    scaledBitmap = null;
                    // Both checks show the same toast. The second catches text made only of
                    // whitespace, which the upload would send as an empty string after trim.
                    if (input_comment.getText().toString().equals("")) {
                        Toast.makeText(FeedImagesComment.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
                    } else if (input_comment.getText().toString().trim().isEmpty()) {
                        Toast.makeText(FeedImagesComment.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
                    } else {
                        if (commenteditpost == 1) {
                            new EditImageUploadTask().execute(input_comment.getText().toString().trim());
                        } else {
                            new ImageUploadTask().execute(input_comment.getText().toString().trim());
                        }
                    }
                }
            }
        });


        cmtList.setAdapter(adapter);
        // Focuses the comment box and asks for the soft keyboard, switching the window to show the
        // keyboard and resize.
        grey_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                input_comment.setFocusable(true);
                input_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Initial load. It runs after the adapter is set, since its onPostExecute calls
        // adapter.notifyDataSetChanged.
        new PostDetails().execute();

    }


    /**
     * Deletes one comment on the server; args[0] is the comment id. On success it shows the server
     * message and reloads everything through PostDetails.
     */
    class deleteCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            // Stored in the activity's shared dialog field, which onPostExecute dismisses whether
            // the call succeeded or failed.
            dialog = ProgressDialog.show(FeedImagesComment.this, "", "loading", true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                //JSON ADDED
                String userId = sharePref.getString("userId", "");
                String comment_id = args[0];
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("comment_id", comment_id);
                jsonParams.put("user_id", userId);


                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:" + "logV");
                // Delete, report, like and edit requests go to Utils.MasterUrl1, while the details
                // request and the multipart uploads go to Utils.MasterUrl.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "deletecomment.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonResponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonResponse);

                // A response without a "status" or "message" key throws JSONException, which is
                // caught, so flag keeps its earlier value.
                if (jo.getString("status").equals("OK")) {
                    msg = jo.getString("message").toString();
                    flag = true;
                } else {
                    msg = jo.getString("message").toString();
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
            dialog.dismiss();
            // On failure nothing is shown and the list keeps whatever local change the caller
            // already made.
            if (flag == true) {
                Toast.makeText(FeedImagesComment.this, msg, Toast.LENGTH_SHORT).show();

                new PostDetails().execute();
            }
        }
    }  // end of async task


    /**
     * Marks a comment as spam on the server with the same JSON shape as deleteCmt, and reloads
     * through PostDetails on success. It shows no progress dialog.
     */
    class reportCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                //JSON ADDED
                String comment_id = args[0];
                String userId = sharePref.getString("userId", "");
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("comment_id", comment_id);
                jsonParams.put("user_id", userId);


                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonResponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonResponse);

                if (jo.getString("status").equals("OK")) {
                    msg = jo.getString("message").toString();
                    flag = true;
                } else {
                    msg = jo.getString("message").toString();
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
            if (flag == true) {
                Toast.makeText(FeedImagesComment.this, msg, Toast.LENGTH_SHORT).show();
                new PostDetails().execute();
            }
        }
    }  // end of async task


    /**
     * Bottom action sheet for one comment. Which actions appear depends on the comment's action
     * field and on whether the current user wrote it. Each action first dismisses the sheet.
     */
    public void dialogview(final RelativeLayout view, final int postion, final String commentId, final String commentMsg, final String cmt_user, final String commentimage) {
        final Dialog dialog = new Dialog(FeedImagesComment.this);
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
        // Same flow as the adapter's likecount callback: snapshot the row's status and count, then
        // let likeNews1 update them.
        likeCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                likePosition = postion;
                likeStatusComment = likeStatusList.get(postion).toString();
                likeCountUpdate = likeCountList.get(postion).toString();
                new likeNews1().execute(commentId);
            }
        });

        // The comment id goes through the reportId preference, and the report screen is opened
        // with reporttype "event".
        reportCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("reportId", commentId);
                edit.commit();
                Intent intent = new Intent(FeedImagesComment.this, ReportListSections.class);
                intent.putExtra("reporttype", "event");
                startActivity(intent);
            }
        });

        // Replies are shown on another screen, which gets the comment id through the commentId
        // preference.
        replyCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("commentId", commentId);
                edit.commit();
                System.out.println("commentIddd:" + commentId);
                Intent i = new Intent(FeedImagesComment.this, RepliesActivity.class);
                startActivity(i);
            }
        });


        // For action "delete" or "report", the author sees edit and delete and anyone else sees
        // report. Any other action value hides all three.
        if (CustomListViewValuesArr.get(postion).getCmt_act().equals("delete")) {
            if (CustomListViewValuesArr.get(postion).getCmt_user().equals(sharePref.getString("userId", ""))) {
                deleteCmt.setVisibility(View.VISIBLE);
                editCmt.setVisibility(View.VISIBLE);
                reportCmt.setVisibility(View.GONE);
            } else {
                deleteCmt.setVisibility(View.GONE);
                editCmt.setVisibility(View.GONE);
                reportCmt.setVisibility(View.VISIBLE);
            }
        } else if (CustomListViewValuesArr.get(postion).getCmt_act().equals("report")) {
            if (CustomListViewValuesArr.get(postion).getCmt_user().equals(sharePref.getString("userId", ""))) {
                deleteCmt.setVisibility(View.VISIBLE);
                editCmt.setVisibility(View.VISIBLE);
                reportCmt.setVisibility(View.GONE);
            } else {
                deleteCmt.setVisibility(View.GONE);
                editCmt.setVisibility(View.GONE);
                reportCmt.setVisibility(View.VISIBLE);
            }
        } else {
            deleteCmt.setVisibility(View.GONE);
            editCmt.setVisibility(View.GONE);
            reportCmt.setVisibility(View.GONE);
        }

        // The label reflects the like status at the time the sheet opens: "1" gives Unlike,
        // anything else gives Like.
        if (likeStatusList.get(postion).equals("1")) {
            likeCmt.setText("Unlike");
        } else {
            likeCmt.setText("Like");
        }

        likedCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("likeId", commentId);
                edit.commit();
                edit.putString("likeType", "comment");
                edit.commit();
                Intent intent = new Intent(FeedImagesComment.this, LikedUsers.class);
                startActivity(intent);
            }
        });

        // Asks for confirmation in a second dialog. The inner dialog variable hides the outer one,
        // which is already dismissed.
        deleteCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Dialog dialog = new Dialog(FeedImagesComment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button close = (Button) dialog.findViewById(R.id.ok);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                TextView textView = (TextView) dialog.findViewById(R.id.cancelRequestText);
                textView.setText("Are you sure to delete?");
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The row is removed locally before the request. A successful request then
                        // reloads the list from the server through PostDetails.
                        CustomListViewValuesArr.remove(postion);
                        new deleteCmt().execute(commentId);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Switches the post button into edit mode and loads the comment text into the input, with
        // the cursor moved to the end.
        editCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commenteditpost = 1;
                commentIds = commentId;
                dialog.dismiss();
                // An empty commentimage means a text-only comment. Otherwise the preview is shown
                // and the bitmap is loaded so a resubmit sends the same image.
                if (!commentimage.equals("")) {
                    // Spaces after colons are removed from the text before emoji conversion, here
                    // only on the image branch.
                    String msg = Emojione.shortnameToUnicode(commentMsg.replaceAll(": ", ":"), true);
                    input_comment.setText(msg);
                    input_comment.setSelection(input_comment.getText().length());
                    lin1.setVisibility(View.VISIBLE);
                    Picasso.with(FeedImagesComment.this).load(Utils.srcImg + commentimage).into(displayImage);
                    try {
                        // Downloads the full image synchronously into scaledBitmap so
                        // EditImageUploadTask can re-upload it. An IOException is printed and the
                        // previous bitmap is kept.
                        URL url = new URL(Utils.srcImg + commentimage);
                        Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        scaledBitmap = image;
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                } else {
                    String msg = Emojione.shortnameToUnicode(commentMsg, true);
                    input_comment.setText(msg);
                    input_comment.setSelection(input_comment.getText().length());
                    // Hides the preview for a text-only comment, so the post button clears
                    // scaledBitmap before the edit is sent.
                    lin1.setVisibility(View.GONE);
                }
            }
        });

        // Leaving the sheet through cancel also leaves edit mode.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commenteditpost = 0;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the Take Photo / Choose from Library / Cancel chooser. Only the camera path depends on
     * Utility.checkPermission returning true.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedImagesComment.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(FeedImagesComment.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        // From API 23 on, a missing CAMERA permission is requested instead of
                        // opening the camera. The camera opens on a later tap once the permission
                        // is granted.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                                ActivityCompat.requestPermissions(FeedImagesComment.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                            } else {
                                cameraIntent();
                            }
                        } else
                        {
                            cameraIntent();
                        }
                    }
                } else if (items[item].equals("Choose from Library"))

                {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel"))

                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Request code passed with the camera permission request.
     */
    int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Asks for images through a chooser. Only the single URI from getData is read in the result
     * handler.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Without an output URI, the camera returns a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Cancelled or failed picks are ignored, so the current preview and scaledBitmap stay as they
     * were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // Loads the picked image at full size. An IOException is printed and nothing is
                // attached.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

                thumbnail = bm;

                // Called for its side effect: getImageUri runs compressImage, which sets
                // scaledBitmap and shows the preview.
                Uri tempUri = getImageUri(FeedImagesComment.this, thumbnail);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the captured bitmap as a JPEG at quality 90 to the external storage root, named with
     * the current millisecond time, then attaches it through getImageUri.
     */
    private void onCaptureImageResult(Intent data) {
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // As in the gallery path, the returned URI is not kept; the attachment comes from
        // compressImage's side effects.
        Uri tempUri = getImageUri(FeedImagesComment.this, thumbnail);
    }



    /**
     * Stores the bitmap in the media store, rescales it through compressImage, and returns the new
     * content URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new entry's content URI as a string, which compressImage then
        // resolves to a file path.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        compressImage(String.valueOf(Uri.parse(path)));

        return Uri.parse(path);
    }
    /**
     * Turns a content URI into a file path through the DATA column of the first row. If the query
     * returns no cursor, it falls back to the URI's own path.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }
    /**
     * Decodes the file behind imageUri at a reduced size, then draws, rotates and writes it. It
     * leaves the result in scaledBitmap, shows it in the preview, and returns the path of the JPEG
     * written.
     */
    public String compressImage(String imageUri) {

        String filePath = getRealPathFromURI(imageUri);

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        // Dimensions of the file as stored, before any EXIF rotation.
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 1000x800

        float maxHeight = 1000.0f;
        float maxWidth = 800.0f;
        // Worked cases: a 4000x2000 image gives ratio 2, so width becomes 800 and height
        // (800/4000)*2000 = 400. A 2000x4000 image gives ratio 0, so height becomes 1000 and width
        // (1000/4000)*2000 = 500.
        float imgRatio = actualWidth / actualHeight;
//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < 0.8) {
                actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > 0.8) {
                actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Reuses a 16 KiB buffer during decoding.
        options.inTempStorage = new byte[16 * 1024];

        // This second decode uses the sample size, so it returns a smaller bitmap. An
        // OutOfMemoryError leaves bmp null after being printed.
        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // Empty canvas at the target size; the decoded bitmap is drawn into it below.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After a full decode, options.outWidth and outHeight hold the decoded bitmap's size.
        // These ratios therefore scale the sampled bitmap to the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the canvas centre, with the bitmap drawn so its centre sits on that point,
        // keeps the image centred while it is resized.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // A missing tag reads as 0. Tag 6 gets a 90-degree turn, 3 gets 180 and 8 gets 270.
            // Any other value leaves the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // Copies scaledBitmap through the rotation matrix, which swaps width and height for
            // the 90 and 270 cases.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // A new file in MyFolder/Images on external storage, named by the current millisecond
        // time.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Shows the result and the preview row. A visible lin1 is what tells the post button an
        // image is attached.
        displayImage.setImageBitmap(scaledBitmap);
        lin1.setVisibility(View.VISIBLE);

        return filename;

    }

    /**
     * Builds the output path and creates the MyFolder/Images folder on first use. Two calls within
     * the same millisecond return the same path.
     */
    public String getFilename() {
        File file = new File(android.os.Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;

    }

    /**
     * Chooses the decode sample size for compressImage. It starts from the smaller of the rounded
     * height and width ratios, then raises it until the sampled pixel count is at most twice the
     * requested area.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images that already fit keep a sample size of 1. For 4000x2000 against 800x400, both
        // ratios round to 5, so the start is 5.
        if (height > reqHeight || width > reqWidth) {


            // Math.round rounds halves up, so a ratio of 2.5 becomes 3.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;

        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // For a 1000x100 image against 100x100, the start is min(1, 10) = 1 and the cap is 20000
        // pixels. 100000 pixels needs 2 (25000, still over) and then 3 (about 11111), so it
        // returns 3.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Loads the image details and all comments for imageId. Parsing happens in the background into
     * local lists; the shared fields change only in onPostExecute.
     */
    public class PostDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Local buffers so the adapter's lists are never changed off the UI thread.
         */
        ArrayList<CommentsSetters> newComments = new ArrayList<CommentsSetters>();
        ArrayList<String> newLikeStatus = new ArrayList<>();
        ArrayList<String> newLikeCount = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen waits for the load to finish or fail.
            pd = new ProgressDialog(FeedImagesComment.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params1) {
            // Clears any success left by an earlier task, so only a parsed OK response here shows
            // the new data.
            flag = false;
            try {


                String userId = sharePref.getString("userId", "");

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                JSONObject jsonParams = new JSONObject();

                jsonParams.put("user_id", userId);
                // The server reads the user id and image id; the response carries per-user like
                // states.
                jsonParams.put("image_id", imageId);


                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValidfgerterDDDD:" + message.toString());
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl + "postimagedetails.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonResponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jo.toString());

                // Emptied before parsing, so index 0 in onPostExecute always refers to this
                // response. A non-OK status leaves it empty with flag false.
                arrayListMap.clear();
                if (jo.getString("status").equals("OK")) {
                    JSONObject result = jo.getJSONObject("results");
                    System.out.println("jsovAaaadgdgd:" + jo);
                    JSONObject details = result.getJSONObject("details");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", details.getString("id"));
                    map.put("image_name", details.getString("image_name"));
                    map.put("comment_count", details.getString("comment_count"));
                    map.put("like_count", details.getString("like_count"));
                    map.put("like_status", details.getString("like_status"));

                    // Only one details map is ever added per response.
                    arrayListMap.add(map);

                    // These three lists are filled together here and copied into the shared lists
                    // on the UI thread, so that the same index refers to the same comment in each.
                    // The adapter, dialogview and likeNews1 all index them by one shared position.
                    // Each comment object must have every field read below. A missing key throws,
                    // and the exception ends the loop with flag false.
                    final JSONArray comments = result.getJSONArray("comments");
                    for (int i = 0; i < comments.length(); i++) {
                        JSONObject event = comments.getJSONObject(i);
                        CommentsSetters d = new CommentsSetters();
                        d.setCmt_name(event.getString("user_name"));
                        d.setCmt_msg(event.getString("comments"));
                        d.setCmt_time(event.getString("time"));
                        d.setCmt_image(Utils.profileUrl + event.getString("profile_pic"));
                        d.setCmt_id(event.getString("comment_id"));
                        d.setCmt_act(event.getString("action"));
                        d.setCmt_user(event.getString("user_id"));
                        d.setCommentimage(event.getString("comment_image"));
                        d.setLike_count(event.getString("like_count"));
                        d.setReply_count(event.getString("reply_count"));
                        // like_status is read both as an int for the comment object and as a
                        // string for likeStatusList, so it must parse as an integer.
                        d.setLike_status(event.getInt("like_status"));
                        newLikeStatus.add(event.getString("like_status"));
                        newLikeCount.add(event.getString("like_count"));
                        newComments.add(d);
                    }
                    // Set only after every comment parsed, so a bad field drops the whole update.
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
            pd.dismiss();
            if (flag == true) {
                // A status of "1" shows the like_bold icon; anything else shows like_blue. The
                // counts are set the same way in both branches.
                if (arrayListMap.get(0).get("like_status").equals("1")) {
                    like_grey.setImageResource(R.mipmap.like_bold);
                    likeCountnew.setText(arrayListMap.get(0).get("like_count"));

                    commentCountnew.setText(arrayListMap.get(0).get("comment_count"));
                } else {
                    likeCountnew.setText(arrayListMap.get(0).get("like_count"));

                    commentCountnew.setText(arrayListMap.get(0).get("comment_count"));

                    like_grey.setImageResource(R.mipmap.like_blue);
                }

                // The image URL is Utils.srcImg followed by image_name from the response.
                Picasso.with(FeedImagesComment.this).load(Utils.srcImg + arrayListMap.get(0).get("image_name")).into(feedImage);

                // The three lists are replaced together before one notify, which keeps their
                // indexes matching for the adapter and dialogview.
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(newComments);
                likeStatusList.clear();
                likeStatusList.addAll(newLikeStatus);
                likeCountList.clear();
                likeCountList.addAll(newLikeCount);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Toggles the current user's like on this image (item_type "postimage"). On success the counts
     * are reloaded through PostDetails rather than updated locally.
     */
    public class likeNews extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                //JSON ADDED
                String postId = args[0];
                String userId = sharePref.getString("userId", "");
                JSONObject jsonParams = new JSONObject();
                // Both like tasks call the same endpoint; item_type tells the server whether
                // item_id is the image or a comment.
                jsonParams.put("item_type", "postimage");
                jsonParams.put("item_id", postId);
                jsonParams.put("user_id", userId);


                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonResponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jo.toString());
                System.out.println("jsonResponse:" + jo);

                if (jo.getString("status").equals("OK")) {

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
            // A failed request leaves the screen unchanged with no message.
            if (flag == true) {
                new PostDetails().execute();
            }
        }
    }  // end of async task


    /**
     * Toggles a like on one comment. On success it updates the status and count at likePosition
     * locally from the snapshot taken before the call, then refreshes the list.
     */
    public class likeNews1 extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                //JSON ADDED
                String commentId = args[0];
                String userId = sharePref.getString("userId", "");
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("item_type", "comment");
                jsonParams.put("item_id", commentId);
                jsonParams.put("user_id", userId);


                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonResponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jo.toString());
                System.out.println("jsonResponse:" + jo);

                if (jo.getString("status").equals("OK")) {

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
            if (flag == true) {
                // From liked ("1"): status becomes "0", and a count of "3" becomes "2" while "1"
                // becomes "0". From not liked: status becomes "1", and "4" becomes "5" while "0"
                // or "" becomes "1".
                if (likeStatusComment.equals("1")) {
                    likeStatusList.set(likePosition, "0");
                    if (!likeCountUpdate.equals("1")) {
                        int b = Integer.parseInt(likeCountUpdate) - 1;
                        likeCountList.set(likePosition, String.valueOf(b));
                    } else {
                        likeCountList.set(likePosition, "0");
                    }
                } else {
                    likeStatusList.set(likePosition, "1");
                    // Checking for "" avoids parsing an empty count; the branch above parses any
                    // count other than "1".
                    if (!likeCountUpdate.equals("0") && !likeCountUpdate.equals("")) {
                        int a = Integer.parseInt(likeCountUpdate) + 1;
                        likeCountList.set(likePosition, String.valueOf(a));
                    } else {
                        likeCountList.set(likePosition, "1");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }  // end of async task


    /**
     * Saves new text for an existing comment through editcomment.php. args[0] is the text and
     * args[1] is the comment id. On success it restarts the activity to reload.
     */
    class commentTask1 extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedImagesComment.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        protected String doInBackground(String... args) {
            try {
                String userId = sharePref.getString("userId", "");
                String eventId = sharePref.getString("id","");
                String eventType = sharePref.getString("types","");

                String comment = args[0];
                String commentId = args[1];

                JSONObject jsonParams = new JSONObject();
                jsonParams.put("item_type", "postimage");
                jsonParams.put("comment_id", commentId);
                jsonParams.put("user_id", userId);
                jsonParams.put("comment", comment);
                //JSON SEND REQUEST
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient hc = new DefaultHttpClient(httpParameters);
                String message = jsonParams.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "editcomment.php");
                request.setHeader("Content-type", "application/json");

                // Unlike the other JSON requests, the entity is encoded as UTF-8 explicitly, so
                // non-ASCII comment text keeps its characters.
                StringEntity se = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);

                HttpResponse response = hc.execute(request);

                //JSON GET THE RESPONSE
                String jsonresponse = EntityUtils.toString(response.getEntity());
                JSONObject jo = new JSONObject(jsonresponse);
                System.out.println("messageRegister123:" + jo.toString());
                System.out.println("jsonResponse:" + jo);

                msg = jo.getString("message").toString();

                // flag is set from the status even when it is false, unlike the other tasks.
                flag = (jo.getString("status").equals("OK")) ? true : false;


                Log.i("tag", jsonresponse);


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Network failures are reported to the application's exception tracker as well as
                // printed.
                MyApplication application = MyApplication.getInstance();
                application.trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            if (flag == true) {
                Toast.makeText(FeedImagesComment.this, msg, Toast.LENGTH_SHORT).show();
                // Starts a fresh instance and closes this one, so the new onCreate reloads through
                // PostDetails. setResult reports RESULT_CANCELED to any caller waiting on this
                // activity.
                Intent i = new Intent(FeedImagesComment.this, FeedImagesComment.class);
                setResult(RESULT_CANCELED);
                startActivity(i);
                finish();
            }
        }
    }


    /**
     * Posts a new comment as multipart form data, with the image part only when scaledBitmap is
     * set. Any exception marks the task failed and shows a retry message instead of reloading.
     */
    class ImageUploadTask extends AsyncTask<String, String, String> {
        /**
         * A separate progress dialog per task; this does not use the activity's shared dialog
         * field.
         */
        private ProgressDialog dialog = new ProgressDialog(FeedImagesComment.this);
        private String webAddressToPost = "http://your-website-here.com";
        private boolean failed = false;

        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

/************ Make Post Call To Web Server ***********/
            BufferedReader reader = null;
            try {
                String userId = sharePref.getString("userId", "");
                String id = sharePref.getString("id","");
                String comment = params[0];

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // The image is recompressed to JPEG quality 75 and sent under the fixed file name
                // x.jpg.
                if (scaledBitmap != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bao);
                    byte[] data = bao.toByteArray();
                    reqEntity.addPart("image", new ByteArrayBody(data, "x.jpg"));
                }

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(Utils.MasterUrl + "postcommentwithimg.php");

                // Each text field is sent as a UTF-8 text/plain part. item_id is imageId, so the
                // comment attaches to this image.
                reqEntity.addPart("user_id",
                        new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("item_type",
                        new StringBody("postimage", "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("item_id",
                        new StringBody(imageId, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("comment",
                        new StringBody(comment, "text/plain", Charset.forName("UTF-8")));
                post.setEntity(reqEntity);
                System.out.println("request:" + reqEntity);
                HttpResponse resp = client.execute(post);
                System.out.println("response:" + resp);
                reader = new BufferedReader(new InputStreamReader(resp
                        .getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String s = null;
                // readLine drops line breaks, so the body is parsed as one joined string. A body
                // that is not a JSON object with a "message" key ends in the catch with failed
                // set.
                while ((s = reader.readLine()) != null) {
                    builder.append(s);

                }
                System.out.println("Response: " + builder);
                JSONObject jsonObject = new JSONObject(builder.toString());
                System.out.println("objectVal:" + jsonObject.toString());
                msg = jsonObject.getString("message");
                System.out.println("objValues:" + msg);
                // The server message is also saved under blogImagePath in preferences.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("blogImagePath", msg);
                edit.commit();
            } catch (Exception e) {
                failed = true;
                System.out.println("Error in http connection " + e.toString());
                MyApplication application = MyApplication.getInstance();
         application.trackException(e);
           }

            return null;
        }

        protected void onPostExecute(String result) {
             dialog.dismiss();
            // On failure the input and attached image stay in place so the user can post again.
            if (failed) {
                Toast.makeText(getApplicationContext(), "Could not post comment, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            input_comment.setText("");
            // Clearing the input and then restarting means the new instance opens with no edit
            // mode, no preview and a fresh comment list.
            Intent intent = new Intent(FeedImagesComment.this, FeedImagesComment.class);
            setResult(RESULT_CANCELED);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Sends an edited comment as multipart data: the optional new image, the comment id from
     * commentIds, and removed_img from deleteImg. On success it restarts the activity like
     * ImageUploadTask.
     */
    class EditImageUploadTask extends AsyncTask<String, String, String> {
        private ProgressDialog dialog = new ProgressDialog(FeedImagesComment.this);
        private String webAddressToPost = "http://your-website-here.com";
        private boolean failed = false;

        protected void onPreExecute() {
            dialog.setMessage("Uploading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

/************ Make Post Call To Web Server ***********/
            BufferedReader reader = null;
            try {
                String userId = sharePref.getString("userId", "");
                String id = sharePref.getString("id", "");
                String type = sharePref.getString("types","");
                String comment = params[0];

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // When the preview was hidden, the post button cleared scaledBitmap first, so no
                // image part is sent and removed_img tells the server whether one was removed.
                if (scaledBitmap != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bao);
                    byte[] data = bao.toByteArray();
                    reqEntity.addPart("image", new ByteArrayBody(data, "x.jpg"));
                }

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(Utils.MasterUrl + "editcommentwithimg.php");
                System.out.println("commentVlaues:" + userId + ", " + id + ", " + commentIds + ", " + deletedImg + ", " + comment);
                reqEntity.addPart("user_id",
                        new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("item_id",
                        new StringBody(imageId, "text/plain", Charset.forName("UTF-8")));
                // Depends on the edit action in dialogview having set commentIds before the post
                // button was pressed.
                reqEntity.addPart("comment_id",
                        new StringBody(commentIds, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("comment",
                        new StringBody(comment, "text/plain", Charset.forName("UTF-8")));
                // Sent as "1" after the image removal was confirmed, otherwise "0".
                reqEntity.addPart("removed_img",
                        new StringBody(String.valueOf(deleteImg), "text/plain", Charset.forName("UTF-8")));
                post.setEntity(reqEntity);
                System.out.println("request:" + reqEntity);
                HttpResponse resp = client.execute(post);
                System.out.println("response:" + resp);
                reader = new BufferedReader(new InputStreamReader(resp
                        .getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String s = null;
                while ((s = reader.readLine()) != null) {
                    builder.append(s);

                }
                System.out.println("Response: " + builder);
                JSONObject jsonObject = new JSONObject(builder.toString());
                System.out.println("objectVal:" + jsonObject.toString());
                msg = jsonObject.getString("message");
                System.out.println("objValues:" + msg);
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("blogImagePath", msg);
                edit.commit();
            } catch (Exception e) {
                failed = true;
                System.out.println("Error in http connection " + e.toString());
                MyApplication application = MyApplication.getInstance();
         application.trackException(e);
           }

            return null;
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();
            // A failed edit keeps edit mode and the text, so pressing post again retries the same
            // edit.
            if (failed) {
                Toast.makeText(getApplicationContext(), "Could not update comment, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            input_comment.setText("");
            // The restart also resets commenteditpost, commentIds and deleteImg, since the new
            // instance starts with default field values.
            Intent intent = new Intent(FeedImagesComment.this, FeedImagesComment.class);
            setResult(RESULT_CANCELED);
            startActivity(intent);
            finish();

        }
    }

}
