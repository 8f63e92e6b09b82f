/*
 * A picker screen that shows a searchable list and hands the tapped entry back to another screen.
 * The "checkProfession" extra from the launching intent drives three separate chains that must
 * stay in step: the title, hint and keyboard type; which of four AsyncTask loaders fills the list
 * from a server endpoint under Utils.MasterUrl; and which static view of another screen receives
 * the tapped text before finish(). Typing in the search field filters the shared ArrayAdapter.
 * Each loader shows a progress dialog and stores it in loadingDialog so onDestroy can dismiss it.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Academic;
import com.ixnerex.fragments.ActiveJobs;
import com.ixnerex.fragments.EducationinfoCollege;
import com.ixnerex.fragments.Personal;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YearListRegister extends AppCompatActivity
{
	AutoCompleteTextView editText;
	ListView listSearch;
	ArrayAdapter<String> adapt;
	ArrayList<String> city=new ArrayList<String>();
	/**
	 * Set to true by the Domains loader when the job-domain response reports status OK.
	 */
	boolean upflag=false;
	ArrayList<String> ctry=new ArrayList<String>();
	ArrayList<String> phoneCode=new ArrayList<String>();
	String phonecode="";
	Toolbar mToolbar;
	ArrayAdapter<String> cty_adapter;
	/**
	 * Backing data for the list; every loader refills it, and the adapter created in onCreate
	 * reads it.
	 */
	List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
	/**
	 * Shared by every loader task. The profession loader refills it through the adapter in
	 * onPostExecute; the others clear and refill it on a background thread, then notify there.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Set to true by the profession, BloodGroup and Graduateyear loaders when their response
	 * reports status OK.
	 */
	boolean reg_flag=false;
	/**
	 * Code passed by the caller that selects labels, loader and target. For example, "003" gives
	 * the "Select Blood Group" title, runs BloodGroup and writes the tapped item into
	 * General.bloodGroup.
	 */
	String checkProfession="";
	/**
	 * Holds the progress dialog most recently shown by a loader, so onDestroy can dismiss it if
	 * the activity ends while a load is running.
	 */
	ProgressDialog loadingDialog;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_places);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		final TextView title=(TextView) mToolbar.findViewById(R.id.title);
		title.setText("Select Graduation Year");
		editText=(AutoCompleteTextView) findViewById(R.id.editText);
		listSearch = (ListView) findViewById(R.id.listSearch);
		editText.setHint("Search Year");
		// A numeric keyboard is the default; it stays in place for any code that matches none of
		// the branches below.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout rr=(LinearLayout)mToolbar.findViewById(R.id.navigateview);
		rr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SplashActivity.hideKeyboard(YearListRegister.this);
				finish();
			}
		});


		Intent intent = getIntent();
		 // Callers must supply this extra. If it is absent, getStringExtra returns null and the
		 // first equals call below throws NullPointerException.
		 checkProfession=intent.getStringExtra("checkProfession");

		if(checkProfession.equals("2"))
		{
			title.setText("Select Profession");
			editText.setHint("Search Profession");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("3"))
		{
			title.setText("Select Blood Group");
			editText.setHint("Search Blood Group");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("00p"))
		{
			title.setText("Select Blood Group");
			editText.setHint("Search Blood Group");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("001"))
		{
			title.setText("Select Industry / Sector");
			editText.setHint("Search Industry / Sector");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("003"))
		{
			title.setText("Select Blood Group");
			editText.setHint("Search Blood Group");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("002"))
		{
			title.setText("Select Profession");
			editText.setHint("Search Profession");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("005"))
		{
			title.setText("Select Job Doamin");
			editText.setHint("Search Job Doamin");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("000"))
		{
			title.setText("Select Batch");
			editText.setHint("Search Batch");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else if(checkProfession.equals("00001"))
		{
			title.setText("Select Year");
			editText.setHint("Search Year");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(checkProfession.equals("2c"))
		{
			title.setText("Select Year");
			editText.setHint("Search Year");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(checkProfession.equals("0023"))
		{
			title.setText("Select Year");
			editText.setHint("Search Year");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(checkProfession.equals("0000"))
		{
			title.setText("Select Blood Group");
			editText.setHint("Search Blood Group");
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		// Each branch reads the tapped entry through getItemAtPosition, which indexes the
		// currently filtered rows, so the position matches what the user sees. The text is then
		// written into a static view of the screen that opened this picker, so that view must
		// still exist when the tap happens.
		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SplashActivity.hideKeyboard(YearListRegister.this);

				if (checkProfession.equals("2"))
				{
					String profession = parent.getItemAtPosition(position).toString();
					RegisterActivitySci.choose_profession.setText(profession);
					// "Others" reveals the free-text field on the registration screen. Any other
					// choice hides it again, which also undoes an earlier "Others" pick.
					if(profession.equals("Others"))
					{
						RegisterActivitySci.other.setVisibility(View.VISIBLE);
					}
					else
					{
						RegisterActivitySci.other.setVisibility(View.GONE);
					}
					finish();

				}
				else if (checkProfession.equals("3"))
				{
					String phoneCode = parent.getItemAtPosition(position).toString();
					RegisterActivitySci.blood_group.setText(phoneCode);
					finish();

				}
				else if (checkProfession.equals("003"))
				{
					String bloodGroup = parent.getItemAtPosition(position).toString();
					General.bloodGroup.setText(bloodGroup);
					finish();

				}
				else if(checkProfession.equals("005"))
				{
					String jobDomain=parent.getItemAtPosition(position).toString();
					ActiveJobs.searchText.setText(jobDomain);
					finish();
				}
				else if (checkProfession.equals("000"))
				{
					String batch = parent.getItemAtPosition(position).toString();
					MemberShipActivity.input_batch.setText(batch);
					finish();

				}
				else if (checkProfession.equals("0000"))
				{
					String bloodgroup= parent.getItemAtPosition(position).toString();
					MemberShipActivity.input_bloodgroup.setText(bloodgroup);
					finish();

				}


				else if (checkProfession.equals("00001"))
				{
					String from = parent.getItemAtPosition(position).toString();
					MemberShipCurrentWorkInfo.input_from.setText(from);
					finish();

				}
				else if (checkProfession.equals("0023"))
				{
					String grdYr = parent.getItemAtPosition(position).toString();
					Academic.editGrdYr.setText(grdYr);
					finish();

				}
				else if (checkProfession.equals("2c"))
				{
					String grdYr = parent.getItemAtPosition(position).toString();
					EducationinfoCollege.editGrdYr.setText(grdYr);
					finish();

				}
				else if (checkProfession.equals("00p"))
				{
					String bloodGroup = parent.getItemAtPosition(position).toString();
					Personal.bloodGroup.setText(bloodGroup);
					finish();

				}

				else if (checkProfession.equals("002"))
				{
					String profession = parent.getItemAtPosition(position).toString();
					WorkUpdate.chooseProfession.setText(profession);
					// Same "Others" rule as the registration case, applied to the work-update
					// screen's extra field.
					if(profession.equals("Others"))
					{
						WorkUpdate.layoutOther.setVisibility(View.VISIBLE);
					}
					else
					{
						WorkUpdate.layoutOther.setVisibility(View.GONE);
					}

					finish();

				}
				else
				{
					// Catches every code not listed above, including the graduation-year codes
					// handled by the default loader.
					String grduationClass = parent.getItemAtPosition(position).toString();
					RegisterActivitySci.graduating_class.setText(grduationClass);
					finish();
				}
			}
		});

		// The adapter wraps arrayList itself rather than a copy. Loaders that change arrayList
		// take effect on screen once notifyDataSetChanged is called.
		adapt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList);

		listSearch.setAdapter(adapt);

		editText.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// ArrayAdapter's filter lowercases each entry and keeps those whose text, or any
				// space-separated word in it, starts with this prefix. For example, typing "20"
				// keeps "2015" and drops "1998".
				String text = editText.getText().toString().toLowerCase(Locale.getDefault());
				// Filtering runs asynchronously and replaces the rows shown. Empty text brings
				// back the full list.
				adapt.getFilter().filter(text);

			}
		});

		// Loader choice: "2" and "002" load professions. "3", "003", "00p" and "0000" load blood
		// groups. "001" and "005" load job domains. Every other code, including "000", loads
		// graduation years.
		if(checkProfession.equals("2"))
		{
			profession executer = new profession();
			executer.execute();
		}
		else if(checkProfession.equals("3"))
		{
			BloodGroup executer = new BloodGroup();
			executer.execute();
		}
		else if(checkProfession.equals("003"))
		{
			BloodGroup executer = new BloodGroup();
			executer.execute();
		}
		else if(checkProfession.equals("00p"))
		{
			BloodGroup executer = new BloodGroup();
			executer.execute();
		}
		else if(checkProfession.equals("0000"))
		{
			BloodGroup executer = new BloodGroup();
			executer.execute();
		}
		else if(checkProfession.equals("002"))
		{
			profession executer = new profession();
			executer.execute();
		}
		else if(checkProfession.equals("001"))
		{
			Domains executer = new Domains();
			executer.execute();
		}
		else if (checkProfession.equals("005"))
		{
			Domains executer = new Domains();
			executer.execute();
		}
		else if (checkProfession.equals("00001"))
		{
			Graduateyear executer = new Graduateyear();
			executer.execute();
		}
		else if (checkProfession.equals("0023"))
		{
			Graduateyear executer = new Graduateyear();
			executer.execute();
		}
		else
		{
			Graduateyear executer = new Graduateyear();
			executer.execute();
		}
	}
	/**
	 * Dismisses the dialog before super.onDestroy so its window does not outlive the activity's
	 * window.
	 */
	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Collects results into its own list and touches the adapter only in onPostExecute, on the
	 * main thread.
	 */
	class profession extends AsyncTask<Void,String,String>
	{
		ProgressDialog pd;
		ArrayList<String> loaded = new ArrayList<String>();
		private String url = "";
		private String userid="";

		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(YearListRegister.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			loadingDialog = pd;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				// Replaces the StrictMode thread policy for the thread this runs on, which is the
				// task's worker thread.
				if (android.os.Build.VERSION.SDK_INT > 9)
				{
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				url = Utils.MasterUrl+"profession.php";
				loaded.clear();


				// Expected shape: status, then results.profession as an array of objects that each
				// carry a "profession" string. For example,
				// {"status":"OK","results":{"profession":[{"profession":"X"}]}} adds "X". Any
				// other status leaves the list empty.
				JSONObject json=JSONfunctions.getJSONfromURL(url);
				if(json.getString("status").equals("OK"))
				{
					JSONObject object=json.getJSONObject("results");
					JSONArray array=object.getJSONArray("profession");

					for (int i=0; i<array.length(); i++)
					{

						JSONObject c = array.getJSONObject(i);
						String profession = c.getString("profession");
						loaded.add(profession);
					}

					reg_flag=true;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// The dialog is dismissed only if it is still showing.
			if (pd.isShowing())
				pd.dismiss();

			// Replaces the adapter's rows with the freshly loaded list in one step, then redraws.
			adapt.clear();
			adapt.addAll(loaded);
			adapt.notifyDataSetChanged();
		}}
	/**
	 * Unlike profession, this task writes straight into the shared arrayList from the worker
	 * thread and only notifies the adapter in onPostExecute.
	 */
	class BloodGroup extends AsyncTask<Void,String,String>
	{
		ProgressDialog pd;
		private String url = "";
		private String userid="";

		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(YearListRegister.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			loadingDialog = pd;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT > 9)
				{
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				url = Utils.MasterUrl+"bloodgroup.php";
				// Clears the list the adapter wraps before refilling it, so a repeated load does
				// not append duplicates.
				arrayList.clear();


				JSONObject json=JSONfunctions.getJSONfromURL(url);
				if(json.getString("status").equals("OK"))
				{
					JSONObject object=json.getJSONObject("results");
					// Each element is an object whose blood group text is under the key "blood",
					// not "bloodgroup".
					JSONArray array=object.getJSONArray("bloodgroup");

					for (int i=0; i<array.length(); i++)
					{

						JSONObject c = array.getJSONObject(i);
						String bloodgroup = c.getString("blood");
						arrayList.add(bloodgroup);
					}

					reg_flag=true;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (pd.isShowing())
				pd.dismiss();

			// Tells the ListView to redraw from arrayList, which was filled in doInBackground.
			adapt.notifyDataSetChanged();
		}}


	/**
	 * Loads job domains for both the "001" and "005" codes.
	 */
	public class Domains extends AsyncTask<Void,String,String>
	{
		ProgressDialog pd;
		private String url="";
		private String userid="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=new ProgressDialog(YearListRegister.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			loadingDialog = pd;
		}

		@Override
		protected String doInBackground(Void... params) {

			try{
				if (android.os.Build.VERSION.SDK_INT > 9){StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);}
				url=Utils.MasterUrl+"jobdomains.php";

				arrayList.clear();

				JSONObject json1=JSONfunctions.getJSONfromURL(url);

				if (json1.getString("status").equals("OK")) {
					JSONObject object=json1.getJSONObject("results");
					// Unlike the other endpoints, job_domains is an array of plain strings, read
					// directly with getString(i).
					JSONArray array=object.getJSONArray("job_domains");

					for (int i=0; i<array.length(); i++)
					{
						arrayList.add(array.getString(i));
					}

					upflag=true;
				}


			}catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e9) {
				// Besides printing the error, unexpected exceptions are reported through the
				// application's trackException.
				MyApplication.getInstance().trackException(e9);
				e9.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (pd.isShowing())
				pd.dismiss();

			adapt.notifyDataSetChanged();
		}	}

	/**
	 * Default loader, used for every code not routed to one of the other three loaders.
	 */
	class Graduateyear extends AsyncTask<Void,String,String>
	{
		ProgressDialog pd;
		private String url = "";
		private String userid="";

		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(YearListRegister.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			loadingDialog = pd;
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT > 9)
				{
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				url = Utils.MasterUrl+"graduationyears.php";
				arrayList.clear();


				JSONObject json=JSONfunctions.getJSONfromURL(url);
				if(json.getString("status").equals("OK"))
				{
					JSONObject object=json.getJSONObject("results");
					// Each element of results.years is an object whose "year" string becomes one
					// list row.
					JSONArray array=object.getJSONArray("years");

					for (int i=0; i<array.length(); i++)
					{

						JSONObject c = array.getJSONObject(i);
						String year = c.getString("year");
						arrayList.add(year);
					}

					reg_flag=true;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (pd.isShowing())
				pd.dismiss();

			// Redraws the list from arrayList after the background fill; a failed load shows
			// whatever was added before the error.
			adapt.notifyDataSetChanged();
		}}

}
