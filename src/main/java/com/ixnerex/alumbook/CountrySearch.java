/*
 * Loads the states of one country from the server when the screen opens and shows them as a list
 * that narrows as the user types. The country comes from a static field of whichever membership
 * screen opened this one. The tapped state is written into a static field of that same screen
 * before this one closes. The background task fills states off the main thread and only builds the
 * adapter afterwards, so until then typing does nothing.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import org.json.JSONObject;

/**
 * The state picker of the membership card screens (StateSearch is their country picker): lists the
 * states of the country already entered and writes the one tapped into input_state of
 * MemberShipCurrentWorkInfo ("placeIntent" "1") or MemberShipContactInfo (any other value).
 */
public class CountrySearch extends AppCompatActivity {
    Toolbar mToolbar;
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayAdapter<String> adapt;
    /**
     * Set only after the whole state list has parsed and the status was OK; it decides between
     * showing the list and showing a toast.
     */
    boolean upflag = false;
    ArrayList<String> states = new ArrayList<>();
    String val, country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Search Your Place");
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        editText.setHint("Select State");
        LinearLayout navigate = (LinearLayout) mToolbar.findViewById(R.id.navigateview);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        val = getIntent().getStringExtra("placeIntent");
        // Read once at creation, so the calling screen's country field must already hold text;
        // whatever it holds, even nothing, is sent as the query.
        country = ("1".equals(val) ? MemberShipCurrentWorkInfo.input_country : MemberShipContactInfo.input_country).getText().toString();
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the list's adapter, so the position refers to the filtered list
                // the user sees, not to states.
                String text1 = listSearch.getItemAtPosition(position).toString();
                if ("1".equals(val)) {
                    MemberShipCurrentWorkInfo.input_state.setText(text1);
                } else {
                    MemberShipContactInfo.input_state.setText(text1);
                }
                finish();
            }
        });
        // Text typed before the load finishes is not applied: the adapter arrives unfiltered, and
        // only the next edit filters it.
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
                if (adapt != null) {
                    adapt.getFilter().filter(editText.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        });
    }

    /** Loads state.php?country=: results.state[] {state_name}. */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CountrySearch.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Uri.encode escapes the country name, so spaces and other reserved characters
                // reach the server as one query value.
                JSONObject object = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "state.php?country=" + Uri.encode(country));
                if (object.getString("status").equals("OK")) {
                    JSONArray list = object.getJSONObject("results").getJSONArray("state");
                    for (int i = 0; i < list.length(); i++) {
                        states.add(list.getJSONObject(i).getString("state_name"));
                    }
                    // If any entry lacks state_name, the exception skips this line: names parsed
                    // before it stay in states, but the list is never shown.
                    upflag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (upflag) {
                adapt = new ArrayAdapter<String>(CountrySearch.this,
                        android.R.layout.simple_dropdown_item_1line, android.R.id.text1, states);
                listSearch.setAdapter(adapt);
            } else {
                Toast.makeText(getApplicationContext(), "Error while getting states", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
