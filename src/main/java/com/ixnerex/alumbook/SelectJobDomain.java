/*
 * Lists job domains from the server, plus an extra All entry, and opens the jobs screen for the
 * one the user taps. onCreate relabels the shared search layout, registers the tap and search
 * listeners, and only then starts Domains. Domains clears and refills hashMaps on a worker thread;
 * its onPostExecute appends All and attaches the SimpleAdapter. The checkProfession extra is
 * passed through unchanged as the jobs screen's tabValidation. BloodGroup and profession follow
 * the same fetch pattern but collect plain strings into the shared arrayList and set reg_flag,
 * with no adapter built from them.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectJobDomain extends AppCompatActivity {
    /**
     * Created in Domains.onPostExecute; the search box's text watcher filters through it.
     */
    SimpleAdapter adapter;
    ArrayAdapter<String> cty_adapter;
    ArrayList<String> city = new ArrayList<>();
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<>();
    ArrayList<String> phoneCode = new ArrayList<>();
    String phonecode = "";
    AutoCompleteTextView editText;
    /**
     * List rows: valueC holds each domain's display value and tokenP its token.
     */
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    Toolbar mToolbar;
    ListView listSearch;
    /**
     * Shared by BloodGroup and profession. Each clears it before filling, so it holds the result
     * of whichever of them ran last.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayListmain = new ArrayList<>();
    /**
     * Set true by BloodGroup or profession after a status OK response parsed fully; nothing in
     * this class sets it back to false.
     */
    boolean reg_flag = false;
    String checkProfession = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Select Graduation Year");
        editText = findViewById(R.id.editText);
        listSearch = findViewById(R.id.listSearch);
        editText.setHint("Search Year");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout navigateView = mToolbar.findViewById(R.id.navigateview);

        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(SelectJobDomain.this);
                SelectJobDomain.this.finish();
            }
        });
        Intent intent = getIntent();

        // Passed on untouched to JobsMainActivity as tabValidation.
        checkProfession = intent.getStringExtra("checkProfession");
        // Replaces the graduation-year title, hint and numeric input type set above before the
        // screen is shown, so the search box takes ordinary text.
        title.setText("Select Job Domain");
        editText.setHint("Search Job Domain");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SplashActivity.hideKeyboard(SelectJobDomain.this);
                // Read from the adapter, so a filtered list still yields the row that was actually
                // tapped.
                HashMap hm = (HashMap) parent.getItemAtPosition(position);
                String ph = (String) hm.get("valueC");
                String ctr = (String) hm.get("tokenP");
                System.out.println("itemssss:" + ph + ", " + ctr);


                if (checkProfession.equals("0") || checkProfession.equals("1") || checkProfession.equals("2")) {

                } else if (checkProfession.equals("3")) {
                }
                // Example: tapping the All row sends values "All" and values1 as an empty string,
                // while a server row sends its value and token. This activity is not finished, so
                // going back returns to the list.
                Intent intent = new Intent(SelectJobDomain.this, JobsMainActivity.class);
                intent.putExtra("tabValidation", checkProfession);
                intent.putExtra("values", ph);
                intent.putExtra("values1", ctr);
                startActivity(intent);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the device locale before it reaches the adapter's
                // filter.
                String text = editText.getText()
                        .toString().toLowerCase(Locale.getDefault());

                // SimpleAdapter's filter compares against valueC, the only key bound to the row's
                // text view.
                adapter.getFilter().filter(text);
            }
        });

        // Started last, after both listeners are registered.
        new Domains().execute();
    }


    /**
     * Domain loader: onPreExecute shows a non-cancelable dialog, doInBackground fills hashMaps
     * from jobdomains.php, and onPostExecute builds the list and then dismisses the dialog.
     */
    public class Domains extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelectJobDomain.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Sets a permit-all StrictMode thread policy on this worker thread for API levels
                // above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";
                // Cleared first so that a repeat run does not append to rows from an earlier load.
                hashMaps.clear();
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                String status = jObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject results = jObject.getJSONObject("results");
                    JSONArray country = results.getJSONArray("job_domains");
                    for (int i = 0; i < country.length(); i++) {
                        JSONObject explrObject = country.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();

                        // Stores the server's value and token under valueC and tokenP, the keys
                        // the tap handler reads back.
                        hashMap.put("valueC", explrObject.getString("value"));
                        hashMap.put("tokenP", explrObject.getString("token"));
                        hashMaps.add(hashMap);

                    }
                    // Reached only after the whole array has parsed; an exception partway leaves
                    // earlier rows in hashMaps.
                    upflag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Unlike JSON errors, other exceptions are also reported through MyApplication's
                // trackException before being printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on every completion, whether or not the fetch succeeded. The All row is
            // appended after the fetched rows: with three domains from the server the list shows
            // four rows, the last being All. If nothing was fetched, All is the only row.
            HashMap<String, Object> selectHash = new HashMap<>();
            selectHash.put("valueC", "All");
            selectHash.put("tokenP", "");
            hashMaps.add(selectHash);

            adapter = new SimpleAdapter(SelectJobDomain.this, hashMaps,
                    R.layout.simple_adapter, new String[]{
                    "valueC", "tokenP"}, new int[]{
                    R.id.text});
            listSearch.setAdapter(adapter);
            // Dismissed only after the adapter is attached, so the dialog covers the screen until
            // the list is in place.
            pd.dismiss();
        }
    }


    /**
     * Fetches bloodgroup.php and stores each entry's blood string in arrayList; its onPostExecute
     * only dismisses the dialog and leaves the data in arrayList.
     */
    class BloodGroup extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelectJobDomain.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Cleared before the request, so a non-OK status leaves arrayList empty rather
                // than holding older entries.
                arrayList.clear();
                url = Utils.MasterUrl + "bloodgroup.php";
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                String status = jObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject results = jObject.getJSONObject("results");
                    JSONArray bloodgroup = results.getJSONArray("bloodgroup");
                    for (int i = 0; i < bloodgroup.length(); i++) {
                        JSONObject explrObject = bloodgroup.getJSONObject(i);

                        arrayList.add(explrObject.getString("blood"));
                    }
                    // Set only after every entry has parsed.
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.dismiss();

        }

    }


    /**
     * Same flow as BloodGroup, but against profession.php, collecting each element's profession
     * field.
     */
    class profession extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelectJobDomain.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Clears the same arrayList that BloodGroup fills, so the two result sets cannot
                // be held at once.
                arrayList.clear();
                url = Utils.MasterUrl + "profession.php";
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                String status = jObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject results = jObject.getJSONObject("results");
                    JSONArray bloodgroup = results.getJSONArray("profession");
                    for (int i = 0; i < bloodgroup.length(); i++) {
                        JSONObject explrObject = bloodgroup.getJSONObject(i);

                        arrayList.add(explrObject.getString("profession"));
                    }
                    // Shares reg_flag with BloodGroup, so a true value does not show which of the
                    // two tasks succeeded.
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.dismiss();

        }

    }

}
