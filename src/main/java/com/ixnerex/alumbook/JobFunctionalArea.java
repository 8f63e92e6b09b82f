/*
 * Shows a searchable list of job domains fetched from the server, and hands the picked row's label
 * and token to another screen. The "domainsedit" intent extra picks the mode; onCreate sets the
 * title and hint from it, then starts the domains task. That task parses the reply on a worker
 * thread into hashMaps and sets upflag. Its onPostExecute, on the main thread, binds hashMaps to
 * the list through cty_adapter. Typing filters that adapter, and a tap writes the row's "valueC"
 * and "tokenP" into static fields of the screen the mode names, then closes. The update task fills
 * the same hashMaps and upflag from a country list and binds it through adapt.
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
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

/**
 * Mode codes come from the domainsedit extra: "1", "00", "001" and "00m" each send the pick to a
 * different screen's static fields, and any other value sends it to Workinfo.
 */
public class JobFunctionalArea extends AppCompatActivity {
    Toolbar mToolbar;
    ListView listSearch;
    AutoCompleteTextView editText;
    ArrayList<String> city = new ArrayList<String>();
    SimpleAdapter cty_adapter,adapt;
    /**
     * Set only on the worker thread after an "OK" reply, and read in onPostExecute to choose
     * between binding the list and showing the error toast; it starts false and no shown code
     * resets it.
     */
    boolean upflag = false;
    ArrayList<String> ctry = new ArrayList<String>();
    ArrayList<String> phoneCode = new ArrayList<String>();
    String phonecode = "";
    /**
     * Rows for the list adapter, each holding String values. Both tasks append and nothing clears
     * the list, so a second run adds its rows after the first.
     */
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();

    /**
     * Callers must pass this extra, because the mode checks in onCreate and in the click handler
     * call equals on it.
     */
    String domainsedit = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = findViewById(R.id.toolbar);
        TextView textTitle =  mToolbar.findViewById(R.id.title);
        textTitle.setText("Select Job and Functional Area");
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        editText.setHint("Search Job and Functional Area");
        LinearLayout navigateView =  mToolbar.findViewById(R.id.navigateview);


        Intent i = getIntent();
        domainsedit = i.getStringExtra("domainsedit");

