/*
 * Loads the user's online polls each time the view is created and shows them, with their count, in
 * a RecyclerView. getList fetches JSON for the stored user id on a worker thread and turns each
 * poll and its options into an OnlinePollSetters in CustomListViewValuesArr. It sets flag once the
 * reply has parsed. onPostExecute then binds a new adapter over that list, shows the empty notice,
 * or shows a toast. The list and flag are reset before each load, so rows from an earlier view are
 * not added twice.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.PollAdapter;
import com.ixnerex.adapter.PollsRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.OnlinePollSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivePolls extends Fragment {
    ListView news_list;
    Resources res;
    TextView news_cnt;
    SharedPreferences sharePref;
    TextView text, alertText;
    PollAdapter adapter;
    ConnectionDetector cd;
    RecyclerView recyclerView;
    boolean flag = false;

    /**
     * Filled directly by getList's worker thread; it is handed to an adapter only afterwards, in
     * onPostExecute.
     */
    public ArrayList<OnlinePollSetters> CustomListViewValuesArr = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlinepoll, container, false);


        news_cnt = (TextView) view.findViewById(R.id.tot_online_poll);
        text = (TextView) view.findViewById(R.id.textView1);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Read here on the UI thread and passed to each adapter built in onPostExecute.
        res = getResources();

        alertText = (TextView) view.findViewById(R.id.alertText);


        // The "app" preferences supply the userId that getList puts into the request URL.
        sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        // A new view loads the polls again, so the list and flag of the last load are cleared.
        CustomListViewValuesArr.clear();
        flag = false;
        new getList().execute();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Tracks the screen on every resume, not only when the view is first made.
        MyApplication.getInstance().trackScreenView("Active Polls");
    }


    /**
     * One GET request per created view; the result reaches onPostExecute through the shared fields
     * flag and CustomListViewValuesArr.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... p1) {
            try {


                // Lifts StrictMode limits for the task's worker thread only, since setThreadPolicy
                // applies to the calling thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String user_id = sharePref.getString("userId", "");
                url = Utils.MasterUrl + "onlinepolls.php?user_id=" + user_id;

                JSONObject jsonObj = JSONfunctions.getJSONfromURL(url);

                // If getJSONfromURL returns null, this call throws, the generic Exception branch
                // runs, and flag stays false.
                if (jsonObj.getString("status").equals("OK")) {
                    JSONObject results = jsonObj.getJSONObject("results");

                    JSONArray jsonArray1 = results.getJSONArray("polls");

                    for (int k = 0; k < jsonArray1.length(); k++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                        final OnlinePollSetters sched = new OnlinePollSetters();

                        sched.setId(jsonObject1.getString("id"));
                        sched.setAns_cnt(jsonObject1.getString("answer_count"));
                        sched.setChap(jsonObject1.getString("chapter"));
                        sched.setLdate(jsonObject1.getString("last_date"));
                        sched.setPostd_by(jsonObject1.getString("posted_by"));
                        sched.setPostd_on(jsonObject1.getString("posted_on"));
                        sched.setQues(jsonObject1.getString("question"));
                        // This is the poll's own status field, separate from the top-level status
                        // checked above.
                        sched.setStatus(jsonObject1.getString("status"));
                        sched.setTitle(jsonObject1.getString("title"));
                        sched.setToken(jsonObject1.getString("token"));
                        sched.setUser_ansd(jsonObject1.getString("user_answered"));
                        sched.setType(jsonObject1.getString("type"));


                        JSONArray jsonArray2 = jsonObject1.getJSONArray("options");

                        ArrayList<String> areas = new ArrayList<>();

                        // each option object is keyed by its 1-based position
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            // For the third option j is 2, so the value under key "3" is read; a
                            // missing key throws JSONException and ends parsing.
                            areas.add(jsonObject2.getString((j + 1) + ""));
                        }

                        sched.setOptions(areas);


                        CustomListViewValuesArr.add(sched);
                    }

                    // Set only after every poll has parsed. A JSONException partway through leaves
                    // flag false, though the polls already added stay in the list.
                    flag = true;
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            } catch (Exception localException) {
                MyApplication.getInstance().trackException(localException);
                localException.printStackTrace();
            }

            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops when the fragment is no longer attached, because the code below needs
            // getActivity() for the adapter and the toasts.
            if (getActivity() == null) return;


            pd.dismiss();

            if (flag) {
                if (CustomListViewValuesArr.size() == 0) {
                    alertText.setVisibility(View.VISIBLE);
                } else {
                    // The count is shown with a leading space, for example " 4" for four polls.
                    news_cnt.setText(" " + CustomListViewValuesArr.size());

                    // A new adapter and layout manager are set on each successful load with at
                    // least one poll.
                    PollsRecyclerAdapter adapter1 = new PollsRecyclerAdapter(getActivity(), CustomListViewValuesArr, res);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter1);

                }

            } else {
                // The toast separates a missing connection from any other failure to load or parse
                // the polls.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }

            }


        }
    }
}
