/*
 * Shows the alumni profiles for one place as a paged list. The list is fetched as JSON over HTTP
 * POST and held in one shared list that a recycler adapter renders. onCreate wires the toolbar,
 * the search and refine buttons, the verified/all radio buttons and a text filter, then starts
 * getList. getList clears the stored paging keys in the "app" preferences and loads the first
 * batch along with the total count. Once a drag has happened and the last row comes into view,
 * getListMore posts the page number saved under "inc1", appends the returned rows and advances
 * that counter. The scroll listener and both tasks share total, list, flag and userScrolled.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.adapter.AluminiDirAdapter;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.Locale;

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

public class AlumMapDir extends AppCompatActivity {
	AluminiDirAdapter adap;
	CheckBox filterProfiles;
	RadioButton verfiedProfile,unVerfiedProfile;
	Toolbar mToolbar;
	int visibleItemCount, totalItemCount, pastVisiblesItems;
	/**
	 * Gate for paging: the drag handler sets it from total and list size, and it is cleared just
	 * before each getListMore starts.
	 */
	private  boolean  userScrolled  =  true;
	/**
	 * Set false when a task starts and true only after the server said "OK" and every row parsed;
	 * each onPostExecute uses it to choose between updating the list and showing an error toast.
	 */
	boolean flag = false;
	ConnectionDetector cd;
	public static RecyclerView alumSechRes;
	Button loadMore;
	/**
	 * Static page counter; it is written back to "inc1" when the screen closes.
	 */
	static int inc = 1;
	TextView textView1,noActiveProfile;
	String key,wrd, title,found;
	ProgressBar progressClass;
	TextView resultStr,foundStr;
	String stat, search;
	Bundle extrasBundle;
	Resources res;
	SharedPreferences sharePref;
	SharedPreferences.Editor edits;
	/**
	 * temp_cnt holds the row count of the last appended batch; vis_cnt is the stored "vis_cou"
	 * plus that count, e.g. 30 + 30 = 60 after the first extra batch.
	 */
	int vis_cnt = 30,temp_cnt=0;
	/**
	 * total is the server's count as a string and stays "0" until a first load succeeds; the
	 * scroll code parses it as an int.
	 */
	String count = "",total="0";
	/**
	 * Backing list handed to adapter1: getList replaces its contents and getListMore appends to
	 * it, so the adapter sees both through the same object.
	 */
	ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
	AClassRecyclerAdapter adapter1;
	EditText filterText;
	ImageView fileterImage;
	/**
	 * Filter box toggle: 0 means hidden, 1 means shown.
	 */
	int click=0;
	/**
	 * Sent as "status" in both requests; the radio buttons switch it between "all" and "verified".
	 */
	String status="all";

	LinearLayoutManager lLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alumni_home_map_directory);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView titleView = (TextView) mToolbar.findViewById(R.id.title);
		titleView.setText("Directory");

		TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
		bell.setVisibility(View.VISIBLE);
		bell.setBackgroundResource(R.mipmap.close);
		bell.getLayoutParams().height = 40;
		bell.getLayoutParams().width = 40;
		setSupportActionBar(mToolbar);
		setSupportActionBar(mToolbar);
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		bell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keep the current page, drop the saved scroll position and close
				edits = sharePref.edit();
				edits.putInt("inc1", inc);
				edits.commit();
				edits.remove("vis_cou");
				edits.commit();
				finish();
			}
		});
		extrasBundle = getIntent().getExtras();
		if (extrasBundle != null) {
			key = extrasBundle.getString("type");
			wrd = extrasBundle.getString("token");
			title = extrasBundle.getString("title");
		}

		// These assignments run after the extras are read, so the requests use the stored "type",
		// "token" and "title" values, or empty strings when a key is absent.
		key = sharePref.getString("type", "");
		wrd = sharePref.getString("token", "");
		title = sharePref.getString("title", "");

		final ImageView refineImage = (ImageView) findViewById(R.id.refine);
		final ImageView searchImage  = (ImageView) findViewById(R.id.search);
		final EditText searchText  = (EditText) findViewById(R.id.recycler);

		// Stores "5" under "filter1" and the typed text under "nameE", then opens AlumCatSearchRes
		// on top of this screen.
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor e = sharePref.edit();
				e.putString("filter1", "5");
				e.commit();
				e.putString("nameE", searchText.getText().toString());
				e.commit();
				Intent in = new Intent(AlumMapDir.this, AlumCatSearchRes.class);
				startActivity(in);
			}
		});

		// Opens MultipleFilterActivity with tab "2" and finishes this activity, so going back from
		// there does not return here.
		refineImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor e = sharePref.edit();
				e.putString("filter1", "5");
				e.commit();
				Intent i = new Intent(AlumMapDir.this,MultipleFilterActivity.class);
				i.putExtra("tab","2");
				startActivity(i);
				finish();
			}
		});

		// onPostExecute runs on the main thread and so cannot run before onCreate returns, which
		// means the views it uses are looked up by then; onPreExecute runs right here, needing
		// only sharePref.
		new getList().execute();

		MyApplication.getInstance().trackScreenView
				("Alumni Directory Map Details Screen - Android");

		cd = new ConnectionDetector(getApplicationContext());

		res = this.getResources();

		progressClass = (ProgressBar) findViewById(R.id.progressClass);
		foundStr = (TextView) findViewById(R.id.found_str);
		resultStr = (TextView) findViewById(R.id.result_str);

		alumSechRes = (RecyclerView) findViewById(R.id.alumSechRes);

		loadMore = (Button) findViewById(R.id.load_more);
		fileterImage =(ImageView) findViewById(R.id.filterImage);
		filterText =(EditText)findViewById(R.id.filterText);
		filterProfiles = (CheckBox)findViewById(R.id.filterProfiles);
		noActiveProfile = (TextView)findViewById(R.id.noActiveProfile);
		verfiedProfile = (RadioButton)findViewById(R.id.verifiedProfile);
		unVerfiedProfile = (RadioButton)findViewById(R.id.unVerified);
		alumSechRes.setHasFixedSize(true);
		alumSechRes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
		// Each radio button reloads from the first page with the new status; getList resets the
		// stored page counter and scroll position.
		verfiedProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "verified";
				new getList().execute();
			}
		});

		unVerfiedProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "all";
				new getList().execute();
			}
		});

		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

