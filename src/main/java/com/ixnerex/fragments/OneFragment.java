/*
 * Shows a user's active needs in a RecyclerView inside a NestedScrollView, filtered by the
 * category slug in catString. The getList task posts the user id and category to activeneeds.php,
 * replaces CustomListViewValuesArr1 with the first page and stores the server's item count in
 * total. The Loadmore task posts the same fields plus a page_id to loadmoreneeds.php and appends
 * what it gets. Scrolling to the bottom starts Loadmore only when total is at least 5 and differs
 * from the list size, and loadingMore stops a second one from starting while one runs.
 * Swipe-to-refresh resets the page counter inc and reloads the first page.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.AlumniActiveNeedsAdapter;
import com.ixnerex.adapter.AlumniNeedAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNeed;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectNeedCategory;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment {

	ConnectionDetector cd;
	SharedPreferences sharePref;
	FloatingActionButton1 postNeed;
	RecyclerView needList;
	TextView empty, count;
	/**
	 * Category slug. It is trimmed before being sent with every request, but it is compared
	 * untrimmed when the filter label is chosen. With the default single space, the request
	 * carries an empty category while the label falls through to the hint branch.
	 */
	public static String catString=" ";
	Context ctx;
	String cnt ="";
	AlumniNeedAdapter adap;
	LinearLayout postNeedLayout;
	LinearLayoutManager linearLayoutManager;
	boolean flag=false;
	Resources res;
	/**
	 * Rows the adapter shows. getList replaces its contents on success and Loadmore appends to it.
	 * Its size is compared with total to decide whether more pages remain.
	 */
	public ArrayList<AlumniNeedSetters> CustomListViewValuesArr1 = new ArrayList<AlumniNeedSetters>();
	private boolean loading = true;
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	boolean userScrolled = false;
	/**
	 * True from Loadmore's onPreExecute until its onPostExecute, so scroll events during a load
	 * start no second page request.
	 */
	boolean loadingMore = false;
	AlumniActiveNeedsAdapter adapter1;
	LinearLayoutManager lLayout;
	ProgressBar progress;
	/**
	 * Item count reported by the first-page response; it is parsed as an int while scrolling, and
	 * until it is set no page is asked for.
	 */
	String total;
	TextView catText;
	 /**
	  * Page number that Loadmore sends as page_id. It starts at 1, a refresh resets it to 1, and
	  * it advances by one after each successful Loadmore that leaves the list non-empty.
	  */
	 int inc=1;



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the soft keyboard using this fragment's window token; getView() is available by
		// this point.
		InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);  		 
	}





	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    

		View v = inflater.inflate(R.layout.active_needs , null);
		needList = (RecyclerView) v.findViewById(R.id.act_need_list);
		empty = (TextView) v.findViewById(R.id.list_empty);
		count = (TextView) v.findViewById(R.id.act_need_count);
		postNeed = (FloatingActionButton1) v.findViewById(R.id.load_more);
		postNeed.setIcon(R.mipmap.fab_pencil);
		progress = (ProgressBar) v.findViewById(R.id.progress);
		catText = (TextView) v.findViewById(R.id.catText);

		// Opens category selection with the extra needTab set to "6". Whatever catString holds at
		// the next load decides the filter and the label.
		catText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(), SelectNeedCategory.class);
				i.putExtra("needTab", "6");
				startActivity(i);
			}
		});

		sharePref = getActivity().getSharedPreferences(
				"app", getActivity().MODE_PRIVATE);


		
		postNeedLayout = (LinearLayout) v.findViewById(R.id.postNeedLayout);
		// The inline post area stays hidden; posting goes through the floating button, which opens
		// PostNeed.
		postNeedLayout.setVisibility(View.GONE);

		linearLayoutManager = new LinearLayoutManager(getActivity());
		cd = new ConnectionDetector(getActivity());
		
		
		
		postNeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(), PostNeed.class);
				startActivity(i);
				
			}
		});


	   
		
		
		// The adapter wraps CustomListViewValuesArr1 directly, so the tasks change that list and
		// call notifyDataSetChanged instead of building a new adapter.
		adapter1 = new AlumniActiveNeedsAdapter(getActivity(), CustomListViewValuesArr1, res, "cat");
		needList.setAdapter(adapter1);
		lLayout = new LinearLayoutManager(getActivity());
		needList.setLayoutManager(lLayout);
		needList.setAdapter(adapter1);


		final NestedScrollView scrollView = (NestedScrollView) v.findViewById(R.id.scroll);
		scrollView.setSmoothScrollingEnabled(true);
		// With nested scrolling off, the RecyclerView moves with the NestedScrollView. Paging is
		// therefore driven by the outer view's scroll events rather than by a RecyclerView scroll
		// listener.
		needList.setNestedScrollingEnabled(false);

		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// load the next page once the bottom has been reached while scrolling down

				if (scrollView.getChildAt(scrollView.getChildCount() - 1) != null) {
					// Bottom test: while moving down, scrollY must reach the last child's height
					// minus the viewport height. For content 2000 px tall in an 800 px view,
					// loading is considered from scrollY 1200 on.
					if ((scrollY >= (scrollView.getChildAt(scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight())) && scrollY > oldScrollY) {
						visibleItemCount = lLayout.getChildCount();
						totalItemCount = lLayout.getItemCount();
						pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
						System.out.println("totalCountV:"+totalItemCount+", "+visibleItemCount + ", " + total);

						// total is null until the first page succeeds, so no page is requested
						// before then. A total under 5, or one equal to the list size, means every
						// item is already shown. For total 23 with 10 rows held, userScrolled
						// becomes true.
						if(total == null || Integer.parseInt(total)<5){
							userScrolled=false;
						} else if(Integer.parseInt(total) == CustomListViewValuesArr1.size()){
							userScrolled=false;
						} else {
							userScrolled=true;
						}


						// The visible row count plus the first visible position must equal the
						// adapter's item count, meaning the last row is laid out, before Loadmore
						// starts.
						if ((userScrolled) && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
							if (Integer.parseInt(total) == CustomListViewValuesArr1.size()) {
								userScrolled = false;
							} else if (!loadingMore) {
								new Loadmore().execute();
							}
						}
					}
				}

			}
		});

		MyApplication.getInstance().trackScreenView("Active Fragment - Android");


		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				inc = 1;
				new getList().execute();
				// The swipe spinner is stopped at once, because getList shows its own progress
				// dialog while loading.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		// The first load runs on every view creation, after sharePref, cd and the adapter it uses
		// have been set.
		new getList().execute();


		ctx=v.getContext();
		return v;
	}
	
	public void customLoadMoreDataFromApi(int offset) {
		
	}




	@Override
	public void onResume() {
		super.onResume();

	}

    /**
     * Loads the first page for the current user and category and, on success, replaces the shown
     * list. It runs at view creation and on each refresh.
     */
    class getList extends AsyncTask<Void, String, String> {

    	ProgressDialog pd;
    	/**
    	 * Built on the worker thread and handed to the shared list only in onPostExecute on the UI
    	 * thread.
    	 */
    	ArrayList<AlumniNeedSetters> fetched = new ArrayList<AlumniNeedSetters>();
    	private String url;
    	private String userid = "";

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
    		pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            flag = false;
    	}

    	@Override
    	protected String doInBackground(Void... params) {
    		try {
    			// Lifts StrictMode thread restrictions on this worker thread before the preference
    			// and network calls.
    			if (Build.VERSION.SDK_INT > 9) {
    				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    				.permitAll().build();
    				StrictMode.setThreadPolicy(policy);
    			}

    			// A missing userId is sent as an empty string.
    			userid = sharePref.getString(
   					 "userId", "");

               JSONObject request=new JSONObject();
       		   
               // The request body is a JSON object such as
               // {"user_id":"42","category_name":"internship"}.
               request.put("user_id", userid);
               request.put("category_name", catString.trim());
               
               
               
               
   			BasicHttpParams myParams = new BasicHttpParams();
   			DefaultHttpClient httpclient = new DefaultHttpClient(myParams);
   			String requestText = request.toString();
   			 System.out.println("loginValidfgerterDDDD:" + requestText.toString());

   			System.out.println("loginValid12:" + "logV");


   			String url = Utils.MasterUrl+"activeneeds.php";
   			
   			
   			HttpPost httppost = new HttpPost(url);
   			httppost.setHeader("Content-type", "application/json");
   			
   			StringEntity se = new StringEntity(request.toString());
   			se.setContentEncoding(new BasicHeader("Content-Type",
   					"application/json"));
   			httppost.setEntity(se);

   			// Blocking call on the worker thread. Any I/O failure lands in the generic catch and
   			// leaves flag false.
   			HttpResponse response1 = httpclient.execute(httppost);
   			String responseString = EntityUtils.toString(response1.getEntity());
   			// Expected reply: a status field, then results holding count and an active array of
   			// need objects.
   			JSONObject jsoNfromURL = new JSONObject(responseString.toString());
   			System.out.println("loginValidfjsonObject:" + jsoNfromURL.toString());

    			
               // Rows are collected here and put into the shared list on the UI thread, only when
               // the load succeeds; a failure leaves the old items in place.
    			if (jsoNfromURL.getString("status").equals("OK")) {

    				JSONObject results = jsoNfromURL.getJSONObject("results");
    				// Stored in the shared field so the scroll listener can compare it with the
    				// list size.
    				total = results.getString("count");

    				JSONArray needs = results.getJSONArray("active");
    				/******** Extract data to pass it to the SetterGetter class ********/

    				for (int i = 0; i < needs.length(); i++) { 
    					JSONObject e = needs.getJSONObject(i);
    					AlumniNeedSetters feed = new AlumniNeedSetters();

    					feed.setNeed_id(e.getString("need_id"));
    					feed.setNeed_token(e.getString("need_token"));
    					feed.setNeed_cat(e.getString("category"));
    					// An empty pic becomes the marker "Empty"; any other value is made
    					// absolute with Utils.profileUrl.
    					if(e.getString("pic").length()==0){
                        	 feed.setNeed_pic("Empty");
                         } else {
                             feed.setNeed_pic(Utils.profileUrl + e.getString("pic"));
                         }
    					feed.setNeed_cont(e.getString("content"));
    					feed.setNeed_view(e.getString("views"));
    					feed.setNeed_rep(e.getString("replies"));
    					feed.setNeed_follow(e.getString("follows"));
    					feed.setNeed_uname(e.getString("username"));
    					feed.setNeed_cour(e.getString("course"));
    					feed.setN_user_id(e.getString("user_id"));
    					feed.setNeed_com(e.getString("completed"));

    					// The date is stored with its label prefix, ready for display.
    					feed.setNeed_dat("Posted On: "+e.getString("date"));
    					feed.setNeed_share(e.getString("share_content"));
    					
    					
    					
    					fetched.add(feed);
    					
    					System.out.println("custActiveValue1:"+i);
    				}

    				// flag is reset in onPreExecute, so a failed load takes the error branch.
    				flag = true;
    			}
    		} catch (JSONException e) {
    			// A malformed reply, or a missing key in any need, ends parsing here. Rows built
    			// so far stay in fetched but are never shown, because flag stays false.
    			e.printStackTrace();
    		} catch (Exception e) {
    			MyApplication.getInstance().trackException(e);
    			// Other failures, such as network errors, are also reported through
    			// trackException.
    			e.printStackTrace();
    		}
    		return null;
    	}

    	@SuppressWarnings("static-access")
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		// Stops here if the fragment was detached while the request ran.
    		if (getActivity() == null) return;
    		pd.dismiss();
    		
    		if (flag==true) {
    			CustomListViewValuesArr1.clear();
    			CustomListViewValuesArr1.addAll(fetched);
    			adapter1.notifyDataSetChanged();
    			// Maps the category slug to its label, and an empty slug shows All. Any other
    			// value leaves the text unchanged and sets the Filter Category hint.
    			if(catString.equals("career-guidance")){
    				catText.setText("Career Guidance");
    			}else if(catString.equals("higher-studies")){
    				catText.setText("Higher Studies");
    			}else if(catString.equals("internship")){
    				catText.setText("Internship");
    			}else if(catString.equals("mentoring")){
    				catText.setText("Mentoring");
    			}else  if(catString.equals("give-aways")){
    				catText.setText("Give Aways");
    			}else  if(catString.equals("job-search")){
    				catText.setText("Job Search");
    			}else  if(catString.equals("business-association")){
    				catText.setText("Business Association");
    			}else  if(catString.equals("others")){
    				catText.setText("Others");
    			}else  if(catString.equals("")){
    				catText.setText("All");
    			}

    			else {
    				catText.setHint("Filter Category");
    			}

				// The empty notice shows when no rows came back or the server count is "0". total
				// is always set when flag is true, so equals is never called on null here.
				if((CustomListViewValuesArr1.size()==0)||(total.equals("0"))){
					empty.setVisibility(View.VISIBLE);
				} else {
    					adapter1.notifyDataSetChanged();
    				empty.setVisibility(View.GONE);
				}

    		} else {

    			// On failure, the toast depends on connectivity at this moment, not on which
    			// exception was thrown.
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
	 * Fetches the next page, numbered by inc, for the same user and category, and appends it to
	 * the shown list.
	 */
	class Loadmore extends AsyncTask<Void, String, String> {

    	ProgressDialog pd;
    	ArrayList<AlumniNeedSetters> fetched = new ArrayList<AlumniNeedSetters>();
    	private String url;
    	private String userid = "";

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// Shows the inline bar, not a dialog, so scrolling stays possible; loadingMore keeps
    		// another Loadmore from starting while one runs.
    		flag = false;
    		loadingMore = true;
    		progress.setVisibility(View.VISIBLE);

    	}

    	@Override
    	protected String doInBackground(Void... params) {
    		try {
    			if (Build.VERSION.SDK_INT > 9) {
    				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    				.permitAll().build();
    				StrictMode.setThreadPolicy(policy);
    			}
    			

    			userid = sharePref.getString(
   					 "userId", "");

               JSONObject request=new JSONObject();
       		   
               request.put("user_id", userid);
               request.put("category_name", catString.trim());
               // Besides the first-page fields, the request names need_type active and the page,
               // e.g. page_id 1 for the first Loadmore after a refresh.
               request.put("need_type", "active");
				request.put("page_id", inc);
               
               
               
               
   			BasicHttpParams myParams = new BasicHttpParams();
   			DefaultHttpClient httpclient = new DefaultHttpClient(myParams);
   			String requestText = request.toString();
   			 System.out.println("loginValidfgerterDDDD:" + requestText.toString());

   			System.out.println("loginValid12:" + "logV");


   			String url = Utils.MasterUrl+"loadmoreneeds.php";
   			
   			
   			HttpPost httppost = new HttpPost(url);
   			httppost.setHeader("Content-type", "application/json");
   			
   			StringEntity se = new StringEntity(request.toString());
   			se.setContentEncoding(new BasicHeader("Content-Type",
   					"application/json"));
   			httppost.setEntity(se);

   			HttpResponse response1 = httpclient.execute(httppost);
   			String responseString = EntityUtils.toString(response1.getEntity());
   			JSONObject jsoNfromURL = new JSONObject(responseString.toString());
   			 
    			if (jsoNfromURL.getString("status").equals("OK")) {
    				JSONObject results = jsoNfromURL.getJSONObject("results");

    				// Pages arrive under results.needs and no count is read, so total keeps the
    				// first page's value.
    				JSONArray needs = results.getJSONArray("needs");
    				/******** Extract data to pass it to the SetterGetter class ********/

    				for (int i = 0; i < needs.length(); i++) { 
    					JSONObject e = needs.getJSONObject(i);
    					AlumniNeedSetters feed = new AlumniNeedSetters();

    					feed.setNeed_id(e.getString("need_id"));
    					feed.setNeed_token(e.getString("need_token"));
    					feed.setNeed_cat(e.getString("category"));
    					if(e.getString("pic").length()==0){
                        	 feed.setNeed_pic("Empty");
                         } else {
                             feed.setNeed_pic(Utils.profileUrl + e.getString("pic"));
                         }
    					feed.setNeed_cont(e.getString("content"));
    					feed.setNeed_view(e.getString("views"));
    					feed.setNeed_rep(e.getString("replies"));
    					feed.setNeed_follow(e.getString("follows"));
    					feed.setNeed_uname(e.getString("username"));
    					feed.setNeed_cour(e.getString("course"));
    					feed.setN_user_id(e.getString("user_id"));
    					feed.setNeed_com(e.getString("completed"));

    					feed.setNeed_dat("Posted On: "+e.getString("date"));
    					feed.setNeed_share(e.getString("share_content"));
    					
    					
    					
    					// Items are collected here and appended to the shared list in onPostExecute.
    					fetched.add(feed);
    					
    					System.out.println("custActiveValue1:"+i);
    				}

    				flag = true;
    			}
    		} catch (JSONException e) {
    			// As in getList, a parse or network failure leaves flag false, so nothing is
    			// appended and inc stays unchanged.
    			e.printStackTrace();
    		} catch (Exception e) {
    			MyApplication.getInstance().trackException(e);
    			e.printStackTrace();
    		}
    		return null;
    	}

    	@SuppressWarnings("static-access")
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		// Cleared before the detach check, so a finished load never blocks later ones.
    		loadingMore = false;
    		if (getActivity() == null) return;
    		if (flag==true) {
    		
    			progress.setVisibility(View.GONE);
    			// Appended after the rows already shown, keeping the server's order.
    			CustomListViewValuesArr1.addAll(fetched);
				if((CustomListViewValuesArr1.size()==0)){
					empty.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.GONE);
					// inc advances whenever the list is non-empty after the append, even if this
					// page added nothing.
					inc = inc + 1;
					
    					adapter1.notifyDataSetChanged();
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
