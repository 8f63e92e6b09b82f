/*
 * Shows a batch of camera bitmaps, read from the static list SampleMessageInnerList.cameraBitmap,
 * as a swipeable pager with a horizontal thumbnail strip. The user can edit the current image in
 * the img.ly photo editor, type a caption per image, and send the whole batch as one message.
 * Tapping a thumbnail moves the pager, and an edited result replaces the bitmap at the pager's
 * current index. Captions live in arrayList, one slot per bitmap, written by each page's text
 * watcher. Sending first stores one local database row per image under a shared message number,
 * then ImageUploadTask posts every image and caption and marks those rows sent on an OK reply.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.adapter.MessagebottomRecyclerAdapter;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ly.img.android.ui.activities.CameraPreviewActivity;
import ly.img.android.ui.activities.ImgLyIntent;
import ly.img.android.ui.activities.PhotoEditorIntent;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCameraMultipleImageSelection extends AppCompatActivity {

    public static final String TAG = "ZoomBazzarImage";
    /**
     * REQUEST_CAMERA (0) and SELECT_FILE (1) are only compared against in onActivityResult; the
     * only activity started from here is the editor, with CAMERA_PREVIEW_RESULT (2).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    public static int CAMERA_PREVIEW_RESULT = 2;
    RecyclerView recyclerView;
    LinearLayoutManager lLayout;
    MessagebottomRecyclerAdapter adapter;
    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    Bitmap editBitmap;
    int imagePostition;
    /**
     * Captions indexed like the bitmap list, so caption i belongs to cameraBitmap.get(i); the
     * upload sends them in this order.
     */
    ArrayList<String> arrayList = new ArrayList();
    /**
     * msg carries the server's error text and flag the success result from the background thread
     * to onPostExecute; messageId carries the local message number from the send click to the
     * upload task.
     */
    String msg = "";
    boolean flag = false;
    String messageId = "";
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_showing);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Message");
        //Back button
        TextView back_btn = (TextView) findViewById(R.id.cancel);
        final TextView ver_mob = (TextView) findViewById(R.id.ver_mob);
        ver_mob.setText("Edit");
        back_btn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }
        );
        recyclerView = findViewById(R.id.recyclerView);
        // Pre-fills one empty caption per bitmap, so three bitmaps give ["", "", ""]; without
        // these slots the set() in onTextChanged and the get() calls during sending would throw
        // IndexOutOfBoundsException.
        for (int i=0;i<SampleMessageInnerList.cameraBitmap.size();i++){
            arrayList.add("");
        }
        ver_mob.setOnClickListener(new View.OnClickListener() {
                                       public void onClick(View v) {

                                           // The editor takes a file path, so the current bitmap
                                           // is first inserted into MediaStore as a new gallery
                                           // image, and its content Uri is then queried for the
                                           // DATA column to get that path.
                                           Uri path = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SampleMessageInnerList.cameraBitmap.get(mViewPager.getCurrentItem()), "Title", null));
                                           System.out.println("pathValues:" + path);

                                           Cursor cursor = getContentResolver().query(path, null, null, null, null);
                                           cursor.moveToFirst();
                                           String mFileLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                           System.out.println("pathVAl:" + mFileLocation);
                                           // The editor's result comes back to onActivityResult
                                           // with request code CAMERA_PREVIEW_RESULT.
                                           new PhotoEditorIntent(MessageCameraMultipleImageSelection.this)
                                                   .setSourceImagePath(mFileLocation)
                                                   .setExportDir(ImgLyIntent.Directory.DCIM, "ImgLyExample")
                                                   .setExportPrefix("result_")
                                                   .destroySourceAfterSave(true)
                                                   .startActivityForResult(CAMERA_PREVIEW_RESULT);

                                       }
                                   }
        );

        sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
        //image recycler
        adapter = new MessagebottomRecyclerAdapter(MessageCameraMultipleImageSelection.this, SampleMessageInnerList.cameraBitmap, new MessagebottomRecyclerAdapter.ClickItems() {
            @Override
            public void DeleteItem(String id, String name, int pos) {

            }

            @Override
            public void EditItem(String id, String name, int pos, int Selected_pos) {


            }

            @Override
            public void SetPos(int currentPos) {
                //Current position for the view pager
                mViewPager.setCurrentItem(currentPos);

            }
        });
        lLayout = new LinearLayoutManager(MessageCameraMultipleImageSelection.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);

        recyclerView = findViewById(R.id.recyclerView);
        //horizontal recyclerview code ends
        //Image PAger


        mCustomPagerAdapter = new CustomPagerAdapter(this);
        // mViewPager is assigned only here, after the thumbnail callback is created; the callback
        // reads it only on a later click, when it is already set.
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only editor results are handled; the decoded file replaces the bitmap at the pager's
            // current index, the same index the Edit button sent, as long as the user has not
            // swiped in between.
            if (requestCode != SELECT_FILE && requestCode != REQUEST_CAMERA && requestCode == CAMERA_PREVIEW_RESULT) {
                // A new edited image is available!

                // You can get the path of the new edited image
                Bitmap bitmapImg = BitmapFactory.decodeFile(data.getStringExtra(CameraPreviewActivity.RESULT_IMAGE_PATH));

                //update bitmap to array list of bitmap
                SampleMessageInnerList.cameraBitmap.set(mViewPager.getCurrentItem(),bitmapImg);
                adapter.notifyDataSetChanged();
                mCustomPagerAdapter.notifyDataSetChanged();
                // PagerAdapter.notifyDataSetChanged does not rebuild pages that already exist
                // while getItemPosition keeps its default, so setting the adapter again makes
                // instantiateItem run anew and show the edited bitmap.
                mViewPager.setAdapter(mCustomPagerAdapter);


            }


        }
    }

    /**
     * One page per bitmap in the shared list. Each page holds the image, a caption field bound to
     * arrayList at its position, and a send button that sends the whole batch, not just that page.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return SampleMessageInnerList.cameraBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page roots inflated from pager_item are cast to LinearLayout here and in
            // destroyItem, so that layout's root must stay a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            imagePostition = position;
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            ImageView sendPostView=itemView.findViewById(R.id.sendPost);
            imageView.setImageBitmap(SampleMessageInnerList.cameraBitmap.get(position));
            final EditText addCaption = itemView.findViewById(R.id.addCaption);
            sendPostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> mediaFiles = new ArrayList<>();
                    List<File> captionFiles = new ArrayList<>();
                    String  userId = sharePref.getString("userId", "");
                    String  alumniId = sharePref.getString("Msgalumid", "");
                    DatabaseHandler db = new DatabaseHandler(MessageCameraMultipleImageSelection.this);
                    // The local message number is the count of stored messages plus one. Every
                    // image in this batch is saved under that same number, kept in messageId, so
                    // the rows can be updated together after the upload.
                    String messageCount = messageId = String.valueOf(db.Get_Message().size() + 1);
                    // Each image is again inserted into MediaStore so that its file path can be
                    // stored in its local row together with its caption.
                    for (int i=0;i<SampleMessageInnerList.cameraBitmap.size();i++){
                        Uri path = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SampleMessageInnerList.cameraBitmap.get(i), "Title", null));
                        System.out.println("pathValues:" + path);

                        Cursor cursor = getContentResolver().query(path, null, null, null, null);
                        cursor.moveToFirst();
                        String mFileLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        System.out.println("mFileLocation:" + mFileLocation);
                        File file = new File(mFileLocation);

                        File caption_file = new File(arrayList.get(i));
                        captionFiles.add(caption_file);
                        mediaFiles.add(file);
                        //Get current time
                        String currentTime = new SimpleDateFormat("HH:mm:ss a").format(Calendar.getInstance().getTime());
                        String currentdate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                        //add to local DB
                        db.Addmessage1(userId,alumniId,messageCount,arrayList.get(i).toString(),userId,
                                messageCount,mFileLocation,currentTime,currentdate,"","","","","");

                    }
                    // The task starts only after every row is written, so its status update by
                    // messageId matches all the rows of this batch.
                    new ImageUploadTask().execute();



                }
            });



            addCaption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke stores the field's full text in this page's slot. Pages are
                    // destroyed and re-inflated as the user swipes, so the caption must live in
                    // arrayList rather than in the view.
                    arrayList.set(position,s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Setting the text after the watcher is attached fires onTextChanged, which writes the
            // same value back into its slot; this restores a caption when a page is recreated.
            try {
                addCaption.setText(arrayList.get(position).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(itemView);
            return itemView;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
    /**
     * Started with execute() and no arguments. It reads sharePref, messageId, the bitmap list and
     * arrayList from the activity, and reports back only through the flag and msg fields.
     */
    class ImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        private String url, userid = "";
        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MessageCameraMultipleImageSelection.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Bitmap... unsued) {

            try {
                List<File> mediaFiles = new ArrayList<>();
                List<File> captionFiles = new ArrayList<>();
                String  userId = sharePref.getString("userId", "");
                String  alumniId = sharePref.getString("Msgalumid", "");
                DatabaseHandler db = new DatabaseHandler(MessageCameraMultipleImageSelection.this);
                List<ModelIntegrateMessage> listvalues = new ArrayList<>();
                // Uses the number saved by the send click rather than recounting the table,
                // because the rows just added would raise the count by the batch size.
                String messageCount = messageId;
                for (int i=0;i<SampleMessageInnerList.cameraBitmap.size();i++){
                    // Gets a file for each bitmap by inserting it into MediaStore once more; these
                    // gallery entries are separate from the ones whose paths were stored in the
                    // local rows.
                    Uri path = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SampleMessageInnerList.cameraBitmap.get(i), "Title", null));
                    System.out.println("pathValues:" + path);

                    Cursor cursor = getContentResolver().query(path, null, null, null, null);
                    cursor.moveToFirst();
                    String mFileLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    System.out.println("mFileLocation:" + mFileLocation);
                    File file = new File(mFileLocation);

                    File caption_file = new File(arrayList.get(i));
                    captionFiles.add(caption_file);
                    mediaFiles.add(file);
                    //Get current time
                    String currentTime = new SimpleDateFormat("HH:mm:ss a").format(Calendar.getInstance().getTime());

                }
                System.out.println("mFileLocation:" + userId+", "+captionFiles.toString());
                final HttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Utils.MasterUrl + "sendmessagewithimage.php");
                List<FileBody> mediaFileBodies = new ArrayList<>();
                List<FileBody> captionFileBodies = new ArrayList<>();
                for (int i = 0; i < mediaFiles.size(); i++) {
                    FileBody bin1 = new FileBody(mediaFiles.get(i));
                    FileBody bin2 = new FileBody(captionFiles.get(i));
                    mediaFileBodies.add(bin1);
                    captionFileBodies.add(bin2);

                }
                System.out.println("dfgdfgdfg:"+captionFileBodies);
                // The request carries one files[] part per image in list order, then one message[]
                // part per caption in the same order, so the server can pair them by index, plus
                // user_id and alumni_id.
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                for (int i = 0; i < mediaFileBodies.size(); i++) {
                    reqEntity.addPart("files[]", mediaFileBodies.get(i));
                    System.out.println("mFileLocation12345:" +mediaFileBodies.get(i)+captionFileBodies.get(i));

                }
                for (int i = 0; i < arrayList.size(); i++) {
                    // For two images captioned "hi" and "", the parts are message[]=hi followed by
                    // an empty message[].
                    reqEntity.addPart("message[]", new StringBody(arrayList.get(i), "text/plain", Charset.forName("UTF-8")));

                }
                reqEntity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("alumni_id", new StringBody(alumniId, "text/plain", Charset.forName("UTF-8")));
                httppost.setEntity(reqEntity);
                System.out.println("request:" + reqEntity);
                HttpResponse response = null;
                response = httpClient.execute(httppost);
                System.out.println("response:" + response);
                StringBuilder s = new StringBuilder();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                String sResponse;

                // readLine drops the line breaks, so the body is joined into one string and then
                // parsed as a single JSON object.
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }


                JSONObject jsonObject2 = new JSONObject(String.valueOf(s));
                // On status OK, the server's message_id, time and date are written into every
                // local row with this message number, and its status is set to "1". Any other
                // status saves the server's message for the toast.
                if (jsonObject2.getString("status").equals("OK")){
                    String  message_id = jsonObject2.getString("message_id");
                    String   time  = jsonObject2.getString("time");
                    String   date  = jsonObject2.getString("date");
                    flag=true;
                    db.update_byStatus(message_id,time,messageCount,"1",date);

                }else {
                    flag=false;
                    msg=jsonObject2.getString("message").toString();
                }
                System.out.println("Response: " + s);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. On success it returns to SampleMessageInnerList with
         * FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing instance in the
         * task, and then closes this screen.
         */
        protected void onPostExecute(String xml) {
           pd.dismiss();
            if(flag){
                Intent intent = new Intent(MessageCameraMultipleImageSelection.this,SampleMessageInnerList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        }

    }



}
