/*
 * Shows a paged list of past events in a RecyclerView and lets the user like an event or open the
 * event filter screen. onCreateView wires the views, adapter, swipe-to-refresh and scroll
 * listener, then starts getList, which posts the user id and stored chapter filter to the server
 * and replaces the list with the returned events. Scrolling to the end starts loadMore, which
 * appends the page numbered by inc, and a like goes through likeNews and then reloads through
 * getList. The three AsyncTasks share the fragment's list, flag, total and inc fields, and each
 * one reads flag in onPostExecute after its own doInBackground has set it.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.EventRecyclerCompleted;
import com.ixnerex.alumbook.EventsFilterCategory;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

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

public class EventHis extends Fragment {
	SharedPreferences sharePref;

	Resources res;
	EventRecyclerCompleted adapter;
	/**
	 * Both the adapter and the tasks' onPostExecute use this same list instance, so it is cleared
	 * and filled in place rather than replaced.
	 */
	public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<EventSetters>();
	ListView evts_list;
	TextView evts_cnt;

	/**
	 * Success marker shared by all three tasks: each doInBackground clears it first and sets it
	 * only after an OK status, and onPostExecute uses it to choose between updating the list and
	 * showing a toast.
	 */
	boolean flag = false;
	TextView empty;
	TextView txt;
	TextView searchText;
	ConnectionDetector cd;

	SharedPreferences.Editor edits;

	String guest_allowed = "";
	RecyclerView recyclerView;
	LinearLayoutManager lLayout;
	boolean userScrolled = false;
	public static String filterVal = "";
	/**
	 * Server-reported event count, kept as a string; it starts at "0" so the scroll listener's
	 * parseInt works before the first load, and it is set only by getList.
	 */
	String total = "0";
	int visibleItemCount;
	int totalItemCount;
	ProgressBar progress;
	int pastVisiblesItems;
	/**
	 * Page number that loadMore sends as page_id; it is set back to 1 on refresh and after a like,
	 * and it goes up by one only after a page loads.
	 */
	int inc = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.upcmng_events, container, false);
		evts_cnt = view.findViewById(R.id.up_events_count);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		empty = view.findViewById(R.id.list_empty);
		txt = view.findViewById(R.id.textView1);
		searchText = view.findViewById(R.id.searchText);
		txt.setText("Total Active Events:");
		res = getResources();
		cd = new ConnectionDetector(getActivity());
		sharePref = getActivity().getSharedPreferences("app",
				getActivity().MODE_PRIVATE);
		lLayout = new LinearLayoutManager(getActivity());
		// The adapter's EvnetItems callback receives an event id and starts likeNews with it;
		// SearchItems opens the filter screen with the same extras as the search text click below.
		adapter = new EventRecyclerCompleted(getActivity(),
				CustomListViewValuesArr, res, "history",new EventRecyclerCompleted.EventItems(){

			@Override
			public void EvnetItems(String id,int position) {
				new likeNews().execute(id);
			}

			@Override
			public void SearchItems(int position) {
				Intent searchFil = new Intent(getActivity(),
						EventsFilterCategory.class);
				searchFil.putExtra("screen", "1");
				searchFil.putExtra("news", "1");
				startActivity(searchFil);
			}
		});

		recyclerView.setLayoutManager(lLayout);
		recyclerView.setAdapter(adapter);
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent searchFil = new Intent(getActivity(),
						EventsFilterCategory.class);
				searchFil.putExtra("screen", "1");
				searchFil.putExtra("news", "1");
				startActivity(searchFil);

			}
		});
		MyApplication.getInstance().trackScreenView("Event History Screen - Android");
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Setting the page back to 1 before reloading makes the next
						// scroll-triggered page start again after the fresh first page.
						inc=1;
						new getList().execute();
						// The swipe spinner is hidden right away; getList's own dialog shows
						// progress from here on.
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}
		);

		progress = (ProgressBar) view.findViewById(R.id.progress);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// only allow paging when more items remain than are already loaded
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					// Paging is armed only when the user starts a drag and the server count is
					// above 3 and differs from the number loaded. For example, total "10" with 5
					// loaded arms it, while total "5" with 5 loaded does not. total must hold an
					// integer string for parseInt.
					if (Integer.parseInt(total) <= 3) {
						userScrolled = false;
					} else {
						if (Integer.parseInt(total) == CustomListViewValuesArr.size()) {
							userScrolled = false;
						} else {
							userScrolled = true;
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = lLayout.getChildCount();
				totalItemCount = lLayout.getItemCount();
				pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
				// The end is reached when the visible children plus the first visible position
				// equal the item count, e.g. 3 visible starting at position 2 with 5 items gives
				// 3+2==5. userScrolled is cleared before loadMore starts, so only a new drag can
				// arm the next page.
				if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
					userScrolled = false;
					new loadMore().execute();
				}
			}
		});

		new getList().execute();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, while the call in onCreateView runs once per
		// view creation.
		MyApplication.getInstance().trackScreenView("Event History Screen - Android");
	}

	/**
	 * Loads the first page of event history; the list it builds replaces everything shown, and it
	 * stores the server count in total.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid = "";
		ArrayList<EventSetters> events = new ArrayList<EventSetters>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
			// it.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			flag = false;
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// Both values come from the "app" preferences and default to an empty string when
				// not stored.
				String userId = sharePref.getString("userId", "");
				String chap_id = sharePref.getString("filterId", "");
				JSONObject json = new JSONObject();

				json.put("user_id", userId);
				json.put("chapter_id", chap_id);

				BasicHttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);


				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12" + ":" + "logV");
				HttpPost request = new HttpPost(Utils.MasterUrl1
						+ "eventshistory.php");
				request.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				request.setEntity(se);

				HttpResponse response = client.execute(request);
				String jsondata = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(jsondata);

				System.out.println("messageRegister123search:" + jsonObject);
				// The events are read into this task's own list, which replaces the shared list on
				// the UI thread; a non-OK reply leaves the screen as it was.

				if (jsonObject.getString("status").equals("OK")) {

					JSONObject results = jsonObject.getJSONObject("results");
					// Read later by the scroll listener to decide whether more pages remain.
					total = results.getString("count");

					JSONArray eventList = results.getJSONArray("events");

					for (int i = 0; i < eventList.length(); i++) {

						JSONObject lo2 = eventList.getJSONObject(i);
						EventSetters sd = new EventSetters();
						sd.setEvt_addr(lo2.getString("address"));

						sd.setEvt_allow_reg(lo2.getString("allow_registration"));
						sd.setEvt_chap(lo2.getString("chapter"));
						sd.setEvt_news_cmts(lo2.getString("comment_count"));
						// An empty image name is stored as the marker "Empty"; any other name is
						// prefixed with Utils.bannerUrl to form the banner address.
						if (lo2.getString("image").length() == 0) {
							sd.setEvt_img("Empty");
						} else {
							sd.setEvt_img(Utils.bannerUrl
									+ lo2.getString("image"));
						}
						sd.setEvt_date(lo2.getString("event_start_date"));
						sd.setEvt_tm(lo2.getString("event_start_time"));
						sd.setEvt_id(lo2.getString("id"));
						sd.setEvt_news_like(lo2.getString("like_count"));

						sd.setEvt_cnt(lo2.getString("reg_count"));
						sd.setEvt_name(lo2.getString("title"));
						sd.setEvt_loc(lo2.getString("venue"));
						sd.setEvt_news_vw(lo2.getString("view_count"));
						sd.setEvt_type(lo2.getString("type"));
						sd.setEvt_usr_lik(lo2.getString("user_like"));
						sd.setEvt_active(lo2.getString("user_register"));
						sd.setShare_event(lo2.getString("share_content"));
						events.add(sd);

					}

					flag = true;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns before touching the dialog or views once the fragment has no activity.
			if (getActivity() == null) return;
			pd.dismiss();
			if (flag) {
				CustomListViewValuesArr.clear();
				CustomListViewValuesArr.addAll(events);
				adapter.notifyDataSetChanged();

				// The label shows how many events are loaded, not the server count held in total.
				evts_cnt.setText(" " + CustomListViewValuesArr.size());

				// With no events, the filter text saved under "filterVal" is shown next to the
				// empty message; otherwise both are hidden.
				if (CustomListViewValuesArr.size() == 0) {
					empty.setVisibility(View.VISIBLE);
					searchText.setVisibility(View.VISIBLE);
					try {
						searchText.setText(sharePref.getString("filterVal", ""));
					} catch (Exception nw) {
						nw.printStackTrace();
					}
				} else {
					empty.setVisibility(View.GONE);
					searchText.setVisibility(View.GONE);
				}

			}

			else {
				// On failure the message depends on the connectivity check made at this point, not
				// on what went wrong in the request.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sends a like for one event to likeitem.php with item_type "event"; it shows no progress
	 * indicator and changes no list entries itself.
	 */
	public class likeNews extends AsyncTask<String, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(String... arg0) {
			flag = false;
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// The single argument is the event id passed in by the adapter's EvnetItems
				// callback.
				String eventid = arg0[0];
				String userId = sharePref.getString("userId", "");

				JSONObject json = new JSONObject();
				json.put("item_type", "event");
				json.put("item_id", eventid);
				json.put("user_id", userId);

				BasicHttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);

				String logV = json.toString();
				System.out.println("loginValid12" + ":" + "logV");
				HttpPost request = new HttpPost(Utils.MasterUrl1
						+ "likeitem.php");
				request.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				request.setEntity(se);

				HttpResponse response = client.execute(request);
				String jsondata = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(jsondata);

				System.out.println("messageRegister123:" + jsonObject);
				System.out.println("jsonResponse:" + jsonObject);
				if (jsonObject.getString("status").equals("OK")) {

					flag = true;

				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (flag) {
				adapter.notifyDataSetChanged();
				// A successful like reloads the first page through getList, which replaces the
				// list so the new like counts show; paging starts again from there.
				inc = 1;
				new getList().execute();

			}
		}
	}

	/**
	 * Fetches the next page from loadevents.php with type "history" and the current inc as
	 * page_id, and appends it to the shown list.
	 */
	class loadMore extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid = "";
		ArrayList<EventSetters> events = new ArrayList<EventSetters>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The inline progress bar is used here instead of a dialog, so the list can still be
			// scrolled while a page loads.
			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(Void... arg0) {
			flag = false;
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String userId = sharePref.getString("userId", "");
				String chap_id = sharePref.getString("filterId", "");

				JSONObject json = new JSONObject();
				json.put("user_id", userId);
				json.put("page_id", inc);
				json.put("type", "history");
				json.put("chapter_id", chap_id);
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);

				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12" + ":" + "logV");
				HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadevents.php");
				request.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				request.setEntity(se);

				HttpResponse response = client.execute(request);
				String jsondata = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(jsondata);

				System.out.println("messageRegister123search:" + jsonObject);

				if (jsonObject.getString("status").equals("OK")) {

					// Unlike getList, this reads no count from results, so total keeps the value
					// from the last getList.
					JSONObject results = jsonObject.getJSONObject("results");

					JSONArray eventList = results.getJSONArray("events");

					for (int i = 0; i < eventList.length(); i++) {

						JSONObject lo2 = eventList.getJSONObject(i);
						EventSetters sd = new EventSetters();
						sd.setEvt_addr(lo2.getString("address"));

						sd.setEvt_allow_reg(lo2.getString("allow_registration"));
						sd.setEvt_chap(lo2.getString("chapter"));
						sd.setEvt_news_cmts(lo2.getString("comment_count"));
						if (lo2.getString("image").length() == 0) {
							sd.setEvt_img("Empty");
						} else {
							sd.setEvt_img(Utils.bannerUrl
									+ lo2.getString("image"));
						}
						sd.setEvt_date(lo2.getString("event_start_date"));
						sd.setEvt_tm(lo2.getString("event_start_time"));
						sd.setEvt_id(lo2.getString("id"));
						sd.setEvt_news_like(lo2.getString("like_count"));

						sd.setEvt_cnt(lo2.getString("reg_count"));
						sd.setEvt_name(lo2.getString("title"));
						sd.setEvt_loc(lo2.getString("venue"));
						sd.setEvt_news_vw(lo2.getString("view_count"));
						sd.setEvt_type(lo2.getString("type"));
						sd.setEvt_usr_lik(lo2.getString("user_like"));
						sd.setEvt_active(lo2.getString("user_register"));
						sd.setShare_event(lo2.getString("share_content"));
						// Pages are appended to what is already loaded, on the UI thread, and
						// entries are not checked for duplicate ids.
						events.add(sd);

					}

					flag = true;

				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception ex) {
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns before touching views once the fragment has no activity, leaving inc
			// unchanged.
			if (getActivity() == null) return;
			progress.setVisibility(View.GONE);
			if (flag) {
				CustomListViewValuesArr.addAll(events);
				// inc is raised only after a successful page, so a failed request sends the same
				// page number when paging is triggered again.
				inc++;
				adapter.notifyDataSetChanged();


				evts_cnt.setText(" " + CustomListViewValuesArr.size());

				// Only shows the empty message; it does not hide it when items exist, as getList
				// handles that case.
				if (CustomListViewValuesArr.size() == 0) {
					empty.setVisibility(View.VISIBLE);
				}

			} else {

				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
