/*
 * Shows the comments on one event-history item and lets the user post a new one. onCreate builds
 * the toolbar and wires a dialog for posting. It starts getList when wifi, mobile or bluetooth is
 * connected, and otherwise opens the no-connection screen. getList reads the user, type and item
 * id from the "app" shared preferences, fetches readcomments.php, fills CustomListViewValuesArr
 * and shows it through CommentsAdapter. commentTask posts the text held in cmt_str as JSON to
 * commentitem.php and, on an OK status, starts this screen again with the same type and id so the
 * list loads afresh; both tasks report success through the shared flag field, which onPostExecute
 * reads on the UI thread.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.adapter.CommentsAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHisDetailsComments extends AppCompatActivity {

	ListView cmtList;
	ImageView back;
	TextView cmtcnt;
	CommentsAdapter adapter;
	/**
	 * Holds the outcome of whichever task ran last; getList only ever sets it to true, so
	 * commentTask clears it before posting.
	 */
	boolean flag = false;
	String id;
	String type;
	Bundle b;
	Resources res;
	/**
	 * Filled on the background thread by getList and handed to CommentsAdapter in onPostExecute;
	 * cleared at the start of each load.
	 */
	public ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<CommentsSetters>();
	Boolean check = false;
	Toolbar mToolbar;
	TextView empty;
	ConnectionDetector cd;
	SharedPreferences sharePref;
	/**
	 * Dialog text, written before commentTask starts and read by it on the background thread.
	 */
	String cmt_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		// The extras "id" and "type" go only to the adapter and to the restart after a post; the
		// load itself takes its ids from shared preferences.
		b = getIntent().getExtras();
		if (b != null) {
			id = b.getString("id");
			type = b.getString("type");
		}
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textTitle = (TextView) mToolbar
				.findViewById(R.id.title);
        textTitle.setText("Comments");
		TextView cmt = (TextView) mToolbar.findViewById(R.id.bell);
		cmt.setVisibility(View.VISIBLE);
		cmt.setText("Post Comments");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These reads are only printed or discarded; navigating up always opens
				// EventHisDetailTabs and finishes this screen.
				String newsonly = sharePref.getString("types", "");
				sharePref.getString("eventtypes", "");
				System.out.println("newssssss:" + newsonly);
			Intent in = new Intent(EventHisDetailsComments.this,
					 EventHisDetailTabs.class);
			startActivity(in);
			finish();
			}
		});
		cmt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(EventHisDetailsComments.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_cmt);
				final Button okcode = (Button) dialog.findViewById(R.id.ok);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				final EditText rply = (EditText) dialog
						.findViewById(R.id.cancelRequestText);
				okcode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check = true;
						// TextUtils.isEmpty is true for null or zero length, so text of a single
						// space passes and is posted.
						if (TextUtils.isEmpty(rply.getText()))

						{
							rply.setError("This item should not be empty");
							check = false;
						}

						else {
							// cmt_str must be set before execute, because doInBackground reads it.
							cmt_str = rply.getText().toString();
							new commentTask().execute();
							dialog.dismiss();
						}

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
		MyApplication.getInstance().trackScreenView("Comments Page");
		// Assigned after the listeners are built, which is still in time because no click can run
		// before onCreate returns.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

		System.out.println("commentsss:" + id + " , " + type);
		empty = (TextView) findViewById(R.id.list_empty);
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo bluetooth = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		NetworkInfo wifi = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo may return null for a network type the device lacks, so each is checked
		// for null first. On a connection, wifi wins first, then mobile, then bluetooth, and all
		// three start the same load.
		if (wifi != null && wifi.isConnected()) {
			new getList().execute();
		} else if (mobile != null && mobile.isConnected()) {
			new getList().execute();
		} else if (bluetooth != null && bluetooth.isConnected()) {
			new getList().execute();
		} else if ((wifi != null && wifi.isConnected())
				|| (mobile != null && mobile.isConnected())
				|| (bluetooth != null && bluetooth.isConnected())) {
		} else {
			// Reached only when none of the three networks is connected; the findActvity extra
			// carries "18" for this screen.
			Intent in = new Intent(EventHisDetailsComments.this,
					NoInternetConnection.class);
			in.putExtra("findActvity", "18");
			startActivity(in);
		}

		// getList touches these views only in onPostExecute, which runs on the UI thread after
		// onCreate returns, so finding them here is still in time.
		cmtList = (ListView) findViewById(R.id.cmt_list);
		cmtcnt = (TextView) findViewById(R.id.tot_cmt);

		// Used only in the tasks' failure branches to choose between two toast messages.
		cd = new ConnectionDetector(getApplicationContext());

	}

	@Override
	public void onBackPressed() {
		// These reads have no effect; back opens EventHisDetailTabs and finishes this screen
		// before the default back handling runs.
		sharePref.getString("types", "");
		sharePref.getString("eventtypes", "");
		Intent in = new Intent(EventHisDetailsComments.this,
				 EventHisDetailTabs.class);
		startActivity(in);
		finish();
		super.onBackPressed();
	}

	/**
	 * Loads the comment list in the background behind a blocking progress dialog, then binds it to
	 * the list view.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String userid = "";
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EventHisDetailsComments.this);
			pd.setMessage("Please wait...");
			// A dialog that cannot be cancelled keeps the screen blocked until onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Permits every StrictMode check on the current thread, so network calls made from
				// it are not flagged.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// These locals shadow the activity's id and type. For example, userId "7", types
				// "event" and id "12" build readcomments.php?user_id=7&type=event&item_id=12.
				String userid = sharePref.getString("userId", "");
				String type = sharePref.getString("types", "");
				String id = sharePref.getString("id", "");

				String encodedName = URLEncoder.encode(userid, "utf8");
				String encodedName1 = URLEncoder.encode(type, "utf8");
				String encodedName2 = URLEncoder.encode(id, "utf8");

				url = Utils.MasterUrl + "readcomments.php?user_id="
						+ encodedName + "&type=" + encodedName1 + "&item_id="
						+ encodedName2;

				System.out.println("URL display ReadComments" + url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// Cleared before parsing so that a reload does not append to earlier items; a
				// status other than OK leaves the list empty and flag unchanged.
				CustomListViewValuesArr.clear();
				if (json.getString("status").equals("OK")) {
					JSONObject jsonobj = json.getJSONObject("results");
					JSONArray alumni = jsonobj.getJSONArray("comments");

					for (int i = 0; i < alumni.length(); i++) {
						JSONObject c = alumni.getJSONObject(i);

						CommentsSetters getset = new CommentsSetters();

						getset.setCmt_name(c.getString("user_name"));
						getset.setCmt_msg(c.getString("comments"));
						getset.setCmt_time(c.getString("time"));
						// The profile_pic value is appended to the profile base URL to make a full
						// image address.
						getset.setCmt_image(Utils.profileUrl
								+ c.getString("profile_pic"));
						getset.setCmt_id(c.getString("comment_id"));
						getset.setCmt_act(c.getString("action"));
						getset.setCmt_user(c.getString("user_id"));

						CustomListViewValuesArr.add(getset);

					}

					flag = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// The result is unused; the outcome travels through flag and the list.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				// The count has a leading space, so three comments show " 3".
				cmtcnt.setText(" " + CustomListViewValuesArr.size());
				adapter = new CommentsAdapter(EventHisDetailsComments.this,
						CustomListViewValuesArr, res, id, type);
				cmtList.setAdapter(adapter);
				// An OK reply with an empty array hides the list and shows the empty-text view.
				if (CustomListViewValuesArr.size() == 0) {
					cmtList.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}

			} else {
				// On failure, the connectivity check decides which of the two toasts appears.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(getApplicationContext(),
							"Error while getting account", Toast.LENGTH_SHORT)
							.show();
			}

		}

	}

	/**
	 * Posts cmt_str as a new comment on the item named in shared preferences, then reloads this
	 * screen on success.
	 */
	class commentTask extends AsyncTask<Void, String, String> {

		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new ProgressDialog(EventHisDetailsComments.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// flag may still be true from loading the list
			flag = false;

			try {
				String userid = sharePref.getString("userId", "");
				String id = sharePref.getString("id", "");
				String type = sharePref.getString("types", "");

				// The body has the keys item_type, item_id, user_id and comment, for example
				// {"item_type":"event","item_id":"12","user_id":"7","comment":"Nice"}.
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("item_type", type);
				jsonobj.put("item_id", id);
				jsonobj.put("user_id", userid);
				jsonobj.put("comment", cmt_str);

				HttpParams httpParameters = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParameters);

				HttpResponse response;
				JSONObject json = null;

				String str = jsonobj.toString();

				System.out.println("loginValid1234566:" + str);
				System.out.println("loginValid12:" + "logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1 + "commentitem.php");

				post.setHeader("Content-type", "application/json");
				// The body is encoded as UTF-8, so non-ASCII comment text is kept.
				StringEntity se = new StringEntity(jsonobj.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);

				response = client.execute(post);

				/* Checking response */

				String result = EntityUtils.toString(response.getEntity());

				// A reply that is not JSON throws JSONException here, which leaves flag false
				// because it was cleared at the start.
				json = new JSONObject(result);

				System.out.println("messageRegister123:" + json.toString());

				 System.out.println("jsonResponse:" + json);
				 if (json.getString("status").equals("OK")) {
				 flag = true;

				
				 } else {
				 flag = false;
				 }

				android.util.Log.i("tag", result);

			}

			catch (ClientProtocolException e) {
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
			if (flag) {
				Toast.makeText(getApplicationContext(),
						"Comment Posted Successfully", Toast.LENGTH_SHORT)
						.show();
				// Starts a new instance of this screen with the same type and id, so its getList
				// loads the list again, now with the new comment.
				Intent in = new Intent(EventHisDetailsComments.this,
						EventHisDetailsComments.class);
				in.putExtra("type", type);
				in.putExtra("id", id);
				startActivity(in);
			} else {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(getApplicationContext(),
							"Error while Login", Toast.LENGTH_SHORT).show();

			}
		}

	}

}
