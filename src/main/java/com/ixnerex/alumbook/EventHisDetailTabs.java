/*
 * Shows one event's details in five tabs and loads their data from the server. onCreate starts
 * profileLoad, which posts the stored "userId" and "EId" preferences as JSON to eventdetails.php
 * and, on status "OK", refills the public static agenda, contact and venue lists from the
 * "results" object. The pager with the Event, Agenda, Location, Contacts and Registered Users
 * fragments is set up in the same onCreate call. The toolbar up arrow and the back key share one
 * rule, keyed on the "eventtypes" preference, that decides whether to return to EventHistory or
 * just close.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.AgendaTab;
import com.ixnerex.fragments.ContactsTab;
import com.ixnerex.fragments.EventTab;
import com.ixnerex.fragments.LocationTab;
import com.ixnerex.fragments.RegisteredUsers;
import com.ixnerex.helpers.AgentaSetters;
import com.ixnerex.helpers.ContactSetters;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.VenueSetters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHisDetailTabs extends AppCompatActivity {

    Toolbar toolbar;
    SharedPreferences sharePref;

    TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set to true at the end of a load that threw nothing, including a response whose status is
     * not "OK".
     */
    boolean flag = false;
    /**
     * Public static so other classes can read it without a reference to this activity; each load
     * clears it before parsing, so it holds only the latest event's agenda entries.
     */
    public static ArrayList<AgentaSetters> agentalist = new ArrayList<AgentaSetters>();
    /**
     * Holds at most one venue per load, taken from the first element of the "venue" array.
     */
    public static ArrayList<VenueSetters> locationList = new ArrayList<VenueSetters>();
    public static ArrayList<ContactSetters> contactlist = new ArrayList<ContactSetters>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a ForceCloseActivity instance as the default handler for uncaught exceptions on
        // every thread of the process that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ForceCloseActivity(EventHisDetailTabs.this));
        setContentView(R.layout.event_details_tab);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        TextView toolbarTitle = this.toolbar.findViewById(R.id.textTitle);

        toolbarTitle.setText("Alumni Events");

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EventHisDetailTabs.this);
                // An absent preference reads as "", which falls to the last branch.
                String evntypes = sharePref.getString("eventtypes", "");

                // "events" returns to EventHistory with commentnavigation "0"; CLEAR_TOP removes
                // the activities above an existing EventHistory in the task instead of stacking a
                // new copy on top.
                if (evntypes.equals("events")) {
                    Intent i = new Intent(EventHisDetailTabs.this, EventHistory.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("commentnavigation", "0");
                    startActivity(i);
                    finish();
                } else if (evntypes.equals("notification")) {
                    finish();

                } else {
                    // Any other value, empty included, returns to EventHistory with
                    // commentnavigation "1".
                    Intent k = new Intent(EventHisDetailTabs.this, EventHistory.class);
                    k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    k.putExtra("commentnavigation", "1");

                    startActivity(k);
                    finish();
                }

                finish();


            }
        });


        // The load runs asynchronously; onCreate goes on to build the pager while the request is
        // in flight behind a non-cancelable progress dialog.
        profileLoad shareAdapter = new profileLoad();
        shareAdapter.execute();


        MyApplication.getInstance().trackScreenView("Event Details Screen - Android");

        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Tabs appear in the order they are added: position 0 is Event and position 4 is Registered
     * Users.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new EventTab(), "Event");
        adapter.addFrag(new AgendaTab(), "Agenda");
        adapter.addFrag(new LocationTab(), "Location");
        adapter.addFrag(new ContactsTab(), "Contacts");
        adapter.addFrag(new RegisteredUsers(), "Registered Users");

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFrag grows together, so one
     * position indexes the same tab in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Fetches the event details off the main thread: onPreExecute shows the dialog, doInBackground
     * does the request and parsing, onPostExecute dismisses the dialog.
     */
    class profileLoad extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EventHisDetailTabs.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // Showing progress dialog before sending http request

        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                // Lifts StrictMode thread checks for the worker thread on API levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both ids default to "" when no preference is stored, and are then sent as empty
                // strings.
                String benlogin = sharePref.getString("userId", "");
                String eventidd = sharePref.getString("EId", "");
                JSONObject j = new JSONObject();
                j.put("user_id", benlogin);
                j.put("event_id", eventidd);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                String abcd = j.toString();
                System.out.println("loginValid1234566:" + abcd);

                System.out.println("loginValid12:" + "logV");
                // The body is the JSON object, e.g. {"user_id":"42","event_id":"7"}, posted with a
                // JSON content type; the whole response body is read as a string and parsed as one
                // JSON object.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "eventdetails.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity strentity = new StringEntity(j.toString());
                strentity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(strentity);
                String at = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                JSONObject json = new JSONObject(at);

                System.out.println("messageRegister123search:" + json.toString());

                // The lists are emptied before the status check, so a response that is not "OK"
                // leaves all three empty rather than keeping the previous event's data.
                agentalist.clear();
                contactlist.clear();
                locationList.clear();

                System.out.println("URL jobj00000" + json.toString());

                String status = json.getString("status");


                if (status.equals("OK")) {

                    JSONObject resultObj = json.getJSONObject("results");

                    //Logical flow to the AgentSetters and AgentArrayList

                    agentalist.clear();
                    // Each agenda element must carry "agenda", "agenda_day" and "time"; a missing
                    // key throws JSONException, which ends the parse with the entries added so far
                    // kept.
                    JSONArray agentarray = resultObj.getJSONArray("agenda");

                    for (int i = 0; i < agentarray.length(); i++) {
                        JSONObject agentObj = agentarray.getJSONObject(i);
                        AgentaSetters agentSetters = new AgentaSetters();

                        agentSetters.setAgenda(agentObj.getString("agenda"));
                        agentSetters.setDay(agentObj.getString("agenda_day"));
                        agentSetters.setTime(agentObj.getString("time"));

                        agentalist.add(agentSetters);
                    }


                    //Logical flow to the ContactSetters and ContactArrayList

                    contactlist.clear();
                    JSONArray contactarray = resultObj.getJSONArray("contact");

                    for (int i = 0; i < contactarray.length(); i++) {
                        JSONObject contactObj = contactarray.getJSONObject(i);
                        ContactSetters contactSetters = new ContactSetters();

                        // Each contact element needs "contact_email", "contact_name" and
                        // "contact_phone".
                        contactSetters.setMail(contactObj.getString("contact_email"));
                        contactSetters.setName(contactObj.getString("contact_name"));
                        contactSetters.setPhone(contactObj.getString("contact_phone"));

                        contactlist.add(contactSetters);

                    }


                    //Logical flow to the VenueArrayList

                    JSONArray venuearray = resultObj.getJSONArray("venue");

                    // Only the first venue is used; an empty "venue" array makes getJSONObject(0)
                    // throw, so locationList stays empty and flag stays false, while agenda and
                    // contacts are already filled.
                    JSONObject venueObj = venuearray.getJSONObject(0);
                    VenueSetters venueSetters = new VenueSetters();

                    venueSetters.setV_name(venueObj.getString("venue_name"));
                    venueSetters.setV_addr(venueObj.getString("venue_address"));
                    venueSetters.setV_lat(venueObj.getString("latitude"));
                    // The coordinates are read as strings from "latitude" and from the key
                    // "logitude" in the response.
                    venueSetters.setV_lon(venueObj.getString("logitude"));

                    locationList.add(venueSetters);
                }

                // Reached only when no exception was thrown.
                flag = true;

            } catch (JSONException e) {
                // JSON errors are only printed; being caught first, they never reach
                // trackException.
                e.printStackTrace();
            } catch (
                    Exception e) {


                // Other failures, such as a network or I/O error from execute, are reported to the
                // analytics tracker and printed.
                MyApplication.getInstance().trackException(e);

                e.printStackTrace();
            }
            // The result is not used; onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            // The dialog is non-cancelable, so it is dismissed here whether or not the load
            // succeeded.
            if (pd.isShowing()) {
                pd.dismiss();
            }


        }

    }

    /**
     * The context must be an Activity, since it is cast to one to find the focused view; with no
     * focused view there is no window token to hide from, so it returns.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(EventHisDetailTabs.this);
        hideKeyboard(EventHisDetailTabs.this);
        // Same navigation rule as the toolbar up arrow, keyed on the "eventtypes" preference.
        String evntypes = sharePref.getString("eventtypes", "");

        if (evntypes.equals("events")) {
            Intent i = new Intent(EventHisDetailTabs.this, EventHistory.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("commentnavigation", "0");
            startActivity(i);
            finish();
        } else if (evntypes.equals("notification")) {
            finish();

        } else {
            Intent k = new Intent(EventHisDetailTabs.this, EventHistory.class);
            k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            k.putExtra("commentnavigation", "1");

            startActivity(k);
            finish();
        }

        finish();
    }
}
