/*
 * Lets the user take or choose a photo, crop it with the system crop activity, preview it and
 * upload it as a JPEG. A tap on edit_profile_pic opens selectImage, and its choice returns through
 * onActivityResult. Camera and gallery results go to performCrop, and the crop result comes back
 * to onActivityResult and lands in selectedBitmap. A tap on update_pic runs ImageUploadTask only
 * when selectedBitmap is set. The task's background step writes msg, cardImage and flag, and
 * onPostExecute reads those fields on the UI thread to either save the result and move on or show
 * the server's message.
 */
package com.ixnerex.alumbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The photo step of the membership card application: the user takes or chooses a photo, crops it
 * to the card's 300x350 frame and uploads it. The uploaded file's name goes to the pref
 * delImagePath (sent as card_image) and its address to cardImagePath, then PreviewMembership opens.
 */
public class ImageCropping extends AppCompatActivity {
	Toolbar mToolbar;
	ImageView imVCature_pic;
	SharedPreferences sharePref;
	Bitmap selectedBitmap;
	/**
	 * Set by ImageUploadTask.doInBackground and read in onPostExecute. msg holds the server's
	 * message and cardImage holds the stored file name from results.card_image.
	 */
	String msg = "", cardImage = "";
	/**
	 * Becomes true only when the server answers status "OK". Success finishes the activity, so a
	 * later upload from this instance does not follow a stale true.
	 */
	boolean flag = false;
	/**
	 * Request codes that onActivityResult branches on. RESULT_CROP is this screen's own code for
	 * the crop activity, not an Activity result value.
	 */
	final int CAMERA_CAPTURE = 1;
	private final int GALLERY_ACTIVITY_CODE = 200;
	private final int RESULT_CROP = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cropping);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) mToolbar.findViewById(R.id.title)).setText("Alumni Membership Card");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "app" prefs give the upload its userId and receive delImagePath and cardImagePath on
		// success.
		sharePref = getSharedPreferences("app", MODE_PRIVATE);
		imVCature_pic = (ImageView) findViewById(R.id.imVCature_pic);
		findViewById(R.id.edit_profile_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});
		findViewById(R.id.update_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectedBitmap is only set by a crop result or by a camera result that carries
				// no Uri, so an upload always has a bitmap to compress.
				if (selectedBitmap == null) {
					Toast.makeText(ImageCropping.this, "Please choose a photo for the card", Toast.LENGTH_SHORT).show();
				} else {
					new ImageUploadTask().execute();
				}
			}
		});
		MyApplication.getInstance().trackScreenView("Membership Card Image Screen - Android");
	}

	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The choice is matched by its label text, so the strings in items and these
				// comparisons must change together.
				if (items[item].equals("Take Photo")) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE);
				} else if (items[item].equals("Choose from Library")) {
					// GalleryUtil returns the chosen file's path in the "picturePath" extra, which
					// is read in onActivityResult.
					startActivityForResult(new Intent(getApplicationContext(), GalleryUtil.class), GALLERY_ACTIVITY_CODE);
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result changes nothing, so a previously chosen bitmap stays
		// selected.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == GALLERY_ACTIVITY_CODE) {
			// The path is wrapped as a file Uri so the crop activity can open it.
			performCrop(Uri.fromFile(new File(data.getStringExtra("picturePath"))));
		} else if (requestCode == CAMERA_CAPTURE && data.getData() != null) {
			performCrop(data.getData());
		} else if (requestCode == CAMERA_CAPTURE || requestCode == RESULT_CROP) {
			// The crop (and a camera that saved no file) hands the picture back in "data".
			selectedBitmap = data.getExtras().getParcelable("data");
			imVCature_pic.setImageBitmap(selectedBitmap);
		}
	}

	/** Opens the system crop activity in the card's frame; the result comes back as RESULT_CROP. */
	private void performCrop(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			// An aspect of 300:350 reduces to 6:7, which fixes the crop box's shape, and
			// outputX/outputY scale the result to 300x350 pixels.
			cropIntent.putExtra("aspectX", 300);
			cropIntent.putExtra("aspectY", 350);
			cropIntent.putExtra("outputX", 300);
			cropIntent.putExtra("outputY", 350);
			// return-data true asks for the cropped bitmap inside the result's extras under
			// "data", which is the key onActivityResult reads.
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, RESULT_CROP);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
		}
	}

	/** Uploads the card photo; uploadcardimage.php answers the stored file name in results.card_image. */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ImageCropping.this);
			pd.setMessage("Uploading...");
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Compresses to JPEG at quality 75 in memory. Those bytes become the "image" part,
				// sent with the file name x.jpg.
				selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(Utils.MasterUrl1 + "uploadcardimage.php");
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("image", new ByteArrayBody(bos.toByteArray(), "x.jpg"));
				// The userId comes from the "app" prefs, or an empty string if none is stored.
				reqEntity.addPart("user_id", new StringBody(sharePref.getString("userId", ""), "text/plain", Charset.forName("UTF-8")));
				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest);
				JSONObject object = new JSONObject(EntityUtils.toString(response.getEntity()));
				// message is read before status, so a refused upload still has text for the toast
				// in onPostExecute.
				msg = object.getString("message");
				if (object.getString("status").equals("OK")) {
					cardImage = object.getJSONObject("results").getString("card_image");
					flag = true;
				}
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// The result travels through the fields, not the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (flag) {
				SharedPreferences.Editor edit = sharePref.edit();
				edit.putString("delImagePath", cardImage);
				// The preview address is Utils.profileUrl with the file name appended; for a name
				// "a.jpg" it is profileUrl + "a.jpg".
				edit.putString("cardImagePath", Utils.profileUrl + cardImage);
				// commit writes synchronously, so PreviewMembership sees both values when it
				// starts.
				edit.commit();
				startActivity(new Intent(ImageCropping.this, PreviewMembership.class));
				// Finishing removes this screen, so Back from the preview skips it.
				finish();
			} else {
				Toast.makeText(ImageCropping.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
