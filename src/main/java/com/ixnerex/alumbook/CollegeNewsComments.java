/*
 * Shows the comments for one item and lets the user post a new one. Two background tasks share the
 * `flag` field to report success to their UI-thread callbacks. `getList` runs from `onCreate` when
 * a network is connected: it loads comments into `CustomListViewValuesArr`, then binds a
 * `CommentsAdapter` to the list. The toolbar's post button opens a dialog that stores the typed
 * text in `cmt_str` and starts `commentTask`. That task posts the comment as JSON and, on success,
 * opens `CommentPage`.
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
import android.os.StrictMode.ThreadPolicy;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.HttpEntity;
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

public class CollegeNewsComments extends AppCompatActivity {

	Bundle bundle;
	/**
	 * Success marker written by whichever task last ran `doInBackground` and read in its
	 * `onPostExecute`. It starts false, and `getList` never clears it.
	 */
	boolean flag = false;
	ListView cmtList;
	Resources res;
	CommentsAdapter adapter;
	TextView cmtcnt, empty;
	/**
	 * Rows parsed by `getList`; the adapter receives this same list object.
	 */
	public ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<>();
	SharedPreferences sharePref;
	/**
	 * `id` and `type` come from the launching intent's extras and stay null when there are none;
	 * `cmt_str` carries the dialog text to `commentTask`.
	 */
	String id, type, cmt_str;
	ConnectionDetector connectionDetector;
    ImageView back;
	Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.commentlist);

		// The extras are used only for the adapter and for the `CommentPage` intent, while both
		// network requests read their item from shared preferences.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			type = bundle.getString("type");
		}


		mToolbar = findViewById(R.id.toolbar);
        TextView title =
                mToolbar.findViewById(R.id.title);
        title.setText("Comments");
        TextView postedit =
                mToolbar.findViewById(R.id.bell);

        // The toolbar's "bell" view is made visible and reused as the post-comment button.
        postedit.setVisibility(View.VISIBLE);
        postedit.setText("Post Comments");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Up navigation starts the dashboard with "commentnavigation" set to "3", the same as a
        // back press.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CollegeNewsComments.this,HomeDashboardActivity.class);
                i.putExtra("commentnavigation","3");
                startActivity(i);

            }
        });




		postedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// custom dialog
				final Dialog dialog = new Dialog(CollegeNewsComments.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.dialog_cmt);

				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
				final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);


				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						check = true;
						// An empty comment keeps the dialog open and shows an error on the field
						// instead of posting.
						if (TextUtils.isEmpty(rply.getText())) {
							rply.setError("This item should not be empty");
							check = false;
						} else {
							// The text is stored in a field before the task starts, because
							// `commentTask` reads `cmt_str` on its worker thread.
							cmt_str = rply.getText().toString();
							new commentTask().execute();
							dialog.dismiss();
						}

					}
				});

				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		MyApplication.getInstance().trackScreenView("Comments Page");
		// This must be assigned before `getList` starts below, since its `doInBackground` reads
		// from it.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		System.out.println("commentsss:" + id + " , " + type);
		empty = (TextView) findViewById(R.id.list_empty);
		// Get a reference to the ConnectivityManager to check state of network
		// connectivity
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Get details on the wifi, mobile and bluetooth networks
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo bluetooth = connMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		// Wi-Fi, mobile and Bluetooth are checked in turn, and any connected one starts the load.
		// With none connected, the `NoInternetConnection` screen opens with "findActvity" set to
		// "18".
		if (wifi != null && wifi.isConnected()) {
			new getList().execute();
		} else if (mobile != null && mobile.isConnected()) {
			new getList().execute();
		} else if (bluetooth != null && bluetooth.isConnected()) {
			new getList().execute();
		} else {
			Intent i = new Intent(CollegeNewsComments.this, NoInternetConnection.class);
			i.putExtra("findActvity", "18");
			startActivity(i);
		}

		// These views are looked up after the task is started. `onPostExecute` runs on the main
		// thread only after `onCreate` returns, so they are set by the time it uses them.
		cmtList = (ListView) findViewById(R.id.cmt_list);
		cmtcnt = (TextView) findViewById(R.id.tot_cmt);
		connectionDetector = new ConnectionDetector(getApplicationContext());

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(CollegeNewsComments.this, HomeDashboardActivity.class);
		i.putExtra("commentnavigation","3");
		startActivity(i);
		// The dashboard is started first; the superclass call then ends this activity.
		super.onBackPressed();

	}

	/**
	 * Loads the comment list off the main thread behind a non-cancelable progress dialog.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String userid = "";
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(CollegeNewsComments.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (Build.VERSION.SDK_INT > 9) {
					ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// Missing preference keys default to empty strings, which are still sent as empty
				// query parameters.
				String user_id = sharePref.getString("userId", "");
				String item_type = sharePref.getString("types", "");
				String item_id = sharePref.getString("id", "");


				// Each value is form-encoded, so a user id "a b" becomes "user_id=a+b".
				url = Utils.MasterUrl + "readcomments.php?" + "user_id=" + URLEncoder.encode(user_id, "utf8")
						+ "&type=" + URLEncoder.encode(item_type, "utf8") + "&item_id="
						+ URLEncoder.encode(item_id, "utf8");
				System.out.println("URL display ReadComments" + url);
				JSONObject obj = JSONfunctions.getJSONfromURL(url);

				// The list is cleared before parsing so that a repeated load replaces rows instead
				// of adding to them.
				CustomListViewValuesArr.clear();


				String result = obj.getString("status");
				if (result.equals("OK")) {
					// get comments array
					JSONArray countarr =  obj.getJSONObject("results").getJSONArray("comments");;
					for (int i = 0; i < countarr.length(); i++) {
						JSONObject json_data = countarr.getJSONObject(i);
						final CommentsSetters sched = new CommentsSetters();
						sched.setCmt_name(json_data.getString("user_name"));
						sched.setCmt_msg(json_data.getString("comments"));
						sched.setCmt_time(json_data.getString("time"));
						// The server returns only a picture name, so the profile base URL is
						// prefixed to it.
						sched.setCmt_image(Utils.profileUrl + json_data.getString("profile_pic"));
						sched.setCmt_id(json_data.getString("comment_id"));
						sched.setCmt_act(json_data.getString("action"));
						sched.setCmt_user(json_data.getString("user_id"));

						CustomListViewValuesArr.add(sched);
					}
					// `flag` is set even when the array is empty, so zero comments still counts as
					// a successful load.
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				// The count is shown with a leading space, so three comments display as " 3".
				cmtcnt.setText(" " + CustomListViewValuesArr.size());

				adapter = new CommentsAdapter(CollegeNewsComments.this, CustomListViewValuesArr, res, id, type);
				cmtList.setAdapter(adapter);
				// With no rows, the list is hidden and the empty-state text is shown instead.
				if (CustomListViewValuesArr.size() == 0) {
					cmtList.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}

			} else {
				// On failure, the connection check decides which message appears: a connectivity
				// hint or a generic error.
				if (!connectionDetector.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	boolean check = false;

	/**
	 * Posts the dialog's comment for the item stored in preferences, then reports the outcome.
	 */
	class commentTask extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(CollegeNewsComments.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {


			String user_id = sharePref.getString("userId", "");
			String item_id = sharePref.getString("id", "");
			String type = sharePref.getString("types", "");
			// `flag` is cleared first, so an earlier successful `getList` cannot make a failed
			// post look successful.
			flag = false;


			try {
				// The body is a flat JSON object, for example
				// {"item_type":"news","item_id":"7","user_id":"3","comment":"Hi"}.
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type", type);
				jsonObject.put("item_id", item_id);
				jsonObject.put("user_id", user_id);
				jsonObject.put("comment", cmt_str);


				HttpParams my_httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(my_httpParams);
				String login_log = jsonObject.toString();
				System.out.println("loginValid1234566:" + login_log);
				System.out.println("loginValid12:" + "logV");
				// Comments are posted to `MasterUrl1`, while the list is read from `MasterUrl`.
				HttpPost del = new HttpPost(Utils.MasterUrl1 + "commentitem.php");
				del.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

				del.setEntity(se);
				HttpResponse httpResponse = client.execute(del);
				HttpEntity entity = httpResponse.getEntity();
				// The response body must be JSON. Any other body throws `JSONException`, which is
				// caught below and leaves `flag` false.
				String ret = EntityUtils.toString(entity);
				JSONObject jsonResponse = new JSONObject(ret);

				System.out.println("messageRegister123:" + jsonResponse.toString());

				System.out.println("jsonResponse:" + jsonResponse);
				String result = jsonResponse.getString("status");
				// Only status "OK" counts as success. Any other status clears flag. An exception
				// leaves flag false, as it was cleared before the request.
				if (result.equals("OK")) {

					flag = true;
				} else {
					flag = false;

				}
				android.util.Log.i("tag", ret);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// On success, `CommentPage` opens with the intent's own `type` and `id`, not the
			// preference values used for the post.
			if (flag) {
				Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();

				Intent i = new Intent(CollegeNewsComments.this, CommentPage.class);
				i.putExtra("type", type);
				i.putExtra("id", id);
				startActivity(i);

			} else {

				if (!connectionDetector.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					// A post that fails while a connection is available shows this generic
					// message.
					Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
				}

			}

		}

	}
}
