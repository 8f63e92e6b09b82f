/*
 * Loads a profile's education entries from the server and lists them in a RecyclerView, with the
 * add-entry link hidden. Each onCreateView clears the shared list "arr" and starts a profileLoad
 * task. The task shows a blocking progress dialog, posts the stored "alumid" and "userId" as JSON
 * to "userprofile.php" on a worker thread, and turns each entry of results.education into a
 * WorkInfoSetters row in "arr". On the UI thread, onPostExecute then shows either the empty alert
 * or a WorkOtherRecyclerAdapter over "arr". onDestroyView closes the latest task's dialog through
 * "loadTask".
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.WorkOtherRecyclerAdapter;
import com.ixnerex.alumbook.AddWorkInfo;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationFragment extends Fragment{

    RecyclerView workList;
    TextView add_info;
    ProfileSetters prof;
    TextView empty;
    Resources res;
    TextView alertText;
    SharedPreferences sharePref;
    WorkOtherRecyclerAdapter adapter;
    ImageView editInfo;
    Context ctx;
    /**
     * The background task fills this list and onPostExecute reads it; AsyncTask runs
     * doInBackground before onPostExecute, so the UI thread sees the finished list.
     */
    ArrayList<WorkInfoSetters> arr = new ArrayList<>();
    /**
     * Set only when the server answered status "OK"; an empty "education" array still sets it
     * while arr stays empty.
     */
    boolean flag = false;
    /**
     * The latest task started by onCreateView; onDestroyView reaches its dialog through this
     * reference.
     */
    profileLoad loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prof_work_info, null);
        workList = (RecyclerView) v.findViewById(R.id.work_info_list);
        add_info =(TextView) v.findViewById(R.id.add_info);
        empty = (TextView)  v.findViewById(R.id.list_empty);
        alertText = (TextView)v.findViewById(R.id.alertText);
        // Hidden here, so its click listener below runs only if the view is made visible
        // elsewhere.
        add_info.setVisibility(View.GONE);
        res = getActivity().getResources();
        prof = new ProfileSetters();
        // The same "app" preference file the task later reads "userId" and "alumid" from.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        ctx = v.getContext();
        add_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AddWorkInfo.class);
                startActivity(i);
            }
        });

        // Starts the load on every view creation. "arr" is cleared first, so each load replaces
        // the earlier entries.
        arr.clear();
        loadTask = new profileLoad();
        loadTask.execute();

        return v;
    }

    @Override
    public void onDestroyView() {
        // The null checks cover a view destroyed before any task or dialog exists; dismissing here
        // stops the dialog from outliving the view it was shown over.
        if (loadTask != null && loadTask.pd != null) {
            loadTask.pd.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Makes one POST on the AsyncTask worker thread and returns null; results reach the UI only
     * through arr.
     */
    class profileLoad extends AsyncTask<Void, String, String> {
        private String url, userid ="";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot close it; only onPostExecute or onDestroyView
            // dismiss it.
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                String alumId;
                String userId;
                // Sets a permit-all StrictMode policy on the calling thread for SDK levels above
                // 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Missing keys fall back to empty strings, which are sent unchanged.
                userId = sharePref.getString("userId","");
                alumId = sharePref.getString("alumid","");
                JSONObject loginTestJson = new JSONObject();
                // The body becomes e.g. {"alumni_id":"<alumid>","user_id":"<userId>"}.
                loginTestJson.put("alumni_id", alumId);
                loginTestJson.put("user_id", userId);

                HttpParams loginhttpParameterse = new BasicHttpParams();

                HttpClient loginclient = new DefaultHttpClient(loginhttpParameterse);
                String jsonlogin = loginTestJson.toString();
                System.out.println("loginValid1234566:" + jsonlogin);
                System.out.println("loginValid12:" + "logV");

                String loginurl = Utils.MasterUrl1+"userprofile.php";
                HttpPost loginrequest = new HttpPost(loginurl);
                loginrequest.setHeader("Content-type", "application/json");
                StringEntity jsonentitylogin = new StringEntity(loginTestJson.toString());
                jsonentitylogin.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                loginrequest.setEntity(jsonentitylogin);

                // A blocking call; any I/O failure jumps to the generic catch and leaves arr
                // empty.
                HttpResponse loginresponse = loginclient.execute(loginrequest);
                String responseString = EntityUtils.toString(loginresponse.getEntity());
                JSONObject resonsestring = new JSONObject(responseString);

                // getString throws if "status" is absent; any value other than "OK" skips parsing,
                // so onPostExecute shows the alert.
                String status = resonsestring.getString("status");

                if (status.equals("OK")) {
                    JSONObject results = resonsestring.getJSONObject("results");
                    JSONArray worky = results.getJSONArray("education");


                    // Every entry needs all nine keys; getString throws on the first one missing,
                    // and entries already added stay, e.g. a failure on entry 3 of 5 leaves 2
                    // rows.
                    for(int i = 0,size=worky.length();i<size;i++) {
                        JSONObject workObject = worky.getJSONObject(i);
                        WorkInfoSetters wf = new WorkInfoSetters();
                        wf.setWf_company(workObject.getString("company"));
                        wf.setWf_domain(workObject.getString("domain"));
                        wf.setWf_from(workObject.getString("from_year"));
                        wf.setWf_id(workObject.getString("item_id"));
                        wf.setWf_location(workObject.getString("location"));
                        wf.setWf_position(workObject.getString("postion"));
                        wf.setWf_service(workObject.getString("service"));
                        wf.setWf_to(workObject.getString("to_year"));
                        wf.setWf_type(workObject.getString("type"));
                        arr.add(wf);
                    }
                    flag = true;
                }
            } catch (JSONException j) {
                j.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the branch, so the dialog closes on both outcomes.
            pd.dismiss();
            System.out.println("arraySizeVal:" + arr.size());
            // An empty list results from a non-OK status, a failed request or an empty "education"
            // array alike.
            if (arr.size() == 0) {
                alertText.setVisibility(View.VISIBLE);
            } else {
                alertText.setVisibility(View.GONE);
                // Each load sets a fresh adapter and layout manager, replacing any earlier ones.
                adapter = new WorkOtherRecyclerAdapter(getActivity(), arr, res);
                workList.setAdapter(adapter);
                workList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }
}