// afterTextChanged re-binds adapter1; before the first successful load adapter1 is null, so typing
// has nothing to filter.
filterText.addTextChangedListener(new TextWatcher() {

	@Override
	public void afterTextChanged(Editable arg0) {
		alumSechRes.setAdapter(adapter1);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1,   int arg2,  int arg3) {
	}

	@Override
	public  void  onTextChanged(CharSequence  s,  int  start,  int  before,  int  count)  {
		// Lowercased with the default locale before it is passed to the adapter's filter.
		String  searchString  =  filterText.getText().toString().toLowerCase(Locale.getDefault());

			if (adapter1 != null) {
				adapter1.filter(searchString);
			}

		System.out.println("searchString:"+searchString);
	}
});
		loadMore.setVisibility(View.GONE);

		// Closing the box clears its text, which runs the watcher again with an empty string.
		fileterImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click==0){
				filterText.setVisibility(View.VISIBLE);
				foundStr.setVisibility(View.GONE);
					fileterImage.setImageResource(R.mipmap.close_dark);
					click=1;
				}else if(click==1){
					alumSechRes.setVisibility(View.VISIBLE);
					filterText.setVisibility(View.GONE);
					foundStr.setVisibility(View.VISIBLE);
					fileterImage.setImageResource(R.mipmap.filter);
					filterText.setText("");
					click=0;
				}

			}
		});



		 // This manager replaces the one set above, and the scroll listener reads its counts, so
		 // it must be the one attached.
		 lLayout = new LinearLayoutManager(this);

		alumSechRes.setHasFixedSize(true);
		alumSechRes.setLayoutManager(lLayout);


		alumSechRes.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);


					// Allow loading more pages only while not everything has been fetched
					if (newState == recyclerView.SCROLL_STATE_DRAGGING){
System.out.println("totalValues:"+total+", "+list.size());
						try {
							// Example: total "25" means one batch holds everything, so paging is
							// off; total "120" with 60 rows loaded turns it on; with 120 loaded it
							// is off again. A non-numeric total is caught and leaves the gate
							// unchanged.
							if (Integer.parseInt(total) <= 30){

								userScrolled = false;

							} else {
								if (Integer.parseInt(total) == (list.size())) {

									userScrolled = false;

								} else {

									userScrolled = true;

								}
							}
						} catch (NullPointerException e1) {
							e1.printStackTrace();
						}catch (NumberFormatException e){
							e.printStackTrace();
						}
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// The last row is on screen when first visible position plus visible count equals
				// the item count, e.g. position 20 plus 10 rows in a 30-item list.
				visibleItemCount = lLayout.getChildCount();
				totalItemCount = lLayout.getItemCount();
				pastVisiblesItems = lLayout.findFirstVisibleItemPosition();



				// Reached the end of the list: fetch the next page
				if (Integer.parseInt(total) >= 30){

					// A total of exactly 30 passes this test, but a drag sets userScrolled false
					// for it, so no extra batch follows.
					if(userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount)
					{
						// Cleared before the request so further onScrolled calls while it runs
						// start no more tasks; only a new drag can set it again.
						userScrolled = false;
						new getListMore().execute();
					}
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Same bookkeeping as the toolbar close button: the current page is kept and the saved
		// scroll position dropped.
		edits = sharePref.edit();
		edits.putInt("inc1", inc);
		edits.commit();
		edits.remove("vis_cou");
		edits.commit();
		finish();
		super.onBackPressed();
	}

	/**
	 * Fetches the next batch from loadalumnidirectorymap.php into its own page list, which is only
	 * added to the shared list in onPostExecute, on the main thread.
	 */
	class getListMore extends AsyncTask<Void, String, String> {
		private String userid = "", url;
		ProgressDialog pd;
		ArrayList<DirectoryCatSetters> page = new ArrayList<DirectoryCatSetters>();

		protected void onPreExecute() {
			// Reset so a failed request cannot reuse the success of an earlier task.
			flag = false;
			progressClass.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// After getList has removed the key, the first call sends page_id 1, and a
				// successful reply stores 2.
				inc = sharePref.getInt("inc1", 1);
				String con = null;

				JSONObject jsoo = new JSONObject();

				jsoo.put("page_id", inc);
				jsoo.put("type",key);
				jsoo.put("item",wrd);
				jsoo.put("status",status);



				BasicHttpParams bp = new BasicHttpParams();
				HttpClient post = new DefaultHttpClient(bp);

				con = jsoo.toString();

				System.out.println("loginValid1234566:" + con);
				System.out.println("loginValid12:logV");
				HttpPost p = new HttpPost(Utils.MasterUrl1 + "loadalumnidirectorymap.php");
				p.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsoo.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				p.setEntity(se);

				HttpResponse response = post.execute(p);

				String resp1 = EntityUtils.toString(response.getEntity());

				JSONObject json = new JSONObject(resp1);

				String st = json.getString("status");
				// Only an "OK" reply is parsed; a missing field throws JSONException, which leaves
				// flag false and the shared list untouched.
				if (st.equals("OK")) {
					JSONObject results = json.getJSONObject("results");
					JSONArray categ = results.getJSONArray("alumni_list");
					// Kept for the scroll bookkeeping in onPostExecute.
					temp_cnt = categ.length();

					for (int i = 0; i < categ.length(); i++) {
						JSONObject cate = categ.getJSONObject(i);
						DirectoryCatSetters item = new DirectoryCatSetters();
						item.setAl_name(cate.getString("name"));
						item.setAl_deg(cate.getString("education"));
						item.setAl_loc(cate.getString("location"));
						// An empty picture name becomes the marker "Empty"; otherwise the name is
						// prefixed with Utils.profileUrl.
						if(cate.getString("pic").length()==0){
							item.setAl_img("Empty");
						}else{
							item.setAl_img(Utils.profileUrl + cate.getString("pic"));
						}
						item.setAl_app(cate.getString("app_status"));
						item.setAl_cat_id(cate.getString("p_id"));
						item.setAl_pos(cate.getString("work"));
						item.setAl_ver(cate.getString("u_status"));
						item.setMobNo(cate.getString("mobile"));
						item.setCountry_code(cate.getString("country_code"));
						item.setCall_option(cate.getString("call_option"));
						page.add(item);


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

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			if (flag) {
				progressClass.setVisibility(View.GONE);
				list.addAll(page);
				adapter1.notifyDataSetChanged();
				// The stored page number is advanced by one, e.g. 1 becomes 2, so the next request
				// asks for the following page.
				int in2 = sharePref.getInt("inc1", 1) + 1;

				edits = sharePref.edit();
				edits.putInt("inc1", in2);
				edits.commit();
				System.out.println("incccccccc123:"+in2);

				try {
				 // "vis_cou" defaults to 30, the first row past a 30-row first batch; the list
				 // scrolls there, and the next start point is stored as that value plus this
				 // batch's size.
				 int vis_cunt = sharePref.getInt("vis_cou", 30);
					alumSechRes.smoothScrollToPosition(vis_cunt);
							vis_cnt = (vis_cunt+temp_cnt);

					edits = sharePref.edit();
					edits.putInt("vis_cou", vis_cnt);
					edits.commit();
				}catch (NullPointerException e){
				e.printStackTrace();
				}

			} else {
				// The connectivity check only chooses the toast text; nothing is retried.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error while getting account", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * Loads the first batch and the total from alumnimapdirectory.php, replaces the shared list,
	 * builds a new adapter and fills in the two header lines.
	 */
	class getList extends AsyncTask<Void, String, String> {
		private String userid = "", url;
		ProgressDialog pd;
		ArrayList<DirectoryCatSetters> loaded;

		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			try {
				// Removing both keys makes paging start again from the defaults 1 and 30 after
				// every reload, including a status change.
				SharedPreferences.Editor edits = sharePref.edit();

				edits.remove("inc1");
				edits.commit();


				edits.remove("vis_cou");
				edits.commit();

			}catch (NullPointerException e){
				e.printStackTrace();
			}
			// The dialog cannot be cancelled and is dismissed in onPostExecute whatever the
			// result.
			pd = new ProgressDialog(AlumMapDir.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				JSONObject jsoo = new JSONObject();
				// Unlike getListMore, this request carries no page_id.
				jsoo.put("type",key);
				jsoo.put("item",wrd);
				jsoo.put("status",status);
				BasicHttpParams bp = new BasicHttpParams();
				HttpClient post = new DefaultHttpClient(bp);

				System.out.println("loginValid1234566890:" + jsoo);
				System.out.println("loginValid12:logV");

				HttpPost p = new HttpPost(Utils.MasterUrl1 + "alumnimapdirectory.php");
				p.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsoo.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				p.setEntity(se);

				HttpResponse response = post.execute(p);

				String resp1 = EntityUtils.toString(response.getEntity());

				JSONObject json = new JSONObject(resp1);
				System.out.println("URL displa AumMapy"+json.toString());
// A fresh list is started as soon as any response parses, before the status is checked, and
// replaces the shown rows in onPostExecute, so a non-OK reply also leaves the list empty.
loaded = new ArrayList<DirectoryCatSetters>();
				String st = json.getString("status");

				if (st.equals("OK")) {

					JSONObject results = json.getJSONObject("results");
					// Used in the headers and by the scroll listener; on a reply that is not "OK"
					// it keeps its earlier value.
					total = results.getString("count");
					JSONArray categ = results.getJSONArray("alumni_list");
					System.out.println("totallll:"+total);
					for (int i = 0; i < categ.length(); i++) {
						JSONObject cate = categ.getJSONObject(i);
						DirectoryCatSetters item = new DirectoryCatSetters();
						item.setAl_name(cate.getString("name"));
						item.setAl_deg(cate.getString("education"));
						item.setAl_loc(cate.getString("location"));
						if(cate.getString("pic").length()==0){
							item.setAl_img("Empty");
						}else{
							item.setAl_img(Utils.profileUrl + cate.getString("pic"));
						}
						item.setAl_app(cate.getString("app_status"));
						item.setAl_cat_id(cate.getString("p_id"));
						item.setAl_pos(cate.getString("work"));
						item.setAl_ver(cate.getString("u_status"));
						item.setMobNo(cate.getString("mobile"));
						item.setCountry_code(cate.getString("country_code"));
						item.setCall_option(cate.getString("call_option"));
						loaded.add(item);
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

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
			// loaded is still null only when the request or its JSON failed before a reply object
			// was built; then the rows already shown stay.
			if (loaded != null) {
				list.clear();
				list.addAll(loaded);
				if (adapter1 != null) {
					adapter1.notifyDataSetChanged();
				}
			}
			if (flag) {
				noActiveProfile.setVisibility(View.GONE);
				alumSechRes.setVisibility(View.VISIBLE);
				// A new adapter is made on each successful load, but it wraps the same list, so
				// later appends and filtering go through this instance.
				adapter1 = new AClassRecyclerAdapter(AlumMapDir.this, list,res,"cat");
				alumSechRes.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
				found=""+list.size();
				// The headers show the server's total, not the number of rows loaded; with total
				// "120" the second line reads "Total Profiles : 120".
				String se = "<font color=#000>Alumni Located in "+key+"</font> <font color=#e25c5a>" +title+" ("+total+")"+ "</font>";
				resultStr.setText(Html.fromHtml(se));
				String se1 = "<font color=#000>Total Profiles : </font> <font color=#3aafda>" +total+  "</font>";
				foundStr.setText(Html.fromHtml(se1));

			} else {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error while getting account", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * Empty; scrolling of the recycler is handled by the listener added in onCreate.
	 */
	public void onScrollStateChanged(AbsListView  view,  int  scrollState)  {
	}
}
