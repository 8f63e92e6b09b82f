/*
 * Shows a list of years fetched from the server that the user can filter by typing, writes the
 * tapped year into a static text field on another screen and finishes. The "checkProfession" extra
 * picks both the destination field and the data source: codes "03", "04", "08" and "09" load
 * graduation years, and every other code, including "07", loads work years. Each loader task shows
 * a blocking progress dialog and fetches JSON on a worker thread. On the UI thread it then
 * replaces the contents of arrayList and tells adapt to redraw.
 */
package com.ixnerex.alumbook;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Academic;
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

public class SelectYearWorkInfo extends AppCompatActivity {
    Toolbar mToolbar;
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayAdapter<String> adapt;
    ArrayAdapter<String> cty_adapter;
    ArrayList<String> city = new ArrayList<String>();
    boolean upflag=false;
    ArrayList<String> ctry = new ArrayList<String>();
    ArrayList<String> phoneCode = new ArrayList<String>();
    String phonecode = "";
    List<HashMap<String, Object>> hashMaps;
    ArrayList<String> arrayList = new ArrayList<>();
    boolean reg_flag = false;
    String checkProfession = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        hashMaps = new ArrayList<HashMap<String, Object>>();

        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Select Year");

        editText = findViewById(R.id.editText);
        listSearch = findViewById(R.id.listSearch);
        editText.setHint("Search Year");
        // A numeric keyboard fits the list contents, which are years.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout backPress = mToolbar.findViewById(R.id.navigateview);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(SelectYearWorkInfo.this);
                SelectYearWorkInfo.this.finish();
            }
        });

        // The codes are compared as whole strings, so "010" is a separate case from "01".
        checkProfession = getIntent().getStringExtra("checkProfession");
        System.out.println("valuesS:" + checkProfession);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                // Each code writes the year into one specific static field. Any code not listed
                // here, such as "02", falls to the final else and fills Workinfo.prtJbTo.
                if (checkProfession.equals("01")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);
                    Workinfo.prfDtfrm.setText(value);
                    finish();
                } else if (checkProfession.equals("03")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    Educationinfo.addPfBt.setText(value);
                    finish();
                } else if (checkProfession.equals("04")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    Educationinfo.addPfBtTo.setText(value);
                    finish();
                } else if (checkProfession.equals("05")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    EditListWrk.prfDtfrm.setText(value);
                    finish();
                } else if (checkProfession.equals("06")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    EditListWrk.prtJbTo.setText(value);
                    finish();
                } else if (checkProfession.equals("07")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    EditListEdu.addPfBt.setText(value);

                    finish();
                } else if (checkProfession.equals("08")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    EditListEdu.addPfBtTo.setText(value);
                    finish();
                }else if (checkProfession.equals("09")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);
                    Academic.editGrdYr.setText(value);
                    finish();
                }else if (checkProfession.equals("00")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);
                    WorkUpdate.sel_yr.setText(value);
                    finish();
                }
                else if (checkProfession.equals("010")) {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);
                    FindRollNumber.year.setText(value);
                    finish();
                }
                else {
                    String value = adapter.getItemAtPosition(position).toString();
                    SplashActivity.hideKeyboard(SelectYearWorkInfo.this);

                    Workinfo.prtJbTo.setText(value);
                    finish();
                }

            }
        });

        // The loaders start before adapt exists, but this is fine: onPostExecute runs later on the
        // main thread, after onCreate has returned and adapt has been assigned.
        if (checkProfession.equals("03")) {
            new SelectYearWorkInfo.Graduateyear().execute();
        }else if (checkProfession.equals("04")) {
            new SelectYearWorkInfo.Graduateyear().execute();
        }else if (checkProfession.equals("07")) {
            new WorkYear().execute();
        }else if (checkProfession.equals("08")) {
            new Graduateyear().execute();
        }else if (checkProfession.equals("09")) {
            new Graduateyear().execute();
        }else {
            new SelectYearWorkInfo.WorkYear().execute();
        }
        // The adapter wraps arrayList itself, so the loaders change what it shows by editing that
        // list and then calling notifyDataSetChanged.
        adapt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList);
        listSearch.setAdapter(adapt);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // ArrayAdapter's filter matches case-insensitive prefixes, so typing "19" keeps
                // only the years that start with 19.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapt.getFilter().filter(text);
            }
        });
    }


    /**
     * Loads the list from workyears.php. The url and userid fields only live for the duration of
     * one run.
     */
    class WorkYear extends AsyncTask<Void, String, String> {
        private String url;
        private final ArrayList<String> years = new ArrayList<>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user cannot act until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(SelectYearWorkInfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... params) {
            try {
                int SDK_INT = Build.VERSION.SDK_INT;
                if (SDK_INT > 9) {
                    // setThreadPolicy affects only the calling thread, which here is the AsyncTask
                    // worker, so the policy change does not reach the UI thread.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Years are gathered on the background thread and copied into arrayList in
                // onPostExecute.
                years.clear();
                url = Utils.MasterUrl + "workyears.php";
                JSONObject obj=JSONfunctions.getJSONfromURL(url);
                // Expects a reply shaped like {"status":"OK","results":{"years":[{"year":...}]}}.
                // Any other status leaves years empty, so the shown list ends up cleared.
                String status=obj.getString("status");
                if (status.equals("OK")) {

                    JSONArray dosurvey=obj.getJSONObject("results").getJSONArray("years");
                    for (int i = 0; i < dosurvey.length(); i++) {
                        JSONObject records=dosurvey.getJSONObject(i);
                        String yr=records.getString("year");
                        years.add(yr);

                    }

                    // Marks a successful load on the activity.
                    reg_flag = true;

                }
            } catch (JSONException e1) {
                // Exceptions are only printed, and the method still returns normally.
                // onPostExecute therefore always runs and shows whatever years were collected
                // before the failure, which may be none or only some of them.
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread, where the adapter's backing list may be changed safely. The list
         * is cleared first so that a reload replaces the old years instead of adding to them.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every path, including when the load failed and years is
            // empty.
            pd.dismiss();
            arrayList.clear();
            arrayList.addAll(years);
            adapt.notifyDataSetChanged();
        }
    }

    /**
     * Works the same way as WorkYear but reads graduationyears.php. It feeds the education and
     * academic destinations.
     */
    class Graduateyear extends AsyncTask<Void, String, String> {
        private String url;
        private final ArrayList<String> years = new ArrayList<>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SelectYearWorkInfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... params) {
            try {
                int SDK_INT = Build.VERSION.SDK_INT;
                if (SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Years are gathered on the background thread and copied into arrayList in
                // onPostExecute.
                years.clear();
                url = Utils.MasterUrl + "graduationyears.php";
                JSONObject obj=JSONfunctions.getJSONfromURL(url);
                String status=obj.getString("status");
                if (status.equals("OK")) {

                    JSONArray dosurvey=obj.getJSONObject("results").getJSONArray("years");
                    for (int i = 0; i < dosurvey.length(); i++) {
                        JSONObject records=dosurvey.getJSONObject(i);
                        String yr=records.getString("year");
                        years.add(yr);

                    }

                    // Marks a successful load on the activity, as WorkYear does.
                    reg_flag = true;

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Like WorkYear, it swaps the collected years into arrayList on the UI thread and redraws
         * the list.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            arrayList.clear();
            arrayList.addAll(years);
            adapt.notifyDataSetChanged();
        }
    }
}
