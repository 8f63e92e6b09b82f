/*
 * Shows a filtered alumni directory in a list and fetches more rows from the server as the user
 * scrolls to its end. onCreateView reads the filter strings saved in the "app" shared preferences
 * and uses them to choose between the refine and clear-all controls. It then resets the paging
 * keys and starts NewListFilter, which posts the filters and the typed keyword as JSON, replaces
 * list with the parsed rows and attaches the adapter. FilterLoadMore posts the same filters with a
 * page number and appends its rows to list. The two tasks share list, flag, found, radap and the
 * preference keys "inc5" and "vis_cou0", so FilterLoadMore depends on the adapter that
 * NewListFilter created.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AluminiCatSerachAdapter;
import com.ixnerex.adapter.AlumsearchRecyclerViewAdapter;
import com.ixnerex.alumbook.AlumCatSearchRes;
import com.ixnerex.alumbook.MultipleFilterActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;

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

/**
 * Fragment whose fields hold the views, the saved filter values and the paging state that the
 * click listeners, the scroll listener and both background tasks share.
 */
public class AllDirectoryMessages extends Fragment {


	/**
	 * Adapter over list, created by NewListFilter when its load returns rows; after that it is
	 * only notified, including by FilterLoadMore after it appends a page.
	 */
	AlumsearchRecyclerViewAdapter radap;
	/**
	 * Static, so it refers to the list view of whichever view onCreateView created most recently.
	 */
	public static RecyclerView alumSechRes;
	Resources res;
	ImageView back, refine,closeAll,fileterImage;
	Bundle b;
	ProgressBar progressBar;
	TextView foundStr, resultStr, textView1, noResult, searchResults;
	/**
	 * found and total are kept exactly as the server sends them; found drives the result label and
	 * the paging check in the scroll listener.
	 */
	String  search, found, message,
			wrd, stat, key,domainString;
	ConnectionDetector cd;
	Button loadMore;
	AluminiCatSerachAdapter adap;
	Toolbar mToolbar;
	EditText filterText,recycler;

	/**
	 * Becomes true when a task parses at least one row, and each task's onPostExecute branches on
	 * it; NewListFilter does not reset it before its request.
	 */
	boolean flag = false;

	/**
	 * temp_cnt is the row count of the last page FilterLoadMore fetched; vis_cnt is the scroll
	 * position saved to "vis_cou0" after that page is added.
	 */
	int vis_cnt=30, temp_cnt=0;
	String count = "";
	SharedPreferences sharePref;

	String total = "0";
	/**
	 * Rows shown by radap: NewListFilter clears and refills it on its worker thread, and
	 * FilterLoadMore appends one page on the main thread.
	 */
	ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
	 /**
	  * Toggle for the filter box: 0 means hidden, 1 means shown.
	  */
	 int click=0;
	SharedPreferences.Editor edits;
	 /**
	  * Collects every comma-separated value of every saved filter plus the saved name; whether it
	  * is empty decides which header control is shown.
	  */
	 ArrayList<String> arrayList = new ArrayList<>();
	/**
	 * While this is 0, a successful first load builds a new adapter; any other value only notifies
	 * the existing radap.
	 */
	int search_alumni = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout parameters are not resolved against
		// container.
		View view = inflater.inflate(R.layout.all_directory, null);
		// Pan mode shifts the window to keep the focused field visible instead of resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		searchResults = (TextView) view.findViewById(R.id.searchResultes);

		refine= (ImageView) view.findViewById(R.id.refine);
		closeAll=(ImageView) view.findViewById(R.id.closeAll);
		cd = new ConnectionDetector(getActivity());

		res = getResources();
		textView1 = (TextView) view.findViewById(R.id.textView1);
		foundStr = (TextView) view.findViewById(R.id.found_str);

		resultStr = (TextView) view.findViewById(R.id.result_str);
		alumSechRes = (RecyclerView) view.findViewById(R.id.alumSechRes);
		loadMore = (Button) view.findViewById(R.id.load_more);
		noResult = (TextView) view.findViewById(R.id.noResult);

		 fileterImage = (ImageView)view. findViewById(R.id.filterImage);
		 filterText = (EditText)view.findViewById(R.id.filterText);
		// This local ImageView hides the String field search for the rest of onCreateView.
		ImageView search = (ImageView)view.findViewById(R.id.search);
		recycler = (EditText) view.findViewById(R.id.recycler);

