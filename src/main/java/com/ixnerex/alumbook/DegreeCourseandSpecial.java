/*
 * Shows a searchable list of degree, branch or specialization names loaded from courses.php and
 * writes the tapped name into a static field of another screen, then closes. The "checkHouse"
 * intent extra drives every step: onCreate uses it for the title and hint and starts
 * getCourseDetails. That task refills three shared lists in Utils on a worker thread, and its
 * onPostExecute wraps one of them in an ArrayAdapter. The tap handler uses the same code to pick
 * which screen's field receives the value. Codes 1 and 4 show degrees, 2, 5 and 6 show branches,
 * and 3 shows specializations.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DegreeCourseandSpecial extends AppCompatActivity {
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayList<String> city = new ArrayList<String>();
    ArrayAdapter<String> adapt, cty_adapter;
    Toolbar mToolbar;
    /**
     * Set to true by the Domains task once a jobdomains response reports status OK.
     */
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<String>();
    ArrayList<String> phoneCode = new ArrayList<String>();
    String phonecode = "";
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    /**
     * Shared buffer for the profession, BloodGroup and Domains tasks; each clears it before
     * loading into it.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Written on the worker thread when a response reports status OK and read by
     * getCourseDetails.onPostExecute to choose between showing the list and showing a toast.
     */
    boolean reg_flag = false;
    /**
     * Code from the launching intent, "1" to "6", that picks the title, the list shown and the
     * field a tap fills; every use calls equals on it, so the extra is expected to be present.
     */
    String checkHouse = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView menu_text = (TextView) mToolbar.findViewById(R.id.title);
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);

        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Close on toolbar navigation click
        ((LinearLayout) mToolbar.findViewById(R.id.navigateview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(DegreeCourseandSpecial.this);
                finish();
            }
        });

        checkHouse = getIntent().getStringExtra("checkHouse");

        // Codes 1 and 4 share the degree wording and 5 and 6 the course wording; any other code
        // keeps the layout's default title and hint.
        if (checkHouse.equals("1")) {
            menu_text.setText("Select Degree");
            editText.setHint("Search Degree");
        } else if (checkHouse.equals("2")) {
            menu_text.setText("Select Branch");
            editText.setHint("Search Branch");
        } else if (checkHouse.equals("3")) {
            menu_text.setText("Select Specialization");
            editText.setHint("Search Specialization");
        }
        // This starts a second, separate if chain; because the codes differ, at most one branch
        // across both chains runs.
        if (checkHouse.equals("4")) {
            menu_text.setText("Select Degree");
            editText.setHint("Search Degree");
        }else if (checkHouse.equals("5")){
            menu_text.setText("Select Course");
            editText.setHint("Search Course");
        }  else if (checkHouse.equals("6")){
            menu_text.setText("Select Course");
            editText.setHint("Search Course");
        }

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SplashActivity.hideKeyboard(DegreeCourseandSpecial.this);
                String value;
                // getItemAtPosition reads from the adapter's current, possibly filtered, items, so
                // the position maps to what the user sees, not to the full list.
                if (checkHouse.equals("1")) {
                    value = parent.getItemAtPosition(position).toString();
                    // The choice goes straight into the other screen's static views and fields
                    // rather than back through setResult, so that screen shows it once this one
                    // finishes.
                    MemberShipActivity.degree.setText(value);
                    MemberShipActivity.a_degree=value;
                    finish();
                } else if (checkHouse.equals("2")) {
                    value = parent.getItemAtPosition(position).toString();
                    MemberShipActivity.branch.setText(value);
                    MemberShipActivity.a_course=value;
                    finish();
                }
                else if (checkHouse.equals("3")) {
                    value = parent.getItemAtPosition(position).toString();
                    // Code 3 only sets the text; unlike codes 1 and 2 it stores no separate value
                    // field.
                    MemberShipActivity.specialization.setText(value);
                    finish();
                }
                // A second chain, as in onCreate; any code outside 1 to 6 matches nothing, and the
                // screen stays open.
                if (checkHouse.equals("4")) {
                    value = parent.getItemAtPosition(position).toString();
                    FindRollNumber.Degree.setText(value);
                    finish();
                } else if (checkHouse.equals("5")) {
                    value = parent.getItemAtPosition(position).toString();
                    FindRollNumber.edCourse.setText(value);
                    finish();
                }else if (checkHouse.equals("6")) {
                    value = parent.getItemAtPosition(position).toString();
                    Academic.courseEd.setText(value);
                    finish();
                }
            }
        });

        // The list adapter exists only after this task finishes, so the watcher below skips
        // filtering until then.
        new getCourseDetails().execute();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the device locale before it reaches the adapter's
                // filter.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                if (adapt != null) {
                    adapt.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Loads profession names from profession.php into arrayList behind a non-cancelable progress
     * dialog and sets reg_flag when the status is OK.
     */
    class profession extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private  String userid ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DegreeCourseandSpecial.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void...params) {
            try {

                // Replaces StrictMode's thread policy for the worker thread the task runs on, on
                // API levels above 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Cleared first so a repeated run replaces the earlier names instead of appending
                // to them.
                arrayList.clear();

                url= Utils.MasterUrl + "profession.php";
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                // Results are read only when status is "OK"; any other status leaves the list
                // empty and the flag unchanged.
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject json=jsonObject.getJSONObject("results");
                    JSONArray json_arry=json.getJSONArray("profession");
                    for (int i = 0; i < json_arry.length(); i++) {
                        JSONObject jobj=json_arry.getJSONObject(i);
                        // Each array entry is an object whose "profession" key holds the name.
                        arrayList.add(jobj.getString("profession"));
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
            // doInBackground catches every exception and returns null, so this runs and dismisses
            // the dialog on success and on failure alike.
            pd.dismiss();
            adapt.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as profession, but it reads bloodgroup.php and takes each entry's "blood" key.
     */
    class BloodGroup extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private  String userid ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DegreeCourseandSpecial.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                arrayList.clear();

                url= Utils.MasterUrl + "bloodgroup.php";
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject objres = jsonObject.getJSONObject("results");
                    JSONArray arrays_cri = objres.getJSONArray("bloodgroup");
                    for (int i = 0; i < arrays_cri.length(); i++) {
                        JSONObject guest_obj = arrays_cri.getJSONObject(i);
                        arrayList.add(guest_obj.getString("blood"));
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
            adapt.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as the other loaders, but it reads jobdomains.php and sets upflag instead of
     * reg_flag.
     */
    public class Domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private  String userid ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DegreeCourseandSpecial.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void...params) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                arrayList.clear();

                url= Utils.MasterUrl + "jobdomains.php";

                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject json=jsonObject.getJSONObject("results");
                    JSONArray json_arry=json.getJSONArray("job_domains");
                    for (int i = 0; i < json_arry.length(); i++) {
                        // Here the array holds plain strings, so entries are read with
                        // getString(i) instead of as objects.
                        arrayList.add(json_arry.getString(i));
                    }
                    upflag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Exceptions other than JSON parsing errors are also passed to the application's
                // trackException before being printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This only closes the dialog; it builds or refreshes no adapter.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
        }
    }

    /**
     * Fetches courses.php, splits each course row into the shared degree, branch and
     * specialization lists, and then binds the list that checkHouse asks for.
     */
    class getCourseDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DegreeCourseandSpecial.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                url= Utils.MasterUrl + "courses.php";

                // These lists are static in Utils, so clearing them drops the previous load for
                // every reader. If the fetch fails, all three stay empty.
                Utils.degreedet.clear();
                Utils.branchdet.clear();
                Utils.specdet.clear();

                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject objres = jsonObject.getJSONObject("results");
                    JSONArray arrays_cri = objres.getJSONArray("courses");

                    // Each row adds its degree and branch unconditionally. Three rows with degree
                    // "B.Tech" therefore give three "B.Tech" items, and degreedet and branchdet
                    // stay aligned with the rows.
                    for (int i = 0; i < arrays_cri.length(); i++) {
                        JSONObject guest_obj = arrays_cri.getJSONObject(i);

                        Utils.degreedet.add(guest_obj.getString("degree"));
                        Utils.branchdet.add(guest_obj.getString("branch"));
                        // Rows with an empty specialization are skipped. Rows with "", "Thermal"
                        // and "" add only "Thermal", so specdet can be shorter than the other two
                        // lists.
                        if(!guest_obj.getString("specialization").equals(""))
                            Utils.specdet.add(guest_obj.getString("specialization"));
                    }

                    // Reached only after every row parsed; a JSONException on any row skips this,
                    // leaving the flag false even though earlier rows were added.
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result2) {
            super.onPostExecute(result2);
            pd.dismiss();
            // With reg_flag false (non-OK status or any exception) no adapter is set, so the list
            // stays empty, the watcher keeps skipping filtering, and a toast reports the failure.
            if(reg_flag){
                HashSet<String> hs = new HashSet<String>();
                if (checkHouse.equals("1")) {
                    // The adapter wraps the shared Utils list itself, so the rows are exactly the
                    // entries added above, duplicates included.
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.degreedet);
                    listSearch.setAdapter(adapt);
                }else if (checkHouse.equals("2")) {
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.branchdet);
                    listSearch.setAdapter(adapt);
                }
                else if (checkHouse.equals("3")) {
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.specdet);
                    listSearch.setAdapter(adapt);
                }

                // Second chain for codes 4 to 6; codes 5 and 6 both show the branch list, matching
                // their "Course" title.
                if (checkHouse.equals("4")) {
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.degreedet);
                    listSearch.setAdapter(adapt);
                }else if (checkHouse.equals("5")) {
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.branchdet);
                    listSearch.setAdapter(adapt);
                } else if (checkHouse.equals("6")) {
                    adapt = new ArrayAdapter<String>(DegreeCourseandSpecial.this, android.R.layout.simple_list_item_1, Utils.branchdet);
                    listSearch.setAdapter(adapt);
                }
            }else{
                Toast.makeText(getApplicationContext(), "Failed to get course details", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
