/*
 * Shows the signed-in user's expired job posts in a list, loading the first batch from the server
 * and then further pages as the user scrolls to the bottom. getList posts the user id and the
 * domain filter, then replaces the contents of CustomListViewValuesArr2, the list that adapter1
 * renders. Loadmore posts the same data plus the page counter inc and appends its rows to that
 * list. The scroll listener starts Loadmore only while the rows held are fewer than the total
 * count getList stored in countLoad. Both tasks parse off the main thread into their own list,
 * report success through the shared flag field, and change the shared list only in onPostExecute.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.JobRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNewJob;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectJobDomain;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JobSetters;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpiredJobs extends Fragment {
	RecyclerView joblist;
	ProgressBar progress;
	TextView job_cnt;
	Context ctx;
	ConnectionDetector cd;
	public static TextView searchText;
	SharedPreferences sharePref;
	Resources res;
	TextView text;
	TextView activeJobs;
	FloatingActionButton1 floatting_btn;
	LinearLayoutManager lLayout;
	Button loadmr;
    JobRecyclerAdapter adap;
	/**
	 * Page number sent as page_id. It starts at 1, goes up only after a successful Loadmore, and a
	 * swipe refresh resets it to 1.
	 */
	int inc = 1;
	String count = "";
	/**
	 * Success signal for the running task: cleared in onPreExecute, set at the end of
	 * doInBackground and read in onPostExecute.
	 */
	boolean flag = false;
	int vis_cnt = 30;
	int temp_cnt = 0;
	ArrayList<JobSetters> list = new ArrayList<>();
	/**
	 * The list instance adapter1 renders. It is changed only on the UI thread: in onCreateView and
	 * in each task's onPostExecute.
	 */
	ArrayList<JobSetters> CustomListViewValuesArr2 = new ArrayList<JobSetters>();
	JobRecyclerAdapter adapter1;
	boolean userScrolled = false;
	int totalItemCount;
	int visibleItemCount;
	int pastVisiblesItems;
	/**
	 * Total job count from the last successful getList, kept as text and parsed on each scroll
	 * check. It stays "0" until that load succeeds.
	 */
	String countLoad = "0";
	/**
	 * Domain filter sent with both requests. It stays empty unless the hosting activity's intent
	 * supplies one.
	 */
	String item= "";
	/**
	 * Held so that no more than one Loadmore runs at a time.
	 */
	Loadmore loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.active_jobs, null);
		joblist = (RecyclerView) view.findViewById(R.id.act_job_list);
		job_cnt = (TextView) view.findViewById(R.id.act_job_count);
		activeJobs = (TextView) view.findViewById(R.id.alertText);
		activeJobs.setText("No Expired Job Present");
		floatting_btn = (FloatingActionButton1) view.findViewById(R.id.floatting_btn);
		floatting_btn.setIcon(R.mipmap.fab_pencil);
		view.findViewById(R.id.linear1).requestFocus();
		
		floatting_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(getActivity(), PostNewJob.class);
				inte.putExtra("jobs", "0");
				startActivity(inte);
			}
		});
		searchText = (TextView) view.findViewById(R.id.searchText);
		searchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent specific = new Intent(getActivity(),
						SelectJobDomain.class);
				specific.putExtra("checkProfession", "1");
				startActivity(specific);
			}
		});
		 try
		 {
		        	// A missing "tabValidation" extra makes getStringExtra return null, so equals
		        	// throws. The catch below then shows "Filter Category" and leaves item as it
		        	// was. With "1", the label comes from "values" and the filter from "values1".
		        	if(getActivity().getIntent().getStringExtra("tabValidation").equals("1"))
		        	{
		        		searchText.setText(getActivity().getIntent().getStringExtra("values"));
		        		item = getActivity().getIntent().getStringExtra("values1");
		        	}
		        	else
		        	{
		        		searchText.setText("");
		        		item="";
		        	}
		 }
		 catch(NullPointerException n)
		 {
			 searchText.setText("Filter Category");
			 n.printStackTrace();
		 }
		   MyApplication.getInstance().trackScreenView("Careers Expired jobs Screen - Android");
		   sharePref = getActivity().getSharedPreferences("app",
					Context.MODE_PRIVATE);
		cd = new ConnectionDetector(getActivity());
		progress = (ProgressBar) view.findViewById(R.id.progress);
		// The fragment's fields outlive its view, so rows from an earlier view are dropped before
		// the adapter is rebuilt around the same list.
		CustomListViewValuesArr2.clear();
		adapter1 = new JobRecyclerAdapter(getActivity(),
				CustomListViewValuesArr2, res,"expired");
		joblist.setAdapter(adapter1);
		lLayout = new LinearLayoutManager(getActivity());
		 joblist.setLayoutManager(lLayout);
		 final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
			mSwipeRefreshLayout.setOnRefreshListener(
						new SwipeRefreshLayout.OnRefreshListener() {
					      @Override
					       public void onRefresh() {
					    	  // Refresh reloads the first batch, which replaces the list, so
					    	  // paging restarts at page 1. The spinner is hidden at once because
					    	  // getList shows its own dialog.
					    	  inc=1;
					    	  userScrolled = true;
					    	 
					    	  new getList().execute();
							 
					       mSwipeRefreshLayout.setRefreshing(false);
					          } 
					  });
			NestedScrollView scroll = (NestedScrollView) view.findViewById(R.id.scroll);

	scroll.setSmoothScrollingEnabled( true );
	scroll.smoothScrollTo( 0, view.getTop() );
	joblist.setFocusable( false );
	// With nested scrolling off, the outer NestedScrollView moves the whole content, so the paging
	// check below watches that scroll view and not the RecyclerView.
	joblist.setNestedScrollingEnabled(false);
	// Loads the next page once the scroll view reaches the bottom and more items remain
	scroll.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener()
	{
	    @Override
	    public void onScrollChange( NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY )
	    {
	        if( view.getChildAt( view.getChildCount() - 1 ) != null )
	        {
	            // Bottom test: the content height minus the viewport height is the largest scroll
	            // offset. With 3000 px of content in a 1200 px view, the test passes from scrollY
	            // 1800, and only while scrolling down.
	            if( ( scrollY >= ( view.getChildAt( view.getChildCount() - 1 ).getMeasuredHeight() - view.getMeasuredHeight() ) ) &&
	                    scrollY > oldScrollY )
	            {
	                    visibleItemCount = lLayout.getChildCount();
	                    totalItemCount = lLayout.getItemCount();
	                    pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
	                    System.out.println("totalCountV:"+totalItemCount+", "+visibleItemCount+", "+countLoad);
	                    // A total under 5, such as "3", means there is nothing to page. Otherwise
	                    // paging continues until the list holds exactly countLoad rows; for
	                    // example, 30 of 40 keeps it on.
	                    if( Integer.parseInt(countLoad)<5)
	                    {
	                    	
	                    	userScrolled = false;
	                    }
	                    else{
	                    if(Integer.parseInt(countLoad)==CustomListViewValuesArr2.size()){
	                    	userScrolled = false;
	                    }
	                    else{
	                    	userScrolled = true;
	                    }
	                    }	                    
	                    // Also requires the last laid-out position to reach the adapter's end: the
	                    // first visible index plus the child count must equal the item count.
	                    if (userScrolled 
	                    		&& (visibleItemCount + pastVisiblesItems) == 
	                                                 totalItemCount) 
	                    {
	                      	if(Integer.parseInt(countLoad)==CustomListViewValuesArr2.size())
	                        {
	                        	userScrolled = false;
	                        }
	                      	else
	                      	{
	                      		// inc changes only in onPostExecute, so a second task started
	                      		// early would request the same page again; a new task starts only
	                      		// when none exists or the last has finished.
	                      		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)
	                      		{
	                      			loadTask = new Loadmore();
	                      			loadTask.execute();
	                      		}
	                        }
	                    }

	            }
	        }
	    }
	});

		// Each view creation starts a fresh first-batch load.
		new getList().execute();

		ctx = view.getContext();
		return view;
	}

	/**
	 * Loads the first batch of expired jobs behind a non-cancelable dialog. On success it swaps in
	 * the rows and shows or hides the empty-state text. On failure it keeps the old rows and shows
	 * a toast.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		ArrayList<JobSetters> loaded = new ArrayList<JobSetters>();
		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			// Cleared before the work starts, so a true left by an earlier task cannot mark this
			// run as successful.
			flag = false;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}
				String inputLine;

				// With no stored id, an empty string is sent and the request still goes out.
				String userId = sharePref.getString("userId", "");
				JSONObject post_dict = new JSONObject();
				post_dict.put("user_id", userId);
				post_dict.put("domain",  item);
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String json = post_dict.toString();
				System.out.println("loginValid1234566:" + json);
				System.out.println("loginValid12:" + "logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "expiredjobs.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(post_dict.toString());
				se.setContentEncoding(new BasicHeader("Content-Type",
						"application/json"));

				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				// The whole body is read as one string. A body that is not JSON throws here, the
				// catch handles it, and flag stays false.
				inputLine = EntityUtils.toString(httpEntity);
				JSONObject jsonResponse = new JSONObject(inputLine);
				String message = jsonResponse.toString();
				System.out.println("messageRegister123:" + message);

				System.out.println("jsonResponse:" + jsonResponse);
				// getString throws if "status" is missing. Any value other than "OK" also leaves
				// flag false, so the UI treats both as a failure.
				if (jsonResponse.getString("status").equals("OK")) {
					
					
					JSONObject results = jsonResponse.getJSONObject("results");
					// The rows are gathered here and the list is cleared and refilled in place on
					// the UI thread rather than reassigned, because adapter1 holds this same
					// instance. A refresh therefore replaces the rows rather than appending to them.
					JSONArray jobs_list = results
							.getJSONArray("expired");
					
					// Written on the worker thread and later read by the scroll listener. Only
					// this task updates it; Loadmore never reads "count".
					countLoad = results.getString("count");
						
					for (int i = 0; i < jobs_list.length(); i++) {
						JSONObject obj = jobs_list.getJSONObject(i);
						JobSetters setters = new JobSetters();

						
						// getString throws on any missing key, which ends the loop. The rows
						// parsed so far are then discarded, because flag is never set.
						setters.setJob_cmpy(obj.getString("company"));
						setters.setJob_dom(obj.getString("domain"));
						setters.setJob_exp(obj.getString("exp"));
						setters.setJob_expir(obj.getString("expires"));
						setters.setJob_id(obj.getString("job_id"));
						setters.setJob_loc(obj.getString("location"));

						setters.setJob_tit(obj.getString("title"));
						setters.setJob_tm(obj.getString("time"));
						setters.setJob_sal(obj.getString("salary"));
						setters.setShare_job(obj.getString("share_content"));
						setters.setReflink(obj.getString("reference_link"));
						setters.setReference_type(obj.getString("reference_type"));
						setters.setIs_applied(obj.getString("is_applied"));
						loaded.add(setters);

					}
					// Set only after every row has parsed, so the result is all or nothing.
					flag = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value carries nothing; onPostExecute decides only by flag.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag == true) {
				CustomListViewValuesArr2.clear();
				CustomListViewValuesArr2.addAll(loaded);
				// When the server returns zero rows, the list is emptied and the empty-state text
				// is shown.
				if(CustomListViewValuesArr2.size()==0)
				{
					activeJobs.setVisibility(View.VISIBLE);
					adapter1.notifyDataSetChanged();
				}
				else
				{
				joblist.setVisibility(View.VISIBLE);
				activeJobs.setVisibility(View.GONE);
				
				adapter1.notifyDataSetChanged();
			}
			} else {
				// The toast depends on connectivity when the task finishes: offline gets the
				// connection message, and any other failure gets the generic one.
				if (cd.isConnectingToInternet() == false) {
					Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Fetches the next page for the same user and filter. It shows the inline progress bar instead
	 * of a dialog and appends rows rather than replacing them. Because inc rises only on success,
	 * a failed page is requested again on the next bottom scroll.
	 */
	class Loadmore extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		ArrayList<JobSetters> loaded = new ArrayList<JobSetters>();
		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {
			 progress.setVisibility(View.VISIBLE);
			 // Shares flag with getList and clears it the same way before the request.
			 flag = false;
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}
				String inputLine;

				String userId = sharePref.getString("userId", "");
				JSONObject post_dict = new JSONObject();
				post_dict.put("user_id", userId);
				// Right after a fresh load inc is 1, so the first scroll-triggered request asks
				// for page 1; after two successful pages it sends 3.
				post_dict.put("page_id", inc);
				post_dict.put("domain", item);
				
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String json = post_dict.toString();
				System.out.println("loginValid1234566:" + json);
				System.out.println("loginValid12:" + "logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "loadexipredjobs.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(post_dict.toString());
				se.setContentEncoding(new BasicHeader("Content-Type",
						"application/json"));

				httpPost.setEntity(se);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				inputLine = EntityUtils.toString(httpEntity);
				JSONObject jsonResponse = new JSONObject(inputLine);
				String message = jsonResponse.toString();
				System.out.println("messageRegister12300:" + message);

				System.out.println("jsonResponse:" + jsonResponse);
				
				if (jsonResponse.getString("status").equals("OK")) {
					
					
					JSONObject results = jsonResponse.getJSONObject("results");
					JSONArray jobs_list = results
							.getJSONArray("expired");
					
					for (int i = 0; i < jobs_list.length(); i++) {
						JSONObject obj = jobs_list.getJSONObject(i);
						JobSetters setters = new JobSetters();

						
						setters.setJob_cmpy(obj.getString("company"));
						setters.setJob_dom(obj.getString("domain"));
						setters.setJob_exp(obj.getString("exp"));
						setters.setJob_expir(obj.getString("expires"));
						setters.setJob_id(obj.getString("job_id"));
						setters.setJob_loc(obj.getString("location"));

						setters.setJob_tit(obj.getString("title"));
						setters.setJob_tm(obj.getString("time"));
						setters.setJob_sal(obj.getString("salary"));
						setters.setShare_job(obj.getString("share_content"));
						setters.setReflink(obj.getString("reference_link"));
						setters.setReference_type(obj.getString("reference_type"));
						setters.setIs_applied(obj.getString("is_applied"));

						// Rows are collected here and appended without clearing on the UI thread,
						// so each page extends what getList loaded.
						loaded.add(setters);

					}
					
					flag = true;
				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				 // Unlike getList, non-JSON failures here are also reported to the app's exception
				 // tracker; JSON errors are only printed.
				 MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (flag == true) {
				// Advanced before appending, so the next scroll asks for the following page.
				inc++;
				CustomListViewValuesArr2.addAll(loaded);
				
				adapter1.notifyDataSetChanged();
				
				progress.setVisibility(View.GONE);
				
			}
			else {
				// Same connectivity-based toast as getList, and the shown rows stay unchanged.
				if (cd.isConnectingToInternet() == false) {
					Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	
}
