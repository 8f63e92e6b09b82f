/*
 * Shows an empty list at once and fills it from one background POST started in onCreate. The
 * getList task sends the stored "userId" as JSON, turns each returned birthday into a
 * DirectoryCatSetters and adds it to birthList, the list handed to the adapter, so onPostExecute
 * only notifies the adapter. flag carries success from the worker thread to the UI thread. Back
 * and the toolbar's up arrow both go to HomeDashboardActivity rather than to the previous screen.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.BirthdayListDataAdapter;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's birthdays, opened from the Home birthday strip and from the birthday push. Each row
 * opens the profile or a chat, as the strip's rows do.
 */
public class BirthdayPage extends AppCompatActivity {

    Toolbar mToolbar;
    RecyclerView recyclerView;
    TextView noData;
    SharedPreferences sharePref;
    ConnectionDetector cd;
    /**
     * Set only when the server answers status "OK" and never cleared. An OK reply with no
     * birthdays therefore still counts as success and shows the no-data line.
     */
    boolean flag = false;
    /**
     * Handed to the adapter in onCreate, then cleared and refilled by the task.
     */
    ArrayList<DirectoryCatSetters> birthList = new ArrayList<DirectoryCatSetters>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_page);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        textTitle.setText("Birthdays");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow takes the same route as back.
                onBackPressed();
            }
        });

        MyApplication.getInstance().trackScreenView("Birthday List Screen - Android");

        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        noData = (TextView) findViewById(R.id.noData);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before loading, so the list already exists, empty, while the progress
        // dialog shows.
        recyclerView.setAdapter(new BirthdayListDataAdapter(this, birthList));

        // The task starts only here, so each instance of the page loads once and nothing reloads
        // it later.
        new getList().execute();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP finishes any screens above an existing HomeDashboardActivity, so leaving lands
        // on the dashboard even when a push opened this page.
        Intent intent = new Intent(BirthdayPage.this, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Loads today's birthdays from birthdays.php, in the row shape the dashboard's strip reads.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BirthdayPage.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the user waits for the request to end before using the page.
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
                JSONObject json = new JSONObject();
                // An absent "userId" is sent as an empty string rather than left out.
                json.put("user_id", sharePref.getString("userId", ""));
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "birthdays.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // The body must parse as a JSON object with "status"; anything else lands in the
                // catch and leaves flag false.
                JSONObject jsondata = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
                if (jsondata.getString("status").equals("OK")) {
                    // The rows sit under results.birthdays. A missing key below throws after the
                    // list was already cleared, so rows added up to that point stay while flag
                    // remains false.
                    JSONArray birthObj = jsondata.getJSONObject("results").getJSONArray("birthdays");
                    birthList.clear();
                    for (int i = 0; i < birthObj.length(); i++) {
                        JSONObject obj1 = birthObj.getJSONObject(i);
                        DirectoryCatSetters dList1 = new DirectoryCatSetters();
                        dList1.setAl_name(obj1.getString("name"));
                        dList1.setAl_deg(obj1.getString("education"));
                        dList1.setAl_loc(obj1.getString("location"));
                        // A blank "pic" is stored as the text "Empty" instead of a URL; otherwise
                        // the profile base address is put in front of it.
                        if (obj1.getString("pic").length() == 0) {
                            dList1.setAl_img("Empty");
                        } else {
                            dList1.setAl_img(Utils.profileUrl + obj1.getString("pic"));
                        }
                        dList1.setAl_app(obj1.getString("app_status"));
                        dList1.setAl_cat_id(obj1.getString("p_id"));
                        dList1.setAl_pos(obj1.getString("work"));
                        dList1.setAl_ver(obj1.getString("u_status"));
                        dList1.setMobNo(obj1.getString("mobile"));
                        dList1.setCountry_code(obj1.getString("country_code"));
                        dList1.setCall_option(obj1.getString("call_option"));
                        birthList.add(dList1);
                    }
                    flag = true;
                }
            } catch (Exception e) {
                // Every failure, whether network or parse, is reported to the tracker and leaves
                // flag false.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag) {
                recyclerView.getAdapter().notifyDataSetChanged();
                noData.setVisibility(birthList.size() == 0 ? View.VISIBLE : View.GONE);
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
