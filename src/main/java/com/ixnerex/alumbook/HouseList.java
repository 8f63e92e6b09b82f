/*
 * Lets the user pick a degree from a list supplied by the server and writes the choice into a text
 * field on another screen. onCreate starts getCourseDetails, which refills the static lists
 * Utils.degreedet, Utils.branchdet and Utils.specdet from courses.php and then shows the degrees
 * in listSearch. Typing in editText filters that list through adapt. A tap writes the chosen text
 * to Academic.editDeg when the "checkHouse" extra is "2", otherwise to
 * RegisterActivitySci.house_senior_school unless the extra is "academic", and then finishes.
 * Domains, BloodGroup and profession each fill arrayList from another endpoint.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Academic;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class HouseList extends AppCompatActivity {
		ListView listSearch;
		ArrayAdapter<String> cty_adapter;
		AutoCompleteTextView editText;
		ArrayList<String> city = new ArrayList<String>();
		/**
		 * Set to true only by Domains, after a status of "OK".
		 */
		boolean upflag = false;
		ArrayAdapter<String> adapt;
		ArrayList<String> ctry = new ArrayList<String>();
		ArrayList<String> phoneCode = new ArrayList<String>();
		String phonecode = "";
		List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
		/**
		 * Shared result list for Domains, BloodGroup and profession. Each of them clears it before
		 * fetching.
		 */
		ArrayList<String> arrayList = new ArrayList<String>();
		/**
		 * Set by getCourseDetails, BloodGroup and profession, but read only in
		 * getCourseDetails.onPostExecute.
		 */
		boolean reg_flag = false;
		String checkHouse = "";
		Toolbar mToolbar;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.search_places);
			mToolbar = (Toolbar)findViewById(R.id.toolbar);
			TextView mTittle = (TextView)mToolbar.findViewById(R.id.title);
			mTittle.setText("Select Degree");
			editText = (AutoCompleteTextView) findViewById(R.id.editText);
			listSearch = (ListView)findViewById(R.id.listSearch);
			editText.setHint("Search Degree");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			LinearLayout lay = (LinearLayout) mToolbar.findViewById(R.id.navigateview);
			lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SplashActivity.hideKeyboard(HouseList.this);
					HouseList.this.finish();
				}
			});
			checkHouse = getIntent().getStringExtra("checkHouse");

			listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					String selected_field="";
					SplashActivity.hideKeyboard(HouseList.this);

					// The extra selects the target field. For "academic", nothing is written and
					// the activity stays open.
					if(checkHouse.equals("2"))
					{
						selected_field = adapterView.getItemAtPosition(i).toString();
						Academic.editDeg.setText(selected_field);
						finish();

					}
					else {
						if (!checkHouse.equals("academic")) {
							selected_field = adapterView.getItemAtPosition(i).toString();
							RegisterActivitySci.house_senior_school.setText(selected_field);
							finish();
						}
					}
				}
			});

			new getCourseDetails().execute();

			// adapt stays null until getCourseDetails succeeds, so typing before then filters
			// nothing. The filter text is lower-cased with the device locale.
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String text = editText.getText().toString().toLowerCase(Locale.getDefault());
					if (adapt != null)
						adapt.getFilter().filter(text);
				}
			});

		}

		/**
		 * Fetches courses.php and fills the three static Utils lists. Only the degree list is
		 * shown here.
		 */
		class getCourseDetails extends AsyncTask<Void, String, String> {
			ProgressDialog pd;
			private String url;
			private String userid = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(HouseList.this);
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

					// The relative endpoint name is appended to Utils.MasterUrl, the same base
					// that HomeFeedsPost uses for readcomments.php.
					url = Utils.MasterUrl + "courses.php";

					// The static lists are cleared before the fetch. A failure leaves them empty
					// or partly filled for any other screen that reads them.
					Utils.degreedet.clear();
					Utils.branchdet.clear();
					Utils.specdet.clear();

					JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

					if (jsoNfromURL.getString("status").equals("OK")) {
						JSONArray results = jsoNfromURL.getJSONObject("results").getJSONArray("courses");
						for (int i = 0; i < results.length(); i++) {
							JSONObject json = results.getJSONObject(i);
							Utils.degreedet.add(json.getString("degree"));
							Utils.branchdet.add(json.getString("branch"));
							// Empty specializations are skipped, so specdet can be shorter than
							// degreedet. degreedet and branchdet gain one entry for each course.
							if (!json.getString("specialization").equals(""))
								Utils.specdet.add(json.getString("specialization"));
						}
						reg_flag = true;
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
				pd.dismiss();
				if(reg_flag)
				{
					// Remove duplicate branches and specializations
					Set<String> hs = new HashSet<>();
					hs.addAll(Utils.branchdet);
					Utils.branchdet.clear();
					Utils.branchdet.addAll(hs);

					hs.clear();
					hs = new HashSet<>();
					hs.addAll(Utils.specdet);
					Utils.specdet.clear();
					Utils.specdet.addAll(hs);

					// The adapter wraps Utils.degreedet itself. Its built-in filter keeps the
					// items that start with the typed text, or that contain a word starting with
					// it, ignoring case.
					adapt = new ArrayAdapter<String>(HouseList.this, android.R.layout.simple_list_item_1, Utils.degreedet);
					listSearch.setAdapter(adapt);
				}
				else
				{
					// On failure adapt stays null, so the list remains empty and typing filters
					// nothing.
					Toast.makeText(getApplicationContext(), "Failed to get course details", Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * Reads the job_domains array of plain strings into arrayList and sets upflag.
		 * onPostExecute only dismisses the progress dialog.
		 */
		public class Domains extends AsyncTask<Void, String, String> {
			ProgressDialog pd;
			private String url;
			private String userid = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(HouseList.this);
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

					arrayList.clear();
					JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

					if (jsoNfromURL.getString("status").equals("OK")) {
						JSONArray results = jsoNfromURL.getJSONObject("results").getJSONArray("job_domains");
						for (int i = 0; i < results.length(); i++) {
							arrayList.add(results.getString(i));
						}
						upflag = true;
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
				pd.dismiss();
			}
		}
		 /**
		  * Reads the "blood" field of each bloodgroup entry into arrayList. onPostExecute calls
		  * adapt, so getCourseDetails must already have succeeded.
		  */
		 class BloodGroup extends AsyncTask<Void, String, String> {
			ProgressDialog pd;
			private String url;
			private String userid = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(HouseList.this);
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
					// The list is cleared on the worker thread, before the request is sent.
					arrayList.clear();
					url = Utils.MasterUrl + "bloodgroup.php";

					JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

					if (jsoNfromURL.getString("status").equals("OK")) {
						JSONArray results = jsoNfromURL.getJSONObject("results").getJSONArray("bloodgroup");
						for (int i = 0; i < results.length(); i++) {
							JSONObject json = results.getJSONObject(i);
							arrayList.add(json.getString("blood"));
						}
						reg_flag = true;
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
				pd.dismiss();
				// adapt is bound to Utils.degreedet, not to arrayList, so the entries gathered
				// here are not what it refreshes.
				adapt.notifyDataSetChanged();
			}
		}

		/**
		 * Reads the "profession" field of each profession entry into arrayList. Like BloodGroup,
		 * it needs adapt to be set before it finishes.
		 */
		class profession extends AsyncTask<Void, String, String> {
			ProgressDialog pd;
			private String url;
			private String userid = "";


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(HouseList.this);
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
					arrayList.clear();
					url = Utils.MasterUrl + "profession.php";

					JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);

					if (jsoNfromURL.getString("status").equals("OK")) {
						JSONArray results = jsoNfromURL.getJSONObject("results").getJSONArray("profession");
						for (int i = 0; i < results.length(); i++) {
							JSONObject json = results.getJSONObject(i);
							arrayList.add(json.getString("profession"));
						}
						reg_flag = true;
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
				pd.dismiss();
				// This refreshes the degree list that adapt wraps, not the professions gathered in
				// arrayList.
				adapt.notifyDataSetChanged();
			}
		}
	}
