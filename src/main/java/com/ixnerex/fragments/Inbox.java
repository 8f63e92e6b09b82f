/*
 * Loads the signed-in user's message inbox into a list that can be refreshed by swiping. onCreate
 * reads "id" and "type" from the host activity's intent. onCreateView wires the views and starts a
 * getList task, and each swipe starts another. getList POSTs a JSON body with the stored user id
 * to messageinbox.php and parses the "inbox" array into a task-local list. onPostExecute then
 * copies that list into CustomListViewValuesArr on the main thread and either attaches an adapter,
 * shows the empty label or shows an error toast.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.MessageRecylcerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.MessageSetters;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inbox extends Fragment {
	ConnectionDetector cd;
	String type, name, id;
	Resources res;

	Bundle intentExtras;
	Button refresh;
	SharedPreferences sharePref;
	TextView listEmpty;
	/**
	 * The list the recycler adapter displays. Only onPostExecute writes to it, on the main thread.
	 */
	public ArrayList<MessageSetters> CustomListViewValuesArr = new ArrayList<MessageSetters>();
	boolean flag = false;
	TextView news_cnt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without intent extras, id and type stay null.
		intentExtras = getActivity().getIntent().getExtras();
		if (null != intentExtras) {
			id = intentExtras.getString("id");
			type = intentExtras.getString("type");
		}

	}

	androidx.recyclerview.widget.RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.message_swipe_refresh, container, false);
		news_cnt = (TextView) v.findViewById(R.id.up_events_count);
		recyclerView = (androidx.recyclerview.widget.RecyclerView) v.findViewById(R.id.recyclerView);
		listEmpty = (TextView) v.findViewById(R.id.list_empty);
		listEmpty.setText("No messages found");
		MyApplication.getInstance().trackScreenView("Message Inbox Screen - Android");

		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Starts a new task and stops the swipe spinner at once; the task's own progress
				// dialog covers the wait.
				new getList().execute();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
		cd = new ConnectionDetector(getActivity());
		new getList().execute();

		return v;

	}

	class getList extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		/**
		 * Stays null unless the server answered "OK" and the whole array parsed, which tells
		 * onPostExecute whether to replace the shown rows.
		 */
		private ArrayList<MessageSetters> loaded;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String useridd = sharePref.getString("userId", "");
				JSONObject jobj = new JSONObject();
				// The request body is a single-field JSON object, {"user_id": <stored id>}, and it
				// is sent with an application/json content type.
				jobj.put("user_id", useridd);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				String jsonDate = jobj.toString();
				System.out.println("loginValid1234566:" + jsonDate);
				System.out.println("loginValid12:" + "logV");

				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "messageinbox.php");

				httpPost.setHeader("Content-type", "application/json");
				StringEntity stringEntity = new StringEntity(jobj.toString());
				stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

				httpPost.setEntity(stringEntity);

				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity httpEntity = response.getEntity();
				// The whole response body is read as text before parsing; a body that is not JSON
				// throws and is caught below, leaving loaded null.
				String value = EntityUtils.toString(httpEntity);

				JSONObject json = new JSONObject(value);
				String stat = json.getString("status");
				if (stat.equals("OK")) {
					// A new list is built only after a good response, so a failed reload leaves
					// the earlier rows in place.
					loaded = new ArrayList<MessageSetters>();
					JSONObject results = json.getJSONObject("results");

					JSONArray notes_array = results.getJSONArray("inbox");
					for (int i = 0; i < notes_array.length(); i++) {
						JSONObject jo = notes_array.getJSONObject(i);
						final MessageSetters sched = new MessageSetters();
						sched.setAlum_id(jo.getString("alumni_id"));
						sched.setName(jo.getString("username"));
						sched.setMsg(jo.getString("message"));
						// The picture path from the server is prefixed with Utils.profileUrl to
						// form the full image address.
						sched.setProf(Utils.profileUrl + jo.getString("pic"));
						sched.setDate(jo.getString("date"));
						sched.setUnread(jo.getString("unread"));
						sched.setTotal(jo.getString("total"));
						System.out.println("totalss:" + jo.getString("total"));
						loaded.add(sched);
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
			// The dialog is dismissed before the detach check, so it closes even when the fragment
			// has left its activity.
			pd.dismiss();
			if (getActivity() == null) {
				return;
			}
			if (loaded != null) {
				// The rows are replaced inside the same list object instead of assigning a new
				// list, so an adapter already holding this list sees the new rows after
				// notifyDataSetChanged.
				CustomListViewValuesArr.clear();
				CustomListViewValuesArr.addAll(loaded);
				if (recyclerView.getAdapter() != null) {
					recyclerView.getAdapter().notifyDataSetChanged();
				}
			}
			if (flag) {

				// With zero rows, the empty label is shown and no new adapter is attached.
				if (CustomListViewValuesArr.size() == 0) {
					listEmpty.setVisibility(View.VISIBLE);
				} else {
					// Each nonempty load attaches a new adapter over the shared list, together
					// with a vertical LinearLayoutManager.
					MessageRecylcerAdapter adapter = new MessageRecylcerAdapter(getActivity(), CustomListViewValuesArr, res, "msg");
					recyclerView.setAdapter(adapter);
					recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

				}

			} else {
				// The toast text depends on whether cd reports a connection at the moment the task
				// finishes.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
