/*
 * Shows a list of alumni for a location token taken from shared preferences, loaded in pages from
 * a JSON web service. The list starts with a full load (getList) that resets paging state and
 * builds the adapter. Scrolling to the end loads further pages (getListMore), which append rows to
 * the same list. Both tasks share the list, the flag, status and total fields, and the "inc1" and
 * "vis_cou" preference keys. The radio buttons reload with a different status filter, and a text
 * field narrows the rows already shown.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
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

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.Locale;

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

/**
 * Screen activity; all paging state lives in fields and in the "app" shared preferences, so both
 * background tasks and the scroll listener read and write the same values.
 */
public class AlumniHomeMapDirectory extends AppCompatActivity{
	Toolbar mToolbar;
	String found, title;
	/**
	 * inc is static, so its value is shared by every instance; getListMore sets it from the "inc1"
	 * preference before each page request.
	 */
	ConnectionDetector cd; static int inc = 1;
	TextView resultStr,foundStr;
	/**
	 * Success marker for the running task: cleared in onPreExecute, set only after a response with
	 * status "OK" has been fully parsed, and read in onPostExecute to pick between updating the
	 * screen and showing an error toast.
	 */
	boolean flag = false;
	/**
	 * total holds the server's "count" as a string; the scroll listener parses it to decide
	 * whether more pages exist, and the headers print it.
	 */
	String total, key, wrd, count = "";
    Bundle b;
    String search;
    public static RecyclerView alumSechRes;
	/**
	 * Gate for loading more: the drag handler sets it, and onScrolled clears it when it starts a
	 * request, so one scroll to the end starts at most one getListMore.
	 */
	private boolean userScrolled = true;
    Button loadMore;
    SharedPreferences.Editor edits;
    SharedPreferences sharePref;
    /**
     * Backing list handed to the adapter; getList replaces its contents and getListMore appends to
     * it, both on the UI thread in onPostExecute.
     */
    ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
    ProgressBar progressClass;
    Resources res;
    TextView textView1;
	/**
	 * temp_cnt is the row count of the last page fetched; vis_cnt is the scroll target stored back
	 * into "vis_cou" after each page.
	 */
	int vis_cnt = 30, temp_cnt = 0;
    LinearLayoutManager lLayout;

