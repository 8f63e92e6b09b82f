/*
 * Shows the education entries returned by "myprofile.php" for the "userId" held in preferences,
 * with the add-entry link visible. Each onCreateView starts a new profileLoad task without keeping
 * a reference to it. The task shows a blocking dialog, clears "arr" on the worker thread, and
 * posts only the user id. It then requires both results.profile and results.education, turning
 * each education entry into a WorkInfoSetters row. onPostExecute shows the empty alert or an
 * EducationWorkAdapter over "arr". Tapping the add link opens AddWorkInfo with an "eduTab" extra
 * of 1.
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

import com.ixnerex.alumbook.AddWorkInfo;
import com.ixnerex.alumbook.EducationWorkAdapter;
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

public class EducationFragmentMy extends Fragment {

    RecyclerView workList;
    TextView add_info;
    ProfileSetters prof;
    Resources res;
    TextView alertText;
    TextView empty;
    SharedPreferences sharePref;
    EducationWorkAdapter adapter;
    ImageView editInfo;
    Context ctx;
    /**
     * Cleared and refilled inside doInBackground, then read by onPostExecute after the task ends.
     */
    ArrayList<WorkInfoSetters> arr = new ArrayList<>();
    boolean flag = false;
    /**
     * Becomes true on the first visible, attached call to setUserVisibleHint, after which that
     * method does nothing more.
     */
    boolean _areLecturesLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    /**
     * On its first visible call this only re-reads the preferences handle that onCreateView also
     * sets; it starts no load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !_areLecturesLoaded && getActivity() != null) {
            // getActivity() is null if the hint arrives before attachment, so this waits until then.
            sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
            _areLecturesLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prof_work_info, null);
        workList = (RecyclerView) v.findViewById(R.id.work_info_list);
        add_info =(TextView) v.findViewById(R.id.add_info);
        empty = (TextView)  v.findViewById(R.id.list_empty);
        alertText = (TextView)v.findViewById(R.id.alertText);
        // Unlike EducationFragment, this fragment shows the add link, so users can open
        // AddWorkInfo from here.
        add_info.setVisibility(View.VISIBLE);
        res = getActivity().getResources();
        prof = new ProfileSetters();
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        ctx = v.getContext();
        add_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, AddWorkInfo.class);
                // Passes eduTab=1; AddWorkInfo decides what that value selects.
                i.putExtra("eduTab",1);
                startActivity(i);
            }
        });

        // A new task for each view creation; with no reference kept, its dialog is closed only by
        // onPostExecute.
        new profileLoad().execute();

        return v;
    }

    class profileLoad extends AsyncTask<Void, String, String> {
        private String url, userid ="";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            // Not cancelable, so the user cannot close the dialog while the request runs.
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                String userId;
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // A missing key sends an empty user id.
                userId = sharePref.getString("userId","");
                // Cleared on the worker thread just before the request, so a reload drops the
                // previous rows rather than appending to them.
                arr.clear();
                JSONObject loginTestJson = new JSONObject();
                // The body is e.g. {"user_id":"<userId>"}, with no alumni id.
                loginTestJson.put("user_id", userId);


                HttpParams loginhttpParameterse = new BasicHttpParams();

                HttpClient loginclient = new DefaultHttpClient(loginhttpParameterse);
                String jsonlogin = loginTestJson.toString();
                System.out.println("loginValid1234566:" + jsonlogin);
                System.out.println("loginValid12:" + "logV");

                String loginurl = Utils.MasterUrl1+"myprofile.php";
                HttpPost loginrequest = new HttpPost(loginurl);
                loginrequest.setHeader("Content-type", "application/json");
                StringEntity jsonentitylogin = new StringEntity(loginTestJson.toString());
                jsonentitylogin.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                loginrequest.setEntity(jsonentitylogin);

                // A blocking call; a network failure lands in the generic catch with arr left
                // empty.
                HttpResponse loginresponse = loginclient.execute(loginrequest);
                String responseString = EntityUtils.toString(loginresponse.getEntity());
                JSONObject resonsestring = new JSONObject(responseString);

                // Any status other than "OK" skips parsing and leads to the empty alert.
                String status = resonsestring.getString("status");

                if (status.equals("OK")) {
                    JSONObject results = resonsestring.getJSONObject("results");
                    // Throws if the response lacks a profile section
                    JSONObject profile = results.getJSONObject("profile");
                    JSONArray worky = results.getJSONArray("education");


                    // Each entry must hold all nine keys; a missing one throws mid-loop, keeping
                    // the rows added before it, e.g. 2 of 5 if entry 3 fails.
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
            // Dismissed before the branch so it closes whether or not rows arrived.
            pd.dismiss();
            System.out.println("arraySizeVal:" + arr.size());
            // An empty list results from a failed request, a non-OK status, a missing "profile" or
            // an empty array alike.
            if (arr.size() == 0) {
                alertText.setVisibility(View.VISIBLE);
            } else {
                alertText.setVisibility(View.GONE);
                // A fresh adapter and layout manager replace any set by an earlier load.
                adapter = new EducationWorkAdapter(getActivity(), arr, res);
                workList.setAdapter(adapter);
                workList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }
}
