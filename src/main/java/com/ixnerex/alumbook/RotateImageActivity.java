/*
 * Shows an image from a post for editing, lets the user turn it in 90-degree steps, and uploads
 * the result. The image comes from GeneralPostActivity.editBitmap, and the upload goes as a JPEG
 * multipart request to editchatterimage.php with the image id at the intent's position, the user
 * id and the post id. Every rotation starts from the same unrotated copy and applies the total
 * angle held in rotation. After a successful upload the new id and bitmap replace the entries at
 * that position in GeneralPostActivity's static lists, its adapter is refreshed and the screen
 * closes.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RotateImageActivity extends AppCompatActivity  {

    ImageView imageRotate;
    ImageView rotator;
    TextView update;
    /**
     * Total turn in degrees; it starts at 0 and the modulo in the rotate listener keeps it at 0,
     * 90, 180 or 270.
     */
    private int rotation;
    SharedPreferences sharePref;
    /**
     * Same-size copy of GeneralPostActivity.editBitmap and the fixed source for every rotation, so
     * turns never compound on an already-rotated image.
     */
    Bitmap scaledBitmap;
    /**
     * Stays null until the first rotate tap, then holds the image as currently shown.
     */
    Bitmap bitmap;
    /**
     * Index into GeneralPostActivity's image id and bitmap lists; it is 0 when the intent has no
     * "position" extra.
     */
    int postion;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        TextView title=(TextView)toolbar.findViewById(R.id.title);
        title.setText("Edit Image");
        setSupportActionBar(toolbar);
        imageRotate=(ImageView)findViewById(R.id.imageRotate);
        rotator=(ImageView)findViewById(R.id.rotator);
        update=(TextView)findViewById(R.id.update);
        TextView cancel=(TextView)findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent=getIntent();
        postion=intent.getIntExtra("position",0);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without any rotate tap, bitmap is still null and the unrotated copy is uploaded
                // instead.
                if(bitmap!=null){
                System.out.println("arraySizeVal:"+GeneralPostActivity.arrayListBitmap.size());
                    // The local list is updated only after the upload succeeds.
                    new ImageUploadTask().execute(bitmap);
                }else{
                    new ImageUploadTask().execute(scaledBitmap);
                }

            }
        });
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
           // GeneralPostActivity.editBitmap must be set before this screen starts; the width and
           // height passed are its own, so this only makes a copy of the same size.
           scaledBitmap = Bitmap.createScaledBitmap(GeneralPostActivity.editBitmap, GeneralPostActivity.editBitmap.getWidth(),
                    GeneralPostActivity.editBitmap.getHeight(), true);
            // rotation is still 0 here, so this shows the unrotated copy itself.
            imageRotate.setImageBitmap(getRotatedBitmap(scaledBitmap));
        rotator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // After the fourth tap the value wraps: 270 + 90 = 360, and 360 % 360 = 0, so the
                // original orientation returns.
                rotation += 90;
                rotation %= 360;
                // The total angle is applied to the unrotated copy, so on the third tap the source
                // is turned by 270 degrees rather than the shown image by another 90.
                bitmap=getRotatedBitmap(scaledBitmap);
                imageRotate.setImageBitmap(bitmap);
            }
        });
    }

    private  Bitmap getRotatedBitmap(Bitmap src){
        // At a zero angle the source instance itself is returned, with no new bitmap made.
        if(rotation % 360 == 0){
            return src;
        }
        else{
            Matrix matrix = new Matrix();
            // The pivot only shifts the result, because createBitmap sizes the new bitmap to the
            // rotated bounds; turning a 400x300 image by 90 degrees gives a 300x400 bitmap.
            matrix.postRotate(rotation,src.getWidth(),src.getHeight());
            return Bitmap.createBitmap(src,0,0,src.getWidth(),src.getHeight(),matrix,true);
        }
    }

    /**
     * Uploads one bitmap with its ids and returns the server's new image id, or null on any
     * failure, for onPostExecute to act on.
     */
    class ImageUploadTask extends AsyncTask<Bitmap,Void,String> {

            /**
             * A new dialog is made for each task, tied to this activity.
             */
            private ProgressDialog dialog = new ProgressDialog(RotateImageActivity.this);
            private String webAddressToPost = "http://your-website-here.com";
            /**
             * Holds the bitmap actually sent, so onPostExecute can store that exact image once the
             * upload succeeds.
             */
            private Bitmap uploadedBitmap;

            @Override
            protected void onPreExecute() {
                dialog.setMessage("Uploading...");
                dialog.show();
            }

            @Override
            protected String  doInBackground(Bitmap... theseBitmaps ) {

                try {
                    String userId = sharePref.getString("userId", "");
                    // A position past the end of the id list throws here; the catch below turns
                    // that into a null result.
                    String image_id=GeneralPostActivity.arrayImageid.get(postion).toString();
                    String post_id = sharePref.getString("postIdd", "");
                    System.out.println("iddddValues:"+image_id);
                    Bitmap imageBitmap = theseBitmaps[0];
                    uploadedBitmap = imageBitmap;
                    System.out.println("imageBitmap:"+imageBitmap+", "+userId);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The image is sent as JPEG at quality 75 under the part name "image" with the
                    // file name x.jpg.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG,75,bos);
                    byte[] data = bos.toByteArray();

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost(Utils.MasterUrl + "editchatterimage.php");
                    ByteArrayBody bab = new ByteArrayBody(data,"x.jpg");

                    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    reqEntity.addPart("image_id", new StringBody(image_id,"text/plain",Charset.forName("UTF-8")));
                    reqEntity.addPart("user_id", new StringBody(userId,"text/plain",Charset.forName("UTF-8")));
                    reqEntity.addPart("image", bab);
                    reqEntity.addPart("post_id",new StringBody(post_id,"text/plain",Charset.forName("UTF-8")));
                    postRequest.setEntity(reqEntity);
                    System.out.println("request:"+reqEntity);
                    HttpResponse response = httpClient.execute(postRequest);
                    System.out.println("response:"+response);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String sResponse;
                    StringBuilder s = new StringBuilder();

                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before parsing.
                    while ((sResponse = reader.readLine()) != null) {
                        s = s.append(sResponse);

                    }
                    System.out.println("Response: " + s);
                    // The reply must carry both "image_id" and "message"; if either is missing, a
                    // JSONException leads to the catch and a null result.
                    JSONObject jsonObject=new JSONObject(String.valueOf(s));
                    String imageId=jsonObject.getString("image_id");
                    String Message=jsonObject.getString("message");
                    // The new id is written from the background thread, while the bitmap list is
                    // updated later on the main thread.
                    GeneralPostActivity.arrayImageid.set(postion,imageId);
                    System.out.println("imageId:"+imageId+", "+Message);
                    return imageId;
                } catch (Exception e) {
                    System.out.println("Error in http connection "+e.toString());
                    MyApplication.getInstance().trackException(e);
                }


                return null;
            }

            @Override
            protected void onPostExecute(String mes) {

                // Runs whether or not the upload worked; only on success is the local list
                // updated, the adapter refreshed and the screen closed.
                dialog.dismiss();
                // A null result means the upload failed: the user is told and the screen stays
                // open so they can try again.
                if(mes==null){
                    Toast.makeText(RotateImageActivity.this,"Image could not be updated, please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
                GeneralPostActivity.arrayListBitmap.set(postion,uploadedBitmap);
                // The adapter is refreshed so the post screen shows the new bitmap at this
                // position.
                GeneralPostActivity.adapter.notifyDataSetChanged();
                finish();
            }

        }

    }
