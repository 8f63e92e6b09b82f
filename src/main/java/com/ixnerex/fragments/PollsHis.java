/*
 * Fetches the poll history for the stored user id from onlinepollshistory.php and shows it in a
 * RecyclerView. Each view creation clears CustomListViewValuesArr and starts getList. getList
 * parses every poll, including its ordered options, into OnlinePollSetters on the worker thread
 * and sets flag on success. onPostExecute then shows alertText for an empty result, builds a
 * PollsRecyclerAdapter over the list, or toasts a connectivity or generic error.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.PollAdapter;
import com.ixnerex.adapter.PollsRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.OnlinePollSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollsHis extends Fragment {

	ConnectionDetector cd;
	SharedPreferences sharePref;
	PollAdapter adapter;
	ListView news_list;
	Resources res;
	boolean flag=false;
	TextView alertText;
	RecyclerView recyclerView;

    /**
     * Filled on the worker thread by getList and handed to an adapter only after the task
     * finishes.
     */
    public ArrayList<OnlinePollSetters> CustomListViewValuesArr = new  ArrayList<OnlinePollSetters>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.onlinepoll , container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        alertText =v.findViewById(R.id.alertText);

		// These resources are passed to the adapter built after loading.
		res = getResources();

		alertText = (TextView) v.findViewById(R.id.alertText);

		sharePref = getActivity().getSharedPreferences(
				"app", getActivity().MODE_PRIVATE);

		cd = new ConnectionDetector(getActivity());

		// start loading only after the fields used by the task are set; a new view loads the
		// polls again, so the list and flag of the last load are cleared
		CustomListViewValuesArr.clear();
		flag = false;
		new getList().execute();


		return v;
	}



	@Override
	public void onResume() {
		super.onResume();
		// Tracked on every resume, not only on first display.
		MyApplication.getInstance().trackScreenView("Poll History Fragment");
	}

	class getList extends AsyncTask<Void, String, String> {

		ProgressDialog pd;

		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable dialog stays until onPostExecute dismisses it.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid = sharePref.getString("userId", "");

				// The user id travels as a query parameter; an empty id gives user_id= with no
				// value.
				url = Utils.MasterUrl + "onlinepollshistory.php?user_id="+userid;

				JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);
				
				// If getJSONfromURL returns null, this call throws a NullPointerException. The
				// generic catch handles it and flag stays false.
				if (jsoNfromURL.getString("status").equals("OK")) {

					JSONObject results = jsoNfromURL.getJSONObject("results");
					JSONArray polls = results.getJSONArray("polls");

					/******** Extract data to pass it to the SetterGetter class ********/

					for (int i = 0; i < polls.length(); i++) {
						JSONObject e = polls.getJSONObject(i);
						OnlinePollSetters feed = new OnlinePollSetters();

						feed.setId(e.getString("id"));
						feed.setAns_cnt(e.getString("answer_count"));
						feed.setChap(e.getString("chapter"));
						feed.setLdate(e.getString("last_date"));
						feed.setPostd_by(e.getString("posted_by"));
						feed.setPostd_on(e.getString("posted_on"));
						feed.setQues(e.getString("question"));
						feed.setStatus(e.getString("status"));
						feed.setTitle(e.getString("title"));
						feed.setToken(e.getString("token"));
						feed.setUser_ansd(e.getString("user_answered"));
						feed.setType(e.getString("type"));
						
						
						JSONArray option = e.getJSONArray("options");

						// each option object is keyed by its 1-based position
						ArrayList<String> listOfOptions = new ArrayList<String>();
						for (int k = 0; k < option.length(); k++) {
							JSONObject ey = option.getJSONObject(k);
							// For three options the keys read are "1", "2" and "3" in turn, so
							// listOfOptions keeps the server's order.
							listOfOptions.add(ey.getString("" + (k + 1)));

						}

						feed.setOptions(listOfOptions);

						// Polls go straight into the shared list as they are parsed. A failure
						// midway leaves the earlier polls in the list while flag stays false.
						CustomListViewValuesArr.add(feed);
					}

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
			if (getActivity() == null) return;
			pd.dismiss();
			if (flag == true) {

				// Success with no polls shows the alert text and builds no adapter.
				if (CustomListViewValuesArr.size() == 0) {
					alertText.setVisibility(View.VISIBLE);
				} else {

                    // A fresh adapter and layout manager are set after each successful non-empty
                    // load.
                    PollsRecyclerAdapter adapter = new PollsRecyclerAdapter(getActivity(),CustomListViewValuesArr,res);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);

				}
			} else {

				// The error toast depends on connectivity at this moment, not on which exception
				// occurred.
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
