/*
 * Lists the users tied to one item: likers, need followers or need viewers, chosen by the
 * "likeType" key in the "app" preferences. onCreate sets the title and screen name from that type,
 * then starts getList1. getList1 posts the item id from "likeId" and the user id to the matching
 * endpoint and fills the static CustomListViewValuesArr1 from the reply. The boolean flag carries
 * success from the background thread to onPostExecute, which shows either the list or the empty
 * text.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikedUsers extends AppCompatActivity {
	Toolbar toolbar;
	Resources res;
	boolean flag = false;
	RecyclerView recyclerView;
	SharedPreferences sharePref;
	TextView emptyText;
	/**
	 * Static, so the list outlives this activity and is shared by every instance; it is cleared
	 * only when a reply has status OK.
	 */
	public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked_users);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		TextView textTitle = (TextView) toolbar.findViewById(R.id.title);
		TextView bell = (TextView) toolbar.findViewById(R.id.bell);
		setSupportActionBar(toolbar);
		bell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bell view acts as a close button.
				finish();
			}
		});
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		emptyText = (TextView)findViewById(R.id.emptyText);
		// An absent key yields "", which falls through to the liked-users case.
		String likeType = sharePref.getString("likeType","");
		if(likeType.equals("activeNeeds")) {
			MyApplication.getInstance().trackScreenView("Help Board Followed Users Screen - Android");
			textTitle.setText("Followed Users");
		}
		else if(likeType.equals("activeViews")) {
			MyApplication.getInstance().trackScreenView("Help Board Viewed Users Screen - Android");
			textTitle.setText("Viewers");
		}else {
			MyApplication.getInstance().trackScreenView("Liked Users Screen - Android");
			textTitle.setText("Liked Users");
			// Only the liked case sets this text; the other two keep whatever the layout defines.
			emptyText.setText("Be first to like");
		}
		recyclerView = (RecyclerView) findViewById(R.id.alumCat);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		res = this.getResources();
		// Loads once per onCreate; the RecyclerView gets no adapter until the request succeeds
		// with at least one user.
		new getList1().execute();
	}
	class getList1 extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(LikedUsers.this);
			pd.setMessage("Please wait...");
			// Not cancelable, so the screen is blocked until onPostExecute dismisses it, on
			// success or failure.
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... voids) {
			try {
				// On API levels above 9 this lifts every StrictMode thread check for the worker
				// thread running the request.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String likeId = sharePref.getString("likeId","");
				String likeType = sharePref.getString("likeType","");
				String user_id = sharePref.getString("userId", "");
				JSONObject json = new JSONObject();
				// Both need types send user_id and need_id; any other value, including "", sends
				// user_id, item_id and the likeType itself as type.
				if(likeType.equals("activeNeeds")) {
					json.put("user_id", user_id);
					json.put("need_id", likeId);
				}
				else if(likeType.equals("activeViews")) {
					json.put("user_id", user_id);
					json.put("need_id", likeId);
				}
				else {
					json.put("user_id", user_id);
					json.put("item_id", likeId);
					json.put("type", likeType);
				}
				BasicHttpParams basicHttpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
				String jsondata1 = json.toString();
				System.out.println("loginValid1234566:" + jsondata1);
				System.out.println("loginValid12:" + "logV");
				HttpPost httpPost;
				// The endpoint follows the same likeType choice as the body, so the two branches
				// must stay in step.
				if(likeType.equals("activeNeeds")) {
					httpPost = new HttpPost(Utils.MasterUrl1+"needfollwers.php");
					httpPost.setHeader("Content-type", "application/json");
				}
				else if(likeType.equals("activeViews")) {
					httpPost = new HttpPost(Utils.MasterUrl1+"needviews.php");
					httpPost.setHeader("Content-type", "application/json");
				}
				else {
					httpPost = new HttpPost(Utils.MasterUrl1+"likedusers.php");
					httpPost.setHeader("Content-type", "application/json");
				}
				StringEntity stringEntity = new StringEntity(json.toString());
				stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(stringEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String jsondata = EntityUtils.toString(httpEntity);
				JSONObject jsonValues = new JSONObject(jsondata);
				System.out.println("jsonValuesss:" + jsonValues);
				// Any status other than "OK" leaves flag false, so onPostExecute changes nothing;
				// a missing key throws JSONException, caught below, with the same result.
				String status = jsonValues.getString("status");
				if (status.equals("OK")) {
					JSONObject result = jsonValues.getJSONObject("results");
					// Cleared before the loop, so a reply that fails partway leaves a partial
					// list, but flag stays false and nothing is shown.
					CustomListViewValuesArr1.clear();
					JSONArray users = result.getJSONArray("users");
					for (int i1 = 0; i1 < users.length(); i1++) {
						JSONObject details = users.getJSONObject(i1);
						DirectoryCatSetters directoryCatSetters = new DirectoryCatSetters();
						directoryCatSetters.setAl_name(details.getString("name"));
						directoryCatSetters.setAl_deg(details.getString("education"));
						directoryCatSetters.setAl_loc(details.getString("location"));
						// An empty pic becomes the string "Empty"; otherwise it is appended to
						// Utils.profileUrl, e.g. "a.jpg" gives profileUrl + "a.jpg".
						if(details.getString("pic").length() == 0) {
							directoryCatSetters.setAl_img("Empty");
						} else {
							directoryCatSetters.setAl_img(Utils.profileUrl+""+details.getString("pic"));
						}
						directoryCatSetters.setAl_app(details.getString("app_status"));
						directoryCatSetters.setAl_cat_id(details.getString("p_id"));
						directoryCatSetters.setAl_pos(details.getString("work"));
						directoryCatSetters.setAl_ver(details.getString("u_status"));
						directoryCatSetters.setMobNo(details.getString("mobile"));
						directoryCatSetters.setCountry_code(details.getString("country_code"));
						directoryCatSetters.setCall_option(details.getString("call_option"));
						CustomListViewValuesArr1.add(directoryCatSetters);
					}
					// Set only after every user has parsed.
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null; the outcome travels through flag and the static list.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// On failure the list and the empty text are left as they were.
			if(flag) {
				if(CustomListViewValuesArr1.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				}
				else {
					emptyText.setVisibility(View.GONE);
					AClassRecyclerAdapter recyclerAdapters = new AClassRecyclerAdapter(LikedUsers.this, CustomListViewValuesArr1, res, "cat");
					recyclerView.setAdapter(recyclerAdapters);
				}
			}
		}
	}
}