    int visibleItemCount, totalItemCount, pastVisiblesItems;
    RadioButton verfiedProfile, unVerfiedProfile;
    CheckBox filterProfiles;
    ImageView fileterImage; EditText filterText;
    /**
     * Toggle for the filter icon: 0 means the filter field is hidden, 1 means it is shown.
     */
    int click = 0;
    TextView noResult;
    AlumniHomeMapAdapter adap;
    /**
     * Value sent as "status" in every request; "all" by default, "verified" after the verified
     * radio button is tapped.
     */
    String status = "all", stat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alumni_home_map_directory);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the filter
        // field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Alumni located near you");
        TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
        bell.setVisibility(View.VISIBLE);
        bell.setBackgroundResource(R.mipmap.close);
        // Layout params are in pixels, so the close icon is 45 by 45 pixels, not
        // density-independent units.
        bell.getLayoutParams().height = 45;
        bell.getLayoutParams().width = 45;
        setSupportActionBar(mToolbar);
        setSupportActionBar(mToolbar);
        // Close action: drops the stored scroll target and returns to the dashboard. CLEAR_TOP
        // removes activities above an existing dashboard instance.
        bell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor edits = sharePref.edit();
                    edits.remove("vis_cou");
                    edits.commit();

                }catch(NullPointerException npe){
                    npe.printStackTrace();
                }

                Intent in=new Intent(AlumniHomeMapDirectory.this,HomeDashboardActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });

	    // key and wrd read here are replaced from the "type" and "token" preferences inside both
	    // tasks before any request is built.
	    b = getIntent().getExtras();
        if (b != null) {
        	key = b.getString("type");
        	wrd = b.getString("token");
            title = b.getString("title");
        }

        ImageView refine = (ImageView) findViewById(R.id.refine);
        ImageView search = (ImageView) findViewById(R.id.search);
        noResult = (TextView) findViewById(R.id.noResult);
        final EditText recycler = (EditText) findViewById(R.id.recycler);

        // Saves the typed name under "nameE" with "filter1" set to "6", then opens the search
        // results screen, which reads them from the shared preferences.
        search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("filter1", "6");
                edits.commit();
                edits.putString("nameE",recycler.getText().toString());
                edits.commit();
                Intent intent = new Intent(AlumniHomeMapDirectory.this, AlumCatSearchRes.class);
                startActivity(intent);
            }
        });

        // Sets the same "filter1" value and opens the filter screen on tab "2"; no result is
        // returned to this activity.
        refine.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("filter1", "6");
                edits.commit();

                Intent intent = new Intent(AlumniHomeMapDirectory.this, MultipleFilterActivity.class);
                intent.putExtra("tab", "2");
                startActivity(intent);
            }
        });

        cd = new ConnectionDetector(getApplicationContext());
        res       = getResources();

        textView1 = (TextView) findViewById(R.id.textView1);
        foundStr = (TextView) findViewById(R.id.found_str);
        resultStr = (TextView) findViewById(R.id.result_str);
        alumSechRes = (RecyclerView) findViewById(R.id.alumSechRes);
        loadMore = (Button) findViewById(R.id.load_more);
        fileterImage = (ImageView)findViewById(R.id.filterImage);
        filterText = (EditText)findViewById(R.id.filterText);
        filterProfiles = (CheckBox)findViewById(R.id.filterProfiles);
        verfiedProfile = (RadioButton)findViewById(R.id.verifiedProfile);
        unVerfiedProfile = (RadioButton)findViewById(R.id.unVerified);
        progressClass = (ProgressBar)findViewById(R.id.progressClass);


        alumSechRes.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(this);
        alumSechRes.setLayoutManager(lLayout);

        alumSechRes.addOnScrollListener(new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-evaluated each time a drag starts. For example, total "75" with 30 rows
                // loaded enables paging. A total of 30 or less, or 75 rows of 75, disables it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {

                    // Allow loading more only while the server still has items beyond the first page
                    if(total == null || Integer.parseInt(total) <= 30)
                    {
                        userScrolled = false;
                    }
                    else if(Integer.parseInt(total) == list.size())
                    {
                        userScrolled = false;
                    }
                    else
                    {
                        userScrolled = true;
                    }


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                // The last row is on screen when the first visible position plus the visible child
                // count equals the item count. For example, position 22 plus 8 visible equals 30
                // items. The gate is cleared first so further scroll events do not start duplicate
                // requests.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;

                    new getListMore().execute();

                }
            }
        });

        // Switching status reloads from the first page, because getList clears the stored page and
        // scroll values.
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


        // Must be assigned before getList runs below, since that task's onPreExecute edits these
        // preferences as soon as execute is called.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
	    filterText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
                // Re-attaches the current adapter to the list after every edit; while no load has
                // succeeded, adap is null and this sets no adapter.
                alumSechRes.setAdapter(adap);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	
			}

			@Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Lowercased with the device locale before it is passed to the adapter's filter,
                // so the adapter receives lowercase text.
                String searchString=filterText.getText().toString().toLowerCase(Locale.getDefault());
                if (adap != null) {
                    adap.filter(searchString);
                }
                System.out.println("searchString:" + searchString);
             }
        });

	    MyApplication.getInstance().trackScreenView("AlumniMap Directory");

	    fileterImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 // The first tap shows the filter field in place of the total line. The second
					 // tap hides it and clears the text, which fires the watcher with an empty
					 // string.
					 if (click == 0) {
						 filterText.setVisibility(View.VISIBLE);
						 foundStr.setVisibility(View.GONE);
						 fileterImage.setImageResource(R.mipmap.close_dark);
						
						click = 1;
						
					}
					else if (click == 1)
					{
                        alumSechRes.setVisibility(View.VISIBLE);
						 filterText.setVisibility(View.GONE);
						 foundStr.setVisibility(View.VISIBLE);

						 fileterImage.setImageResource(R.mipmap.filter);
						 filterText.setText("");

						click = 0;
					}
					
				}
			});
      // Initial full load; it runs after all views and preferences are set up because its
      // callbacks use them.
      new getList().execute();
             
	}

	@Override
	public void onBackPressed() {
        try{
            SharedPreferences.Editor edits = sharePref.edit();
            edits.remove("vis_cou");
            edits.commit();

        }catch(NullPointerException npe){
            npe.printStackTrace();
        }
        Intent in = new Intent(AlumniHomeMapDirectory.this, HomeDashboardActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
        super.onBackPressed();
	}

    /**
     * Fetches the next page with page_id taken from "inc1". It appends the rows to the shown list
     * and advances both "inc1" and "vis_cou" on success.
     */
    class getListMore extends AsyncTask<Void, String, String> {
        private String url;
        private ArrayList<DirectoryCatSetters> more = new ArrayList<DirectoryCatSetters>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared before the request, so an exception or a non-"OK" status leads to the error
            // toast.
            flag = false;
            progressClass.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relaxes the StrictMode thread policy for this worker thread before the blocking
                // HTTP call.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // "inc1" is removed by every full load, so the first page request after one sends
                // page_id 1, and each success raises it by one.
                inc = sharePref.getInt("inc1", 1);
                key = sharePref.getString("type", "");
                wrd = sharePref.getString("token", "");
                String userId = sharePref.getString("userId", "");
                JSONObject jObj = new JSONObject();
                jObj.put("page_id", inc);
                // Request type is fixed to "city"; item carries the stored token, and status
                // carries the current radio selection.
                jObj.put("type", "city");
                jObj.put("item", wrd);
                jObj.put("status", status);
                jObj.put("user_id", userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String loginV = jObj.toString();
                System.out.println("loginValid1234566:" + loginV);
                System.out.println("loginValid12:" + "logV");

                // Paged endpoint; unlike the first-page request, this body includes page_id. The
                // JSON body is sent as the raw POST entity.
                HttpPost post = new HttpPost(Utils.MasterUrl1
                        + "loadalumnidirectorymap.php");
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jObj.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                HttpEntity respEntity = response.getEntity();
                String responseBody = EntityUtils.toString(respEntity);
                JSONObject rObject = new JSONObject(responseBody);
                String st = rObject.getString("status");

                if (st.equals("OK")) {
                    JSONObject resObject = rObject.getJSONObject("results");

                    JSONArray results = resObject.getJSONArray("alumni_list");
                    // Records this page's size so onPostExecute can move the stored scroll target
                    // forward by the same amount.
                    temp_cnt = results.length();
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject tempObject = results.getJSONObject(i);
                        DirectoryCatSetters dir_set = new DirectoryCatSetters();
                        dir_set.setAl_name(tempObject.getString("name"));
                        dir_set.setAl_deg(tempObject.getString("education"));
                        dir_set.setAl_loc(tempObject.getString("location"));
                        // A profile with an empty "pic" is stored as the literal "Empty";
                        // otherwise the file name is prefixed with the profile image base URL.
                        if (tempObject.getString("pic").length() == 0) {
                            dir_set.setAl_img("Empty");
                        } else {
                            dir_set.setAl_img(Utils.profileUrl
                                    + tempObject.getString("pic"));
                        }
                        dir_set.setAl_app(tempObject.getString("app_status"));
                        dir_set.setAl_cat_id(tempObject.getString("p_id"));
                        dir_set.setAl_pos(tempObject.getString("work"));
                        dir_set.setAl_ver(tempObject.getString("u_status"));
                        dir_set.setMobNo(tempObject.getString("mobile"));
                        dir_set.setCountry_code(tempObject.getString("country_code"));
                        dir_set.setCall_option(tempObject.getString("call_option"));

                        // Collected here and appended in onPostExecute to the same list the adapter
                        // already holds, so notifyDataSetChanged shows the new rows without creating
                        // a new adapter.
                        more.add(dir_set);

                    }
                    // Only reached when every row parsed; a missing key throws JSONException,
                    // which leaves flag false.
                    flag = true;
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            progressClass.setVisibility(View.GONE);

            if (flag) {

                list.addAll(more);
                adap.notifyDataSetChanged();
                // The page counter advances only after a successful page, so a failed request is
                // retried later with the same page_id.
                int inc1 = sharePref.getInt("inc1", 1) + 1;
                edits = sharePref.edit();
                edits.putInt("inc1", inc1);
                edits.commit();
                System.out.println("incccccccc123:" + inc1);
                try {
                    // The scroll target defaults to 30, the first page's row count as assumed by
                    // the paging check. With 30 new rows the list scrolls to position 30 and
                    // stores 60, and the next page scrolls to 60 and stores the next total.
                    int vis_cou = sharePref.getInt("vis_cou", 30);
                    alumSechRes.smoothScrollToPosition(vis_cou);
                    vis_cnt = vis_cou + temp_cnt;
                    edits = sharePref.edit();
                    edits.putInt("vis_cou", vis_cnt);
                    edits.commit();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }



            } else {
                // Failure messages depend on the connectivity check made at this point, not on the
                // exception that occurred.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error while getting account",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

	
	/**
	 * Full reload: resets paging preferences and fetches the first page from a separate endpoint.
	 * It replaces the shown rows, builds a new adapter and updates the result headers.
	 */
	class getList extends AsyncTask<Void, String, String> {
        private ArrayList<DirectoryCatSetters> loaded;
		private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Removing "inc1" and "vis_cou" restarts paging at page 1 and the scroll target at 30
            // for every full load.
            try {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.remove("inc1");
                edits.commit();
                edits.remove("vis_cou");
                edits.commit();

            }catch(NullPointerException npe){
                npe.printStackTrace();
            }

            flag = false;
            // A modal, non-cancelable dialog blocks the screen during the load; onPostExecute
            // dismisses it on both success and failure.
            pd = new ProgressDialog(AlumniHomeMapDirectory.this);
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

                key = sharePref.getString("type", "");
                wrd = sharePref.getString("token", "");
                String userId = sharePref.getString("userId", "");

                JSONObject jObj = new JSONObject();
                jObj.put("type", "city");
                jObj.put("item", wrd);
                jObj.put("status", status);
                jObj.put("user_id", userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String loginV = jObj.toString();
                System.out.println("loginValid1234566:" + loginV);
                System.out.println("loginValid12:" + "logV");

                // First-page endpoint; the body carries no page_id.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "alumnimapdirectory.php");
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jObj.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                HttpEntity respEntity = response.getEntity();
                String responseBody = EntityUtils.toString(respEntity);
                JSONObject rObject = new JSONObject(responseBody);

                // A fresh list is started before the status is checked and replaces the shown rows
                // in onPostExecute. A response that is not "OK" therefore leaves it empty.
                loaded = new ArrayList<DirectoryCatSetters>();

                String st = rObject.getString("status");

                if (st.equals("OK")) {

                    JSONObject resObject = rObject.getJSONObject("results");
                    JSONArray results = resObject.getJSONArray("alumni_list");

                    // total is only updated on an "OK" response; after a failed load the previous
                    // value stays for the scroll check.
                    total = resObject.getString("count");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject tempObject = results.getJSONObject(i);
                        DirectoryCatSetters dir_set = new DirectoryCatSetters();
                        dir_set.setAl_name(tempObject.getString("name"));
                        dir_set.setAl_deg(tempObject.getString("education"));
                        dir_set.setAl_loc(tempObject.getString("location"));
                        if (tempObject.getString("pic").length() == 0) {
                            dir_set.setAl_img("Empty");
                        } else {
                            dir_set.setAl_img(Utils.profileUrl
                                    + tempObject.getString("pic"));
                        }
                        dir_set.setAl_app(tempObject.getString("app_status"));
                        dir_set.setAl_cat_id(tempObject.getString("p_id"));
                        dir_set.setAl_pos(tempObject.getString("work"));
                        dir_set.setAl_ver(tempObject.getString("u_status"));
                        dir_set.setMobNo(tempObject.getString("mobile"));
                        dir_set.setCountry_code(tempObject.getString("country_code"));
                        dir_set.setCall_option(tempObject.getString("call_option"));

                        loaded.add(dir_set);

                    }
                    flag = true;
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Dismissed before anything else so a failed load does not leave the dialog on screen.
            pd.dismiss();

            // loaded stays null when the request or the JSON parse threw before it was created;
            // the current rows are then left as they are.
            if (loaded != null) {
                list.clear();
                list.addAll(loaded);
                if (adap != null) {
                    adap.notifyDataSetChanged();
                }
            }

            if (flag) {
                // The no-result label and the list visibility follow the row count. A successful
                // response with zero rows hides the list and shows the label.
                if (list.size() == 0) {
                    noResult.setVisibility(View.VISIBLE);
                } else {
                    noResult.setVisibility(View.GONE);
                }

                if (list.size() > 0) {
                    // A new adapter is built over the shared list on each successful load with
                    // rows, replacing any earlier one; getListMore and the filter field use
                    // whichever is current.
                    adap = new AlumniHomeMapAdapter(
                            AlumniHomeMapDirectory.this, list, res, "cat");
                    adap.notifyDataSetChanged();
                    alumSechRes.setAdapter(adap);
                    alumSechRes.setVisibility(View.VISIBLE);
                } else {

                    alumSechRes.setVisibility(View.GONE);
                }
                found = list.size() + "";
                // Header text uses inline font colours. For a token T and a count of 75, it reads
                // "Alumni located in - T (75)", and the second line reads "Total Profiles : 75".
                String aa = "<font color=#000>Alumni located in - </font>" + " <font color=#e25c5a>"
                        + wrd+" ("+total+")" + "</font>";
                resultStr.setText(Html.fromHtml(aa));

                String aaa = "<font color=#000>Total Profiles : </font>" + " <font color=#3aafda>"
                        + total + "</font>";
                foundStr.setText(Html.fromHtml(aaa));
            } else {
                // Same failure handling as in getListMore: the toast says whether the device is
                // offline or the request failed otherwise.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error while getting account",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
