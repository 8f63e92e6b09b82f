/*
 * Lets the user pick a country name for a profile location field and writes it into the calling
 * screen. onCreate sets up the views, reads the editpro extra and starts the update task. That
 * task downloads country.php into hashMaps off the UI thread and then attaches a SimpleAdapter.
 * The search box filters through that adapter once it is loaded. A row tap hides the keyboard,
 * sets the chosen name on a static view picked by editpro and finishes the activity.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Educationinfo;
import com.ixnerex.fragments.Workinfo;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryProfile extends AppCompatActivity {
    SimpleAdapter adapt;
    ArrayAdapter<String> cty_adapter;
    ArrayList<String> city = new ArrayList<>();
    /**
     * Becomes true only after a status OK response parsed in full; onPostExecute uses it to decide
     * between building the list and showing the error toast.
     */
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<>();
    ArrayList<String> phoneCode = new ArrayList<>();
    String phonecode = "";
    AutoCompleteTextView editText;
    /**
     * Each map holds only the country key. The adapter's from array also names phone, but only the
     * first key is bound to the one target view.
     */
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    Toolbar mToolbar;
    ListView listSearch;
    /**
     * Chooses the destination field: "1", "2", "3" and "04" each name a screen, and any other
     * value falls through to Workinfo.
     */
    String editpro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Select country");
        editText = findViewById(R.id.editText);
        listSearch = findViewById(R.id.listSearch);
        editText.setHint("Search Country");
        LinearLayout navigateView = mToolbar.findViewById(R.id.navigateview);

        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(SelectCountryProfile.this);
                SelectCountryProfile.this.finish();
            }
        });
        Intent intent = getIntent();
        editpro = intent.getStringExtra("editpro");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SplashActivity.hideKeyboard(SelectCountryProfile.this);
                // Takes the row from the adapter, not from hashMaps by position, so the right name
                // comes back after the list has been filtered.
                HashMap hm = (HashMap) parent.getItemAtPosition(position);
                String ctr = (String) hm.get("country");

                if (editpro.equals("1")) {
                    EditListWrk.prfLoc.setText(ctr);
                    SelectCountryProfile.this.finish();
                } else if (editpro.equals("2")) {
                    Educationinfo.addPfLoc.setText(ctr);
                    SelectCountryProfile.this.finish();
                } else if (editpro.equals("3")) {
                    EditListEdu.addPfLoc.setText(ctr);
                    SelectCountryProfile.this.finish();
                } else if (editpro.equals("04")) {
                    WorkUpdate.country.setText(ctr);
                    SelectCountryProfile.this.finish();
                } else {
                    Workinfo.prfLoc.setText(ctr);
                    SelectCountryProfile.this.finish();
                }
            }
        });
        // Starts the load after the tap listener exists; rows appear only when onPostExecute
        // attaches the adapter.
        new update().execute();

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
                // Lowercases the query using the device locale before it reaches the adapter's
                // filter.
                String text = editText.getText()
                        .toString().toLowerCase(Locale.getDefault());

                // the adapter is only set once the country list has loaded
                if (adapt != null) {
                    // The SimpleAdapter filter works asynchronously and compares against the
                    // country name, the only key bound to the row's text view.
                    adapt.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Loader: onPreExecute shows a non-cancelable dialog, doInBackground fills hashMaps, and
     * onPostExecute removes the dialog and then shows either the list or a toast.
     */
    class update extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelectCountryProfile.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Applies a permit-all StrictMode thread policy to this worker thread on API
                // levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";
                System.out.println("URL display" + url);
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                String status = jObject.getString("status");
                // Any status other than OK skips parsing and leaves upflag false.
                if (status.equals("OK")) {
                    JSONObject results = jObject.getJSONObject("results");
                    JSONArray country = results.getJSONArray("country");
                    for (int i = 0; i < country.length(); i++) {
                        JSONObject explrObject = country.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();

                        // The name is stored exactly as the server sent it, without the whitespace
                        // collapsing done in SelectCountry.
                        hashMap.put("country", explrObject.getString("country_name"));
                        hashMaps.add(hashMap);

                    }
                    // Only reached when every array element parsed; an exception earlier keeps
                    // upflag false even if some rows were already added.
                    upflag = true;
                }
            } catch (JSONException e) {
                // Failures are only printed; the user-facing result is the toast shown by
                // onPostExecute.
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
            // Runs on the UI thread, which is why the adapter is built and attached here.
            if (upflag) {
                adapt = new SimpleAdapter(SelectCountryProfile.this, hashMaps,
                        R.layout.simple_adapter, new String[]{
                        "country", "phone"}, new int[]{
                        R.id.text});
                listSearch.setAdapter(adapt);
            } else {
                Toast.makeText(getApplicationContext(),
                        "Error while getting account", Toast.LENGTH_SHORT)
                        .show();
            }

        }

    }
}