		// Saves the typed name as "nameE" together with the "filter1" and "tab" values, then opens
		// AlumCatSearchRes on tab "0".
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// sharePref is assigned further down in onCreateView, before any click can reach
				// this listener.
				SharedPreferences.Editor e1 = sharePref.edit();
				e1.putString("filter1", "05");
				e1.commit();
				e1.putString("nameE", recycler.getText().toString());
				e1.commit();
				e1.putString("tab", "0");
				e1.commit();
				Intent i=new Intent(getActivity(),AlumCatSearchRes.class);
				i.putExtra("tab","0");
				startActivity(i);
			}
		});

		// Same preference writes as the search button except that "nameE" is not touched, so a
		// name saved earlier stays in force.
		refine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences.Editor e1 = sharePref.edit();
				e1.putString("filter1", "05");
				e1.commit();
				e1.putString("tab", "0");
				e1.commit();
				Intent i=new Intent(getActivity(),MultipleFilterActivity.class);
				i.putExtra("tab","0");
				startActivity(i);
			}
		});


		// Tells the RecyclerView that adapter changes never change its own size, so it can skip a
		// full relayout when items change.
		alumSechRes.setHasFixedSize(true);
		// Kept in a field so onScrolled can read the child count and the first visible position.
		lLayout = new LinearLayoutManager(getActivity());
		alumSechRes.setLayoutManager(lLayout);
		alumSechRes.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Paging is enabled only when the server reported more than 30 matches, which is
				// the size the first page is taken to be. found is parsed from the server text.
				// Until the first load succeeds it is null, and null or non-numeric text leaves
				// paging off.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					try {
						if(Integer.parseInt(found)<=30){
							userScrolled=false;
						} else {
							userScrolled=true;
						}
					} catch (NumberFormatException e) {
						userScrolled=false;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Together with the two lines below, these counts test whether the last row is on
				// screen.
				visibleItemCount = lLayout.getChildCount();
				totalItemCount = lLayout.getItemCount();
				pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

				// For example, 30 rows with the first visible at position 22 and 8 children give
				// 22 + 8 = 30, so the next page is requested.
				if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
					// Cleared before the task starts, so further scroll callbacks cannot launch a
					// second request until the next drag sets it again.
					userScrolled = false;
					new FilterLoadMore().execute();
				}
			}
		});


		// All saved filters and paging keys live in this private "app" preferences file.
		sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);

		// Each filter key holds a comma-separated list; a missing key reads as empty and leaves
		// that filter off.
		listString = sharePref.getString("listString", "");
        postionString = sharePref.getString("postionString", "");
		domainString = sharePref.getString("domainString", "");
		yearString = sharePref.getString("yearString", "");
		degreeString = sharePref.getString("degreeString", "");
		courseString = sharePref.getString("courseString", "");
		cityString = sharePref.getString("cityString", "");
		stateString = sharePref.getString("stateString", "");
		countryString = sharePref.getString("countryString", "");
		JSONObject jsonLogin = new JSONObject();


		try {
			// If the string were null, equals would throw and the catch would skip that filter.
			if(!listString.equals(""))
			{
				try {
					jsonLogin.put("company", listString);
					String arrayValues=listString;
					// split(",") gives one element per value, so "a,b" adds two entries and a
					// value with no comma adds one.
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		System.out.println("arrayValues:"+arrayList.toString());
		try {
			if(!postionString.equals(""))
			{
				try {
					jsonLogin.put("position", postionString);

					String arrayValues=postionString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}try {
			if(!domainString.equals(""))
			{
				try {
					jsonLogin.put("domain", domainString);

					String arrayValues=domainString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		System.out.println("arrayValuesPosition:"+arrayList.toString());
		try {
			if(!yearString.equals(""))
			{
				try {
					jsonLogin.put("grad_year", yearString);

					String arrayValues=yearString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			if(!degreeString.equals(""))
			{
				try {
					jsonLogin.put("degree", degreeString);

					String arrayValues=degreeString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			if(!courseString.equals(""))
			{
				try {
					jsonLogin.put("course", courseString);

					String arrayValues=courseString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			if(!cityString.equals(""))
			{
				try {
					jsonLogin.put("city", cityString);

					String arrayValues=cityString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			if(!stateString.equals(""))
			{
				try {
					jsonLogin.put("state", stateString);
					String arrayValues=stateString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			if(!countryString.equals(""))
			{
				try {
					jsonLogin.put("country", countryString);
					String arrayValues=countryString;
					String[] splitArrayValues = arrayValues.split(",");

					for(int i = 0;i < splitArrayValues.length; i++){
						arrayList.add(splitArrayValues[i]);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		try {
			// A saved name counts as a filter, so it alone is enough to switch the header to the
			// clear-all control.
			String  nameDirectory=sharePref.getString("nameE", "");
			if(!nameDirectory.equals("")){
				arrayList.add(nameDirectory);
			}
		} catch (NullPointerException m1){
			m1.printStackTrace();
		}
		System.out.println("arrayValuesOverall:"+arrayList.toString());
		int arrayListSize=arrayList.size();
		// For example, listString "a,b" with every other filter empty gives a size of 2, which
		// hides refine and shows closeAll.
		if(arrayList.size()==0){
			refine.setVisibility(View.VISIBLE);
			closeAll.setVisibility(View.GONE);
		} else {
			refine.setVisibility(View.GONE);
			closeAll.setVisibility(View.VISIBLE);
		}
		// Clearing filters also removes the page counter "inc5" and the scroll mark "vis_cou0".
		// Each new view also clears them before its first load.
		closeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every filter key and "nameE" is removed as well, so the screen that opens next
				// reads no filters; unlike the search and refine buttons, it is started without a
				// tab extra.
				SharedPreferences.Editor e1 = sharePref.edit();
				e1.remove("inc5");
				e1.commit();
				e1.remove("vis_cou0");
				e1.commit();
				e1.remove("listString");
				e1.commit();
				e1.remove("postionString");
				e1.commit();
				e1.remove("domainString");
				e1.commit();
				e1.remove("yearString");
				e1.commit();
				e1.remove("degreeString");
				e1.commit();
				e1.remove("courseString");
				e1.commit();
				e1.remove("cityString");
				e1.commit();
				e1.remove("stateString");
				e1.commit();
				e1.remove("countryString");
				e1.commit();
				e1.remove("nameE");
				e1.commit();
				Intent i=new Intent(getActivity(),AlumCatSearchRes.class);
				startActivity(i);
			}
		});
		fileterImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap shows the filter box in place of the found line and swaps the icon
				// to close; the second hides the box, clears its text and shows the list and found
				// line again.
				if (click == 0) {
					filterText.setVisibility(View.VISIBLE);
					foundStr.setVisibility(View.GONE);
					fileterImage.setImageResource(R.mipmap.close_dark);
					click = 1;
				} else if (click == 1) {
					alumSechRes.setVisibility(View.VISIBLE);
					filterText.setVisibility(View.GONE);
					foundStr.setVisibility(View.VISIBLE);
					fileterImage.setImageResource(R.mipmap.filter);
					filterText.setText("");
					click = 0;
				}
			}
		});
		// With both keys gone, FilterLoadMore falls back to page 1 and scroll position 30 on its
		// first run for this view.
		SharedPreferences.Editor e0 = sharePref.edit();
		e0.remove("inc5");
		e0.remove("vis_cou0");
		e0.commit();
		// Started last, because its background work reads sharePref, the filter fields and the
		// recycler field that the steps above set.
		new NewListFilter().execute();
		return view;

	}

	/**
	 * Comma-separated filter values loaded from preferences in onCreateView and read again by both
	 * tasks when they build a request.
	 */
	String listString = "",postionString = "",yearString = "",degreeString = "",courseString = "",cityString = "",
			stateString = "",countryString = "";
	private LinearLayoutManager lLayout;

	/**
	 * First load: posts the filters and the current keyword, replaces list with the results and
	 * fills in the result labels.
	 */
	class NewListFilter extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user; onPostExecute dismisses it, and it still
			// runs after a failed request because doInBackground catches the HTTP and JSON
			// exceptions and returns null.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Lifts all StrictMode thread checks on the thread running this task, on API
				// levels above 9.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// get data from shared preferance
				String user_id = sharePref.getString("userId", "");

				String key = sharePref.getString("key1", "");
				String status_pre = sharePref.getString("status1", "");
				String word_pre = sharePref.getString("word1", "");
				JSONObject jsonLogin = new JSONObject();

				System.out.println("jsonVaues:"+listString);
				try {
					if(!listString.equals(""))
					{
						try {
							jsonLogin.put("company", listString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!postionString.equals(""))
					{
						try {
							jsonLogin.put("position", postionString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				// The domain filter is counted with the others in onCreateView, so it is sent too.
				if (!domainString.equals("")) jsonLogin.put("domain", domainString);
				try {
					if(!yearString.equals(""))
					{
						try {
							jsonLogin.put("grad_year", yearString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!degreeString.equals(""))
					{
						try {
							jsonLogin.put("degree", degreeString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!courseString.equals(""))
					{
						try {
							jsonLogin.put("course", courseString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!cityString.equals(""))
					{
						try {
							jsonLogin.put("city", cityString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!stateString.equals(""))
					{
						try {
							jsonLogin.put("state", stateString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!countryString.equals(""))
					{
						try {
							jsonLogin.put("country", countryString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					sharePref.getString("nameE", "").equals("");
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				// k is taken from the recycler EditText as it reads when the task runs, whereas
				// FilterLoadMore sends the saved "nameE" value.
				jsonLogin.put("k", recycler.getText().toString());

				HttpParams httpParams = new BasicHttpParams();

				// A new client with default parameters is built for each request.
				HttpClient client = new DefaultHttpClient(httpParams);

				String logV = jsonLogin.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12:" + "logV");

				// The first load uses this endpoint; FilterLoadMore posts to a different one.
				HttpPost request = new HttpPost(
						Utils.MasterUrl1 + "alumnisearchload.php");

				request.setHeader("Content-type", "application/json");

				// The body is the JSON text of the filters; the header above and the entity both
				// declare it as application/json.
				StringEntity entity = new StringEntity(jsonLogin.toString());
				entity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(entity);

				HttpResponse response = client.execute(request);
				// The whole body is read as a string; if it is not valid JSON, the JSONException
				// catch below skips everything else and leaves list and flag unchanged.
				String strResponse = EntityUtils.toString(response.getEntity());

				JSONObject jsonResponse = new JSONObject(strResponse);
				System.out.println("messageRegister123:"
						+ jsonResponse.toString());

				// Cleared only after a response has been parsed, so a failed request keeps the
				// rows already shown.
				list.clear();

				System.out.println("jsonResponse:" + jsonResponse);

				// A response without a "status" key throws JSONException and is handled like a
				// failed request.
				if ((jsonResponse.getString("status")).equals("OK")) {

					JSONObject mes = jsonResponse.getJSONObject("results");
					JSONArray mess = mes.getJSONArray("directory");

					// found and total are set before any row is parsed, so they can change even
					// when no row is added.
					found = mes.getString("found");
					total = mes.getString("total");
					for (int i = 0; i < mess.length(); i++) {

						JSONObject jsonResponseAdd = mess.getJSONObject(i);

						DirectoryCatSetters addrList = new DirectoryCatSetters();

						addrList.setAl_name(
								jsonResponseAdd.getString("name"));
						addrList.setAl_deg(
								jsonResponseAdd.getString("education"));
						addrList.setAl_loc(
								jsonResponseAdd.getString("location"));
						// An empty pic is stored as the marker "Empty"; otherwise, for example,
						// pic "x.jpg" is stored as Utils.profileUrl followed by "x.jpg".
						if (jsonResponseAdd.getString("pic").length() == 0) {
							addrList.setAl_img("Empty");
						} else {
							addrList.setAl_img(
									Utils.profileUrl
											+ jsonResponseAdd.getString(
													"pic"));
						}
						addrList.setAl_app(
								jsonResponseAdd.getString("app_status"));
						addrList.setAl_cat_id(
								jsonResponseAdd.getString("p_id"));
						addrList.setAl_pos(
								jsonResponseAdd.getString("work"));
						addrList.setAl_ver(
								jsonResponseAdd.getString("u_status"));
						// getString throws when "mobile" is missing, which ends the loop and keeps
						// only the rows parsed so far; FilterLoadMore reads this field with
						// optString and gets "" instead.
						addrList.setMobNo(jsonResponseAdd.getString("mobile"));
						addrList.setCountry_code(
								jsonResponseAdd.getString("country_code"));

						list.add(addrList);

						System.out.println("listVal:"+list.toString());
						// Set once per row, so an OK response with an empty directory leaves flag
						// at its previous value, which is false on a fresh instance.
						flag = true;
					}

				} else {
					// A non-OK status keeps the server's message and clears flag, so onPostExecute
					// takes the failure branch.
					message = jsonResponse.getString("message");
					flag = false;
				}

				Log.i("tag", strResponse);

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			System.out.println("URL display SearchAlumni" + url);
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();
			if (flag) {

				// "0" only makes searchResults visible and leaves its text as it was; "1" gives "1
				// Result", and for example "45" gives "45 Results".
				if (found.equals("0")) {
					searchResults.setVisibility(View.VISIBLE);

				} else if (found.equals("1")) {
					searchResults.setText(found + " Result");

				} else {
					searchResults.setText(found + " Results");
				}




				System.out.println("valuesOfList:"+list.size());
				if(list.size()>0){

					if(search_alumni==0){
						noResult.setVisibility(View.GONE);
						// The adapter is built around list itself, so later changes to list show
						// up after a notify call.
						radap = new AlumsearchRecyclerViewAdapter(getActivity(),
								list, res, "cat");
						radap.notifyDataSetChanged();
						alumSechRes.setAdapter(radap);
					} else {
						radap.notifyDataSetChanged();
					}

				} else {
					// Hiding the list leaves only the no-result text visible.
					noResult.setVisibility(View.VISIBLE);
					alumSechRes.setVisibility(View.GONE);
				}

				// setting search results
				String resultH = "<font color=#000>Search results for : </font>"
						+ " <font color=#e25c5a>" + search + "</font>";

				// Html.fromHtml turns the font tags into colour spans, so the label and the value
				// are shown in different colours.
				resultStr.setText(Html.fromHtml(resultH));

				// For example, found "45" and total "300" produce "Found 45 profiles out of 300".
				String foundH = "<font color=#000>Found </font>"
						+ " <font color=#3aafda>" + found + " profiles "
						+ "out of " + "</font>" + " <font color=#3aafda>"
						+ total + "</font>";

				foundStr.setText(Html.fromHtml(foundH));


			} else {
				// A failed load shows a connectivity message when there is no network, and
				// otherwise shows the no-result text with a toast.
				if (!cd.isConnectingToInternet()) {
					Toast t = Toast.makeText(getActivity(),
							"Please check internet connection", Toast.LENGTH_SHORT);
					t.show();
				} else {
					noResult.setVisibility(View.VISIBLE);
					Toast t = Toast.makeText(getActivity(),
							"No Results Found", Toast.LENGTH_SHORT);
					t.show();
				}

			}

		}

	}

	// background task for performing load more list from server
	private boolean loading = true;
	/**
	 * Counts that onScrolled fills from lLayout on every scroll event.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount,firstVisibleItem;

	/**
	 * Allows a load-more request: the drag check sets it when found is above 30, and onScrolled
	 * clears it when it starts a page request.
	 */
	private boolean userScrolled = true;
	/**
	 * Static, so all instances of this fragment share one page number; FilterLoadMore reloads it
	 * from "inc5" at the start of each request.
	 */
	static int inc = 1;
	/**
	 * Fetches the next page with the same filters, appends it to list and then advances the saved
	 * page number and scroll position.
	 */
	class FilterLoadMore extends AsyncTask<Void, String, String> {

		/**
		 * This page's rows are held here, so list only changes on the main thread in
		 * onPostExecute.
		 */
		ArrayList<DirectoryCatSetters> pageList = new ArrayList<DirectoryCatSetters>();
		private String url;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			// The inline progress bar is used here instead of a dialog, so the list stays usable
			// while the page loads.
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				JSONObject jsonLogin = new JSONObject();
				// After a view is created, "inc5" is absent, so the first request sends page_id 1;
				// each successful page saves one more.
				inc=sharePref.getInt(
						"inc5", 1);

				String user_id = sharePref.getString("userId", "");

				try {
					if(!listString.equals(""))
					{
						try {
							jsonLogin.put("company", listString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!postionString.equals(""))
					{
						try {
							jsonLogin.put("position", postionString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				// The domain filter is counted with the others in onCreateView, so it is sent too.
				if (!domainString.equals("")) jsonLogin.put("domain", domainString);
				try {
					if(!yearString.equals(""))
					{
						try {
							jsonLogin.put("grad_year", yearString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!degreeString.equals(""))
					{
						try {
							jsonLogin.put("degree", degreeString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!courseString.equals(""))
					{
						try {
							jsonLogin.put("course", courseString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!cityString.equals(""))
					{
						try {
							jsonLogin.put("city", cityString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!stateString.equals(""))
					{
						try {
							jsonLogin.put("state", stateString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					if(!countryString.equals(""))
					{
						try {
							jsonLogin.put("country", countryString);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}
				try {
					// Unlike the first load, the keyword comes from the saved "nameE" and is left
					// out entirely when that value is empty.
					String  nameDirectory=sharePref.getString("nameE", "");
					if(!nameDirectory.equals("")){
						jsonLogin.put("k", nameDirectory);
					}
				} catch (NullPointerException m1){
					m1.printStackTrace();
				}

				jsonLogin.put("user_id", user_id);
				// page_id tells the server which page to return; it is the value read from "inc5"
				// above.
				jsonLogin.put("page_id", inc);

				HttpParams httpParams = new BasicHttpParams();

				HttpClient client = new DefaultHttpClient(httpParams);

				String logV = jsonLogin.toString();
				System.out.println("loginValid1234566:" + logV);
				System.out.println("loginValid12:" + "logV");

				HttpPost request = new HttpPost(
						Utils.MasterUrl1 + "searchalumniload.php");

				request.setHeader("Content-type", "application/json");

				StringEntity entity = new StringEntity(jsonLogin.toString());
				entity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(entity);

				HttpResponse response = client.execute(request);
				String strResponse = EntityUtils.toString(response.getEntity());

				JSONObject jsonResponse = new JSONObject(strResponse);
				System.out.println("messageRegister123:"
						+ jsonResponse.toString());

				System.out.println("jsonResponse:" + jsonResponse);

				if ((jsonResponse.getString("status")).equals("OK")) {

					JSONObject mes = jsonResponse.getJSONObject("results");
					JSONArray mess = mes.getJSONArray("directory");

					// The size of this page, later added to the saved scroll position.
					temp_cnt=mess.length();

					for (int i = 0; i < mess.length(); i++) {

						JSONObject jsonResponseAdd = mess.getJSONObject(i);

						DirectoryCatSetters addrList = new DirectoryCatSetters();

						addrList.setAl_name(
								jsonResponseAdd.getString("name"));
						addrList.setAl_deg(
								jsonResponseAdd.getString("education"));
						addrList.setAl_loc(
								jsonResponseAdd.getString("location"));
						if (jsonResponseAdd.getString("pic").length() == 0) {
							addrList.setAl_img("Empty");
						} else {
							addrList.setAl_img(
									Utils.profileUrl
											+ jsonResponseAdd.getString(
											"pic"));
						}
						addrList.setAl_app(
								jsonResponseAdd.getString("app_status"));
						addrList.setAl_cat_id(
								jsonResponseAdd.getString("p_id"));
						addrList.setAl_pos(
								jsonResponseAdd.getString("work"));
						addrList.setAl_ver(
								jsonResponseAdd.getString("u_status"));
						// optString returns "" when "mobile" is absent, so a missing number does
						// not end the loop.
						addrList.setMobNo(jsonResponseAdd.optString("mobile"));
						addrList.setCountry_code(
								jsonResponseAdd.getString("country_code"));

						pageList.add(addrList);
						// flag is cleared before each request, so a failed request leaves it false
						// and the page counter does not advance.
						flag = true;
					}

				} else {
					flag = false;
				}

				Log.i("tag", strResponse);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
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

			progressBar.setVisibility(View.GONE);

			if (flag) {

				// radap is the adapter NewListFilter created over this same list, so notifying it
				// shows the appended rows.
				list.addAll(pageList);
				radap.notifyDataSetChanged();

				// For example, with "inc5" absent this saves 1 + 1 = 2, so the next request sends
				// page_id 2.
				int new_inc = sharePref.getInt(
						"inc5", 1) + 1;
				edits = sharePref.edit();
				edits.putInt(
						"inc5", new_inc);
				edits.commit();
				System.out.println("incccccccc123:" + new_inc);


				/*
					save the position of the list
				 */

				try {
					// When "vis_cou0" is absent, the view scrolls to position 30, which is the
					// first appended row when the first page held 30 rows; then 30 + temp_cnt is
					// saved, for example 60 after a page of 30.
					int v_pos = sharePref.getInt(
							"vis_cou0", 30);
					alumSechRes.smoothScrollToPosition(v_pos);
					vis_cnt = v_pos + temp_cnt;

					edits = sharePref.edit();
					edits.putInt(
							"vis_cou0", vis_cnt);
					edits.commit();

				} catch (NullPointerException e) {
					e.printStackTrace();
				}


			} else {
				// On failure, neither counter is advanced, so the next scroll to the end asks for
				// the same page again.
				if (!cd.isConnectingToInternet()) {
					Toast t = Toast.makeText(getActivity(),
							"Please check internet connection", Toast.LENGTH_SHORT);
					t.show();
				} else {
					Toast t = Toast.makeText(getActivity(),
							"Error while getting account", Toast.LENGTH_SHORT);
					t.show();
				}
			}
		}
	}
}
