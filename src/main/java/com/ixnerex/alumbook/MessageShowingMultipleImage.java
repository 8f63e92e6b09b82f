/*
 * Displays the bitmaps chosen in MessageMultipleImageSelection as swipeable pages, with a strip of
 * thumbnails below. The user can caption each bitmap, edit the current one in a photo editor, and
 * send all of them in one multipart POST. The static MessageMultipleImageSelection.arrayListBitmap
 * is read by both adapters and by the upload task, and arrayListCaption stays index-aligned with
 * it. Tapping a thumbnail moves the pager. Edit exports the current bitmap, opens the editor, and
 * onActivityResult puts the edited image back at the same index. Send runs ImageUploadTask, which
 * returns to SampleMessageInnerList when the server answers with status OK.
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
import java.util.ArrayList;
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

public class MessageShowingMultipleImage extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity, which is why onCreate rebuilds it. Slot i holds the
     * caption for bitmap i and is written by that page's text watcher.
     */
    public static ArrayList<String> arrayListCaption=new ArrayList<>();
    public static ArrayList<String> arrayListIds=new ArrayList<>();

    int addedPos;
    int imagePostition;

    /**
     * Request code for the photo editor launch; onActivityResult matches on it. It differs from
     * REQUEST_CAMERA (0) and SELECT_FILE (1).
     */
    public static int CAMERA_PREVIEW_RESULT = 2;
    Bitmap editBitmap;

    LinearLayoutManager lLayout;
    SharedPreferences sharePref;
    MessagebottomRecyclerAdapter adapter;

    public static final String TAG="ZoomBazzarImage";

    CustomPagerAdapter mCustomPagerAdapter;

    ViewPager mViewPager;

    /**
     * Written by ImageUploadTask.doInBackground on the worker thread and read in onPostExecute.
     * flag becomes true only when the server reports status OK; msg holds the server's message
     * otherwise.
     */
    String msg = "";
    boolean flag = false;

    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_showing);
        TextView title= findViewById(R.id.title);
        title.setText("Message");

        TextView cancel= findViewById(R.id.cancel);
        TextView ver_mob= findViewById(R.id.ver_mob);
        ver_mob.setText("Edit");

        // One empty caption per selected bitmap, index-aligned with arrayListBitmap.
        arrayListCaption.clear();
        for (int i=0;i<MessageMultipleImageSelection.arrayListBitmap.size();i++){
            arrayListCaption.add("");
        }
        System.out.println("sizeVal:"+ MessageMultipleImageSelection.arrayListBitmap.size()+", "+arrayListCaption.size());
        // The editor needs a file path. insertImage stores a copy of the current bitmap in the
        // media store and returns its content URI, and the DATA column of that row gives the file
        // path. Each press adds a new gallery entry.
        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Uri paths=Uri.parse(MediaStore.Images.Media.insertImage(MessageShowingMultipleImage.this.getContentResolver()
                        , MessageMultipleImageSelection.arrayListBitmap.get(mViewPager.getCurrentItem()),"Title", null));
                System.out.println("pathValues:"+paths);

                Cursor cursor = MessageShowingMultipleImage.this.getContentResolver().query(paths, null, null, null, null );
                cursor.moveToFirst() ;
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String pathVAl = cursor.getString(idx);
                System.out.println("pathVAl:"+pathVAl);

                // The edited image comes back through onActivityResult under
                // CAMERA_PREVIEW_RESULT.
                new PhotoEditorIntent(MessageShowingMultipleImage.this)
                        .setSourceImagePath(pathVAl)
                        .setExportDir(ImgLyIntent.Directory.DCIM, "ImgLyExample")
                        .setExportPrefix("result_")
                        .destroySourceAfterSave(true)
                        .startActivityForResult(CAMERA_PREVIEW_RESULT);
            }
        });

        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        recyclerView=(RecyclerView) findViewById(R.id.recyclerView );
        // The thumbnail adapter shares the same bitmap list as the pager, so both views must be
        // notified after any replacement. Only SetPos acts here; the delete and edit callbacks do
        // nothing.
        adapter = new MessagebottomRecyclerAdapter(MessageShowingMultipleImage.this, MessageMultipleImageSelection.arrayListBitmap,
                new MessagebottomRecyclerAdapter.ClickItems() {
                    @Override
                    public void SetPos(int position) {
                        // mViewPager is assigned later in onCreate, but this callback runs only on
                        // a user tap, by which time it is set.
                        mViewPager.setCurrentItem(position);
                    }

                    @Override
                    public void DeleteItem(String value, String pos, int position) {
                    }

                    @Override
                    public void EditItem(String value, String pos, int position, int addPos) {
                    }
                });
        lLayout=new LinearLayoutManager(MessageShowingMultipleImage.this,LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCustomPagerAdapter = new CustomPagerAdapter(this);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {

            // Replace the current page's bitmap with the edited image
            if (requestCode != SELECT_FILE && requestCode != REQUEST_CAMERA && requestCode == CAMERA_PREVIEW_RESULT){

                // decodeFile loads the edited image at full resolution into memory.
                String path = data.getStringExtra(CameraPreviewActivity.RESULT_IMAGE_PATH);

                Bitmap myBitmap = BitmapFactory.decodeFile(path);

                // The slot replaced is whichever page is current when the editor returns, so the
                // pager position decides where the edited image lands.
                MessageMultipleImageSelection.arrayListBitmap.set(mViewPager.getCurrentItem(),myBitmap);
                adapter.notifyDataSetChanged();
                mCustomPagerAdapter.notifyDataSetChanged();
                // Setting the adapter again makes the pager rebuild every page. A PagerAdapter
                // that keeps the default getItemPosition does not redraw pages that already exist
                // on notifyDataSetChanged alone. Captions survive because each rebuilt page
                // restores its text from arrayListCaption.
                mViewPager.setAdapter(mCustomPagerAdapter);
            }
        }

    }


    /**
     * One page per bitmap, each holding the image, a caption field and a send button. The page
     * count follows the current size of the shared bitmap list.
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
            return MessageMultipleImageSelection.arrayListBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough. Both this method and destroyItem cast the key to LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            imagePostition= position;

            final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            ImageView sendPost = (ImageView) itemView.findViewById(R.id.sendPost);

            imageView.setImageBitmap(MessageMultipleImageSelection.arrayListBitmap.get(position));

            final EditText addCaption = (EditText) itemView.findViewById(R.id.addCaption);
            // Any page's send button uploads all bitmaps and captions, not only this page's.
            sendPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends every picture with its caption, then goes back to the conversation.
                    new ImageUploadTask().execute();


                }
            });

            addCaption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // position is captured when the page is built, so each field writes only its
                    // own caption slot.
                    arrayListCaption.set(position,s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The watcher is attached first, so this setText also fires onTextChanged and writes
            // the same string back. The catch covers a caption list shorter than the bitmap list.
            try {
                addCaption.setText(arrayListCaption.get(position).toString());
            }catch (Exception e){
                e.printStackTrace();
            }


            container.addView(itemView);



            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page drops its views only; the caption stays in arrayListCaption for when
            // the page is rebuilt.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * The execute parameters are not used. The task reads bitmaps and captions from the shared
     * lists and reports back through the activity's flag and msg fields.
     */
    class ImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        ProgressDialog pd;
        private String url;
        private String userid="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            pd = new ProgressDialog(MessageShowingMultipleImage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show(); }

        @Override
        protected String doInBackground(Bitmap... paths) {

            String filepath = null;
            try {

                List<File> fileImage = new ArrayList<>();
                List<File> fileMsgText = new ArrayList<>();

                // Each bitmap is exported through the media store to get a real file for upload.
                // fileImage keeps list order, so file part i pairs with caption part i; every send
                // adds new gallery entries.
                for (int i = 0; i< MessageMultipleImageSelection.arrayListBitmap.size(); i++) {

                    Uri paths1=Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver()
                            , MessageMultipleImageSelection.arrayListBitmap.get(i),"Title", null));
                    System.out.println("pathValues:"+paths1);

                    Cursor cursor = getContentResolver().query(paths1, null, null, null, null );
                    cursor.moveToFirst() ;
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    String mFileLocation = cursor.getString(idx);
                    System.out.println("mFileLocation:"+mFileLocation);
                    File file = new File(mFileLocation);
                    File mFileLocationVal = new File(arrayListCaption.get(i));

                    fileMsgText.add(mFileLocationVal);

                    fileImage.add(file);
                }

                // Both ids come from the "app" preferences; a missing key is sent as an empty
                // string.
                String userId = sharePref.getString("userId", "");
                String alumuid = sharePref.getString("Msgalumid", "");

                System.out.println("mFileLocation:"+ userId+", "+fileMsgText.toString());
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(Utils.MasterUrl + "sendmessagewithimage.php");
                List<FileBody>fileListWeb=new ArrayList<>();
                List<FileBody>fileListMsg=new ArrayList<>();

                for (int i=0;i<fileImage.size();i++){
                    FileBody bin = new FileBody(fileImage.get(i));
                    FileBody binMsg = new FileBody(fileMsgText.get(i));
                    fileListWeb.add(bin);
                    fileListMsg.add(binMsg);

                }
                System.out.println("dfgdfgdfg:"+fileListMsg);

                // Repeated part names pair files with captions by order. For example, three images
                // produce three files[] parts, then three message[] parts, then user_id and
                // alumni_id.
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                for (int a=0;a<fileListWeb.size();a++) {
                    reqEntity.addPart("files[]",fileListWeb.get(a));
                    System.out.println("mFileLocation12345:"+fileListWeb.get(a)+fileListMsg.get(a));
                }
                for (int a=0;a<arrayListCaption.size();a++) {
                    reqEntity.addPart("message[]",new StringBody(arrayListCaption.get(a),"text/plain", Charset.forName("UTF-8")));
                }
                reqEntity.addPart("user_id",new StringBody(userId,"text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("alumni_id",new StringBody(alumuid,"text/plain", Charset.forName("UTF-8")));

                httppost.setEntity(reqEntity);
                System.out.println("request:"+reqEntity);

                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:"+response);

                // The body lines are joined without separators and the result is parsed as a
                // single JSON object.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }
                JSONObject json = new JSONObject(String.valueOf(builder));


                // getString throws JSONException if a key is absent; that exception is caught
                // below and flag keeps its earlier value.
                if (json.getString("status").equals("OK"))
                {
                    flag = true;
                }

                else
                {
                    flag = false;
                    msg = json.getString("message").toString();
                }

                System.out.println ("Response: " + builder);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The returned value is always null; onPostExecute decides only by flag and msg.
            return filepath;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();

            if(flag){
                // CLEAR_TOP removes activities above an existing SampleMessageInnerList in the
                // task, and finish closes this screen.
                Intent intent = new Intent(MessageShowingMultipleImage.this,SampleMessageInnerList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();


            }
            else{
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }

        }
    }
}
