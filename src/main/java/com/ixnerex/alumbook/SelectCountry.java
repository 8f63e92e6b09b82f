/*
 * Shows a searchable list of countries with their dialling codes and hands the picked one back to
 * whichever screen opened it. onCreate sets up the views and listeners, then starts the update
 * task. That task downloads country.php on a worker thread into hashMaps and, on success, builds
 * the SimpleAdapter on the UI thread. Typing filters through that adapter once it exists. Tapping
 * a row writes the country and code into static views of the caller chosen by the placeIntent
 * extra, then closes this screen.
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

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountry extends AppCompatActivity {
    /**
     * Built only after a successful load and null until then, which is why the text watcher checks
     * it before filtering.
     */
    SimpleAdapter adapt;
    ArrayAdapter<String> cty_adapter;
    ArrayList<String> city = new ArrayList<>();
    /**
     * Set true by update.doInBackground only when the server answered status OK and every row
     * parsed; onPostExecute reads it to choose between showing the list and showing the error
     * toast.
     */
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<>();
    ArrayList<String> phoneCode = new ArrayList<>();
    String phonecode = "";
    AutoCompleteTextView editText;
    /**
     * One map per country, with keys country and phone; filled on the worker thread and only
     * handed to the adapter after the task has finished.
     */
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    Toolbar mToolbar;
    ListView listSearch;
    /**
     * Routing code from the launching intent: "1" sends the result to RegisterActivitySci, "3" to
     * EditBazaar, and any other value to PostBazzar.
     */
    String placeIntent = "";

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
                SelectCountry.this.finish();
            }
        });
        //get the place intent
        Intent intent = getIntent();
        placeIntent = intent.getStringExtra("placeIntent");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Reads the row through the adapter rather than by index into hashMaps, so it gets
                // the tapped country even after a search has narrowed the list.
                HashMap hm = (HashMap) parent.getItemAtPosition(position);
                String ph = (String) hm.get("phone");
                String ctr = (String) hm.get("country");
                System.out.println("itemssss:" + ph + ", ," + ctr + ","
                        + hashMaps.get(position).get("phone").toString());

                // Example: with placeIntent "3" and a row whose phone is 44, EditBazaar.country
                // gets the name and its code view shows "+ 44". The registration path instead puts
                // the bare code in one view and the plus sign in another.
                if (placeIntent.equals("1")) {
                    RegisterActivitySci.select_country.setText(ctr);
                    RegisterActivitySci.phoneCode.setText(ph);
                    RegisterActivitySci.plus.setText("+");
                    SelectCountry.this.finish();
                } else if (placeIntent.equals("3")) {
                    EditBazaar.country = ctr;
                    EditBazaar.countryCode.setText("+ " + ph);
                    SelectCountry.this.finish();
                } else {
                    PostBazzar.country = ctr;
                    PostBazzar.countryCode.setText("+ " + ph);
                    SelectCountry.this.finish();
                }
            }
        });
        // Starts the download after the click listener is registered; the list stays empty until
        // onPostExecute attaches the adapter.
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
                // Lowercases the query with the device locale before it goes to the adapter's
                // filter.
                String text = editText.getText()
                        .toString().toLowerCase(Locale.getDefault());

                // the adapter is only set once the country list has loaded
                if (adapt != null) {
                    // SimpleAdapter's filter runs asynchronously and replaces the visible rows.
                    // Only the first from key, country, is bound to the single text view, so
                    // searches match the country name.
                    adapt.getFilter().filter(text);
                }
            }
        });
    }


    /**
     * Background loader: onPreExecute shows a blocking dialog, doInBackground fills hashMaps, and
     * onPostExecute dismisses the dialog and either attaches the adapter or reports failure.
     */
    class update extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelectCountry.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it and touch the empty list before
            // loading ends.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Installs a permit-all StrictMode thread policy on this worker thread when the
                // API level is above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";
                System.out.println("URL display" + url);
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                String status = jObject.getString("status");
                // Any other status leaves upflag false, which leads to the error toast instead of
                // a list.
                if (status.equals("OK")) {
                    JSONObject results = jObject.getJSONObject("results");
                    JSONArray country = results.getJSONArray("country");
                    for (int i = 0; i < country.length(); i++) {
                        JSONObject explrObject = country.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        String cntry = explrObject.getString("country_name");
                        // Collapses every run of whitespace in the name to one space, so "United
                        // Kingdom" is stored as "United Kingdom".
                        hashMap.put("country", cntry.replaceAll("\\s+", " "));
                        String phone = explrObject.getString("phonecode");
                        hashMap.put("phone", phone);
                        hashMaps.add(hashMap);

                    }
                    // Reached only after the whole array has parsed. An exception partway through
                    // skips this line, leaving rows already added in hashMaps but no adapter
                    // built.
                    upflag = true;
                }
            } catch (JSONException e) {
                // Any failure, such as a missing key or a failed request, is only printed here;
                // what the user sees is the toast in onPostExecute.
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
            // onPostExecute runs on the UI thread, so the adapter is created and attached here
            // rather than in doInBackground.
            if (upflag) {
                adapt = new SimpleAdapter(SelectCountry.this, hashMaps,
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
