/*
 * Shows the signed-in user's active trips in a paged, pull-to-refresh list, with a floating button
 * that opens TripssActivity. onCreateView wires the views and listeners, then starts getList,
 * which posts the stored user id to the server, parses the returned trips into maps and replaces
 * the contents of the list that MyTripsAdapter renders. When the user drags to the end of the list
 * while fewer trips are shown than the server's count, loadMore posts the same id with page number
 * inc and appends the returned page. Both tasks share total, inc, flag and the list, doing network
 * work in doInBackground and touching views only in onPostExecute.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.MyTripsAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.TripssActivity;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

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

public class MyTripsDrawerFragment extends Fragment {
	MyTripsAdapter adapter;
	RecyclerView recyclerView;
	/**
	 * The adapter holds this exact list object, so both tasks change it in place with clear and
	 * addAll rather than assigning a new list.
	 */
	ArrayList<HashMap<String, Object>> arrayhashMaps = new ArrayList<HashMap<String, Object>>();
	FloatingActionButton1 postNeed;
	/**
	 * Set to true by either task after an OK response and cleared by loadMore before each run;
	 * both onPostExecute methods read it to decide whether to update the screen.
	 */
	boolean flag = false;
	SharedPreferences sharePref;

	TextView noTrips;
	LinearLayout postNeedLayout;
	/**
	 * Trip count from the server's results, kept as text and parsed as an int on every drag; it
	 * stays "0" until the first OK load, which keeps paging off.
	 */
	String total = "0";

	LinearLayoutManager linearLayoutManager;
	boolean userScrolled = false;
	int visibleItemCount, totalItemCount, pastVisiblesItems;
	ProgressBar progress;
	/**
	 * Page number sent as page_id, starting at 1: after the first list the next loadMore sends 1,
	 * the following one 2, and a refresh puts it back to 1.
	 */
	int inc = 1;

	public MyTripsDrawerFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.my_trips, container, false);

		postNeedLayout = (LinearLayout) rootView
				.findViewById(R.id.postNeedLayout);
		postNeedLayout.setVisibility(View.GONE);
		postNeed = (FloatingActionButton1) rootView
				.findViewById(R.id.load_more);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		noTrips = (TextView) rootView.findViewById(R.id.noTrips);
		postNeed.setIcon(R.mipmap.fab_pencil);
		noTrips.setVisibility(View.GONE);
		progress = (ProgressBar) rootView.findViewById(R.id.progress);
		postNeed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TripssActivity.class);
				intent.putExtra("trips", "2");
				startActivity(intent);
			}
		});
		sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeToRefresh);

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Paging restarts from page 1 because the refresh replaces the whole list.
						inc = 1;
						new getList().execute();
						// The spinner is cleared at once; getList's own dialog shows progress
						// instead.
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
		adapter = new MyTripsAdapter(getActivity(), arrayhashMaps);

		linearLayoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);

		MyApplication.getInstance().trackScreenView("Trips List - Android");
		// Loads the next page once the user drags to the end of the list
		// while more trips than are shown are available.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Paging is armed only on a drag. For example, with total "12" and 5 trips shown
				// it is armed; with total "5" or less, or when all trips are already shown, it is
				// not.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					if (Integer.parseInt(total) <= 5) {
						userScrolled = false;
					} else if (Integer.parseInt(total) == arrayhashMaps.size()) {
						userScrolled = false;
					} else {
						userScrolled = true;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				visibleItemCount = linearLayoutManager.getChildCount();
				totalItemCount = linearLayoutManager.getItemCount();
				pastVisiblesItems = linearLayoutManager
						.findFirstVisibleItemPosition();

				// The last visible row is the last item when visible count plus first visible
				// position equals the item count, e.g. 3 rows from position 2 of 5 items.
				// userScrolled is cleared first so later scroll events cannot start a second load
				// before the next drag.
				if (userScrolled
						&& (visibleItemCount + pastVisiblesItems) == totalItemCount) {
					userScrolled = false;
					new loadMore().execute();
				}

			}
		});

		MyApplication.getInstance().trackScreenView(
				"Active Trips Screen - Android");
		new getList().execute();

		return rootView;
	}

	/**
	 * Loads the first page of trips and replaces whatever the list holds.
	 */
	public class getList extends AsyncTask<Void, String, String> {
		private String url;
		ArrayList<HashMap<String, Object>> loaded;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0) {

			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				String userId = sharePref.getString("userId", "");
				JSONObject rootObj = new JSONObject();
				// Only the user id is sent, with no page number, so this always fetches the first
				// page.
				rootObj.put("user_id", userId);

				BasicHttpParams param = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(param);
				String jsonText = rootObj.toString();
				HttpPost post = new HttpPost(Utils.MasterUrl + "activetrips.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(rootObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String responseStr = EntityUtils.toString(response.getEntity());
				// Any network or parse failure up to here jumps to the catch blocks with loaded
				// still null, which leaves the shown list untouched.
				JSONObject jobj = new JSONObject(responseStr);

				// A fresh list is started before the status check, so a non-OK response still
				// empties the shown list; onPostExecute swaps it in and tells the adapter.
				loaded = new ArrayList<HashMap<String, Object>>();
				if (jobj.getString("status").equals("OK")) {

					JSONObject jsovAaaa = jobj.getJSONObject("results");
					System.out.println("jsovAaaadgdgd:" + jsovAaaa);
					// Updates the total that the scroll listener compares against the list size.
					total = jsovAaaa.getString("count");
					JSONArray jarray = jsovAaaa.getJSONArray("trips");
					System.out.println("jsovAaaa:" + jarray);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.getJSONObject(i);

						HashMap<String, Object> map = new HashMap<String, Object>();
						// getString throws if a field is missing, ending the loop early; loaded
						// then keeps only the trips parsed before it.
						map.put("from_full_date",
								obj.getString("from_full_date"));
						map.put("id", obj.getString("id"));
						map.put("user_id", obj.getString("user_id"));
						map.put("name", obj.getString("name"));
						map.put("year", obj.getString("year"));
						// The server field "education" is stored under the "degree" key the adapter reads.
						map.put("degree", obj.getString("education"));
						map.put("pic", obj.getString("pic"));
						map.put("from_month_year",
								obj.getString("from_month_year"));
						map.put("from_day", obj.getString("from_day"));
						map.put("from_day_name",
								obj.getString("from_day_name"));
						map.put("to_full_date", obj.getString("to_full_date"));
						map.put("to_month_year",
								obj.getString("to_month_year"));
						map.put("to_day", obj.getString("to_day"));
						map.put("to_day_name", obj.getString("to_day_name"));
						map.put("location", obj.getString("location"));
						map.put("purpose", obj.getString("purpose"));
						map.put("description", obj.getString("description"));

						System.out.println("fordgeer:"
								+ obj.getString("from_full_date"));
						loaded.add(map);
					}

					// flag is a fragment field that getList never resets to false, so after one
					// successful load later failed loads may still take the success path in
					// onPostExecute.
					flag = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is always null; onPostExecute works from the task's fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// loaded is null only when the request or parsing failed before the fresh list was
			// created.
			if (loaded != null) {
				arrayhashMaps.clear();
				arrayhashMaps.addAll(loaded);
				adapter.notifyDataSetChanged();
			}
			// The adapter is told of every change to the list above; noTrips shows when the
			// list is empty.
			if (flag) {
				if (arrayhashMaps.size() != 0) {
					noTrips.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					noTrips.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Fetches page inc of further trips and appends it to the shown list.
	 */
	public class loadMore extends AsyncTask<Void, String, String> {
		private String url;
		/**
		 * Created with the task, so each execute starts from an empty page.
		 */
		ArrayList<HashMap<String, Object>> page = new ArrayList<HashMap<String, Object>>();
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
			// Cleared here so that a failed page does not take the success path in onPostExecute.
			flag = false;
		}

		protected String doInBackground(Void... arg0) {

			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				String userId = sharePref.getString("userId", "");
				JSONObject rootObj = new JSONObject();
				rootObj.put("user_id", userId);
				rootObj.put("page_id", inc);

				BasicHttpParams param = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(param);
				String jsonText = rootObj.toString();
				HttpPost post = new HttpPost(Utils.MasterUrl
						+ "loadactivetrips.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(rootObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String responseStr = EntityUtils.toString(response.getEntity());
				JSONObject jobj = new JSONObject(responseStr);

				// No count is read here, so total keeps the value from the last getList.
				if (jobj.getString("status").equals("OK")) {

					JSONObject jsovAaaa = jobj.getJSONObject("results");
					System.out.println("jsovAaaadgdgd:" + jsovAaaa);

					JSONArray jarray = jsovAaaa.getJSONArray("trips");
					System.out.println("jsovAaaa:" + jarray);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.getJSONObject(i);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("from_full_date", obj.getString("from_full_date"));
						map.put("id", obj.getString("id"));
						map.put("user_id", obj.getString("user_id"));
						map.put("name", obj.getString("name"));
						map.put("year", obj.getString("year"));
						map.put("degree", obj.getString("education"));
						map.put("pic", obj.getString("pic"));
						map.put("from_month_year", obj.getString("from_month_year"));
						map.put("from_day", obj.getString("from_day"));
						map.put("from_day_name", obj.getString("from_day_name"));
						map.put("to_full_date", obj.getString("to_full_date"));
						map.put("to_month_year", obj.getString("to_month_year"));
						map.put("to_day", obj.getString("to_day"));
						map.put("to_day_name", obj.getString("to_day_name"));
						map.put("location", obj.getString("location"));
						map.put("purpose", obj.getString("purpose"));
						map.put("description", obj.getString("description"));

						System.out.println("fordgeer:" + obj.getString("from_full_date"));
						page.add(map);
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

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The footer spinner is hidden whether or not the page loaded.
			progress.setVisibility(View.GONE);
			if (flag) {
				// The page advances only when flag is set, which happens only when this page
				// loaded.
				arrayhashMaps.addAll(page);
				inc = inc + 1;
				if (arrayhashMaps.size() != 0) {
					noTrips.setVisibility(View.GONE);
				} else {
					noTrips.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();

			}
		}
	}
}
