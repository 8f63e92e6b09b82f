/*
 * Shows the recipients of one award, whose id and name arrive as intent extras. onCreate
 * configures the toolbar and starts getList, which GETs the recipients by award id, fills
 * CustomListViewValuesArr with AwardRecSetters and records the count in len. onPostExecute shows
 * the list and the count, or a toast chosen by connectivity when the fetch did not succeed.
 * onDestroy cancels the task and closes its dialog so neither outlives the activity.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.adapter.AwardRecAdapter;
import com.ixnerex.helpers.AwardRecSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardRecipients extends AppCompatActivity {

    ImageView back;
    ListView awrdList;
    /**
     * Per-instance list, cleared and refilled on each "OK" reply.
     */
    public ArrayList<AwardRecSetters> CustomListViewValuesArr = new ArrayList<AwardRecSetters>();
    AwardRecAdapter adapter;
    // internet connection
    ConnectionDetector cd;
    String id;
    Bundle b;
    TextView tot_awrd, text, empty;

    /**
     * Recipient count from the last successful parse, shown in tot_awrd.
     */
    int len;

    String name;

    boolean flag = false;

    Resources res;

    String type;

    Toolbar mToolbar;

    Button refresh;

    getList listTask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_inner);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textTitle = (TextView) mToolbar.findViewById(R.id.title);
        textTitle.setText("Award Recipients");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras may be absent, in which case id stays null and is concatenated into the request
        // URL as the text "null".
        b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
            name = b.getString("name");
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        empty = (TextView) findViewById(R.id.list_empty);

        // Started before awrdList, tot_awrd and cd are bound; this works because onPostExecute,
        // which reads them, is posted to the main thread and cannot run until onCreate returns.
        listTask = new getList();
        listTask.execute();

        awrdList = (ListView) findViewById(R.id.awrd_inner_list);
        tot_awrd = (TextView) findViewById(R.id.tot_awrds_rec);

        cd = new ConnectionDetector(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // cancel(false) does not interrupt a running request, but a cancelled AsyncTask skips
        // onPostExecute, so the dialog is dismissed here instead.
        if (listTask != null) {
            listTask.cancel(false);
            if (listTask.pd != null && listTask.pd.isShowing()) {
                listTask.pd.dismiss();
            }
        }
        super.onDestroy();
    }

    class getList extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so it stays up until onPostExecute or onDestroy dismisses it.
            pd = new ProgressDialog(AwardRecipients.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }

                // Award id goes in the query string, e.g. id "12" gives MasterUrl +
                // "awardrecipients.php?award_id=12".
                url = Utils.MasterUrl + "awardrecipients.php?award_id=" + id;

                // Any exception raised while fetching or reading the reply is caught below,
                // leaving flag false.
                JSONObject json = JSONfunctions.getJSONfromURL(url);

                String status = json.getString("status");

                if (status.equals("OK")) {

                    CustomListViewValuesArr.clear();
                    JSONObject jsonResponse = json.getJSONObject("results");
                    JSONArray jArray = jsonResponse.getJSONArray("recipients");

                    len = jArray.length();

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        AwardRecSetters ars = new AwardRecSetters();

                        ars.setAwrd_rec_id(json_data.getString("alumni_id"));
                        ars.setAwrd_rec_name(json_data.getString("name"));

                        ars.setAwrd_rec_cou(json_data.getString("course"));

                        ars.setAwrd_rec_wrk(json_data.getString("work"));

                        ars.setAwrd_u_stat(json_data.getString("u_status"));

                        // The pic value is always appended to Utils.profileUrl, so an empty pic
                        // yields just the base URL.
                        ars.setAwrd_rec_pic(Utils.profileUrl + json_data.getString("pic"));

                        CustomListViewValuesArr.add(ars);
                    }

                    flag = true;
                }

            } catch (JSONException e) {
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

            if (flag) {

                adapter = new AwardRecAdapter(AwardRecipients.this, CustomListViewValuesArr, res);
                awrdList.setAdapter(adapter);

                // Concatenating with "" turns the count into text; setText with a bare int would
                // be read as a string resource id.
                tot_awrd.setText("" + len);

                // Zero recipients hides the list and shows the empty view instead.
                if (CustomListViewValuesArr.size() == 0) {
                    awrdList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            } else {
                // On failure, the connectivity check picks the message: offline gives the
                // connection hint, otherwise a generic error.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
