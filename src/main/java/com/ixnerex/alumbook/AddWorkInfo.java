/*
 * Shows the work-information screen: a toolbar with an up arrow, a tabbed ViewPager, and three
 * background loads that fill shared lists from the server. onCreate starts the country load, and
 * only its success starts the job-domain and course loads, which then run side by side. Each load
 * covers the screen with its own non-cancelable progress dialog and, on failure, shows a toast
 * that tells lost connectivity apart from a server or parse error. Results go into the static
 * lists ctry and doms and into the course lists on Utils. Both the up arrow and Back return to
 * UserProfile with the activities above it cleared.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkInfo extends AppCompatActivity {
	Toolbar mToolbar;

	private ViewPager viewPager;
	private TabLayout tabLayout;

	/**
	 * Static, so the loaded country and domain names outlive this activity instance and can be
	 * read through the class without a reference to it.
	 */
	public static ArrayList<String> ctry = new ArrayList<String>();
	public static ArrayList<String> doms = new ArrayList<String>();
	boolean flag = false;
	/**
	 * Set to true by a successful country load and also by a successful domain load; the
	 * onPostExecute of update and of domains both read this one field.
	 */
	boolean upflag = false;
	/**
	 * Set only by getCourseDetails when the courses reply has status OK.
	 */
	boolean reg_flag = false;
	/**
	 * Index of the tab to open first, taken from the launching intent.
	 */
	int num = 0;

	SharedPreferences sharePref;
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_three);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textTitle = mToolbar.findViewById(R.id.textTitle);
		textTitle.setText("Add Work Information");

		cd = new ConnectionDetector(getApplicationContext());
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		MyApplication.getInstance().trackScreenView("Add Work Information Screen - Android");

		// Started before the pager is built; its callbacks run later on the main thread, after
		// onCreate has set up the views.
		new update().execute();

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupViewPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gpn = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gmn = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo gbl = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		// A missing NetworkInfo counts as not connected, so the offline screen opens only when
		// Wi-Fi, mobile and Bluetooth are all down; this activity keeps running beneath it.
		if ((gpn == null || !gpn.isConnected()) && (gmn == null || !gmn.isConnected()) && (gbl == null || !gbl.isConnected())) {
			Intent newAc = new Intent(AddWorkInfo.this, NoInternetConnection.class);
			newAc.putExtra("findActvity", "9");
			startActivity(newAc);
		}

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings back an existing UserProfile and drops the activities above it,
				// and finish() removes this screen as well.
				Intent newAc = new Intent(AddWorkInfo.this, UserProfile.class);
				newAc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newAc);
				finish();
			}
		});

		try {
			// Without an eduTab extra the default 0 selects the first page.
			num = getIntent().getIntExtra("eduTab", 0);
			viewPager.setCurrentItem(num);
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		} catch (NumberFormatException n) {
			n.printStackTrace();
		}
	}


	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
	}


	/**
	 * Pages and titles live in two parallel lists, so index i yields both a fragment and its tab
	 * label. addFragment appends to both to keep them aligned, and getCount follows the fragment
	 * list.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}


	class update extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(AddWorkInfo.this);
			pd.setMessage("Please wait...");
			// Not cancelable, so the user cannot dismiss the dialog before onPostExecute does.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (Build.VERSION.SDK_INT > 9) {
					// Lifts every StrictMode thread restriction on the worker thread before the
					// network call.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				url = Utils.MasterUrl + "country.php";
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// Cleared before the status check, so a reply without status OK leaves ctry empty
				// instead of holding old names.
				ctry.clear();
				if (json.getString("status").equals("OK")) {
					JSONObject results = json.getJSONObject("results");
					JSONArray jArray = results.getJSONArray("country");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);

						ctry.add(object.getString("country_name"));
					}
					upflag = true;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			} catch (Exception e) {
				// A JSONException is only printed; any other exception is also sent to
				// trackException. Either way upflag is not set here.
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
			// The follow-up loads are chained here so they run only after countries arrived; both
			// start at once, each showing its own dialog.
			if (upflag) {
				new domains().execute();
				new getCourseDetails().execute();
			} else {
				// Failure text depends on the connection at this moment: offline gives the
				// connection toast, online gives the generic error toast.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	class getCourseDetails extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(AddWorkInfo.this);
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
				url = Utils.MasterUrl + "courses.php";
				// Fresh lists are assigned before the request, so a failed load leaves them empty
				// rather than holding the previous courses.
				Utils.degreedet = new ArrayList<String>();
				Utils.branchdet = new ArrayList<String>();
				Utils.specdet = new ArrayList<String>();
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				if (json.getString("status").equals("OK")) {
					JSONObject results = json.getJSONObject("results");
					JSONArray jArray = results.getJSONArray("courses");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);

						Utils.degreedet.add(object.getString("degree"));
						Utils.branchdet.add(object.getString("branch"));
						// Blank specializations are skipped, so specdet can be shorter than
						// degreedet and branchdet, which stay index-aligned: three courses with
						// one blank specialization give 3 degrees, 3 branches and 2
						// specializations.
						if (!object.getString("specialization").equals("")) {
							Utils.specdet.add(object.getString("specialization"));
						}
					}
					reg_flag = true;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
			// Only a failed course load shows a toast; success is silent.
			if (!reg_flag) {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	class domains extends AsyncTask<Void, String, String> {
		private String url;
		private String userid = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(AddWorkInfo.this);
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

				url = Utils.MasterUrl + "jobdomains.php";
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// Replaced with a new list rather than cleared, so anyone still holding the old
				// list keeps the earlier names.
				doms = new ArrayList<String>();
				if (json.getString("status").equals("OK")) {
					JSONObject results = json.getJSONObject("results");
					JSONArray jArray = results.getJSONArray("job_domains");
					for (int i = 0; i < jArray.length(); i++) {
						// job_domains holds plain strings, unlike the country objects that are
						// read through country_name.
						doms.add(jArray.getString(i));
					}
					upflag = true;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
			// The field checked here is the upflag shared with update.
			if (!upflag) {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same route as the toolbar up arrow: back to UserProfile with the activities above it
		// cleared.
		Intent newAc = new Intent(AddWorkInfo.this, UserProfile.class);
		newAc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newAc);
		finish();
		// Called after finish(), when the activity is already finishing.
		super.onBackPressed();
	}
}
