/*
 * Shows a searchable list of city names loaded from the server and, when one is tapped, writes it
 * into a city field on the screen that opened it, then closes. onCreate wires the views and starts
 * SearchValues, which fills the shared city list on a background thread and, on success, wraps it
 * in cty_adapter on the UI thread. Text typed into editText filters that adapter, so the list only
 * becomes searchable after loading succeeds. The "editpro" intent extra decides which static field
 * on another screen receives the chosen name. MyAsyncTask is a second loader that refills the same
 * list from a given URL.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Educationinfo;
import com.ixnerex.fragments.Workinfo;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCity extends AppCompatActivity {

    AutoCompleteTextView editText;
    ListView listSearch;
    /**
     * Null until a load succeeds; the text watcher checks for null so typing before then does
     * nothing.
     */
    ArrayAdapter<String> cty_adapter;
    Toolbar mToolbar;
    /**
     * Shared by both loaders and used directly as the adapter's backing list, so it holds exactly
     * the rows on screen.
     */
    ArrayList<String> city = new ArrayList<>();
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<String>();
    /**
     * Code from the caller that selects which screen's city field gets the chosen value.
     */
    String editpro = "";
    /**
     * Set by SearchValues only when the server answered "OK" and every entry was read;
     * onPostExecute builds the adapter only if it is true.
     */
    boolean reg_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        ((TextView) mToolbar.findViewById(R.id.title)).setText("Search City");

        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);

        LinearLayout navigate = (LinearLayout) mToolbar.findViewById(R.id.navigateview);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                SplashActivity.hideKeyboard(SearchCity.this);
                finish();
            }
        });
        getIntent().getStringExtra("placeIntent");
        editpro = getIntent().getStringExtra("editpro");

        // Action on item selection
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplashActivity.hideKeyboard(SearchCity.this);
                // Codes map to targets: "1" EditListWrk, "2" Educationinfo, "3" EditListEdu, "003"
                // General.city, "004" General.city1, "04" WorkUpdate; any other value falls
                // through to Workinfo. Matching is exact, so "3" and "003" go to different
                // screens.
                if (editpro.equals("1")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:" + itemValue);
                    EditListWrk.prfCty.setText(itemValue);
                    finish();
                } else if (editpro.equals("2")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    Educationinfo.addPfCty.setText(itemValue);
                    finish();
                } else if (editpro.equals("3")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    EditListEdu.addPfCty.setText(itemValue);
                    finish();
                } else if (editpro.equals("003")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    General.city.setText(itemValue);
                    finish();
                } else if (editpro.equals("004")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    General.city1.setText(itemValue);
                    finish();
                } else if (editpro.equals("04")) {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    WorkUpdate.city.setText(itemValue);
                    finish();
                } else {
                    String itemValue = listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:" + itemValue);
                    Workinfo.prfCty.setText(itemValue);
                    finish();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ArrayAdapter's default filter also lower-cases items and keeps those whose text,
                // or a word in it, starts with this string.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once the city list has loaded
                if (cty_adapter != null) {
                    cty_adapter.getFilter().filter(text);
                }
            }
        });
        // Started once per activity creation; the list stays empty until it completes.
        new SearchValues().execute();
    }
    /**
     * Downloads the full city list once; the progress dialog blocks the screen until it ends,
     * whatever the outcome.
     */
    class SearchValues extends AsyncTask<Void, String, String> {
        private String url, userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchCity.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it before onPostExecute runs.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // On API levels above 9 this thread's StrictMode policy is set to permit all
                // operations before the network call.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "searchcity.php";
                // These static lists in Utils are replaced with empty ones on every run, clearing
                // whatever another screen stored there.
                Utils.degreedet = new ArrayList<>();
                Utils.branchdet = new ArrayList<>();
                Utils.specdet = new ArrayList<>();
                JSONObject json = JSONfunctions
                        .getJSONfromURL(url);
                String status = json.getString("status");
                // Any other status leaves reg_flag false, so no adapter is created and the list
                // stays blank.
                if (status.equals("OK")) {
                    JSONObject object = json.getJSONObject("results");
                    JSONArray degreearray = object.getJSONArray("city");
                    for (int i = 0; i < degreearray.length(); i++) {
                        JSONObject jsonobj = degreearray.getJSONObject(i);
                        // Each array element is an object keyed by its 1-based position, e.g.
                        // element 0 is read as {"1": name} and element 4 as {"5": name}.
                        city.add(jsonobj.getString("" + (i + 1)));
                    }
                    // Reached only after the loop, so a parse error part-way leaves the flag false
                    // even though some names were already added.
                    reg_flag=true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The result is passed through the city field and reg_flag, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(reg_flag) {
                // The adapter wraps the city list itself, so filtering works over every loaded
                // name.
                cty_adapter = new ArrayAdapter<String>(SearchCity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);
                listSearch.setAdapter(cty_adapter);
            }
        }
    }

    // Method for Displaying State and City Lists from JSON
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {
        String type = "";

        @Override
        protected ArrayList<String> doInBackground(String... params) {

            try {
                // Expects one URL argument; its text also chooses which JSON array is read.
                String url = params[0];
                InputStream is = null;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // The whole response body is read line by line into one string before parsing.
                line = reader.readLine();
                sb.append(line + "\n");
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                // A URL containing "state" anywhere, e.g. ".../getstate.php", reads results.state;
                // anything else reads results.city.
                if (params[0].contains("state")) {
                    type = "state";
                } else {
                    type = "city";
                }

                is.close();
                String result = sb.toString();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject object = jsonObject.getJSONObject("results");
                JSONArray jobj = object.getJSONArray(type);
                // Cleared before refilling, so each run replaces earlier results instead of adding
                // to them.
                city.clear();
                for (int i = 0; i < jobj.length(); i++) {
                    JSONObject jsonobj = jobj.getJSONObject(i);
                    city.add(jsonobj.getString("" + (i + 1)));
                }
                System.out.println("cityValues:" + city.toString());
            } catch (Exception e) {
                Log.v("MUGBUG4", e.getMessage());
            }
            // Any exception is only logged, and the list is returned in whatever state it reached.
            return city;
        }


        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // A new adapter is built only when at least one name was loaded; otherwise the current
            // adapter and list are left as they are.
            if (!city.isEmpty()) {
                Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(SearchCity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);
                listSearch.setAdapter(cty_adapter);
            } else {
                Log.v("ADPTER LIST", "No VALUES");
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
