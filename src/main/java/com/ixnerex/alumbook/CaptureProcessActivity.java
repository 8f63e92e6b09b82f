/*
 * Lets the user pick a profile picture, crop it to a square, and upload it, or ask the server to
 * remove the current one. onCreate wires the buttons. The edit icon opens the CropImage picker,
 * onActivityResult passes the picked URI to the square crop, and the cropped result is stored in
 * selectedBitmap. ImageUploadTask posts that bitmap as multipart JPEG. deleteProfile posts a JSON
 * request and saves the image path the server returns into the "app" preferences under
 * "profilePic". Both tasks report through the shared msg and flag fields, which their
 * onPostExecute reads on the main thread.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureProcessActivity extends Activity {

	private int REQUEST_CAMERA = 0;
	private int SELECT_FILE = 1;
	String userChoosenTask;

	public ImageView imVCature_pic;

	Bitmap bitmap;
	Bitmap dstBmp;
	String msg;
	ConnectionDetector cd;
	ImageView profile_pic;

	TextView cancel, update;
	ImageView edit, back;

	ImageView btnCaptureGallery;
	CircleImageView ivImage;
	SharedPreferences sharePref;
	String deletedProfilepic;

	int REQUEST_CODE = 1;

	private final int GALLERY_ACTIVITY_CODE = 200;
	private final int RESULT_CROP = 400;

	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	private Uri picuri;

	final CharSequence[] items = { "Take Photo", "Choose from Library",
			"Cancel" };
	String picturePath = null;
	/**
	 * Result of the most recent upload or delete: doInBackground sets it together with msg, and
	 * onPostExecute branches on it.
	 */
	Boolean flag = false;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	private Uri mCropImageUri;

	/**
	 * Stays null until a crop succeeds; ImageUploadTask compresses it, so uploading with no crop
	 * throws inside the try and ends with flag false.
	 */
	public Bitmap selectedBitmap = null;
	int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_image_new);

		// Design componants initialising
		imVCature_pic = (ImageView) findViewById(R.id.imVCature_pic);
		btnCaptureGallery = (ImageView) findViewById(R.id.edit_profile_pic);
		cd = new ConnectionDetector(getApplicationContext());
		cancel = (TextView) findViewById(R.id.cancel_pic);
		back = (ImageView) findViewById(R.id.back);
		// Same view id as imVCature_pic, so setting an image through either field changes the same
		// widget.
		ivImage = (CircleImageView) findViewById(R.id.imVCature_pic);

		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		// An empty string means no stored picture, so nothing is loaded and the layout's default
		// image stays.
		String s = sharePref.getString("profilePic", "");
		if (!s.isEmpty())
			Picasso.with(getApplicationContext()).load(s)
					.into(ivImage);
		System.out.println("profileUtils:" + s);
		
		MyApplication.getInstance().trackScreenView("Edit Profile Picture Screen - Android");
		ConnectivityManager connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connection
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connection
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo bluetoothInfo = connection
				.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		// Opens NoInternetConnection with extra "15" only when Wi-Fi, mobile and Bluetooth all
		// report not connected; a null NetworkInfo counts as not connected. The activity is not
		// finished, so it stays underneath.
		if (wifiInfo == null || !wifiInfo.isConnected()) {
			if (mobileInfo == null || !mobileInfo.isConnected()) {
				if (bluetoothInfo == null || !bluetoothInfo.isConnected()) {
					if (wifiInfo == null || !wifiInfo.isConnected()) {
						if (mobileInfo == null || !mobileInfo.isConnected()) {
							if (bluetoothInfo == null || !bluetoothInfo.isConnected()) {
								Intent intent = new Intent(this,
										NoInternetConnection.class);
								intent.putExtra("findActvity", "15");
								startActivity(intent);
							}
						}
					}
				}
			}
		}

		ImageView remove = (ImageView) findViewById(R.id.remove_pic);
		remove.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Removal asks for confirmation first; only the ok button starts deleteProfile,
				// and both the cancel button and the close icon just dismiss.
				final Dialog dialog = new Dialog(CaptureProcessActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.setTitle("Confirmation");

				TextView diatext = (TextView) dialog
						.findViewById(R.id.cancelRequestText);
				diatext.setText("Are you sure to remove your Profile Pic ?");

				Button toyesBtn = (Button) dialog.findViewById(R.id.ok);
				ImageView toCancelBtn = (ImageView) dialog.findViewById(R.id.close);
				Button Cancel = (Button) dialog.findViewById(R.id.cancel);

				toyesBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new deleteProfile().execute();
						dialog.dismiss();
					}
				});
				Cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				toCancelBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});

		// Leaves without confirmation and without uploading, unlike back below, which asks first.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent profIntent = new Intent(CaptureProcessActivity.this,
						UserProfile.class);
				startActivity(profIntent);
				finish();
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Dialog dialog = new Dialog(CaptureProcessActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_cancelrequest);
				Button toyesBtn = (Button) dialog.findViewById(R.id.ok);
				Button Cancel = (Button) dialog.findViewById(R.id.cancel);

				TextView dialogtext = (TextView) dialog
						.findViewById(R.id.cancelRequestText);
				dialogtext.setText("Are you sure to exit?");

				toyesBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent profIntent = new Intent(
								CaptureProcessActivity.this, UserProfile.class);
						startActivity(profIntent);
						finish();
						dialog.dismiss();
					}
				});

				Cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		update = (TextView) findViewById(R.id.update_pic);
		cd = new ConnectionDetector(getApplicationContext());
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uploads whatever selectedBitmap currently holds; nothing here checks that a crop
				// has been made.
				new ImageUploadTask().execute();
			}
		});

		btnCaptureGallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On API 23+ the picker opens only if CAMERA is already granted (0 is
				// PERMISSION_GRANTED). Otherwise permission is requested with code
				// MY_PERMISSIONS_REQUEST_READ_CONTACTS (1), and the user must tap again after
				// granting, because onRequestPermissionsResult does not open the picker.
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.CAMERA) == 0) {
						CropImage.startPickImageActivity(CaptureProcessActivity.this);
					} else {
						requestPermissions(
								new String[] { Manifest.permission.CAMERA },
								MY_PERMISSIONS_REQUEST_READ_CONTACTS);
						ActivityCompat.requestPermissions(CaptureProcessActivity.this,
								new String[] { Manifest.permission.CAMERA },
								MY_PERMISSIONS_REQUEST_READ_CONTACTS);

					}
				} else {
					CropImage.startPickImageActivity(CaptureProcessActivity.this);
				}
			}
		});
	}

	// image crop
	public void onSelectImageClick(View view) {
		// Opens the same picker as the edit icon; the View parameter matches the signature of a
		// layout onClick handler.
		CropImage.startPickImageActivity(CaptureProcessActivity.this);
	}

	/**
	 * Handles two results in turn: a pick result with request code 200 (GALLERY_ACTIVITY_CODE)
	 * starts cropping, and the crop result fills selectedBitmap and the preview.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (requestCode == GALLERY_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
	            Uri imageUri = CropImage.getPickImageResultUri(this, data);

	            boolean requirePermissions = false;
	            // If reading the URI needs storage permission, the URI is kept in mCropImageUri
	            // and the crop waits for onRequestPermissionsResult. Otherwise it starts at once.
	            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
	                // request permissions and handle the result in onRequestPermissionsResult()
	                requirePermissions = true;
	                mCropImageUri = imageUri;
	                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
	            }
	            if (!requirePermissions) {
	                startCropImageActivity(imageUri);
	            }
	        }
	        
	        // A cancelled or failed crop leaves selectedBitmap and the preview unchanged.
	        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
	            CropImage.ActivityResult result = CropImage.getActivityResult(data);
	            if (resultCode == Activity.RESULT_OK) {
	                try {
						// If decoding throws, the exception is only printed and selectedBitmap
						// keeps its earlier value, which is then shown again.
						selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
					} catch (IOException e) {
						e.printStackTrace();
					}
	                imVCature_pic.setImageBitmap(selectedBitmap);
	                //selectedBitmap is the cropped bitmap
	            } 
	        
		}
	    }
	
	  @Override
      public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          // Resumes only a crop left waiting for storage permission. The request code is not
          // checked, so any first grant while mCropImageUri is set starts that crop.
          if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              startCropImageActivity(mCropImageUri);
          } 
          }
	    /**
	     * An aspect ratio of 100:100 forces a square crop. The result is capped at 2000x2000
	     * pixels and the crop window cannot shrink below 200x200.
	     */
	    private void startCropImageActivity(Uri imageUri) {
	        CropImage.activity(imageUri)
	                .setMaxCropResultSize(2000, 2000)
	                .setMinCropWindowSize(200, 200)
	                .setAspectRatio(100, 100)
	                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
	                .setMultiTouchEnabled(true)
	                .start(this);
	    }
	
	/**
	 * Uses the source URI as the output too, so the crop result is written back over the picked
	 * image.
	 */
	private void beginCrop(Uri source) {
		Crop.of(source, source).asSquare().start(this);
	}

	/**
	 * Shows the cropped image by its URI on success. A Crop.RESULT_ERROR shows the error message,
	 * and any other result code does nothing.
	 */
	@SuppressLint("NewApi")
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			imVCature_pic.setImageURI(Crop.getOutput(result));
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The ProgressDialog is built when the task object is created, so the task must be created on
	 * the main thread, as the update button does.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

		private String webAddressToPost = "http://your-website-here.com";
		private ProgressDialog dialog = new ProgressDialog(
				CaptureProcessActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Uploading...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// A missing user id is sent as an empty string.
				String useId = sharePref.getString("userId", "");

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG at quality 75 trades size for detail. The bytes are sent as a part named
				// "image" with the file name "x.jpg".
				selectedBitmap.compress(CompressFormat.JPEG, 75, bos);
				byte[] data = bos.toByteArray();
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(Utils.MasterUrl
						+ "uploadprofilepic.php");
				ByteArrayBody bab = new ByteArrayBody(data, "x.jpg");

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("image", bab);
				reqEntity.addPart("user_id", new StringBody(useId,
						"text/plain", Charset.forName("UTF-8")));
				postRequest.setEntity(reqEntity);
				System.out.println("request:" + reqEntity);
				HttpResponse response = httpClient.execute(postRequest);
				System.out.println("response:" + response);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
								"UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				// Lines are joined without separators, which is harmless for JSON because line
				// breaks are only whitespace there.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				System.out.println("Response: " + s);

				

				JSONObject object = new JSONObject(s.toString());

				// Both branches need a "message" key. If it is missing, a JSONException goes to
				// the catch, so flag always ends false on any error.
				if (object.getString("status").equals("OK")) {
					msg = object.getString("message").toString();
					flag = true;
					System.out.println("StatusOfDelete:"
							+ object.getString("status"));
				} else {
					flag = false;
					msg = object.getString("message").toString();
				}
			} catch (Exception e) {
				// msg is not reset here, so onPostExecute may show a message left from an earlier
				// request, or no toast if msg is still null.
				System.out.println("Error in http connection " + e.toString());
				flag = false;
				
				
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String sResponse) {

			dialog.dismiss();
			// On success the user is sent to UserProfile and this activity finishes. The toast
			// uses the application context so it can still show after finish().
			if (flag) {
				Intent memInt = new Intent(CaptureProcessActivity.this,
						UserProfile.class);
				startActivity(memInt);
				finish();
				if (msg != null && getApplicationContext() != null)
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();

			} else {
				if (msg != null && getApplicationContext() != null)
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Sends {"user_id": id} as JSON. On status "OK" it stores the returned "image" path as the new
	 * profile picture and reloads ivImage from preferences.
	 */
	class deleteProfile extends AsyncTask<Void, String, String> {

		private String url;
		ProgressDialog pd;

		protected void onPreExecute() {
			super.onPreExecute();
			// Resetting flag here makes any exception in doInBackground count as a failure instead
			// of keeping an earlier upload's success.
			flag = false;

			pd = new ProgressDialog(CaptureProcessActivity.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		protected String doInBackground(Void... params) {

			try {

				String id = sharePref.getString("userId", "");

				JSONObject payload = new JSONObject();
				payload.put("user_id", id);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				String jsonData = payload.toString();
				System.out.println("loginValid1234566:" + jsonData);
				System.out.println("loginValid12:logV");

				HttpPost httpPost = new HttpPost(Utils.MasterUrl1
						+ "deleteprofilepic.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity stringEntity = new StringEntity(
						payload.toString());
				stringEntity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(stringEntity);
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();

				String result = EntityUtils.toString(responseEntity);

				JSONObject object = new JSONObject(result);

				if (object.getString("status").equals("OK")) {

					msg = object.getString("message").toString();

					// A missing "results" object throws here, before flag is set, so the call is
					// treated as failed even though status was "OK".
					JSONObject obj1 = object.getJSONObject("results");
					deletedProfilepic = object.getString("image");

					Editor editor = sharePref.edit();
					// The stored value is Utils.profileUrl plus the returned name: for example a
					// prefix "P/" and image "d.png" give "P/d.png", which onCreate and
					// onPostExecute load with Picasso.
					editor.putString("profilePic", Utils.profileUrl
							+ deletedProfilepic);
					editor.commit();

					flag = true;
				} else {

					msg = object.getString("message").toString();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			pd.dismiss();

			// On success the picture is reloaded from the value just committed. On failure the
			// code first checks connectivity so an offline failure shows a generic hint; otherwise
			// it shows the server's message.
			if (flag) {

				String profileDel = sharePref.getString("profilePic", "");
				System.out.println("profilePic:" + profileDel);
				Picasso.with(getApplicationContext()).load(profileDel)
						.into(ivImage);

				Toast.makeText(CaptureProcessActivity.this,
						"Profile Image Deleted Successfully", Toast.LENGTH_SHORT).show();

			} else if (!cd.isConnectingToInternet()) {

				Toast.makeText(CaptureProcessActivity.this,
						"Please check internet connection", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CaptureProcessActivity.this, msg,  Toast.LENGTH_SHORT).show();
			}
		}

	}

}
