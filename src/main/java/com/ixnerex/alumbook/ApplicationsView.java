/*
 * Fetches the applicants for one job and lists them in a RecyclerView under a toolbar titled with
 * the job's name. onCreate binds the views and then starts getList1, which shows a blocking
 * progress dialog and POSTs the user id and job id from the "app" preferences as JSON. The
 * background step parses the reply into DirectoryCatSetters entries in the shared static list and
 * sets title and flag. onPostExecute, back on the UI thread, dismisses the dialog and renders the
 * list only when flag was set.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ApplicationViewAdapter;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationsView extends AppCompatActivity {

    RecyclerView recyclerView;

    /**
     * Static, so one list is shared by every instance of this screen; it is cleared only after an
     * "OK" reply, so after a failure it still holds older entries, but they are not shown because
     * flag stays false.
     */
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    TextView emptyText, textTitle;

    /**
     * Set true only after the whole reply has parsed without an exception; onPostExecute reads it
     * to decide whether to update the screen.
     */
    boolean flag = false;

    Resources res;

    Toolbar mToolbar;

    SharedPreferences sharePref;

    /**
     * title is filled from the reply and used in the toolbar; name is overwritten for each
     * applicant, so after parsing it holds the last one.
     */
    String name = "", title="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        textTitle = (TextView) mToolbar.findViewById(R.id.title);

        res = getResources();

        recyclerView = (RecyclerView) findViewById(R.id.alumCat);

        // The background task reads the jobIdApp and userId keys from this preferences file.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow only closes this screen.
                finish();
            }
        });
        // google analytics
        MyApplication.getInstance().trackScreenView("Careers Applied Users Screen - Android");

        emptyText = (TextView) findViewById(R.id.emptyText);

        // Started after every view field is bound, since onPostExecute writes to textTitle,
        // emptyText and recyclerView.
        new getList1().execute();
    }

    class getList1 extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            pd = new ProgressDialog(ApplicationsView.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // Relaxes the StrictMode thread policy for the worker thread on SDK levels above
                // 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }

                // Missing keys fall back to empty strings, which are still sent in the request.
                String id = sharePref.getString("jobIdApp", "");

                String log_id = sharePref.getString("userId", "");


                // Request body has the form {"user_id": userId, "job_id": jobIdApp}.
                JSONObject json = new JSONObject();
                json.put("user_id", log_id);
                json.put("job_id", id);


                BasicHttpParams my_httpParams = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(my_httpParams);

                String reg = json.toString();

                System.out.println("loginValid1234566:" + reg);
                System.out.println("loginValid12:" + "logV");


                HttpPost post = new HttpPost(Utils.MasterUrl1 + "jobapplications.php");
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(se);

                // Any network or parsing exception from here on jumps to the catch blocks, leaving
                // flag false and returning null.
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();

                String response1 = EntityUtils.toString(entity);

                JSONObject jsonObject = new JSONObject(response1);
                // getString throws if "status" is absent; any value other than "OK" leaves flag
                // false.
                String status = jsonObject.getString("status");

                if (status.equals("OK")) {
                    JSONObject jsonResult = jsonObject.getJSONObject("results");
                    // Emptied only once the reply is known to be "OK", so each success rebuilds
                    // the list from scratch.
                    CustomListViewValuesArr1.clear();

                    title = jsonResult.getString("title");

                    JSONArray alumArray1 = jsonResult.getJSONArray("applications");

                    for(int i = 0; i < alumArray1.length(); i++){
                        JSONObject obj1 = alumArray1.getJSONObject(i);

                        DirectoryCatSetters pca1 = new DirectoryCatSetters();

                        name = obj1.getString("name");

                        pca1.setAl_name(obj1.getString("name"));
                        pca1.setAl_deg(obj1.getString("education"));
                        pca1.setAl_loc(obj1.getString("location"));

                        // An empty pic is stored as the marker "Empty" instead of a URL; otherwise
                        // the file name is appended to Utils.profileUrl, e.g. "a.jpg" becomes
                        // profileUrl + "a.jpg".
                        if(obj1.getString("pic").length() == 0){
                            pca1.setAl_img("Empty");
                        }else {
                            pca1.setAl_img(Utils.profileUrl + obj1.getString("pic"));
                        }
                        pca1.setAl_app(obj1.getString("app_status"));
                        pca1.setAl_cat_id(obj1.getString("p_id"));
                        pca1.setAl_pos(obj1.getString("work"));
                        pca1.setAl_ver(obj1.getString("u_status"));

                        pca1.setMobNo(obj1.getString("mobile"));
                        pca1.setCountry_code(obj1.getString("country_code"));
                        pca1.setApplied_on(obj1.getString("applied_on"));

                        // If any key is missing from an entry, getString throws and ends the loop,
                        // leaving a partial list with flag false.
                        CustomListViewValuesArr1.add(pca1);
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
                // replaceAll collapses each run of whitespace to one space, e.g. "Senior\n  Dev"
                // becomes "Senior Dev".
                textTitle.setText("Job Applications - "+title.replaceAll("\\s+", " "));
                // An empty applications array shows the empty message and sets no adapter.
                if (CustomListViewValuesArr1.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                }else {
                    emptyText.setVisibility(View.GONE);
                    ApplicationViewAdapter adapter = new ApplicationViewAdapter(ApplicationsView.this, CustomListViewValuesArr1, res,"cat");

                    recyclerView.setLayoutManager(new LinearLayoutManager(ApplicationsView.this));

                    recyclerView.setAdapter(adapter);
                }
            }

        }
    }

}
