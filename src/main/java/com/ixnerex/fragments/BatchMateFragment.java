/*
 * Shows the signed-in user's batch mates in a RecyclerView, loaded as JSON over HTTP POST.
 * onCreateView wires the views and listeners, then starts getList1, which posts the stored userId
 * and replaces the static CustomListViewValuesArr1 with the first batch and the total count. It
 * then builds adapter1 over that list. Later pages come from getList, which runs when a drag
 * reaches the last row. getList posts a page number kept in the "inc2" preference, appends the
 * rows and advances "inc2" and "vis_cou1". getList1 must finish before paging or filtering works,
 * because both use adapter1, while the tasks pass results through flag, count and the static list.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.alumbook.AlumCatSearchRes;
import com.ixnerex.alumbook.MultipleFilterActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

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

public class BatchMateFragment extends Fragment {
	
	/**
	 * Used only by getList's onPostExecute to choose which error toast to show.
	 */
	ConnectionDetector cd;
	/**
	 * Set in onScrollStateChanged when a drag starts and the server still has unloaded rows;
	 * onScrolled clears it before starting getList, so one drag starts at most one page request.
	 */
	private boolean userScrolled = false;
	/**
	 * Set true by either task's doInBackground once the status is "OK" and every row has parsed;
	 * onPostExecute reads it to decide whether to update the list. getList resets it in
	 * onPreExecute; getList1 never does.
	 */
	boolean flag=false;
	/**
	 * Next value for the "vis_cou1" preference: the stored value plus the rows in the latest page.
	 */
	int vis_cnt=30;
	/**
	 * Total batch mates as the server reports it, kept as text; static, so it outlives this
	 * fragment instance and is parsed by the scroll listener.
	 */
	static String count="0";
	/**
	 * Row count of the latest page, written on the background thread and read in getList's
	 * onPostExecute.
	 */
	int temp_cnt=0;
	/** The context. */
	Context ctx;
	/** The loadmr. */
	Button loadmr;
	/** The arrayval hash map. */
	ArrayList<HashMap<String, Object>> arrayValhashMap=new ArrayList<HashMap<String,Object>>();
	/** The arraytemphash map. */
	ArrayList<HashMap<String, Object>> arraytemphashMap=new ArrayList<HashMap<String,Object>>();
	/** The arraytemphash map1. */
	ArrayList<HashMap<String, Object>> arraytemphashMap1=new ArrayList<HashMap<String,Object>>();
	/**
	 * Hidden until the filter icon is tapped; each edit passes its lower-cased text to
	 * adapter1.filter.
	 */
	EditText filterText;
	/** The edits. */
	SharedPreferences.Editor edits;
	
	/** The gd. */
	public static RecyclerView gd;
	/** The filter image. */
	ImageView filterImage;
	/** The click. */
	int click=0;
	/** The adapter1. */
	AClassRecyclerAdapter adapter1;
	/** The res. */
	Resources res;
	/**
	 * Page number read from "inc2" in getList and used only to build the request body.
	 */
	int inc=1;
	/** The progress class. */
	ProgressBar progressClass;
	
	/** The share pref. */
	SharedPreferences sharePref;
	/** The alum_cnt. */
	TextView alum_cnt;
	/**
	 * The layout manager the scroll listener queries; it replaces the one set at the first
	 * setLayoutManager call.
	 */
	LinearLayoutManager lLayout;
	/**
	 * Refreshed on every onScrolled call to tell when the last row is on screen.
	 */
	int visibleItemCount, totalItemCount, pastVisiblesItems;
	/** The Custom list view values arr. */
	public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
	public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr2 = new ArrayList<DirectoryCatSetters>();
	/** The search results. */
	TextView searchResultes;
	/** The list. */
	ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
	/** The text. */
	TextView text;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.alum_directory_cat, null);
		 // ADJUST_PAN makes the keyboard pan the window instead of resizing it, so the list keeps
		 // its size while typing.
		 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 gd=(RecyclerView)rootView.findViewById(R.id.alumCat);
		 alum_cnt=(TextView) rootView.findViewById(R.id.tot_alum);
		 text=(TextView) rootView.findViewById(R.id.textView1);
		 loadmr=(Button) rootView.findViewById(R.id.load_more);
		 filterImage=(ImageView) rootView.findViewById(R.id.filterImage);
		 filterText=(EditText) rootView.findViewById(R.id.filterText);
		 progressClass=(ProgressBar) rootView.findViewById(R.id.progressClass);
		 // Private "app" preferences: hold userId for both tasks, the paging keys "inc2" and
		 // "vis_cou1", and the keys written by the search and refine buttons.
		 sharePref=getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
		 loadmr.setVisibility(View.GONE);
		 searchResultes=(TextView) rootView.findViewById(R.id.searchResultes);
		 
		 ImageView refineB=(ImageView)rootView.findViewById(R.id.refine);
		 ImageView searchB=(ImageView)rootView.findViewById(R.id.search);
		 final EditText recycler= (EditText) rootView.findViewById(R.id.recycler);	 

		 searchB.setOnClickListener(new OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 // Writes filter1 "4", the name typed in the recycler box as nameE, and tab "1",
				 // committing each put synchronously so all are stored before AlumCatSearchRes
				 // starts.
				 SharedPreferences.Editor editor=sharePref.edit();
				 editor.putString("filter1", "4");
				 editor.commit();
				 editor.putString("nameE", recycler.getText().toString());
				 editor.commit();
				 editor.putString("tab", "1");editor.commit();
				 Intent i=new Intent(getActivity(),AlumCatSearchRes.class);
				 i.putExtra("tab", "1");
				 startActivity(i);
			 }
		 });
		 MyApplication.getInstance().trackScreenView("Alumni Directory Batch Mates Screen - Android");
		 refineB.setOnClickListener(new OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 // Same stored keys as the search button except nameE, then opens the
				 // multiple-filter screen.
				 SharedPreferences.Editor editor=sharePref.edit();
				 editor.putString("filter1", "4");
				 editor.commit();
				 editor.putString("tab", "1");editor.commit();
				 Intent i=new Intent(getActivity(),MultipleFilterActivity.class);
				 i.putExtra("tab", "1");
				 startActivity(i);
			 }
		 });
		 
		 // This first layout manager is replaced by lLayout further down.
		 gd.setHasFixedSize(true);
		 gd.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		 ctx=rootView.getContext();
		 res=ctx.getResources();
		 cd=new ConnectionDetector(ctx);
		 text.setText("Total Batch Mates : ");
		 // The button is set GONE twice here and nothing in this class shows it, so this listener
		 // only runs if it becomes visible.
		 loadmr.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 new getList().execute();
				 
			 }
		 });

		 loadmr.setVisibility(View.GONE);
		 filterText.addTextChangedListener(new TextWatcher() {

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
				 
				 
				 try{
				 String searchString = filterText.getText().toString().toLowerCase(Locale.getDefault());
				 // Until getList1 has created adapter1 this call throws NullPointerException,
				 // which is caught and printed, so typing early does nothing.
				 adapter1.filter(searchString);
				System.out.println("searchString:"+searchString);
				 
				 
				}catch(NullPointerException ne){
					ne.printStackTrace();
				}}

			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }

			 @Override
			 public void afterTextChanged(Editable s) {
				 // Re-attaching the adapter after every edit makes the RecyclerView rebind all
				 // rows against the filtered data.
				 gd.setAdapter(adapter1);
			 }
		 });
		 
		 gd.setHasFixedSize(true);
			lLayout = new LinearLayoutManager(getActivity());
			gd.setLayoutManager(lLayout);
			
			gd.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					userScrolled = false;
					// only load more while dragging and not all batch mates are loaded yet
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
			            // Scrolling can only start a page request while dragging. With
			            // 30 or fewer batch mates nothing more is fetched. Once the loaded list
			            // size equals the server count, nothing more is fetched either. parseInt
			            // expects count to hold a number; it starts as "0".
			            if(Integer.parseInt(count) <=30){
			            	userScrolled = false;
			            }else{
			            	if(Integer.parseInt(count)==CustomListViewValuesArr1.size()){
			            		userScrolled = false;
			            	}else{
			            		userScrolled = true;
			            	}
			            }
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Example: with 30 rows loaded, 8 on screen and the first visible at position
					// 22, 8 + 22 == 30, so the end is reached and a flagged drag starts getList.
					visibleItemCount = lLayout.getChildCount();
					totalItemCount = lLayout.getItemCount();
					pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

					if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
					userScrolled = false;
					new getList().execute();
						}
					}
				});
		 filterImage.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 
				 // click toggles between 0 (list and total shown) and 1 (filter box shown, total
				 // hidden, close icon).
				 if(click==0){
					 filterText.setVisibility(View.VISIBLE);
					 
					 alum_cnt.setVisibility(View.GONE);
					 text.setVisibility(View.GONE);
					 filterImage.setImageResource(R.mipmap.close_dark);
					 click=1;
				 }
				 else if(click==1){
					 gd.setVisibility(View.VISIBLE);
					 
					 filterText.setVisibility(View.GONE);
					 alum_cnt.setVisibility(View.VISIBLE);
					 text.setVisibility(View.VISIBLE);
					 filterImage.setImageResource(R.mipmap.filter);
					 // Clearing the text fires onTextChanged with "", so adapter1 is filtered with
					 // an empty string.
					 filterText.setText("");
					 click=0;
				 }
			 }
		 });
		 // Loads the first batch; its non-cancelable dialog blocks input until onPostExecute
		 // dismisses it.
		 new getList1().execute();
	return rootView;
}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The screen view is tracked here as well as in onCreateView, so a fresh fragment reports
		// it twice.
		MyApplication.getInstance().trackScreenView("Alumni Directory Batch Mates Screen - Android");
	}
	
	/**
	 * The Class getList1.
	 */
	class getList1 extends AsyncTask<Void, String, String> {
		
		/** The pd. */
		ProgressDialog pd;
		
		/** The url. */
		private String url;
		
		/** The userid. */
		private String userid="";

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is attached to the current activity and stays up until onPostExecute.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		/**
		 * Always returns null; the outcome reaches onPostExecute only through flag, count and
		 * CustomListViewValuesArr1.
		 */
		@Override
		protected String doInBackground(Void... params) {

			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String userid=sharePref.getString("userId", "");
				
				JSONObject json = new JSONObject();			
				// Request body is {"user_id": ...}; the id is the empty string when no userId is
				// stored.
				json.put("user_id",userid);
				HttpParams httpParameters = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				String validLog=json.toString();
				System.out.println("loginValid1234566:"+validLog);
				System.out.println("loginValid12:"+"logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"batchdirectory.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				String response = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsondata = new JSONObject(response);
				System.out.println("valuesCCC:"+jsondata.optString("status"));
				// A missing status, results or batchmates key throws JSONException, which is
				// caught below, leaving flag unchanged.
				if (jsondata.getString("status").equals("OK")) {
					JSONObject jsonval=jsondata.getJSONObject("results");
					count=jsonval.getString("batchmates_count");
						// Clearing first makes each first-page load replace earlier rows instead
						// of adding to them.
						CustomListViewValuesArr1.clear();
				JSONArray jsonArray = jsonval.getJSONArray("batchmates");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							DirectoryCatSetters ObjData = new DirectoryCatSetters();
							ObjData.setAl_name(jsonObject2.getString("name"));
							ObjData.setAl_deg(jsonObject2.getString("education"));
							ObjData.setAl_loc(jsonObject2.getString("location"));
							// An empty pic becomes the "Empty" marker; otherwise the file name is
							// appended to Utils.profileUrl, e.g. "a.jpg" gives profileUrl +
							// "a.jpg".
							if(jsonObject2.getString("pic").length()==0){
								ObjData.setAl_img("Empty");
							}
							else{
								ObjData.setAl_img(Utils.profileUrl+jsonObject2.getString("pic"));
							}
							// Every key is read with getString, so one missing field aborts the
							// loop and leaves only the rows parsed so far, with flag still false.
							ObjData.setAl_app(jsonObject2.getString("app_status"));
							ObjData.setAl_cat_id(jsonObject2.getString("p_id"));
							ObjData.setAl_pos(jsonObject2.getString("work"));
							ObjData.setAl_ver(jsonObject2.getString("u_status"));
							ObjData.setMobNo(jsonObject2.getString("mobile"));
							ObjData.setCountry_code(jsonObject2.getString("country_code"));
							ObjData.setCall_option(jsonObject2.getString("call_option"));
							
							
							CustomListViewValuesArr1.add(ObjData);
							
						}
						
							flag=true;
				
				}
			} catch (JSONException ex) {
				ex.printStackTrace();		}
		catch (Exception ex1) {
			ex1.printStackTrace();
			}
		return null;
		}


		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pd.dismiss();
		// On failure only the dialog is dismissed; the count label and list keep whatever they
		// showed.
		if(flag){
			
			 alum_cnt.setText(count);
			 // A new adapter is built over the static list each time, with "cat" as its last
			 // argument.
			 adapter1=new AClassRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res,"cat");
			 gd.setAdapter(adapter1);
		
			}
	}

}




