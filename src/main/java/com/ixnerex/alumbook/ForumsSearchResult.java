/*
 * Searches communities by keyword on the server and shows them in a two-column grid, where each
 * card can join or leave its community. onCreate wires the toolbar search icon to CommunityList
 * and the adapter's click callback to JoinCommunity or ExitCommunity, passing the clicked row's
 * "id". Each task shows a non-cancelable progress dialog, posts a JSON body carrying the stored
 * userId to a server endpoint off the main thread, then updates the screen in onPostExecute. All
 * three tasks share the activity fields acc_flag, message and arrayListHashmapDetails, and a
 * successful join or exit re-runs CommunityList so each row's join_status is reloaded.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ForumsListAdapter;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class ForumsSearchResult extends AppCompatActivity {
	Toolbar toolbar;
	TextView searchKeyword;
	RecyclerView recyclerViewItems;
	String topic_id, keyword;
	RelativeLayout rel1;
	/**
	 * Outcome of the most recent task: set in doInBackground and read in onPostExecute. All three
	 * tasks write this one field.
	 */
	boolean acc_flag = false;
	ForumsListAdapter adapter;
	/**
	 * The adapter is built on this same list, so CommunityList clears and refills it in place and
	 * then calls notifyDataSetChanged. Each map holds the string values id, title, total_members,
	 * join_status, community_image, topic_id, topic_image and short_description.
	 */
	ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<HashMap<String, String>>();
	/**
	 * Server text shown in the join and exit toasts; if a request fails before the reply is
	 * parsed, the value from the previous task is shown.
	 */
	String message = "";
	EditText search;
	ImageView searchimg;
	SharedPreferences sharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forums_search_result_all);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The search field sits inside the toolbar layout, so it is looked up from the toolbar
		// rather than the activity.
		search = (EditText) toolbar.findViewById(R.id.bell);
		search.setText("");
		searchimg = (ImageView) toolbar.findViewById(R.id.search);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(
				R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyApplication.getInstance().trackScreenView(
				"Forums Search List Screen - Android");
		sharePref = getSharedPreferences("app", MODE_PRIVATE);
		recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
		searchKeyword = (TextView) findViewById(R.id.searchKeyword);
		topic_id = getIntent().getStringExtra("topic_id");
		rel1 = (RelativeLayout) findViewById(R.id.rel1);
		adapter = new ForumsListAdapter(ForumsSearchResult.this,
				arrayListHashmapDetails,
				new ForumsListAdapter.ClickForums() {
					@Override
					public void clickforums(int position, String type) {
						if (type.equals("exit")) {
							new ExitCommunity()
									.execute(arrayListHashmapDetails
											.get(position).get("id").toString());
						} else {
							new JoinCommunity()
									.execute(arrayListHashmapDetails
											.get(position).get("id").toString());
						}
					}
				});
		GridLayoutManager manager = new GridLayoutManager(ForumsSearchResult.this, 2);
		recyclerViewItems.setLayoutManager(manager);
		recyclerViewItems.setAdapter(adapter);
		// Starts from the "keyWord" extra and is replaced by the trimmed text of each accepted
		// search.
		keyword = getIntent().getStringExtra("keyWord");
		searchimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Whitespace-only input such as "   " trims to "" and only shows a toast;
				// otherwise the trimmed text becomes keyword and a new search runs.
				if (search.getText().toString().trim().equals("")) {
					Toast.makeText(ForumsSearchResult.this,
							"Please enter keyword", Toast.LENGTH_SHORT)
							.show();
				} else {
					keyword = search.getText().toString().trim();
					new CommunityList().execute();
				}
			}
		});
	}

	/**
	 * Sends user_id and community_id to exitcommunity.php and reloads the list when the server
	 * answers "OK".
	 */
	class ExitCommunity extends AsyncTask<String, String, String> {
		private String url, userid = "";
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ForumsSearchResult.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... communityid) {
			try {
				String friend_user_id = communityid[0];
				// Falls back to an empty string when no userId is stored in the "app" preferences.
				String user_id = sharePref.getString("userId", "");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("user_id", user_id);
				jsonObj.put("community_id", friend_user_id);
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				System.out.println("loginValid1234566:" + jsonObj.toString());
				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1
						+ "exitcommunity.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);
				HttpResponse newresponse = client.execute(post);
				String jsonResponse = EntityUtils.toString(newresponse
						.getEntity());
				JSONObject jObject11 = new JSONObject(jsonResponse);
				System.out.println("messageRegister123:"
						+ jObject11.toString());
				// Any status other than "OK" clears acc_flag, and "message" is read in both cases.
				// An IOException or JSONException is only printed, which leaves acc_flag and
				// message as an earlier task set them.
				if (jObject11.getString("status").equals("OK")) {
					message = jObject11.getString("message");
					acc_flag = true;
				} else {
					acc_flag = false;
					message = jObject11.getString("message");
				}
			} catch (IOException e) {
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
			// On success the toast is shown and the search is re-run with the current keyword, so
			// the card's join state reflects the change.
			if (acc_flag == true) {
				Toast.makeText(ForumsSearchResult.this, message,
						Toast.LENGTH_SHORT).show();
				new CommunityList().execute();
			} else {
				Toast.makeText(ForumsSearchResult.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Makes the same request as ExitCommunity but posts to joincommunity.php.
	 */
	class JoinCommunity extends AsyncTask<String, String, String> {
		private String url, userid = "";
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ForumsSearchResult.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... communityid) {
			try {
				String friend_user_id = communityid[0];
				String user_id = sharePref.getString("userId", "");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("user_id", user_id);
				jsonObj.put("community_id", friend_user_id);
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				System.out.println("loginValid1234566:" + jsonObj.toString());
				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1
						+ "joincommunity.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);
				HttpResponse newresponse = client.execute(post);
				String jsonResponse = EntityUtils.toString(newresponse
						.getEntity());
				JSONObject jObject11 = new JSONObject(jsonResponse);
				System.out.println("messageRegister123:"
						+ jObject11.toString());
				if (jObject11.getString("status").equals("OK")) {
					message = jObject11.getString("message");
					acc_flag = true;
				} else {
					acc_flag = false;
					message = jObject11.getString("message");
				}
			} catch (IOException e) {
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
			if (acc_flag == true) {
				Toast.makeText(ForumsSearchResult.this, message,
						Toast.LENGTH_SHORT).show();
				new CommunityList().execute();
			} else {
				Toast.makeText(ForumsSearchResult.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends user_id and the current keyword to communitysearch.php and rebuilds the row list from
	 * the reply.
	 */
	class CommunityList extends AsyncTask<Void, String, String> {
		private String url, userid = "";
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ForumsSearchResult.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				String user_id = sharePref.getString("userId", "");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("user_id", user_id);
				jsonObj.put("keyword", keyword);
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				System.out.println("loginValid1234566:" + jsonObj.toString());
				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1
						+ "communitysearch.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);
				HttpResponse newresponse = client.execute(post);
				String jsonResponse = EntityUtils.toString(newresponse
						.getEntity());
				JSONObject jObject11 = new JSONObject(jsonResponse);
				// The list is cleared before the status is checked, so a non-"OK" reply leaves it
				// empty.
				arrayListHashmapDetails.clear();
				System.out.println("messageRegister123:"
						+ jObject11.toString());
				if (jObject11.getString("status").equals("OK")) {
					// The reply must contain results.community as an array. If any item lacks one
					// of the eight keys, getString throws a JSONException that stops the loop and
					// keeps only the rows added so far.
					JSONObject jsonMainObj = jObject11.getJSONObject("results");
					JSONArray jsonArray = jsonMainObj.getJSONArray("community");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj2 = jsonArray
								.getJSONObject(i);
						HashMap<String, String> hashmapOne = new HashMap<String, String>();
						hashmapOne.put("id", jsonObj2.getString("id"));
						hashmapOne.put("title", jsonObj2.getString("title"));
						hashmapOne.put("total_members",
								jsonObj2.getString("total_members"));
						hashmapOne.put("join_status",
								jsonObj2.getString("join_status"));
						hashmapOne.put("community_image",
								jsonObj2.getString("community_image"));
						hashmapOne.put("topic_id",
								jsonObj2.getString("topic_id"));
						hashmapOne.put("topic_image",
								jsonObj2.getString("topic_image"));
						hashmapOne.put("short_description",
								jsonObj2.getString("short_description"));
						arrayListHashmapDetails.add(hashmapOne);
					}
					acc_flag = true;
				} else {
					acc_flag = false;
				}
				Log.i("tag", jsonResponse);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Only I/O failures are also reported through trackException.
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
			// When acc_flag is false the screen is left exactly as it was.
			if (acc_flag == true) {
				SplashActivity.hideKeyboard(ForumsSearchResult.this);
				// With results, the search box is cleared and rel1 and the grid are shown; with
				// none, both are hidden. The keyword caption is set in either case.
				if (arrayListHashmapDetails.size() > 0) {
					search.setText("");
					rel1.setVisibility(View.VISIBLE);
					recyclerViewItems.setVisibility(View.VISIBLE);
				} else {
					rel1.setVisibility(View.GONE);
					recyclerViewItems.setVisibility(View.GONE);
				}
				searchKeyword.setText("Showing result for keyword: " + keyword);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
