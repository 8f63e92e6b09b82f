/*
 * Shows a scrolling list of user profiles fetched from the server, in one of three modes chosen by
 * the "aClassmate" preference: "1" for active classmates, "0" for inactive classmates, and any
 * other value for profile viewers. On start, getList1 posts the user id to the mode's endpoint,
 * refills the static list CustomListViewValuesArr1 and binds a new adapter to it. In the two
 * classmate modes, the scroll listener arms paging when the server's total in count exceeds both 8
 * and the rows loaded so far. Reaching the last row then runs Loadmore, which posts page_id inc,
 * appends the new rows to the same list and refreshes the adapter. The tasks and the listener
 * share the fields flag, count and inc.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

public class ProfileViews extends AppCompatActivity {
	/**
	 * Static, so it is shared by every instance of this screen; getList1 clears and refills it and
	 * Loadmore appends to it, and the adapter is built over this same list so notifyDataSetChanged
	 * shows appended rows.
	 */
	public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
	AClassRecyclerAdapter adapter1;
	RecyclerView recyclerView;
	TextView emptyText;
	Resources res;
	Toolbar toolbar;
	/**
	 * Set true on a background thread when a response has status "OK", then read in onPostExecute
	 * to decide whether to touch the views.
	 */
	boolean flag = false;
	SharedPreferences sharePref;
	LinearLayoutManager lLayout;
	/**
	 * Armed in onScrollStateChanged and cleared in onScrolled once the end is reached, so one drag
	 * starts at most one Loadmore.
	 */
	boolean userScrolled = false;
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	/**
	 * Server-side total kept as text; only the classmate modes set it, so in viewers mode it stays
	 * "0", parses to 0 and paging never arms.
	 */
	String count = "0";
	/**
	 * Page number sent as page_id; the first Loadmore asks for page 1 and it grows only after a
	 * successful page.
	 */
	int inc = 1;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(com.ixnerex.alumbook.R.layout.activity_liked_users);
		toolbar = (Toolbar)findViewById(com.ixnerex.alumbook.R.id.toolbar);
		TextView toolbar_text = (TextView) toolbar.findViewById(com.ixnerex.alumbook.R.id.title);
		// Placeholder title, replaced below according to the mode.
		toolbar_text.setText("Who your viewers are");
		TextView bell = (TextView) toolbar.findViewById(com.ixnerex.alumbook.R.id.bell);
		setSupportActionBar(toolbar);
		// The bell view acts as a back button and closes the screen.
		bell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// A missing key reads as "", which falls through to the profile viewers branch here and in
		// both tasks.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		if(sharePref.getString("aClassmate","").equals("1")) {
			toolbar_text.setText("Active Classmates");
		} else if(sharePref.getString("aClassmate","").equals("0")) {
			toolbar_text.setText("Inactive Classmates");
		} else {
			toolbar_text.setText("Who your viewers are");
		}
		emptyText = (TextView)findViewById(com.ixnerex.alumbook.R.id.emptyText);
		recyclerView = (RecyclerView)findViewById(com.ixnerex.alumbook.R.id.alumCat);
		lLayout = new LinearLayoutManager(ProfileViews.this);
		recyclerView.setLayoutManager(lLayout);
		res = getResources();
		if(sharePref.getString("aClassmate","").equals("1")) {
			MyApplication.getInstance().trackScreenView("Active Classmates Screen - Android");
		} else if(sharePref.getString("aClassmate","").equals("0")) {
			MyApplication.getInstance().trackScreenView("Inactive Classmates Screen - Android");
		} else {
			MyApplication.getInstance().trackScreenView("Profile Viewers Screen - Android");
		}

		// The initial load runs before the scroll listener exists; until it sets count, the
		// listener sees "0" and stays unarmed.
		new getList1().execute();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener () {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Paging is only armed while more rows exist on the server than are loaded
				if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// Example: count "20" with 8 rows loaded arms paging, while 20 of 20 loaded,
					// or any count of 8 or less, does not.
					if(Integer.parseInt(count)<=8){
						userScrolled = false;
					} else if (Integer.parseInt(count) == CustomListViewValuesArr1.size()){
						userScrolled = false;
					}else  {
						userScrolled = true;
					}
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// End detection: with 5 child views showing, the first visible at position 15 and
				// 20 items, 5 + 15 == 20 triggers a load.
				visibleItemCount = lLayout.getChildCount();
				totalItemCount = lLayout.getItemCount();
				pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
				if (userScrolled) {
					if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
						// Cleared before starting the task so later onScrolled calls in the same
						// gesture do not start a second Loadmore.
						userScrolled = false;
						// Only the classmate modes page; in viewers mode nothing is loaded here.
						if (sharePref.getString("aClassmate", "").equals("1")) {
							new Loadmore().execute();
						} else if (sharePref.getString("aClassmate", "").equals("0")) {
							new Loadmore().execute();
						}
					}
				}
			}
		}

		);
	}

	/**
	 * Loads the first page for the current mode and replaces the list contents.
	 */
	class getList1 extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable dialog blocks the screen until onPostExecute dismisses it, whether
			// the request succeeded or not.
			pd = new ProgressDialog(ProfileViews.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... f_url) {
			try {
				// Lifts StrictMode limits on the background thread that runs this request.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// The user id comes from preferences and is sent as "" when none is stored.
				String user_id = sharePref.getString("userId", "");
				JSONObject json = new JSONObject();

				json.put("user_id", user_id);

				HttpParams httpParameters = new BasicHttpParams();

				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12:logV");

				HttpPost httpPost = null;

				if(sharePref.getString("aClassmate","").equals("1")) {
					httpPost = new HttpPost(Utils.MasterUrl1 + "activeprofiles.php");
				} else if(sharePref.getString("aClassmate","").equals("0")) {
					httpPost = new HttpPost(Utils.MasterUrl1 + "inactiveprofiles.php");
				} else {
					httpPost = new HttpPost(Utils.MasterUrl1 + "profileviews.php");
				}

				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				String response1 = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jObj = new JSONObject(response1);
				System.out.println("jsonValuesss:" + jObj);

				// Any other status, or any thrown exception (printed and swallowed), leaves flag
				// false, so onPostExecute changes nothing.
				if(jObj.getString("status").equals("OK")){

					JSONObject result1 = jObj.getJSONObject("results");
					// Cleared only after an "OK" reply, so a failed request keeps the earlier
					// rows.
					CustomListViewValuesArr1.clear();
					if(sharePref.getString("aClassmate","").equals("1")) {
						count = result1.getString("count");
					} else if(sharePref.getString("aClassmate","").equals("0")) {
						count = result1.getString("count");
					}
					JSONArray jArry = result1.getJSONArray("users");
					for (int i = 0; i < jArry.length(); i++) {
						JSONObject obj = jArry.getJSONObject(i);
						DirectoryCatSetters sched = new DirectoryCatSetters();
						sched.setAl_name(obj.getString("name"));
						sched.setAl_deg(obj.getString("education"));
						sched.setAl_loc(obj.getString("location"));
						// An empty pic value becomes the marker "Empty"; otherwise the file name
						// is prefixed with Utils.profileUrl.
						if (obj.getString("pic").length() == 0) {
							sched.setAl_img("Empty");
						} else {
							sched.setAl_img(Utils.profileUrl+obj.getString("pic"));
						}
						sched.setAl_app(obj.getString("app_status"));
						sched.setAl_cat_id(obj.getString("p_id"));
						sched.setAl_pos(obj.getString("work"));
						sched.setAl_ver(obj.getString("u_status"));
						sched.setMobNo(obj.getString("mobile"));
						sched.setCountry_code(obj.getString("country_code"));
						sched.setCall_option(obj.getString("call_option"));

						// If a later user object lacks a key, getString throws, leaving the rows
						// added so far in the list and flag false.
						CustomListViewValuesArr1.add(sched);
					}

					flag = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(flag) {
				// An empty result shows emptyText and binds no adapter.
				if (CustomListViewValuesArr1.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
					// A fresh adapter over the shared static list replaces any earlier one.
					adapter1 = new AClassRecyclerAdapter(ProfileViews.this, CustomListViewValuesArr1, res, "cat");

					recyclerView.setAdapter(adapter1);

				}
			}
		}
	}

	/**
	 * Fetches page inc for the current classmate mode and appends it to the shown list.
	 */
	class Loadmore extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid = "";
		/**
		 * Rows are collected here on the background thread and only added to the adapter's list in
		 * onPostExecute, so that list changes on the UI thread.
		 */
		private ArrayList<DirectoryCatSetters> newRows = new ArrayList<DirectoryCatSetters>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(ProfileViews.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... f_url) {
			try {
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				String user_id = sharePref.getString("userId", "");
				JSONObject json = new JSONObject();

				json.put("user_id", user_id);
				// The page number is sent as a string.
				json.put("page_id",String.valueOf(inc));
				HttpParams httpParameters = new BasicHttpParams();

				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12:logV");

				HttpPost httpPost = null;

				// Active paging uses its own endpoint, while inactive paging reuses the first-load
				// endpoint with page_id added.
				if(sharePref.getString("aClassmate","").equals("1")) {
					httpPost = new HttpPost(Utils.MasterUrl1 + "loadactiveprofiles.php");
				} else if(sharePref.getString("aClassmate","").equals("0")) {
					httpPost = new HttpPost(Utils.MasterUrl1 + "inactiveprofiles.php");
				}

				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				String response1 = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jObj = new JSONObject(response1);
				System.out.println("jsonValuesss:" + jObj);

				// Unlike getList1, nothing is cleared here; rows from this page go to newRows
				// only.
				if(jObj.getString("status").equals("OK")){

					JSONObject result1 = jObj.getJSONObject("results");

					JSONArray jArry = result1.getJSONArray("users");
					for (int i = 0; i < jArry.length(); i++) {
						JSONObject obj = jArry.getJSONObject(i);
						DirectoryCatSetters sched = new DirectoryCatSetters();
						sched.setAl_name(obj.getString("name"));
						sched.setAl_deg(obj.getString("education"));
						sched.setAl_loc(obj.getString("location"));
						if (obj.getString("pic").length() == 0) {
							sched.setAl_img("Empty");
						} else {
							sched.setAl_img(Utils.profileUrl+obj.getString("pic"));
						}
						sched.setAl_app(obj.getString("app_status"));
						sched.setAl_cat_id(obj.getString("p_id"));
						sched.setAl_pos(obj.getString("work"));
						sched.setAl_ver(obj.getString("u_status"));
						sched.setMobNo(obj.getString("mobile"));
						sched.setCountry_code(obj.getString("country_code"));
						sched.setCall_option(obj.getString("call_option"));

						newRows.add(sched);
					}

					flag = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(flag) {
				// flag is cleared when this task starts, so this line runs only when this Loadmore
				// request succeeded.
				CustomListViewValuesArr1.addAll(newRows);
				// A failed page leaves inc unchanged, so the next trigger asks for the same page
				// again.
				inc++;
				if (CustomListViewValuesArr1.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
					// Works because adapter1 wraps CustomListViewValuesArr1 itself, which was just
					// extended.
					adapter1.notifyDataSetChanged();
				}
			}
		}
	}
}