/**
 * The Class getList.
 */
class getList extends AsyncTask<Void, String, String> {

	/** The pd. */
	ProgressDialog pd;

	/** The url. */
	private String url;

	/** The userid. */
	private String userid="";
	/**
	 * Rows are buffered here so the shared list is only changed in onPostExecute, on the main
	 * thread.
	 */
	ArrayList<DirectoryCatSetters> page = new ArrayList<DirectoryCatSetters>();


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Resetting flag keeps an earlier success from being read as the result of this request.
		progressClass.setVisibility(View.VISIBLE);
		flag=false;
	}

	@Override
	protected String doInBackground(Void... params) {

		try {
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// The page_id that is sent comes from the "inc2" preference, which onPostExecute
			// advances, and defaults to 1.
			inc=sharePref.getInt("inc2", 1);
			String userid=sharePref.getString("userId", "");
			inc=sharePref.getInt("inc2", 1);
			JSONObject json = new JSONObject();			
			// page_id is sent as a string along with type "batch" and the user id.
			json.put("page_id", String.valueOf(inc));
			json.put("type", "batch");
			json.put("user_id",userid);
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			String validLog=json.toString();
			System.out.println("loginValid1234566:"+validLog);
			System.out.println("loginValid12:"+"logV");
			HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"directoryloadmore.php");
			httpPost.setHeader("Content-type", "application/json");
			StringEntity se = new StringEntity(json.toString());
			se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			httpPost.setEntity(se);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String response = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsondata = new JSONObject(response);
			

			if (jsondata.getString("status").equals("OK")) {
				JSONObject jsonval=jsondata.getJSONObject("results");
				// Load-more replies use the "directory" array, where the first request reads
				// "batchmates".
				JSONArray jsonArray = jsonval.getJSONArray("directory");
				// Recorded before parsing, so it counts every row the server sent even if a later
				// row fails.
				temp_cnt=jsonArray.length();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					DirectoryCatSetters ObjData = new DirectoryCatSetters();
					ObjData.setAl_name(jsonObject2.getString("name"));
					ObjData.setAl_deg(jsonObject2.getString("education"));
					ObjData.setAl_loc(jsonObject2.getString("location"));
					if(jsonObject2.getString("pic").length()==0){
						ObjData.setAl_img("Empty");
					}
					else{
						ObjData.setAl_img(Utils.profileUrl+jsonObject2.getString("pic"));
					}
					ObjData.setAl_app(jsonObject2.getString("app_status"));
					ObjData.setAl_cat_id(jsonObject2.getString("p_id"));
					ObjData.setAl_pos(jsonObject2.getString("work"));
					ObjData.setAl_ver(jsonObject2.getString("u_status"));
					ObjData.setMobNo(jsonObject2.getString("mobile"));
					ObjData.setCountry_code(jsonObject2.getString("country_code"));
					ObjData.setCall_option(jsonObject2.getString("call_option"));
					
					
					// New rows are collected here and put on the end of the same static list the
					// adapter was given in onPostExecute, so existing rows keep their positions and
					// notifyDataSetChanged can show them.
					page.add(ObjData);
					
				}
				
					flag=true;
		
		}
		} catch (JSONException ex) {
			ex.printStackTrace();		}
