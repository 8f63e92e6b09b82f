/*
 * Shows a searchable list of degrees loaded from degreelist.php; each row keeps a degree name and
 * its token. onCreate wires the tap and search handlers and starts the Domains task. That task
 * fills hashMaps on a worker thread, and its onPostExecute wraps the rows in a SimpleAdapter and
 * closes the progress dialog. A tap writes the name and token into static fields of the screen
 * chosen by the "checkHouse" extra and finishes. onDestroy closes the dialog if the screen goes
 * away before the task completes.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Academic;
import com.ixnerex.fragments.EducationinfoCollege;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DegreeList extends AppCompatActivity {
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayList<String> city = new ArrayList<String>();
    SimpleAdapter adapt, adapter, cty_adapter;
    Toolbar mToolbar;
    SharedPreferences sharePref;
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<String>();
    ArrayList<String> phoneCode = new ArrayList<String>();
    String phonecode = "";
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    String domainsedit = "";
    /**
     * Kept as a field so onDestroy can reach the task's progress dialog.
     */
    Domains domainsTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView menu_text = (TextView) mToolbar.findViewById(R.id.title);
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        menu_text.setText("Select Degree");
        editText.setHint("Search Degree");

        ((LinearLayout) mToolbar.findViewById(R.id.navigateview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows are the maps built in Domains: "valueC" holds the displayed degree name and
                // "tokenP" the token handed back to the calling screen.
                HashMap<String, String> hmap = (HashMap) parent.getItemAtPosition(position);
                String value = hmap.get("valueC");
                String token = hmap.get("tokenP");
                // The code is reread from the intent on every tap. Recognised codes are "1", "2",
                // "3" and "2c"; any other code does nothing and the screen stays open.
                if (getIntent().getStringExtra("checkHouse").equals("1")) {
                    RegisterActivitySci.house_senior_school.setText(value);
                    RegisterActivitySci.degreeStr=token;
                    finish();
                }
                else if (getIntent().getStringExtra("checkHouse").equals("2")) {
                    Academic.editDeg.setText(value);
                    Academic.degreestr=token;
                    finish();
                } else if (getIntent().getStringExtra("checkHouse").equals("3")) {
                    FindRollNumber.Degree.setText(value);
                    FindRollNumber.degreeStr=token;
                    finish();
                } else if (getIntent().getStringExtra("checkHouse").equals("2c")) {
                    EducationinfoCollege.editDeg.setText(value);
                    EducationinfoCollege.degreestr=token;
                    finish();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the device locale and passed to the SimpleAdapter's filter,
                // which is set only once Domains has finished.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.getFilter().filter(text);
            }
        });

            domainsTask = new Domains();
            domainsTask.execute();

    }

    @Override
    protected void onDestroy() {
        // A non-cancelable dialog still showing when its activity is destroyed would leak its
        // window, so it is closed here if the task has not finished.
        if (domainsTask != null && domainsTask.pd != null && domainsTask.pd.isShowing()) {
            domainsTask.pd.dismiss();
        }
        super.onDestroy();
    }

    public class Domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private  String userid ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DegreeList.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void...params) {
            try {

                // Replaces StrictMode's thread policy for the task's worker thread on API levels
                // above 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {

                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }

                url= Utils.MasterUrl + "degreelist.php";

                // Cleared before the fetch so a reload does not append duplicate rows.
                hashMaps.clear();
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                // Only a status of "OK" adds rows. Otherwise hashMaps stays empty, and
                // onPostExecute still binds it, so the user sees an empty list with no message.
                if(jsonObject.getString("status").equals("OK")) {
                    JSONObject arr = jsonObject.getJSONObject("results");
                    JSONArray array = arr.getJSONArray("degree");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cnt = array.getJSONObject(i);
                        // Values are stored as Object but are always Strings here, which is what
                        // the tap handler's cast to a String map relies on.
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("valueC", cnt.getString("degree"));
                        hash.put("tokenP", cnt.getString("token"));
                        hashMaps.add(hash);
                    }
                    // Set on success but never checked by onPostExecute.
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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "valueC" is mapped to a view, because the to array has one id, so the token is
            // kept in the row but never displayed.
            adapter = new SimpleAdapter(DegreeList.this, hashMaps, R.layout.simple_adapter, new String[] {
                    "valueC", "tokenP" }, new int[] { R.id.text });
            listSearch.setAdapter(adapter);
            // The dialog is not cancelable, so it holds the screen until this runs, on success or
            // failure, or until the screen is destroyed.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