        // Only "001" and "00m" get their own title, and only "00m" also changes the hint; every
        // other mode keeps the job and functional area wording.
        if(domainsedit.equals("001")){
            textTitle.setText("Select Industry / Sector");
        }
        else if(domainsedit.equals("00m")){
            textTitle.setText("Select Domain");
            editText.setHint("Search Domain");
        }
        else{
            textTitle.setText("Select Job and Functional Area");
        }
        navigateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SplashActivity.hideKeyboard(JobFunctionalArea.this);
                finish();
            }
        });

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SplashActivity.hideKeyboard(JobFunctionalArea.this);
                // SimpleAdapter returns rows from its filtered data, so after a search the
                // position still maps to the row the user sees. The cast holds because every value
                // stored is a String from getString. valueC is the shown label and tokenP the id
                // handed back.
                Object o = listSearch.getItemAtPosition(position);
                HashMap<String, String> map = (HashMap<String, String>) o;
                String itemssss = map.get("valueC");
                String idsss = map.get("tokenP");

                // The choice goes back through static fields on the calling screen, not through an
                // activity result.
                if(domainsedit.equals("1")) {
                    System.out.println("itemssss:" + itemssss);
                    EditListWrk.prfDom.setText(itemssss);
                    EditListWrk.tokenDomain = idsss;
                    finish();
                } else if(domainsedit.equals("00")){
                    WorkUpdate.curr_dom.setText(itemssss);
                    WorkUpdate.tokenDoamin = idsss;
                    textTitle.setText("Select Job Domain");
                    finish();
                } else if(domainsedit.equals("001")){
                    PostNewJob.edjobDomain.setText(itemssss);
                    // finish only marks the activity to close after this callback returns, so the
                    // assignment on the next line still runs.
                    finish();
                    PostNewJob.strJobDomainS = idsss;
                }
                else if(domainsedit.equals("00m")){
                    MemberShipCurrentWorkInfo.chooseDomail.setText(itemssss);
                    MemberShipCurrentWorkInfo.doaminToaken = idsss;
                    finish();
                }
                else{
                    System.out.println("itemssss:" + itemssss);
                    Workinfo.prfDom.setText(itemssss);
                    Workinfo.tokenDomain = idsss;
                    finish();
                }
            }
        });

        // Runs asynchronously, so the list has no adapter until onPostExecute binds one.
        new domains().execute();


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // SimpleAdapter's filter lowercases the prefix and matches any space-separated
                // word of the bound value that starts with it. For example, "fin" keeps "Banking
                // and Finance", and an empty query restores every row.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter only exists once the domains were loaded
                if (cty_adapter != null) {
                    cty_adapter.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Loads the job domain list. The dialog blocks the screen until onPostExecute, which always
     * runs because doInBackground catches every exception.
     */
    class domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid="";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(JobFunctionalArea.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                // permitAll lifts every thread-policy check on the thread running this task.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl+"jobdomains.php";
                // If the fetch fails, by an exception or by a null result that makes getString
                // throw, the catch blocks leave upflag false and the user sees the toast.
                JSONObject json= JSONfunctions.getJSONfromURL(url);
                ctry = new ArrayList<String>();
                String strStatus = json.getString("status");
                // Any status other than "OK" adds no rows and leaves upflag false.
                if(strStatus.equals("OK")) {
                    JSONObject raceObject = json.getJSONObject("results");
                    JSONArray dataJsonArray = raceObject.getJSONArray("job_domains");

                    // Each element needs both "value" and "token". A missing key throws
                    // JSONException, which keeps the rows added so far in hashMaps but leaves
                    // upflag false.
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject json_data = dataJsonArray.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("valueC",json_data.getString("value"));
                        hashMap.put("tokenP",json_data.getString("token"));
                        hashMaps.add(hashMap);

                    }

                    upflag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                // Only non-JSON failures are reported to tracking; JSON errors are only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String test) {
            super.onPostExecute(test);
            pd.dismiss();
            if(upflag){

                // SimpleAdapter pairs keys with view ids by index up to the number of ids. With
                // one id, only "valueC" is shown in R.id.text, and "tokenP" is kept in the row.
                cty_adapter = new SimpleAdapter(JobFunctionalArea.this, hashMaps,
                        R.layout.simple_adapter,
                        new String[] { "valueC","tokenP" }, new int[] { R.id.text });
                listSearch.setAdapter(cty_adapter);

            }else{
                Toast.makeText(JobFunctionalArea.this, "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads country names and phone codes into the same shared hashMaps and upflag, under the keys
     * "country" and "phone".
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid="";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(JobFunctionalArea.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl+"country.php";
                System.out.println("URL display"+url);
                JSONObject json= JSONfunctions.getJSONfromURL(url);
                String strStatus = json.getString("status");
                if(strStatus.equals("OK")) {
                    JSONObject raceObject = json.getJSONObject("results");
                    JSONArray dataJsonArray = raceObject.getJSONArray("country");
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject json_data = dataJsonArray.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("country",json_data.getString("country_name"));
                        hashMap.put("phone",json_data.getString("phonecode"));
                        hashMaps.add(hashMap);
                    }
                    upflag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String test) {
            super.onPostExecute(test);
            pd.dismiss();
            if(upflag){
                    // Binds "country" to R.id.text and replaces whatever adapter the list had.
                    adapt = new SimpleAdapter (JobFunctionalArea.this, hashMaps,
                            R.layout.simple_adapter,
                            new String[] { "country","phone"}, new int[] { R.id.text });
                    listSearch.setAdapter(adapt);

            }else{
                Toast.makeText(JobFunctionalArea.this.getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
