/*
 * Shows one comment with its replies and lets the user like, report, delete, edit or answer them,
 * all through AsyncTask requests to the server. onCreate wires the views and, as its last step,
 * starts PostDetails. PostDetails reads the comment id stored under "commentId" in the "app"
 * preferences. It puts the parent comment at index 0 of commentList and fills three index-aligned
 * lists (repliesList, likeStatusList, likeCountList) that are handed to the adapter. Reaching the
 * bottom of the scroll view pages in more replies through commentTaskLoadMore. A picked image is
 * resized by compressImage into scaledBitmap, which the upload tasks attach whenever it is
 * non-null. The tasks share the flag field, set in doInBackground and read in onPostExecute; most
 * successful changes either re-run PostDetails or restart the activity.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.RepliesCommentAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.JSONfunctions;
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
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the BottomScroll in onCreate, so onBottomReached below is called when the user
 * scrolls to the end of the page, and that call drives the paging of further replies.
 */
public class RepliesActivity extends AppCompatActivity implements BottomScroll.OnBottomReachedListener {
    TextView post,userName,desc,likeText,likeCount,reply,cmt_time;
    EditText input_comment;
    Toolbar mToolbar;
    SharedPreferences sharePref;
    NestedListView cmtList;
    RepliesCommentAdapter adapter;
    ProgressDialog dialog;
    /**
     * Result of the last finished request: a task sets it true only when the server's status reads
     * "OK", and onPostExecute branches on it.
     */
    boolean flag=false;
    ImageView likeYellow,cmt_image,cmt_img,selectImage,deletedImg,displayImage,commentImage;
    RelativeLayout rela,centerLayout,secondLayout,lin1;
    View v3;
    final CharSequence[] items = {"Take Photo",
            "Choose from Library",
            "Cancel"};
    /**
     * Request codes handed to startActivityForResult; onActivityResult dispatches on exactly these
     * two values.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * scaledBitmap is the image the upload tasks attach whenever it is non-null. compressImage,
     * DownloadImageTask and the Send handler (which clears it when no image is shown) write it.
     * thumbnail holds the raw camera or gallery bitmap before resizing.
     */
    Bitmap thumbnail,scaledBitmap =null;
    /**
     * imagePath receives the server's message in ImageUploadTask and EditImageUploadTask1 and is
     * then shown as the toast text.
     */
    String userChoosenTask,imagePath;
    /**
     * commenteditpost is 1 after Edit is chosen in dialogview and routes the next post through
     * EditImageUploadTask instead of ImageUploadTask; Cancel in either dialog sets it back to 0.
     * commenteditpost1 is set by dialogviewmain's Edit.
     */
    int commenteditpost=0,commenteditpost1=0;
    ProgressBar progress;
    /**
     * Id of the entry being edited, copied in by the Edit actions and sent as comment_id by the
     * edit upload tasks; the parent comment's own id is read from preferences instead.
     */
    String commentIds="";
    /**
     * Becomes 1 once the user confirms removing the attached image and is sent as removed_img by
     * the edit upload tasks. Nothing in this class sets it back, but a successful upload restarts
     * the activity and the new instance starts at 0.
     */
    int deleteImg=0;
    /**
     * After PostDetails succeeds, holds the parent comment at index 0. It is empty until then, so
     * the click handlers and onBottomReached that read index 0 depend on that first load having
     * succeeded.
     */
    public ArrayList<CommentsSetters> commentList=new ArrayList<CommentsSetters>();
    /**
     * Replies handed to the adapter. Entry i here, in likeStatusList and in likeCountList describe
     * the same reply, so every append or replace touches all three in the same order.
     */
    public ArrayList<CommentsSetters> repliesList=new ArrayList<CommentsSetters>();
    /**
     * page_id for the next load-more request. It starts at 1 and is raised only after a page
     * arrives with status "OK", so a failed page is asked for again on the next bottom event.
     */
    int inc=1;
    /**
     * userScroll says more replies remain on the server and is set by checkCount; loadingMore is
     * true while a commentTaskLoadMore is in flight and blocks a second one.
     */
    boolean userScroll=false;
    boolean loadingMore=false;
    /**
     * Copies of the tapped reply's like status and count, taken before likeNews starts; its
     * onPostExecute derives the new values from these rather than from the lists.
     */
    String likeStatusComment="",likeCountUpdate="";
    /**
     * Per-reply like status (the string form of the server's int) and like count. These lists,
     * like repliesList and commentList, are only changed in place with clear, addAll, set or
     * remove and never reassigned, so the objects passed to the adapter constructor are the ones
     * that get updated.
     */
    ArrayList<String> likeStatusList=new ArrayList<String>();
    ArrayList<String> likeCountList=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replies);
        // The second call replaces the whole soft-input mode set by the first, so the window
        // starts with the keyboard hidden and resizes when it opens; the Reply actions later
        // switch the state to visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The toolbar's bell is blanked and hidden and the title fixed; its navigation button
        // hides the keyboard before finishing the activity.
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        final TextView bell=(TextView) mToolbar.findViewById(R.id.bell);
        bell.setText("");
        bell.setVisibility(View.INVISIBLE);
        TextView headerTitle=(TextView)mToolbar. findViewById(R.id.title);
        headerTitle.setText("Comment Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(RepliesActivity.this);
                RepliesActivity.this.finish();
            }
        });
        userName=(TextView)findViewById(R.id.cmt_name);
        desc=(TextView)findViewById(R.id.cmts);
        commentImage=(ImageView)findViewById(R.id.commentImage);
        secondLayout=(RelativeLayout)findViewById(R.id.secondLayout);
        cmt_image=(ImageView)findViewById(R.id.cmt_img);
        progress=(ProgressBar)findViewById(R.id.progressBar);
        // Stores the parent comment's author id under "alumid" in preferences before opening
        // ProfilePage; nothing is put in the intent. Reads commentList index 0, so it needs
        // PostDetails to have succeeded first.
        cmt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("alumid",commentList.get(0).getCmt_user());
                editor.commit();
                Intent intent=new Intent(RepliesActivity.this,ProfilePage.class);
                startActivity(intent);
            }
        });
        // An empty listener still makes the layout clickable, so taps on it are consumed here and
        // go nowhere else.
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Passes the parent comment's image path under the extra "imagePa1" to
        // CommentZoomingImage.
        commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RepliesActivity.this,CommentZoomingImage.class);
                intent.putExtra("imagePa1",commentList.get(0).getCommentimage().toString());
                startActivity(intent);
            }
        });
        MyApplication.getInstance().trackScreenView("Comment Details - Android");
        likeText=(TextView)findViewById(R.id.likeText);
        likeCount=(TextView)findViewById(R.id.likeCount);
        reply=(TextView)findViewById(R.id.reply);
        likeYellow=(ImageView)findViewById(R.id.likeYellow);
        post=(TextView)findViewById(R.id.ver_mob);
        input_comment=(EditText) findViewById(R.id.input_comment);
        cmt_time=(TextView)findViewById(R.id.cmt_time);
        cmt_img=(ImageView)findViewById(R.id.cmt_img);
        // Assigned after the listeners above that use it; this works because those listeners read
        // sharePref only when clicked, after onCreate has returned. It must still come before
        // PostDetails starts at the end of onCreate, whose doInBackground reads it.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        rela=(RelativeLayout)findViewById(R.id.rela) ;
        v3=findViewById(R.id.v3);
        // Opens LikedUsers for the parent comment. The target goes through two preferences: likeId
        // is copied from commentId and likeType is "comment", where dialogview writes "reply"
        // instead.
        rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("likeId", sharePref.getString("commentId", ""));
                editor.commit();
                editor.putString("likeType","comment");
                editor.commit();
                Intent intent = new Intent(RepliesActivity.this, LikedUsers.class);
                startActivity(intent);
            }
        });
        // Toggles the like on the parent comment through likeNews1. Unlike the per-reply likeNews
        // it flips nothing locally; it reloads the whole screen when the server answers "OK".
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new likeNews1().execute(sharePref.getString("commentId",""));
            }
        });
        // Reply opens no separate editor: it switches the soft-input state to visible, focuses the
        // single input field and asks for the keyboard, so the next post goes out as a reply to
        // the parent comment.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                input_comment.setFocusable(true);
                input_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Send button. Whether the image panel lin1 is visible decides the path: with an image
        // shown, the text is sent as it is, even if blank; without one, scaledBitmap is cleared
        // and blank text is rejected with a toast. In both paths commenteditpost picks
        // EditImageUploadTask (1) or ImageUploadTask (anything else).
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lin1.getVisibility()==View.VISIBLE){
                    if(commenteditpost==1){
                        new EditImageUploadTask().execute(input_comment.getText().toString().trim());
                    }else {
                        new ImageUploadTask().execute(input_comment.getText().toString().trim());
                    }
                }else {
                    // Clears any image left from an earlier pick or from DownloadImageTask,
                    // because the upload tasks attach scaledBitmap whenever it is non-null; with
                    // the panel hidden, no image part is sent.
                    scaledBitmap=null;
                    if(commenteditpost==1){
                        // The first test catches an empty field and the second a field of only
                        // spaces: for "   " the first fails, trim() yields "" and the toast
                        // appears.
                        if(input_comment.getText().toString().equals("")){
                            Toast.makeText(RepliesActivity.this,"Please Enter Comment",Toast.LENGTH_SHORT).show();
                        }else  if((input_comment.getText().toString().trim().isEmpty())){
                            Toast.makeText(RepliesActivity.this,"Please Enter Comment",Toast.LENGTH_SHORT).show();
                        }else {
                            new EditImageUploadTask().execute(input_comment.getText().toString().trim());
                        }
                    }else {
                        if(input_comment.getText().toString().equals("")){
                            Toast.makeText(RepliesActivity.this,"Please Enter Comment",Toast.LENGTH_SHORT).show();
                        }else  if((input_comment.getText().toString().trim().isEmpty())){
                            Toast.makeText(RepliesActivity.this,"Please Enter Comment",Toast.LENGTH_SHORT).show();
                        }else {
                            new ImageUploadTask().execute(input_comment.getText().toString().trim());
                        }
                    }

                }
            }
        });
        // The scroll view is a BottomScroll, and registering this activity here is what makes
        // onBottomReached fire.
        BottomScroll myScrollView = (BottomScroll)findViewById(R.id.scrollMain);
        myScrollView.setSmoothScrollingEnabled(true);
        myScrollView.setOnBottomReachedListener(this);
        displayImage=(ImageView)findViewById(R.id.displayImage);
        deletedImg=(ImageView)findViewById(R.id.deleteImage) ;
        selectImage=(ImageView)findViewById(R.id.selectImage) ;
        lin1=(RelativeLayout)findViewById(R.id.lin1);
        // Opens the Take Photo / Choose from Library chooser; the chosen image comes back through
        // onActivityResult.
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        cmtList=(NestedListView)findViewById(R.id.crewList);
        // The adapter gets the three aligned lists and a callback object. dialogshow opens
        // dialogview with the fields of the reply at that position, and foucsText focuses the
        // input like the Reply button. likecount snapshots that reply's status and count before
        // starting likeNews; the remaining callbacks are empty.
        adapter=new RepliesCommentAdapter(RepliesActivity.this, repliesList, likeStatusList, likeCountList, new RepliesCommentAdapter.CommentEdit() {
            @Override
            public void dialogshow(int postion, RelativeLayout rela) {
                dialogview(rela, postion, repliesList.get(postion).getCmt_id(), repliesList.get(postion).getCmt_msg(), repliesList.get(postion).getCmt_user(),repliesList.get(postion).getCommentimage());
            }

            @Override
            public void menuItem(int position, ImageView menu) {

            }

            @Override
            public void commentDelete(String cmt_id, int postion) {

            }

            @Override
            public void foucsText(int postion) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                input_comment.setFocusable(true);
                input_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
            }

            @Override
            public void likecount(int postion,String cmtId) {
                // likePosition and the two snapshots must be set before the task runs, because
                // likeNews's onPostExecute writes back at likePosition using them.
                likePosition=postion;
                likeStatusComment=likeStatusList.get(postion).toString();
                likeCountUpdate=likeCountList.get(postion).toString();
                new likeNews().execute(cmtId);
            }
            @Override
            public void commentEdit(String cmtId, String cmtMsg) {

            }
        });
        cmtList.setAdapter(adapter);
        // Removing the attached image is confirmed in a dialog. OK sets deleteImg to 1 and hides
        // lin1, so the next Send takes the no-image path and clears scaledBitmap, and an edit
        // upload reports removed_img as 1.
        deletedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(RepliesActivity.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button ok=(Button)dialog.findViewById(R.id.ok);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                TextView text=(TextView)dialog.findViewById(R.id.cancelRequestText);
                text.setText("Are you sure to delete?");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteImg=1;
                        lin1.setVisibility(View.GONE);
                        dialog.dismiss();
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
        });
        // Starts the first load only after every view and the adapter exist, since its
        // onPostExecute writes into them.
        new PostDetails().execute();
    }

    @Override
    public void onBottomReached(int scrollY) {
        String count=commentList.get(0).getReply_count();
        String count1 = String.valueOf(repliesList.size());
        System.out.println("counts123:"+count+", "+repliesList.size());
        System.out.println("Scrolled: "+scrollY);
        checkCount(count, count1);
    }
    /**
     * userScroll is only updated once at least five replies are loaded. Below that it keeps its
     * last value, false at start, so a short thread never asks for a page. The comparison is on
     * strings, so count must not be null.
     */
    public void checkCount(String count,String count1){
        System.out.println("checkmethod:123");
        if(repliesList.size()>=5){
            if(count.equals(count1)){
                userScroll=false;
            }else {
                userScroll=true;
            }
        }
        if(userScroll && !loadingMore){
            // A new page request starts on a bottom-reached event while userScroll is true and no
            // page is still in flight.
            new commentTaskLoadMore().execute();
        }
    }
    /**
     * Chooser for the image source. Utility.checkPermission's result gates only the camera path;
     * the gallery opens regardless. On API 23 or later without the CAMERA permission, the
     * permission is requested and the handler returns without opening the camera, so the user has
     * to pick Take Photo again once it is granted.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo",
                "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(RepliesActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (RepliesActivity.this.checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                RepliesActivity.this.requestPermissions(
                                        new String[]{Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                                ActivityCompat.requestPermissions(RepliesActivity.this, new String[]{Manifest.permission.CAMERA},
                                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                                return;
                            }
                            cameraIntent();
                        }
                        else{
                            cameraIntent();
                        }
                    }
                }
                else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Asks for any image through ACTION_GET_CONTENT wrapped in a chooser; the result that
     * onActivityResult handles is the one with request code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_FILE);
        startActivityForResult(intent, 200);
    }
    /**
     * No output URI is supplied, so the camera app returns only a small bitmap in the result's
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }
    /**
     * Loads the full-size picked image through the content resolver, then hands it to getImageUri,
     * which ends in compressImage showing it. A null intent or a failed read leaves the panel
     * unchanged.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                thumbnail = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                getImageUri(RepliesActivity.this, thumbnail);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the camera's "data" bitmap and also saves it as a quality-90 JPEG, named by the
     * current time, in the external storage root. It then passes the bitmap to getImageUri like a
     * gallery pick; a failed file write is only printed.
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
        getImageUri(RepliesActivity.this, thumbnail);
    }
    /**
     * Inserts the bitmap into the MediaStore image collection under the title "Title", which
     * yields a content URI. compressImage then resolves that URI back to a file path and re-reads
     * the picture from disk at a bounded size.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        compressImage(String.valueOf(Uri.parse(path)));
        return Uri.parse(path);
    }
    /**
     * Turns a content URI into a file path through the MediaStore DATA column of the first row
     * returned. When the resolver returns no cursor, the URI's own path part is used instead.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }
    /**
     * Fits the image into an 800 wide by 1000 high box while keeping its shape, then corrects its
     * EXIF rotation. It writes the result as a quality-80 JPEG to a new file from getFilename,
     * stores it in scaledBitmap and shows it in the image panel. The upload tasks read
     * scaledBitmap, not this file.
     */
    public String compressImage(String imageUri) {
        String filePath =  getRealPathFromURI(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the size
        // can be checked before the real, possibly large, decode.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 1000.0f;
        float maxWidth = 800.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // Example: 1600 x 2000 is too tall and takes the first branch, where imgRatio = 1000 /
        // 2000 = 0.5 gives 800 x 1000. A landscape 3000 x 2000 takes the second branch: imgRatio =
        // 800 / 3000 gives height (int) 533.3 = 533, so 800 x 533. Images already inside the box
        // keep their size.
        if(actualHeight > maxHeight || actualWidth > maxWidth){
            if(imgRatio < maxRatio){
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // The decode is subsampled by a whole factor from calculateInSampleSize, so the loaded
        // bitmap comes out near the target size; the Canvas step below does the exact scaling.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        // An OutOfMemoryError here or in createBitmap is caught and printed rather than thrown.
        try{
            bmp = BitmapFactory.decodeFile(filePath, options);
        }
        catch(OutOfMemoryError exception){
            exception.printStackTrace();

        }
        try{
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        }
        catch(OutOfMemoryError exception){
            exception.printStackTrace();
        }
        // After the real decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios finish the scaling. For 3000 x 2000 with factor 4 the decode is 750 x 500, giving
        // ratioX = 800 / 750 and ratioY = 533 / 500, both about 1.07.
        float ratioX = actualWidth / (float)options.outWidth;
        float ratioY = actualHeight / (float)options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        // The bitmap is drawn centred on the target's middle and the matrix scales about that same
        // point. In the 750 x 500 case the left edge at 25 maps to 400 - 375 x 1.0667 = 0, so the
        // picture fills the whole canvas; the filter flag smooths the scaling.
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth()/2, middleY - bmp.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try{
            // EXIF orientation 6, 3 and 8 are the standard values for pictures that must be turned
            // 90, 180 and 270 degrees clockwise to stand upright; any other value leaves the
            // matrix as identity. The rotation applies to the scaled bitmap, so for 6 and 8 its
            // width and height swap. If the EXIF cannot be read, the unrotated bitmap is kept.
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        }
        catch(IOException e){
            e.printStackTrace();
        }
        // The file name is built fresh on each call from the current time, so each picked image
        // gets its own file.
        FileOutputStream out = null;
        String filename = getFilename();
        try{
            out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
        }
        // Making lin1 visible is what later sends the Send button down its image branch.
        displayImage.setImageBitmap(scaledBitmap);
        lin1.setVisibility(View.VISIBLE);
        return filename;
    }
    /**
     * Creates MyFolder/Images under external storage when missing and returns a path in it named
     * by the current time in milliseconds with a .jpg suffix.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;
    }
    /**
     * Picks the decode factor. It starts from the rounded image-to-target ratio of the side that
     * needs less shrinking, then raises it until the decoded pixel count is at most twice the
     * target's. For 1600 x 2000 into 800 x 1000 both ratios are 2, and 3,200,000 / 4 = 800,000 is
     * within 1,600,000, so the factor is 2. For 3000 x 2000 into 800 x 533 both round to 4, and
     * 375,000 is within 852,800.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/(float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
    /**
     * Bottom-sheet menu for the reply at postion in repliesList, offering Reply, Like, liked
     * users, Edit, Delete, Report and Cancel. Which of Edit, Delete and Report appear depends on
     * the reply's action and on whether its author is the stored user id; the Like label comes
     * from likeStatusList.
     */
    public void dialogview(RelativeLayout rela,final int postion, final String cmtId, final String msg, final String userId,final String imagepath){
        final Dialog dialog =new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_feeds_comments);
        TextView reply=(TextView)dialog.findViewById(R.id.reply);
        TextView like=(TextView)dialog.findViewById(R.id.like);
        TextView likeUsers=(TextView)dialog.findViewById(R.id.likedUsers);
        TextView edit=(TextView)dialog.findViewById(R.id.edit);
        TextView delete=(TextView)dialog.findViewById(R.id.delete);
        TextView report=(TextView)dialog.findViewById(R.id.report);
        TextView cancel=(TextView)dialog.findViewById(R.id.cancel);
        dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Reply focuses the input the same way as the main Reply button, so the next post answers
        // the parent comment.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                input_comment.setFocusable(true);
                input_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same snapshot as the adapter's likecount callback, taken before the dialog
                // closes and likeNews runs.
                likePosition=postion;
                likeStatusComment=likeStatusList.get(postion).toString();
                likeCountUpdate=likeCountList.get(postion).toString();
                dialog.dismiss();
                new likeNews().execute(cmtId);
            }
        });
        // Report does not call the server here: it stores the reply id under reportId and opens
        // ReportListSections with reporttype "event".
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("reportId", cmtId);
                editor.commit();
                Intent intent=new Intent(RepliesActivity.this,ReportListSections.class);
                intent.putExtra("reporttype", "event");
                startActivity(intent);
            }
        });
        // An action of "delete" or "report" gives the author Edit and Delete and everyone else
        // Report. Any other action hides all three, so such a reply offers only Reply, Like and
        // liked users.
        if(repliesList.get(postion).getCmt_act().equals("delete")){
            if(repliesList.get(postion).getCmt_user().equals(sharePref.getString("userId",""))){
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                report.setVisibility(View.VISIBLE);
            }
        }else if(repliesList.get(postion).getCmt_act().equals("report")){
            if(repliesList.get(postion).getCmt_user().equals(sharePref.getString("userId",""))){
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                report.setVisibility(View.VISIBLE);
            }
        }else {
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }
        // "1" in likeStatusList means the current user already likes the reply, so the action is
        // offered as Unlike.
        if(likeStatusList.get(postion).equals("1")){
            like.setText("Unlike");
        }else {
            like.setText("Like");
        }
        // Same LikedUsers path as the parent comment's likes row, but with likeType "reply" and
        // the reply's own id.
        likeUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("likeId", cmtId);
                editor.commit();
                editor.putString("likeType","reply");
                editor.commit();
                Intent intent = new Intent(RepliesActivity.this, LikedUsers.class);
                startActivity(intent);
            }
        });
        // Delete asks again in a second dialog whose local dialog shadows the sheet's one. OK
        // drops the reply from repliesList at once, then deleteCmt asks the server; on "OK" that
        // task reloads everything through PostDetails.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Dialog dialog = new Dialog(RepliesActivity.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button ok=(Button)dialog.findViewById(R.id.ok);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                TextView text=(TextView)dialog.findViewById(R.id.cancelRequestText);
                text.setText("Are you sure to delete?");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repliesList.remove(postion);
                        new deleteCmt().execute(cmtId);
                        dialog.dismiss();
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
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode: commenteditpost = 1 sends the next post to EditImageUploadTask, and
                // commentIds tells it which reply to change.
                commenteditpost=1;
                commentIds=cmtId;
                dialog.dismiss();
                // An existing image is both shown through Picasso and fetched in the background into
                // scaledBitmap. The edit upload then re-sends it unless it is deleted or replaced.
                if(!imagepath.equals("")){
                    // The stored text has the space after each colon removed and shortnames turned
                    // back into emoji before it goes into the field; the cursor is then placed at
                    // the end.
                    String msgs1 =  Emojione.shortnameToUnicode(msg.replaceAll(": ",":"), true);
                    input_comment.setText(msgs1);
                    input_comment.setSelection(input_comment.getText().length());
                    lin1.setVisibility(View.VISIBLE);
                    Picasso.with(RepliesActivity.this).load(Utils.srcImg + imagepath).into(displayImage);
                    new DownloadImageTask().execute(Utils.srcImg + imagepath);
                }else {
                    String msgs1 =  Emojione.shortnameToUnicode(msg.replaceAll(": ",":"), true);
                    input_comment.setText(msgs1);
                    input_comment.setSelection(input_comment.getText().length());
                    // A reply without an image hides the panel, so posting it takes the text-only
                    // path with scaledBitmap cleared.
                    lin1.setVisibility(View.GONE);
                }
            }
        });
        // Cancel leaves edit mode, so the next post becomes a new reply again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commenteditpost=0;
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Builds the same menu layout as dialogview but for the entry at postion in commentList.
     * Delete goes through CommentsRemove and Report calls reportCmt at once. Its Edit sets
     * commenteditpost1 rather than commenteditpost and fills the input from msg unchanged, with no
     * emoji conversion.
     */
    public void dialogviewmain(RelativeLayout rela,final int postion, final String cmtId, final String msg, final String userId,final String imagepath){
        final Dialog dialog =new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_feeds_comments);
        TextView reply=(TextView)dialog.findViewById(R.id.reply);
        TextView like=(TextView)dialog.findViewById(R.id.like);
        TextView likeUsers=(TextView)dialog.findViewById(R.id.likedUsers);
        TextView edit=(TextView)dialog.findViewById(R.id.edit);
        TextView delete=(TextView)dialog.findViewById(R.id.delete);
        TextView report=(TextView)dialog.findViewById(R.id.report);
        TextView cancel=(TextView)dialog.findViewById(R.id.cancel);
        dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new likeNews().execute(cmtId);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new reportCmt().execute(cmtId);
            }
        });
        // Same visibility rule as in dialogview, applied to the commentList entry's action and
        // author.
        if(commentList.get(postion).getCmt_act().equals("delete")){
            if(commentList.get(postion).getCmt_user().equals(sharePref.getString("userId",""))){
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                report.setVisibility(View.VISIBLE);
            }
        }else if(commentList.get(postion).getCmt_act().equals("report")){
            if(commentList.get(postion).getCmt_user().equals(sharePref.getString("userId",""))){
                delete.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                report.setVisibility(View.VISIBLE);
            }
        }else {
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }
        if(repliesList.get(postion).getLike_status()==1){
            like.setText("Unlike");
        }else {
            like.setText("Like");
        }
        likeUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("likeId", cmtId);
                editor.commit();
                editor.putString("likeType","comment");
                editor.commit();
                Intent intent = new Intent(RepliesActivity.this, LikedUsers.class);
                startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Dialog dialog = new Dialog(RepliesActivity.this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button ok=(Button)dialog.findViewById(R.id.ok);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                TextView text=(TextView)dialog.findViewById(R.id.cancelRequestText);
                text.setText("Are you sure to delete?");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed locally before the request, because CommentsRemove
                        // only shows the server's message and does not reload.
                        commentList.remove(postion);
                        new CommentsRemove().execute(cmtId);
                        dialog.dismiss();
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
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commenteditpost1=1;
                commentIds=cmtId;
                dialog.dismiss();
                if(!imagepath.equals("")){
                    input_comment.setText(msg);
                    lin1.setVisibility(View.VISIBLE);
                    Picasso.with(RepliesActivity.this).load(Utils.srcImg + imagepath).into(displayImage);
                    new DownloadImageTask().execute(Utils.srcImg + imagepath);
                }else {
                    input_comment.setText(msg);
                    lin1.setVisibility(View.GONE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commenteditpost=0;
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Index into repliesList, likeStatusList and likeCountList of the reply whose like is being
     * toggled; the callers write it just before likeNews starts.
     */
    int likePosition;
    /**
     * Toggles the current user's like on one reply. It posts item_type "reply", the reply id and
     * user_id as JSON to likeitem.php under Utils.MasterUrl1, with a non-cancelable progress
     * dialog up meanwhile. On "OK" the new state is worked out locally instead of by reloading.
     */
    public class likeNews extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd=new ProgressDialog(RepliesActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String postid = args[0];
                String userid=sharePref.getString("userId","");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type","reply");
                jsonObject.put("item_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                // Any failure, whether network, a non-JSON body or a missing status, lands in the
                // catches with flag still false, so onPostExecute only closes the dialog.
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                System.out.println("messageRegister123:"+json1.toString());
                System.out.println("jsonResponse:"+json1);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    flag=true;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // flag is a single field shared by every task in this activity; each task clears it
            // before its request, so onPostExecute acts on this task's own answer.
            if(flag){
                // Flips from the snapshot: status "1" with count "5" becomes "0" and "4", and
                // status "0" with count "5" becomes "1" and "6". A count of "0" is never lowered,
                // so unliking at zero stays "0", and liking from zero gives "1".
                if(likeStatusComment.equals("1")){
                    likeStatusList.set(likePosition, "0");
                    if(!likeCountUpdate.equals("0")){
                        int updateCount=Integer.parseInt(likeCountUpdate)-1;
                        likeCountList.set(likePosition,String.valueOf(updateCount));
                    }else {
                        likeCountList.set(likePosition,"0");
                    }
                }else {
                    likeStatusList.set(likePosition, "1");
                    if(!likeCountUpdate.equals("0")){
                        int updateCount=Integer.parseInt(likeCountUpdate)+1;
                        likeCountList.set(likePosition,String.valueOf(updateCount));
                    }else {
                        likeCountList.set(likePosition,"1");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Sends a like request for a comment with the parameters URL-encoded into the query string of
     * likeitem.php under Utils.MasterUrl, fetched through JSONfunctions.getJSONfromURL. A status
     * of "OK" triggers a full reload.
     */
    public class likeComment extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String postid = args[0];
                String userid=sharePref.getString("userId","");
                url = Utils.MasterUrl + "likeitem.php" + "?" +
                        "item_id" + "=" + URLEncoder.encode(postid,"utf8") + "&" +
                        "item_type" + "=" + URLEncoder.encode("comment","utf8") + "&" +
                        "user_id" + "=" + URLEncoder.encode(userid,"utf8");
                System.out.println("urlValuesss:"+url);
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                String status = json.getString("status");
                if(status.equals("OK")){
                    flag=true;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(flag){
                new PostDetails().execute();
            }
        }
    }
    /**
     * Reports a comment to spammedcomment.php with its id and the user id. The server's message is
     * stored in message on both outcomes and shown as a toast; on "OK" the screen is also
     * reloaded.
     */
    class reportCmt extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String postid = args[0];
                String userid=sharePref.getString("userId","");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    message=json1.getString("message");
                    flag=true;
                }else {
                    flag=false;
                    message=json1.getString("message");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(flag){
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
                new PostDetails().execute();
            }else {
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Server message shown as a toast by reportCmt, deleteCmt, CommentReport and CommentsRemove.
     * If a request throws before a message is read, the toast repeats the previous value.
     */
    String message="";
    /**
     * Same request as likeNews with item_type "comment", used for the parent comment. It shows no
     * progress dialog and changes nothing locally; a status of "OK" re-runs PostDetails to redraw
     * the like label and count.
     */
    public class likeNews1 extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";

        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String postid = args[0];
                String userid=sharePref.getString("userId","");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type","comment");
                jsonObject.put("item_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                System.out.println("messageRegister123:"+json1.toString());
                System.out.println("jsonResponse:"+json1);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    flag=true;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(flag){
                new PostDetails().execute();
            }
        }
    }
    /**
     * Loads the parent comment and its first replies. It posts user_id and the stored commentId as
     * JSON to commentdetails.php under Utils.MasterUrl behind a non-cancelable progress dialog. It
     * runs from onCreate and again after successful likes, reports and deletes.
     */
    public class PostDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        ArrayList<CommentsSetters> comments=new ArrayList<CommentsSetters>(), replies=new ArrayList<CommentsSetters>();
        ArrayList<String> likeCounts=new ArrayList<String>(), likeStatuses=new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(RepliesActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        protected String doInBackground(Void... param) {
            flag=false;
            try {
                String userid=sharePref.getString("userId","");
                String commentid=sharePref.getString("commentId","");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",userid);
                jsonObject.put("comment_id",commentid);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:"+json.toString());
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"commentdetails.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                System.out.println("messageRegister123:"+json1.toString());
                // Each refresh replaces the whole screen state. The answer is read into this
                // task's own lists, which replace all four lists on the UI thread only when the
                // status is "OK"; otherwise the screen keeps what it showed.
                String status = json1.getString("status");
                if(status.equals("OK")){
                    JSONObject results = json1.getJSONObject("results");
                    System.out.println("jsovAaaadgdgd:"+json1);
                    // The parent comment is one object under results.comments. Its profile_pic is
                    // stored as sent and gets the Utils.profileUrl prefix only when loaded into
                    // the view, whereas replies below get the prefix at parse time.
                    JSONObject commentDetails=results.getJSONObject("comments");
                    CommentsSetters cmt_set1=new CommentsSetters();
                    cmt_set1.setCmt_name(commentDetails.getString("user_name"));
                    cmt_set1.setCmt_msg(commentDetails.getString("comments"));
                    cmt_set1.setCmt_time(commentDetails.getString("time"));
                    cmt_set1.setCmt_image(commentDetails.getString("profile_pic"));
                    cmt_set1.setCmt_id(commentDetails.getString("comment_id"));
                    cmt_set1.setCmt_act(commentDetails.getString("action"));
                    cmt_set1.setCmt_user(commentDetails.getString("user_id"));
                    cmt_set1.setCommentimage(commentDetails.getString("comment_image"));
                    cmt_set1.setLike_count(commentDetails.getString("like_count"));
                    cmt_set1.setReply_count(commentDetails.getString("reply_count"));
                    // like_status is kept twice: as the raw string that onPostExecute compares
                    // with "1", and as an int.
                    cmt_set1.setLike_status1(commentDetails.getString("like_status"));
                    cmt_set1.setLike_status(commentDetails.getInt("like_status"));
                    comments.add(cmt_set1);
                    // Replies come from results.replies. A missing key or field throws
                    // JSONException, leaving flag false, so nothing on screen changes.
                    JSONArray commentsDetailsArray=results.getJSONArray("replies");
                    for(int i=0;i<commentsDetailsArray.length();i++){
                        JSONObject commentDetails1=commentsDetailsArray.getJSONObject(i);
                        CommentsSetters cmt_set=new CommentsSetters();
                        cmt_set.setCmt_name(commentDetails1.getString("user_name"));
                        cmt_set.setCmt_msg(commentDetails1.getString("comments"));
                        cmt_set.setCmt_time(commentDetails1.getString("time"));
                        cmt_set.setCmt_image(Utils.profileUrl+commentDetails1.getString("profile_pic"));
                        cmt_set.setCmt_id(commentDetails1.getString("comment_id"));
                        cmt_set.setCmt_act(commentDetails1.getString("action"));
                        cmt_set.setCmt_user(commentDetails1.getString("user_id"));
                        cmt_set.setCommentimage(commentDetails1.getString("comment_image"));
                        cmt_set.setLike_count(commentDetails1.getString("like_count"));
                        cmt_set.setLike_status(commentDetails1.getInt("like_status"));
                        // Like count and status are appended in the same step as the reply,
                        // keeping index i aligned across the three lists. The status goes through
                        // getInt and back to a string, so a JSON 1 and "1" both end up as "1".
                        likeCounts.add(commentDetails1.getString("like_count"));
                        likeStatuses.add(String.valueOf(commentDetails1.getInt("like_status")));
                        replies.add(cmt_set);
                    }
                    flag=true;
                }
            }catch(JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the flag check, so it closes on failure too.
            pd.dismiss();
            if(flag){
                commentList.clear();
                commentList.addAll(comments);
                likeCountList.clear();
                likeCountList.addAll(likeCounts);
                likeStatusList.clear();
                likeStatusList.addAll(likeStatuses);
                repliesList.clear();
                repliesList.addAll(replies);
                System.out.println("valuesOfff:000, "+commentList.get(0).getCmt_name());
                userName.setText(commentList.get(0).getCmt_name());
                // Spaces after colons are dropped and whitespace runs collapsed before shortnames
                // become emoji, and runs are collapsed again on the result, so line breaks in the
                // comment show as single spaces.
                String desction=Emojione.shortnameToUnicode(commentList.get(0).getCmt_msg().replaceAll(": ",":").replaceAll("\\s+", " "), true);
                desc.setText(desction.replaceAll("\\s+", " "));
                cmt_time.setText(commentList.get(0).getCmt_time());
                // With no profile picture there is no Picasso load, and the view keeps whatever
                // the layout gave it.
                if(!commentList.get(0).getCmt_image().equals(""))
                    Picasso.with(RepliesActivity.this).load(Utils.profileUrl+commentList.get(0).getCmt_image()).into(cmt_img);
                if(commentList.get(0).getCommentimage().equals("")){
                    commentImage.setVisibility(View.GONE);
                }else {
                    Picasso.with(RepliesActivity.this).load(Utils.srcImg+commentList.get(0).getCommentimage()).into(commentImage);
                }
                // An unliked comment also gets the blue like icon; the liked case leaves the icon
                // as it is.
                if(commentList.get(0).getLike_status1().equals("1")){
                    likeText.setText("Unlike");
                }else {
                    likeYellow.setImageResource(R.mipmap.like_blue);
                    likeText.setText("Like");
                }
                // A count of "0" hides the likes row, so LikedUsers can be opened from it only
                // once someone likes the comment.
                if(commentList.get(0).getLike_count().equals("0")){
                    v3.setVisibility(View.GONE);
                    rela.setVisibility(View.GONE);
                }else {
                    likeCount.setText(commentList.get(0).getLike_count());
                    rela.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Fetches page inc of further replies from loadmorereplies.php under Utils.MasterUrl1 and
     * appends them, with the inline progress bar shown instead of a dialog. loadingMore is set in
     * onPreExecute, on the UI thread, so it is already true when the next bottom-reached event
     * arrives.
     */
    class commentTaskLoadMore extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;
        ArrayList<CommentsSetters> replies=new ArrayList<CommentsSetters>();
        ArrayList<String> likeCounts=new ArrayList<String>(), likeStatuses=new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingMore=true;
            progress.setVisibility(View.VISIBLE);
        }
        protected String doInBackground(String... args) {
            flag=false;
            try {
                String userid=sharePref.getString("userId","");
                String commentid=sharePref.getString("commentId","");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment_id",commentid);
                jsonObject.put("user_id",userid);
                jsonObject.put("page_id",inc);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"loadmorereplies.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                System.out.println("messageRegister123:"+json1.toString());
                System.out.println("jsonResponse:"+json1);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    JSONObject results = json1.getJSONObject("results");
                    // A page's replies come under results.comments, not replies, and their
                    // profile_pic gets the Utils.profileUrl prefix like the first page's.
                    JSONArray commentsDetailsArray=results.getJSONArray("comments");
                    for(int i=0;i<commentsDetailsArray.length();i++){
                        JSONObject commentDetails=commentsDetailsArray.getJSONObject(i);
                        CommentsSetters cmt_set=new CommentsSetters();
                        cmt_set.setCmt_name(commentDetails.getString("user_name"));
                        cmt_set.setCmt_msg(commentDetails.getString("comments"));
                        cmt_set.setCmt_time(commentDetails.getString("time"));
                        cmt_set.setCmt_image(Utils.profileUrl+commentDetails.getString("profile_pic"));
                        cmt_set.setCmt_id(commentDetails.getString("comment_id"));
                        cmt_set.setCmt_act(commentDetails.getString("action"));
                        cmt_set.setCmt_user(commentDetails.getString("user_id"));
                        cmt_set.setCommentimage(commentDetails.getString("comment_image"));
                        cmt_set.setLike_count(commentDetails.getString("like_count"));
                        cmt_set.setReply_count(commentDetails.getString("reply_count"));
                        cmt_set.setLike_status(commentDetails.getInt("like_status"));
                        likeCounts.add(commentDetails.getString("like_count"));
                        likeStatuses.add(String.valueOf(commentDetails.getInt("like_status")));
                        replies.add(cmt_set);
                    }
                    flag=true;
                }else {
                    flag=false;
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are reported through trackException; protocol and JSON
                // failures are just printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // loadingMore is cleared whatever the outcome, so the next bottom event can retry the
            // same inc after a failure.
            loadingMore=false;
            if(flag){
                // The page is appended here, on the UI thread, in the same order in all three lists.
                likeCountList.addAll(likeCounts);
                likeStatusList.addAll(likeStatuses);
                repliesList.addAll(replies);
                inc++;
                adapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Server message from EditImageUploadTask, shown as its toast.
     */
    String msg="";
    // Fetches the image of the comment being edited off the main thread into scaledBitmap.
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * decodeStream gives null for data it cannot decode, and an IOException also yields null.
         * Either way onPostExecute stores null, and the edit upload then sends no image part.
         */
        protected Bitmap doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                return BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch(IOException e) {
                System.out.println(e);
                return null;
            }
        }
        protected void onPostExecute(Bitmap image) {
            scaledBitmap=image;
        }
    }
    /**
     * Saves an edited reply as a multipart POST to editcommentwithimg.php under Utils.MasterUrl.
     * It sends user_id, comment_id from commentIds, the trimmed text, removed_img from deleteImg,
     * and an image part when scaledBitmap is non-null. Example: after deleting the image and
     * pressing Send, lin1 is hidden and scaledBitmap cleared, so the request has no image and
     * removed_img "1".
     */
    class EditImageUploadTask extends AsyncTask<String, String, String> {
        private String webAddressToPost = "http://your-website-here.com";
        /**
         * Each task builds its progress dialog when constructed, which the Send handler does on
         * the UI thread.
         */
        private ProgressDialog dialog=new ProgressDialog(RepliesActivity.this);
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try {
                String userid=sharePref.getString("userId","");
                String commentid=sharePref.getString("commentId","");
                String types=sharePref.getString("types","");
                String comment = args[0];
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Utils.MasterUrl+"editcommentwithimg.php");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // scaledBitmap is re-encoded as a quality-75 JPEG and sent under the file name
                // "x.jpg".
                if(scaledBitmap!=null){
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    byte[] data1 = baos.toByteArray();
                    reqEntity.addPart("image", new ByteArrayBody(data1, "x.jpg"));
                }
                System.out.println("commentVlaues:"+userid+", "+commentid+", "+commentIds+", "+deletedImg+", "+comment);
                reqEntity.addPart("user_id", new StringBody(userid,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("comment_id", new StringBody(commentIds,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("comment", new StringBody(comment,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("removed_img", new StringBody(String.valueOf(deleteImg),"text/plain",Charset.forName("UTF-8")));
                httppost.setEntity(reqEntity);
                System.out.println( "request:" + reqEntity);
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:"+response);
                // The body is read line by line and joined without line separators before being
                // parsed as JSON.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                JSONObject json = new JSONObject(s.toString());
                System.out.println("objectVal:"+json.toString());
                String status = json.getString("status");
                if(status.equals("OK")){
                    JSONObject jsonres = json.getJSONObject("results");
                    System.out.println("objValues:"+imagePath);
                    msg=json.getString("message");
                    flag=true;
                }else {
                    flag=false;
                    msg=json.getString("message");
                }
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("blogImagePath", imagePath);
                editor.commit();
            } catch (Exception e) {
                System.out.println("Error in http connection "+e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // On success the input is cleared and a fresh RepliesActivity replaces this one, so
            // edit mode, deleteImg and the picked image all start from their defaults. On failure
            // the screen stays as it is and shows the server's message.
            dialog.dismiss();
            if(flag){
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                input_comment.setText("");
                Intent success=new Intent(RepliesActivity.this,RepliesActivity.class);
                setResult(RESULT_CANCELED);
                startActivity(success);
                RepliesActivity.this.finish();
            }else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same edit request as EditImageUploadTask, plus item_id from the stored commentId. The
     * server's message goes into imagePath, is written to the blogImagePath preference and is
     * shown as the toast.
     */
    class EditImageUploadTask1 extends AsyncTask<String, String, String> {
        private String webAddressToPost = "http://your-website-here.com";
        private ProgressDialog dialog=new ProgressDialog(RepliesActivity.this);
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Uploading...");
            dialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try {
                String userid=sharePref.getString("userId","");
                String commentid=sharePref.getString("commentId","");
                String types=sharePref.getString("types","");
                String comment = args[0];
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Utils.MasterUrl+"editcommentwithimg.php");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                if(scaledBitmap!=null){
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    byte[] data1 = baos.toByteArray();
                    reqEntity.addPart("image", new ByteArrayBody(data1, "x.jpg"));
                }
                System.out.println("commentVlaues:"+userid+", "+commentid+", "+commentIds+", "+deletedImg+", "+comment);
                reqEntity.addPart("user_id", new StringBody(userid,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("item_id", new StringBody(commentid,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("comment_id", new StringBody(commentIds,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("comment", new StringBody(comment,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("removed_img", new StringBody(String.valueOf(deleteImg),"text/plain",Charset.forName("UTF-8")));
                httppost.setEntity(reqEntity);
                System.out.println( "request:" + reqEntity);
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:"+response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                JSONObject json = new JSONObject(s.toString());
                System.out.println("objectVal:"+json.toString());
                String status = json.getString("status");
                if(status.equals("OK")){
                    imagePath=json.getString("message");
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("blogImagePath", imagePath);
                    editor.commit();
                    flag=true;
                }else {
                    flag=false;
                    imagePath=json.getString("message");
                }
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("blogImagePath", imagePath);
                editor.commit();
            } catch (Exception e) {
                System.out.println("Error in http connection "+e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            if(flag){
                Toast.makeText(getApplicationContext(), imagePath, Toast.LENGTH_SHORT).show();
                input_comment.setText("");
                Intent success=new Intent(RepliesActivity.this,RepliesActivity.class);
                setResult(RESULT_CANCELED);
                startActivity(success);
                RepliesActivity.this.finish();
            }else {
                Toast.makeText(getApplicationContext(), imagePath, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Deletes a reply through deletecomment.php under Utils.MasterUrl1, posting its id and the
     * user id as JSON. Its progress dialog is the activity's dialog field, which CommentsRemove
     * also uses. On "OK" the screen reloads through PostDetails; the message is shown either way.
     */
    class deleteCmt extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(RepliesActivity.this, "", "loading", true);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userid=sharePref.getString("userId","");
                String postid = args[0];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "deletecomment.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    message=json1.getString("message").toString();
                    flag=true;
                }else {
                    flag=false;
                    message=json1.getString("message").toString();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if(flag){
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
                new PostDetails().execute();
            }else {
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same request as reportCmt to spammedcomment.php. On a non-"OK" status flag stays at the
     * false set at the start, so only the message is shown.
     */
    class CommentReport extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String postid = args[0];
                String userid=sharePref.getString("userId","");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    message=json1.getString("message");
                    flag=true;
                }else {
                    message=json1.getString("message");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(flag){
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
                new PostDetails().execute();
            }else {
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Deletes a comment through the same deletecomment.php request as deleteCmt, but on success
     * only shows the message: dialogviewmain has already removed the entry from commentList and no
     * reload follows.
     */
    class CommentsRemove extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(RepliesActivity.this, "", "loading", true);
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try{
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userid=sharePref.getString("userId","");
                String postid = args[0];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment_id",postid);
                jsonObject.put("user_id",userid);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "deletecomment.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se1 = new StringEntity(jsonObject.toString());
                se1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se1);
                HttpResponse httpresponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpresponse.getEntity());
                JSONObject json1 = new JSONObject(response);
                String status = json1.getString("status");
                if(status.equals("OK")){
                    message=json1.getString("message").toString();
                    flag=true;
                }else {
                    flag=false;
                    message=json1.getString("message").toString();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if(flag){
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(RepliesActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts a new reply as multipart to postcommentwithimg.php under Utils.MasterUrl. It sends
     * user_id, item_type "reply", the stored commentId as item_id, the text, and an image part
     * when scaledBitmap is non-null. The server's message is kept in imagePath and shown as the
     * toast; on "OK" it is also stored as blogImagePath.
     */
    class ImageUploadTask extends AsyncTask<String, String, String> {
        private String webAddressToPost = "http://your-website-here.com";
        private ProgressDialog dialog=new ProgressDialog(RepliesActivity.this);
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Uploading...");
            dialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            flag=false;
            try {
                String userid=sharePref.getString("userId","");
                String commentid=sharePref.getString("commentId","");
                System.out.println("commentIddd:"+commentid);
                String comment = args[0];
                System.out.println("commentDetailsPost:"+comment);
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // When no image is shown, Send has cleared scaledBitmap, so this part is left out
                // and a text-only reply is posted.
                if(scaledBitmap!=null){
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    byte[] data1 = baos.toByteArray();
                    reqEntity.addPart("image", new ByteArrayBody(data1, "x.jpg"));
                }
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Utils.MasterUrl+"postcommentwithimg.php");
                reqEntity.addPart("user_id", new StringBody(userid,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("item_type", new StringBody("reply","text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("item_id", new StringBody(commentid,"text/plain",Charset.forName("UTF-8")));
                reqEntity.addPart("comment", new StringBody(comment,"text/plain",Charset.forName("UTF-8")));
                httppost.setEntity(reqEntity);
                System.out.println( "request:" + reqEntity);
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:"+response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                JSONObject json = new JSONObject(s.toString());
                System.out.println("objectVal:"+json.toString());
                String status = json.getString("status");
                System.out.println("objValues:"+imagePath);
                if(status.equals("OK")){
                    imagePath=json.getString("message");
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("blogImagePath", imagePath);
                    editor.commit();
                    flag=true;
                }else {
                    flag=false;
                    imagePath=json.getString("message");
                }
            } catch (Exception e) {
                System.out.println("Error in http connection "+e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            if(flag){
                Toast.makeText(getApplicationContext(), imagePath, Toast.LENGTH_SHORT).show();
                input_comment.setText("");
                // A success restarts this activity with setResult(RESULT_CANCELED). The new
                // instance reloads from the commentId still stored in preferences.
                Intent success=new Intent(RepliesActivity.this,RepliesActivity.class);
                setResult(RESULT_CANCELED);
                startActivity(success);
                RepliesActivity.this.finish();
            }else {
                Toast.makeText(getApplicationContext(), imagePath, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Request code passed with the CAMERA permission request in selectImage.
     */
    int MY_PERMISSIONS_REQUEST_READ_CONTACTS=1;
}
