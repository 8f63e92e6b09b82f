/*
 * Lets the user pick a city from a list fetched from the server and writes the choice into a city
 * field of another screen. onCreate starts SearchValues, which fetches searchcity.php and collects
 * the names into city. On success it wraps them in cty_adapter for the ListView, and the text
 * watcher then filters that adapter as the user types. A tap on a row copies its text into the
 * static input_city of MemberShipCurrentWorkInfo when the placeIntent extra is "1", or of
 * MemberShipContactInfo otherwise, and then closes the screen. The update task follows the same
 * pattern with country names from country.php.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPlaces extends AppCompatActivity{
    AutoCompleteTextView editText;
    Toolbar mToolbar;
    ListView listSearch;
    ArrayList<String> city=new ArrayList<String>();
    ArrayAdapter<String> cty_adapter;
    /**
     * Set by update once every country name has been read, and read by its onPostExecute.
     */
    boolean upflag=false;
    ArrayList<String> ctry=new ArrayList<String>();
    /**
     * Set by SearchValues once every city entry has been read. Its onPostExecute attaches the
     * adapter only when this is true.
     */
    Boolean reg_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);

        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("Search Your Place");
        editText=(AutoCompleteTextView)findViewById(R.id.editText);
        listSearch=(ListView)findViewById(R.id.listSearch);

        LinearLayout back=(LinearLayout)mToolbar.findViewById(R.id.navigateview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picks which screen receives the chosen city. "1" selects the work info screen, and any
        // other value selects the contact info screen.
        final String val=getIntent().getStringExtra("placeIntent");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // ListView Clicked item value

                if(val.equals("1")){
                    // getItemAtPosition reads from the adapter, which after filtering holds only
                    // the matching rows, so the position refers to the filtered list.
                    String  itemValue    = listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:"+itemValue);
                    MemberShipCurrentWorkInfo.input_city.setText(itemValue);
                    finish();
                }else{
                    String  itemValue    = listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:"+itemValue);
                    MemberShipContactInfo.input_city.setText(itemValue);
                    finish();

                }

            }

        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cty_adapter is created only after SearchValues succeeds, so typing before then,
                // or after a failed load, filters nothing.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                if (cty_adapter != null) cty_adapter.getFilter().filter(text);
            }
        });

        new SearchValues().execute();
    }

    /**
     * Loads the city names once per screen. It shows a blocking dialog while the request runs and
     * fills city on the worker thread.
     */
    class SearchValues extends AsyncTask<Void, String, String> {

        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchPlaces.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }


                url =  Utils.MasterUrl+"searchcity.php";


                // Replaces three shared Utils lists with new empty ones before the city request,
                // whether or not the request succeeds.
                Utils.degreedet = new ArrayList<String>();
                Utils.branchdet = new ArrayList<String>();
                Utils.specdet = new ArrayList<String>();
                // JSONfunctions.getJSONfromURL fetches and parses the reply. Any failure from here
                // on lands in the catch blocks and leaves reg_flag false.
                JSONObject jObj = JSONfunctions.getJSONfromURL(url);
                if (jObj.getString("status").equals("OK")) {
                    JSONObject resultObj = jObj.getJSONObject("results");
                    JSONArray menuArray = resultObj.getJSONArray("city");
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject  menuObj = menuArray.getJSONObject(i);
                        // each entry is keyed by its 1-based position
                        city.add(menuObj.getString( "" + (i + 1)));
                    }
                    // Example: if the third entry lacks the key "3", city keeps the first two
                    // names but reg_flag stays false, so no list is shown.
                    reg_flag = true;
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            pd.dismiss();
            if (reg_flag) {
                // city is passed to the adapter as it is, so the adapter shows and filters the
                // names collected above.
                cty_adapter = new ArrayAdapter<String>(SearchPlaces.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);
                listSearch.setAdapter(cty_adapter);
            }

        }

    }
    /**
     * Loads country names from country.php into ctry and, on success, shows them in the same
     * ListView. On failure it shows an error toast, which SearchValues does not do.
     */
    class update extends AsyncTask<Void, String, String> {

        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchPlaces.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }


                url =  Utils.MasterUrl+"country.php";
                System.out.println("URL display"+url);

                JSONObject jObj = JSONfunctions.getJSONfromURL(url);
                if (jObj.getString("status").equals("OK")) {
                    JSONObject resultObj = jObj.getJSONObject("results");
                    JSONArray menuArray = resultObj.getJSONArray("country");
                    for (int i = 0; i < menuArray.length(); i++) {
                        JSONObject  menuObj = menuArray.getJSONObject(i);
                        ctry.add(menuObj.getString("country_name"));
                    }
                    upflag = true;
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            pd.dismiss();
            if (upflag) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchPlaces.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, ctry);
                listSearch.setAdapter(adapter);
            }
            else{

                // The toast uses the application context rather than the activity.
                Toast toast =Toast.makeText(SearchPlaces.this.getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT);
                toast.show();
            }

        }

    }

}
