/*
 * Shows the server's bazaar categories as a list that narrows as the user types, and on a tap
 * restarts the bazaar screen with the chosen category. onCreate builds the adapter over
 * arrayListCategory, hooks the text box to the adapter's filter, then starts the category task.
 * The task fills the labels and arrayListCategoryId on a background thread and hands the labels to
 * the adapter's list on the main thread, so a label and its id share an index. A tap maps the row,
 * whose position may be shifted by filtering, back to its id through the label's index in the full
 * list.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category picker of the bazaar list's filter label (extra "searchBazaar" "1"): lists the
 * categories of bazzarcategory.php and "All", narrows them as the user types, and reopens the
 * bazaar with the chosen category's label and id in the extras "title" and "id", which
 * BazaarListFragment reads.
 */
public class SearchBazaarCategory extends AppCompatActivity {
    Toolbar mToolbar;
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayAdapter<String> adapt;
    ArrayList<String> arrayListCategory = new ArrayList<>();
    ArrayList<String> arrayListCategoryId = new ArrayList<>();
    /**
     * Set only after the whole response has been parsed with status "OK"; onPostExecute uses it to
     * choose between filling the list and showing the error toast.
     */
    boolean upflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        // Keeps the soft keyboard closed when the screen opens, even though the search box is the
        // first input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Select Category");
        editText = findViewById(R.id.editText);
        editText.setHint("Search Category");
        listSearch = findViewById(R.id.listSearch);
        LinearLayout backPress = mToolbar.findViewById(R.id.navigateview);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(SearchBazaarCategory.this);
                finish();
            }
        });
        // The adapter reads arrayListCategory, which stays empty until the task finishes, so the
        // list starts with no rows.
        adapt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayListCategory);
        listSearch.setAdapter(adapt);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplashActivity.hideKeyboard(SearchBazaarCategory.this);
                // The row is read from the filtered adapter; its id is found by its label.
                String value = parent.getItemAtPosition(position).toString();
                Intent intent = new Intent(SearchBazaarCategory.this, BazaarMainActivity.class);
                intent.putExtra("title", value);
                // indexOf searches the unfiltered list and returns the first match, so two
                // categories with the same label both send the first one's id; "All" sends the
                // empty id.
                intent.putExtra("id", arrayListCategoryId.get(arrayListCategory.indexOf(value)));
                startActivity(intent);
                // The picker is finished after the bazaar screen starts, so back from the new
                // bazaar screen does not return here.
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // The filter runs asynchronously and replaces the rows the adapter shows;
                // arrayListCategory itself is not changed, which keeps the label-to-id lookup
                // valid.
                adapt.getFilter().filter(cs);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        MyApplication.getInstance().trackScreenView("Bazaar Category Screen - Android");
        // Started last, after the adapter and listeners exist, because onPostExecute notifies this
        // adapter.
        new category().execute();
    }

    /**
     * Loads the category names and ids; "All", with an empty id, comes last as in the bazaar list.
     */
    class category extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Labels are gathered here off the main thread and copied into the adapter's list only in
         * onPostExecute, because an ArrayAdapter's backing list should change only on the main
         * thread.
         */
        ArrayList<String> names = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchBazaarCategory.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "bazzarcategory.php");
                if (jsonObject.getString("status").equals("OK")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("results").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        names.add(jsonArray.getJSONObject(i).getString("category"));
                        // Ids are written straight into the shared list, which the adapter never
                        // reads, so filling it in the background does not disturb the list view.
                        arrayListCategoryId.add(jsonArray.getJSONObject(i).getString("id"));
                    }
                    names.add("All");
                    // "All" is added after the server's categories with an empty id at the same
                    // index, keeping the two lists the same length.
                    arrayListCategoryId.add("");
                    upflag = true;
                }
            } catch (Exception e) {
                // Any failure before the end of the block leaves upflag false, so the user sees
                // the error toast and no rows.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // When upflag is true, all labels are added at once and the adapter is told, so the
            // list and any current filter refresh together.
            if (upflag) {
                arrayListCategory.addAll(names);
                adapt.notifyDataSetChanged();
            } else {
                Toast.makeText(SearchBazaarCategory.this, "Error while getting categories", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