catch (Exception ex1) {
	ex1.printStackTrace();
}
return null;
}


@Override
protected void onPostExecute(String result) {
super.onPostExecute(result);
progressClass.setVisibility(View.GONE);
if(flag){
	
	// adapter1 must already exist, which holds once getList1 has succeeded.
	CustomListViewValuesArr1.addAll(page);
	adapter1.notifyDataSetChanged(); 
	 // The page counter advances only on success, so a failed page is requested again with the
	 // same page_id. Example: with no stored value, 1 + 1 stores 2.
	 int inc1=sharePref.getInt("inc2", 1)+1;
	 edits=sharePref.edit();
	 edits.putInt("inc2", inc1);
	 edits.commit();
	 System.out.println("incccccccc123:"+inc1);
	 try{
		 // Example: with no stored value the list scrolls to position 30, and a page of 20 rows
		 // stores 50 for the next call.
		 int vis_couu=sharePref.getInt("vis_cou1", 30);
		gd.smoothScrollToPosition(vis_couu);
	 vis_cnt=Integer.valueOf(vis_couu)+temp_cnt;
	 
	 edits=sharePref.edit();
	 edits.putInt("vis_cou1", vis_cnt);
	 edits.commit();
	 }catch(NullPointerException ne){
		 ne.printStackTrace();
	 }
	 
	}else{
		// With no flag the toast tells a missing connection apart from any other failure.
		if(!cd.isConnectingToInternet())
			Toast.makeText(ctx, "Please check internet connection", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(ctx, "Error while getting account", Toast.LENGTH_SHORT).show();
	}
}

}

public void onScrollStateChanged(AbsListView view, int scrollState) {
	
}
}
