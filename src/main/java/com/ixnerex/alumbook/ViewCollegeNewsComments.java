/*
 * Shows one news item whose fields arrive as intent extras, reports a view of it to the server,
 * and lets the user share it, open its image, or post a comment. onCreate copies the extras into
 * string fields, starts the view report when a network is connected, binds the fields to views and
 * wires the click handlers. The two AsyncTask inner classes send JSON posts off the main thread
 * and pass their outcome to onPostExecute through the activity's flag field. The comment dialog
 * stores the typed text in cmt_str before starting commentTask, which reads it in the background;
 * a successful comment opens CommentPage.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCollegeNewsComments extends AppCompatActivity {

	public Button comment;
	TextView v_time,v_date;
	TextView v_det,v_chap,v_title,v_post,cmt_cnt;
	/**
	 * Filled from the intent extras in onCreate; a missing extra leaves its field null.
	 */
	String id,title,chap,lik,cmt,dat,tm,det,lipr,post,im;
	public TextView v_lu;
	public ImageView v_image;
	public Button act,viewmr;
	SharedPreferences sharePref ;
	ConnectionDetector cd ;
	Resources res;

	boolean acc_flag = false ;
	Bundle b;
	String acc_code,vws;
	ImageView back;
	Toolbar mToolbar;
	/**
	 * cmt_str is written by the dialog's OK handler and read by commentTask; type is sent with the
	 * view report and passed on to CommentPage.
	 */
	String cmt_str = "",type = "";
	/**
	 * Written on a background thread in doInBackground and read on the main thread in
	 * onPostExecute, so it carries each task's result instead of the unused String return value.
	 */
	boolean flag = false;
	LinearLayout linShare;
	boolean check = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_news_dup);
		// title and im are dereferenced further down without a null check, so the launching screen
		// must supply the "tit" and "showimg" extras.
		b = getIntent().getExtras();
		if(b != null)
		{
			id = b.getString("id");
			title = b.getString("tit");
			chap = b.getString("chap");
			lik = b.getString("likes");
			vws = b.getString("vws");
			cmt = b.getString("cmts");
			dat = b.getString("date");
			tm = b.getString("tm");
			det = b.getString("det");
			lipr = b.getString("likepr");
			post = b.getString("post");
			type = b.getString("type");
			im = b.getString("showimg");
		}

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView tittle = (TextView) mToolbar.findViewById(R.id.title);
		tittle.setText("View News");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Private "app" store that also holds userId, shareContent, Alumid, types, image and
		// title, all read or written below.
		sharePref = getSharedPreferences("app", MODE_PRIVATE);


		// get Internet status
		ConnectivityManager conxMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = conxMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = conxMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo blueNetwork = conxMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		// getNetworkInfo can return null for a type the device lacks; that type counts as not
		// connected. Any one connected transport is enough to report the view.
		if(wifiNetwork != null && wifiNetwork.isConnected()) {
			new viewCounter().execute();
		} else if(mobileNetwork != null && mobileNetwork.isConnected()) {
			new viewCounter().execute();
		} else if(blueNetwork != null && blueNetwork.isConnected()) {
			new viewCounter().execute();
		} else if((wifiNetwork == null || !wifiNetwork.isConnected()) && (mobileNetwork == null || !mobileNetwork.isConnected()) && (blueNetwork == null || !blueNetwork.isConnected())) {

			// Reached only when none of the three transports is connected. onCreate does not
			// return here, so the views below are still set up behind the started screen.
			Intent gotoPage = new Intent(ViewCollegeNewsComments.this, NoInternetConnection.class);
			gotoPage.putExtra("findActvity", "39");
			startActivity(gotoPage);
		}

		v_time = (TextView)findViewById(R.id.news_time);
		v_date = (TextView)findViewById(R.id.news_date);
		v_det = (TextView)findViewById(R.id.news_des);
		v_chap = (TextView)findViewById(R.id.alum_chap);
		v_title = (TextView)findViewById(R.id.news_tit);
		v_post = (TextView)findViewById(R.id.news_postd);
		comment = (Button)findViewById(R.id.button1);
		cmt_cnt = (TextView)findViewById(R.id.textView6);
		v_image = (ImageView)findViewById(R.id.news_img);


		// share clicked
		linShare = (LinearLayout)findViewById(R.id.shareLinear);
		// The shared text comes from the shareContent preference, not from this item's fields; if
		// it is absent an empty string is shared.
		linShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String replys = sharePref.getString("shareContent", "");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
				// Runs of whitespace collapse to one space, so "Alumni\n\n  meet" becomes "Alumni
				// meet"; the same string is used as the chooser title.
				sendIntent.putExtra(Intent.EXTRA_TEXT, replys.replaceAll("\\s+", " "));
				startActivity(Intent.createChooser(sendIntent, replys.replaceAll("\\s+", " ")));
			}
		});

		v_time.setText(tm);
		v_date.setText(dat);

		// A null description throws here and is caught, leaving the description view with its
		// layout text.
		try{
			v_det.setText(det.replaceAll("\\s+", " "));
		}catch(java.lang.NullPointerException e) {
			e.printStackTrace();
		}
		if(chap!=null)
			v_chap.setText(chap);
		else
			v_chap.setVisibility(View.GONE);

		v_title.setText(title.replaceAll("\\s+", " "));
		v_post.setText(post);

		// The sender passes the literal "Empty" when there is no image; the image is then removed
		// from layout while the title is only made invisible, so it keeps its space. Otherwise
		// Picasso loads the URL asynchronously.
		if(im.equals("Empty")){
			v_image.setVisibility(View.GONE);
			v_title.setVisibility(View.INVISIBLE);
		}else{
			Picasso.with(getApplicationContext())
					.load(im).into(v_image);
		}
		
		// Both tasks read cd in onPostExecute. That callback is posted to the main thread, so it
		// cannot run before onCreate finishes and sets cd, even though viewCounter was started
		// earlier.
		cd = new ConnectionDetector(getApplicationContext());

		v_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the image and title are stored before the next
				// screen starts; the same values also go along as extras.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("image",im);
				editor.putString("title",title);
				editor.commit();

				Intent gotoPage = new Intent(ViewCollegeNewsComments.this, EventsImageActivity.class);
				gotoPage.putExtra("img",im);
				gotoPage.putExtra("tit",title);
				startActivity(gotoPage);

			}
		});
		
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, so no text carries over from an earlier
				// attempt.
				final Dialog dialog = new Dialog(ViewCollegeNewsComments.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_cmt);

				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button cancle = (Button) dialog.findViewById(R.id.cancel);
				EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);

				ok.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

							check = true;

							// Empty input shows an error and leaves the dialog open; otherwise
							// cmt_str is set before execute so the background step sees the new
							// text.
							if (TextUtils.isEmpty(rply.getText())) {
								rply.setError("This item should not be empty");
								check = false;
							} else {
								cmt_str = rply.getText().toString();

								new commentTask().execute();
								dialog.dismiss();
							}

					}
				});

				cancle.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();

					}

				});

				dialog.show();
			}
		});
		
	}

	/**
	 * Reports a view of this item to the server.
	 */
	class viewCounter extends AsyncTask<Void, String, String>
	{
		/**
		 * Non-cancelable, so the screen is blocked until onPostExecute dismisses it.
		 */
		ProgressDialog pd;
		private String url;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewCollegeNewsComments.this);
	        pd.setMessage("Please wait...");
	        pd.setCancelable(false);
	        pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			try {
				// Without a stored userId the empty string is sent as the user.
				String acc_token = sharePref.getString("userId", "");
				
				JSONObject objCart = new JSONObject();
				objCart.put("user_id", acc_token);
				objCart.put("item_id", id);
				objCart.put("type", type);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String loginVal = objCart.toString();
				System.out.println("loginValid1234566:" + loginVal);
				System.out.println("loginValid12:" + "logV");

				// Body is a JSON object with user_id, item_id and type; the reply must be JSON
				// with a "status" field.
				HttpPost httppost = new HttpPost(Utils.MasterUrl1+"viewitem.php");
				httppost.setHeader("Content-type", "application/json");

				// Unlike the comment request, no charset is given here, so the library's default
				// encoding applies.
				StringEntity se = new StringEntity(objCart.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
				httppost.setEntity(se);

				HttpResponse response = httpclient.execute(httppost);
				String resFromServer = EntityUtils.toString(response.getEntity());
				JSONObject jsonResponse = new JSONObject(resFromServer);
				// A reply without "status" throws JSONException, which is caught below and leaves
				// flag unchanged.
				String messageRight = jsonResponse.getString("status");
				if (messageRight.equals("OK")) {
					// flag is an activity field shared with commentTask. commentTask clears it
					// before posting, so a success here does not carry into its result.
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  catch (Exception e){
	        	MyApplication.getInstance().trackException(e);
	        	e.printStackTrace();
	        }
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			
			// Success is silent; only failure shows a toast, worded by whether the device reports
			// a connection.
			if(!flag){
		        
				if(cd.isConnectingToInternet() == false)
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "Sending Failed", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts the entered comment to the server.
	 */
	class commentTask extends AsyncTask<Void, String, String>
	{
		ProgressDialog pd;
		private String url;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewCollegeNewsComments.this);
	        pd.setMessage("Please wait...");
	        pd.setCancelable(false);
	        pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			try {
				flag = false;
				String acc_token = sharePref.getString("userId", "");
				String aid = sharePref.getString("Alumid", "");
				String itm_type = sharePref.getString("types","");

				JSONObject objCart = new JSONObject();
				objCart.put("item_type", itm_type);
				objCart.put("item_id", aid);
				objCart.put("user_id", acc_token);
				objCart.put("comment", cmt_str);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParams);

				String loginVal = objCart.toString();
				System.out.println("loginValid1234566:" + loginVal);
				System.out.println("loginValid12:" + "logV");

				HttpPost httppost = new HttpPost(Utils.MasterUrl1+"commentitem.php");
				httppost.setHeader("Content-type", "application/json");

				// UTF-8 is set so non-ASCII comment text is encoded as such.
				StringEntity se = new StringEntity(objCart.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
				httppost.setEntity(se);

				HttpResponse response = httpclient.execute(httppost);
				String resFromServer = EntityUtils.toString(response.getEntity());

				JSONObject jsonResponse = new JSONObject(resFromServer);
				System.out.println("messageRegister123:" + jsonResponse.toString());

				System.out.println("jsonResponse:" + jsonResponse);


				String messageRight = jsonResponse.getString("status");

				// Any status other than "OK" clears flag, as does every exception caught below,
				// since flag was cleared on entry.
				if (messageRight.equals("OK")) {

					flag = true;
				} else
					flag = false;

				Log.i("tag", resFromServer);

			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();

			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(flag){
				Toast.makeText(getApplicationContext(), "Comment Posted Successfully, and published after approval from admin", Toast.LENGTH_SHORT).show();
				// CommentPage receives this activity's own type and id extras.
				Intent gotoPage = new Intent(ViewCollegeNewsComments.this, CommentPage.class);
				gotoPage.putExtra("type",type);
				gotoPage.putExtra("id",id);
				startActivity(gotoPage);
			}else {
				// Failure toast wording depends on whether ConnectionDetector reports a
				// connection.
				if(cd.isConnectingToInternet() == false)
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
