/*
 * Lets the user pick a country. It downloads the country names once, lists them, narrows the list
 * as the user types, and writes the tapped name into the country field of the screen that opened
 * it before closing. The update task fills ctry in the background and creates the adapter only
 * afterwards, so typing before the load finishes changes nothing. The "placeIntent" extra chooses
 * which screen's field receives the choice.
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

public class StateSearch extends AppCompatActivity {
    Toolbar mToolbar;
    AutoCompleteTextView editText ;
    ListView listSearch;
    ArrayAdapter<String> adapt;
    ArrayList<String> city = new ArrayList<String>();
    ArrayAdapter<String> cty_adapter;
    /**
     * Set only after every entry has been added, so a malformed entry partway through leaves it
     * false and the error toast shows.
     */
    boolean upflag = false;
    /**
     * Filled once by update and then used as the adapter's backing list.
     */
    ArrayList<String> ctry = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Search Your Place");
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        editText.setHint("Select Country");
        LinearLayout navigate = (LinearLayout) mToolbar.findViewById(R.id.navigateview);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must supply "placeIntent", because the click handler calls equals on it: "1"
        // targets MemberShipCurrentWorkInfo, and any other value targets MemberShipContactInfo.
        final String  val = getIntent().getStringExtra("placeIntent");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(val.equals("1")){
                    // getItemAtPosition reads from the adapter's filtered list, so the name taken
                    // is the one shown in that row, not ctry.get(position).
                    String text1= listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:"+ text1);
                    // input_country is a static field of the other screen, so that screen must
                    // have assigned it before this one opens.
                    MemberShipCurrentWorkInfo.input_country.setText(text1);
                    finish();
                }
                else{
                    String text1= listSearch.getItemAtPosition(position).toString();
                    System.out.println("itemssss:"+ text1);
                    MemberShipContactInfo.input_country.setText(text1);
                    finish();
                }


            }

        });
        // Started once per onCreate; the list stays empty until the task finishes.
        new update().execute();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // ArrayAdapter's default filter also lowercases entries and matches by prefix of
                // the whole name or of any word in it, so typing "ind" keeps names such as "India"
                // whatever their case.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter only exists once the country list has loaded
                if (adapt != null) {
                    adapt.getFilter().filter(text);
                }
            }
        });
    }


    class update extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        private String url;

        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(StateSearch.this);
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

                // Expects {"status":"OK","results":{"country":[{"country_name":...}]}}; each
                // country_name is appended in the order received.
                url = Utils.MasterUrl + "country.php";
                System.out.println("URL display" + url);
                JSONObject object = JSONfunctions.getJSONfromURL(url);
                // Any status other than OK leaves upflag false and ctry empty.
                if (object.getString("status").equals("OK")) {
                    JSONObject jsonResponse = object.getJSONObject("results");
                    JSONArray cities = jsonResponse.getJSONArray("country");
                    for(int i = 0; i<cities.length(); i++){
                        JSONObject entry = cities.getJSONObject(i);
                        ctry.add(entry.getString("country_name"));

                    }
                    upflag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch(Exception ex) {
                ex.printStackTrace();
            }

            return null;


        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // On failure no adapter is created, so the text watcher's null check keeps filtering
            // from running.
            if (upflag) {
                adapt = new ArrayAdapter<String>(StateSearch.this,
                        android.R.layout.simple_dropdown_item_1line, android.R.id.text1, ctry);
                listSearch.setAdapter(adapt);

            } else {
                Toast.makeText(getApplicationContext(), "Error while getting account",
                        Toast.LENGTH_SHORT).show();
            }


        }
    }
}
