/*
 * Shows the bitmap held in EditPostDetails.editBitmap1, lets the user turn it in 90-degree steps
 * and uploads the chosen orientation. Each tap on the rotator advances rotation and rebuilds the
 * displayed image from scaledBitmap, so turns never stack on an already rotated copy. Upload
 * appends the bitmap to EditPostDetails.arrayListBitmap and starts ImageUploadTask, which posts it
 * as a JPEG to addchatterimage.php and stores the returned id. The task then either refreshes
 * EditPostDetails.adapter and closes, or takes the bitmap back out of the list.
 * EditPostDetails.editBitmap1 must be set before this activity starts.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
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

public class EditPostRotate extends AppCompatActivity {
	ImageView imageRotate,rotator;
	/**
	 * Takes only 0, 90, 180 or 270, because each tap adds 90 and then reduces modulo 360.
	 */
	private int rotation;
	Bitmap scaledBitmap;
	TextView update,cancel;
	SharedPreferences sharePref;
	/**
	 * Stays null until the first rotator tap, and after that holds the latest rotated result.
	 */
	Bitmap bitmap;
	Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotate_image);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor("#000000"));
		((TextView) toolbar.findViewById(R.id.title)).setText("Edit Image");
		setSupportActionBar(toolbar);
		imageRotate = (ImageView)findViewById(R.id.imageRotate);
		rotator = (ImageView)findViewById(R.id.rotator);
		update = (TextView)findViewById(R.id.update);
		update.setText("Upload");
		cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});


		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before any tap bitmap is null, so the unrotated scaledBitmap is uploaded; in
				// both branches the bitmap joins the shared list before the request starts.
				if(bitmap!=null) {
					System.out.println("arraySizeVal:" + EditPostDetails.arrayListBitmap.size());
					EditPostDetails.arrayListBitmap.add(bitmap);
					new ImageUploadTask().execute(bitmap);
				}else{
					EditPostDetails.arrayListBitmap.add(scaledBitmap);
					new ImageUploadTask().execute(scaledBitmap);
				}

			}
		});
		sharePref = getSharedPreferences("app",MODE_PRIVATE);


		// A bitmap of the same size as editBitmap1 is made once here and serves as the fixed
		// source for every rotation.
		scaledBitmap = Bitmap.createScaledBitmap(EditPostDetails.editBitmap1, EditPostDetails.editBitmap1.getWidth(), EditPostDetails.editBitmap1.getHeight(), true);
		imageRotate.setImageBitmap(getRotatedBitmap(scaledBitmap));


		rotator.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

			Matrix matrix = new Matrix();

			// Taps give 90, 180, 270, then 360 % 360 = 0, at which point getRotatedBitmap hands
			// back scaledBitmap itself.
			rotation += 90;
			rotation %= 360;

			bitmap = getRotatedBitmap(scaledBitmap);
			imageRotate.setImageBitmap(bitmap);

			}
		});


	}
	/**
	 * Returns the source bitmap rotated by the current rotation.
	 */
	private Bitmap getRotatedBitmap(final Bitmap source) {
		// createBitmap sizes its output to the rotated bounds whatever the pivot, so at 90 or 270
		// a w by h source yields an h by w bitmap.
		if (rotation % 360 == 0) {
			return source;
		} else {
			final Matrix matrix = new Matrix();
			matrix.postRotate(rotation, source.getWidth(), source.getHeight());
			return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		}
	}


	class ImageUploadTask extends AsyncTask<Bitmap, Void, String> {
		private String webAddressToPost = "http://your-website-here.com";
		/**
		 * The dialog is built with the activity context when the task object is created, which
		 * happens in the click handler on the UI thread.
		 */
		private ProgressDialog dialog = new ProgressDialog(EditPostRotate.this);
		private Bitmap uploadBitmap;
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Uploading...");
			dialog.show();
		}
		@Override
		protected String doInBackground(Bitmap... paramArrayOfBitmap) {
			try
			{
				String user_id = sharePref.getString("userId", "");

				Bitmap localBitmap = paramArrayOfBitmap[0];
				// Keeps the same reference that was added to arrayListBitmap, so a failed upload
				// can remove that entry in onPostExecute.
				uploadBitmap = localBitmap;
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				// Whatever the bitmap's format, it is sent as JPEG at quality 75, as part "image"
				// with the file name "x.jpg" next to user_id.
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 75, localByteArrayOutputStream);
				byte[] array = localByteArrayOutputStream.toByteArray();
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(Utils.MasterUrl + "addchatterimage.php");
				ByteArrayBody bab = new ByteArrayBody(array, "x.jpg");
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("image", bab);
				reqEntity.addPart("user_id", new StringBody(user_id, "text/plain", Charset.forName("UTF-8")));

				postRequest.setEntity(reqEntity);
				System.out.println("request:" + reqEntity);

				HttpResponse response = httpClient.execute(postRequest);
				System.out.println("response:" + response);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				System.out.println("Response: " + s);

				JSONObject jsonObject = new JSONObject(String.valueOf(s));

				// Both image_id and message must be present; a missing key throws before any id is
				// recorded, and the catch then makes the task return null.
				String image_id = jsonObject.getString("image_id");
				String message = jsonObject.getString("message");
				// The server-assigned id is added to both EditPostDetails.arrayImageid and
				// EditPostDetails.newImageId. If the upload fails, no id is recorded and the bitmap
				// is taken back out of arrayListBitmap in onPostExecute.
				EditPostDetails.arrayImageid.add(image_id);
				EditPostDetails.newImageId.add(image_id);

				System.out.println("imageId:"+image_id+", "+message);
				return image_id;
			} catch (Exception e) {
				System.out.println("Error in http connection "+e.toString());
				MyApplication.getInstance().trackException(e);
			}
			return  null ;
		}

		@Override
		protected void onPostExecute(String paramString)
		{
			this.dialog.dismiss();
			// A null result stands for any failure in doInBackground, and the dialog has already
			// been dismissed in both cases.
			if (paramString == null) {
				EditPostDetails.arrayListBitmap.remove(uploadBitmap);
				Toast.makeText(EditPostRotate.this, "Upload failed", Toast.LENGTH_SHORT).show();
				return;
			}
			// Runs on the UI thread so that the adapter in EditPostDetails can redraw with the
			// added bitmap. The screen closes only when the upload succeeded.
			EditPostDetails.adapter.notifyDataSetChanged();
			finish();
		}
	}
}
