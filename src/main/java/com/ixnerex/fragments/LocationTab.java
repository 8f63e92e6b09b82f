/*
 * Fragment for an event's location tab that lists venues with EventVenueRecyclerAdapter, or shows
 * a no-data text when there are none. onCreate reads "id" from the host activity's intent extras.
 * onCreateView binds the static locationList held by EventHisDetailTabs. The screen view is
 * tracked both at view creation and on resume. The inner AsyncTask profileLoad fetches event
 * details using the stored userId and EId. It puts the first venue into this class's static
 * ven_obj and locationList, then binds that list in onPostExecute.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.EventVenueRecyclerAdapter;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.VenueSetters;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTab extends Fragment {

    /**
     * Static, so one list is shared by every instance of this fragment and by profileLoad; each
     * fetch clears it first.
     */
    public static ArrayList<VenueSetters> locationList = new ArrayList<>();
    /**
     * A single static object reused by every fetch: its fields are overwritten and it is re-added
     * after the clear, so the list holds at most one venue.
     */
    public static VenueSetters ven_obj = new VenueSetters();
    /**
     * Becomes true only when the request and parsing run through without an exception;
     * onPostExecute updates the list only when it is set.
     */
    boolean flag = false;
    String id;

    RecyclerView recyclerView;
    Resources res;
    TextView noData;
    SharedPreferences sharePref;
    Bundle b;
    TextView evntLoc, evntAddr;
    VenueSetters vnue;
    WebView locView;
    WebViewClient myWebViewClient;

    public LocationTab() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the hosting activity's intent, not fragment arguments, so id stays null when that
        // intent has no extras.
        final Intent getEventid = getActivity().getIntent();
        final Bundle getVal = getEventid.getExtras();
        b = getVal;

        if (b != null) {
            id = getVal.getString("id");
            System.out.println("eventIddd:" + id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.evntvenue_recycler, null);
        recyclerView = root.findViewById(R.id.recyclerView);
        locView = root.findViewById(R.id.loc_view);
        noData = root.findViewById(R.id.noData);
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        res = getResources();
        // Get tracker.
        MyApplication application = MyApplication.getInstance();
        application.trackScreenView("Event Location Screen - Android");

        // The content shown depends on what EventHisDetailTabs.locationList holds at the moment
        // the view is created.
        if (EventHisDetailTabs.locationList.size() != 0 && !EventHisDetailTabs.locationList.isEmpty()) {
            noData.setVisibility(View.GONE);

            System.out.println("agendaVal123:" + EventHisDetailTabs.locationList.toString());
            EventVenueRecyclerAdapter adapter = new EventVenueRecyclerAdapter(getActivity(), EventHisDetailTabs.locationList, res);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracked again here so each return to this tab is counted, in addition to the first
        // creation.
        MyApplication application = MyApplication.getInstance();
        application.trackScreenView("Event Location Screen - Android");
    }

    class profileLoad extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and blocks input until onPostExecute dismisses it,
            // which happens whether or not the fetch worked.
            pd = new ProgressDialog(getActivity());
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

                String users_id = sharePref.getString("userId", "");
                String event_id = sharePref.getString("EId", "");

                // Both ids are URL-encoded; either becomes an empty string when its preference key
                // is missing.
                url = Utils.MasterUrl + "eventdetails.php?event_id=" + URLEncoder.encode(event_id, "utf8") + "&user_id=" + URLEncoder.encode(users_id, "utf8");


                // Cleared before the request so a failed or non-OK response leaves the list empty
                // rather than stale.
                locationList.clear();
                JSONObject json = JSONfunctions.getJSONfromURL(url);

                System.out.println("URL jobj" + json.toString());

                // Any status other than "OK" leaves the list empty while flag still becomes true,
                // so the no-data text is shown.
                if (json.getString("status").equals("OK")) {


                    // Takes only the first element of results.venue; an empty array throws
                    // JSONException, which is caught and leaves flag false.
                    JSONObject jobj = json.getJSONObject("results").getJSONArray("venue").getJSONObject(0);

                    ven_obj.setV_name(jobj.getString("venue_name"));
                    ven_obj.setV_addr(jobj.getString("venue_address"));
                    ven_obj.setV_lat(jobj.getString("latitude"));
                    ven_obj.setV_lon(jobj.getString("logitude"));


                    locationList.add(ven_obj);


                }

                flag = true;

            } catch (JSONException jsone) {
                jsone.printStackTrace();
            } catch (Exception e) {
                // Other failures, such as a network error or a null response, go to the app's
                // exception tracker and leave flag false.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // When flag is false, the views keep the state onCreateView gave them and only the
            // dialog is dismissed.
            if (flag) {

                if (locationList.size() != 0 && !locationList.isEmpty()) {
                    noData.setVisibility(View.GONE);

                    System.out.println("agendaVal123:" + locationList.toString());
                    EventVenueRecyclerAdapter adapter = new EventVenueRecyclerAdapter(getActivity(), locationList, res);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
