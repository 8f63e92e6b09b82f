/*
 * Downloads the alumni news list when a network is up and shows how many items came back.
 * onCreateView checks the Wi-Fi, mobile and Bluetooth connections and either starts the getList
 * task or opens the NoInternetConnection screen. getList shows a blocking progress dialog, fetches
 * alumninews.php for the stored user id on a worker thread and parses each entry into an
 * AlumniNewSetters. The task reports through the shared CustomListViewValuesArr and flag, which
 * onPostExecute reads to show the count or an error toast.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AlumniNewsAdapter;
import com.ixnerex.alumbook.NoInternetConnection;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAlumniNewsFragment extends Fragment {
	/**
	 * Bundle key under which createInstance stores the item count and createItemList reads it
	 * back.
	 */
	public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
	AlumniNewsAdapter adapter;
	Resources res;
	/**
	 * Cleared in onPreExecute and filled on the worker thread; onPostExecute reads it only after
	 * doInBackground has returned.
	 */
	public ArrayList<AlumniNewSetters> CustomListViewValuesArr = new ArrayList<AlumniNewSetters>();
	int previous = 0;
	int mark = 0;
	TextView news_cnt;
	ListView news_list;
	SharedPreferences sharePref;
	/**
	 * True only when the response status was "OK" and every entry parsed; onPostExecute uses it to
	 * choose between the count and a toast.
	 */
	boolean  flag = false; 
	RecyclerView recyclerView;  
	/**
	 * Builds an AlumniNews and puts itemsCount into its arguments under ITEMS_COUNT_KEY.
	 */
	public static AlumniNews createInstance(int itemsCount) {
		AlumniNews fragment = new AlumniNews();
		Bundle args = new Bundle();
		args.putInt(ITEMS_COUNT_KEY, itemsCount);
		fragment.setArguments(args);
		return fragment;
	}

	ConnectionDetector cd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.alum_news, container, false);

		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mobInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo btInfo = connectivityManager
				.getNetworkInfo(connectivityManager.TYPE_BLUETOOTH);
		cd = new ConnectionDetector(getActivity()); 
		sharePref = getActivity().getSharedPreferences("app",getActivity().MODE_PRIVATE);

		// A NetworkInfo is null on a device that lacks that network type, and counts as not
		// connected. Any connected type starts the download; only when all
		// three are down is the offline screen opened.
		if (wifiInfo != null && wifiInfo.isConnected()) {
			// Each branch creates a new task, because an AsyncTask instance can be executed only
			// once.
			new getList().execute();
		}

		else if (mobInfo != null && mobInfo.isConnected()) {
			new getList().execute();
		}

		else if (btInfo != null && btInfo.isConnected()) {
			new getList().execute();
		}

		else if ((wifiInfo == null || !wifiInfo.isConnected())
				&& (mobInfo == null || !mobInfo.isConnected()) && (btInfo == null || !btInfo.isConnected())) {
			Intent intent = new Intent(getActivity(),
					NoInternetConnection.class);
			intent.putExtra("findActvity", "8");
			startActivity(intent);
		}

		// These fields are assigned after the task has started. onPostExecute uses them
		// later, so they have to be set before this method returns.
		news_cnt=(TextView) v.findViewById(R.id.up_events_count);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		res =getResources();
		cd = new ConnectionDetector(getActivity());


		return v;
	}
	private void setupRecyclerView(RecyclerView recyclerView)
	{
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); 
	}
	/**
	 * Returns "Item 0" to "Item n-1" for the stored count n; with no arguments, or a count of 0,
	 * the list is empty.
	 */
	private List<String> createItemList() {
		List<String> itemsList = new ArrayList<>();

		Bundle args = getArguments();
		if (args != null) {
			int itemsCount = args.getInt(ITEMS_COUNT_KEY);
			for (int i = 0; i < itemsCount; i++) {
				itemsList.add("Item " + i);
			}
		}

		return itemsList;
	}
	class getList extends AsyncTask<Void,String,String> {
		private String url;
		private String userid="";
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing the list and resetting flag before each run keeps a rerun from appending to
			// old items or reusing an old success.
			CustomListViewValuesArr.clear();
			flag = false;

			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try {
				// permitAll relaxes the StrictMode policy for the worker thread this code runs on.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String uid = sharePref.getString("userId","");
				url = Utils.MasterUrl+"alumninews.php?user_id="+uid;
				System.out.println("URL display" +url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				String stat = json.getString("status");
				if(stat.equals("OK"))
				{
					JSONObject results = json.getJSONObject("results");


					JSONArray notes_array = results.getJSONArray("alumni_news");
					// A missing key throws JSONException partway through the loop. Items already
					// added stay in the list, but flag stays false, so the error toast is shown.
					for(int i=0;i<notes_array.length();i++) {
						JSONObject jo = notes_array.getJSONObject(i);

						final AlumniNewSetters sched = new AlumniNewSetters();
						sched.setAl_chap(jo.getString("chapter"));
						sched.setAl_cmts(jo.getString("comment_count"));
						sched.setAl_date(jo.getString("date"));
						sched.setAl_det(jo.getString("content"));
						// An empty image name becomes the text "Empty"; any other name is prefixed
						// with Utils.srcImg to form its address.
						if(jo.getString("image").length()==0) {
							sched.setAl_image("Empty");
						} else {
							sched.setAl_image(Utils.srcImg+jo.getString("image"));
						}

						sched.setAl_likes(jo.getString("like_count"));
						sched.setAl_time(jo.getString("time"));
						sched.setAl_views(jo.getString("view_count"));
						sched.setAl_title(jo.getString("title"));
						sched.setAl_postby(jo.getString("posted_by"));
						sched.setAl_likePr(jo.getString("user_like"));
						sched.setAl_id(jo.getString("id"));
						sched.setShareContent(jo.getString("share_content"));
						CustomListViewValuesArr.add(sched);
					}
					flag=true;
				}


			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			pd.dismiss();
			if(flag) {

				// The count is shown with a leading space; for example, 4 items display as " 4".
				news_cnt.setText(" " + CustomListViewValuesArr.size());

			}
			else {
				// The message is chosen by the connection state when the task finishes, not when
				// it started.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
