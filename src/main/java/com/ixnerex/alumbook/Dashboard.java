/*
 * Shows the signed-in user's alumni dashboard: name, batch and course, message and friend counts,
 * classmates, the next event and needs counts. onCreateView binds the views, wires the share
 * button and a link row, hides the dashboard container and starts viewDash. That task fetches the
 * dashboard JSON for the current user on a worker thread, pushes the values into the views on the
 * main thread and sets reg_flag. onPostExecute then either reveals the container and may show the
 * features dialog, or shows a connection or account error toast, with the "alert" flag in the
 * "MyPref" preferences deciding whether that dialog appears.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Fragment {
    TextView name, deg, inact, evnt_date, evnt_loc, evnt_txt, evnt_loc_txt, noevnt;
    public DrawerLayout drawerLayout;
    LinearLayout search_alum, alum_dir, alum_map;
    RelativeLayout dashbrd, upEvnt, needs, inv;
    ImageView prof_pic;
    TextView msg, fri, prof_vis, act_class, evnt, need, follw, ans, vw_evnt, post;
    FloatingActionButton share;
    ConnectionDetector cd;
    /**
     * Becomes true only after every dashboard field has been parsed and shown, and onPostExecute
     * uses it to choose between revealing the dashboard and showing an error; nothing resets it,
     * so it stays true for the life of this fragment instance.
     */
    boolean reg_flag = false;
    ArrayList<HashMap<String, Object>> hashMaparray = new ArrayList<>();
    /**
     * Editor and reader over the same private "MyPref" file; values written through prefs reach
     * pref once committed.
     */
    SharedPreferences.Editor prefs;
    SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        share = (FloatingActionButton) view.findViewById(R.id.share);
        prof_pic = (ImageView) view.findViewById(R.id.prof_pic);
        name = (TextView) view.findViewById(R.id.user_name);
        deg = (TextView) view.findViewById(R.id.textView1);
        msg = (TextView) view.findViewById(R.id.dash_msg);
        fri = (TextView) view.findViewById(R.id.dash_fri);
        prof_vis = (TextView) view.findViewById(R.id.dash_vis);
        act_class = (TextView) view.findViewById(R.id.act_class);
        inact = (TextView) view.findViewById(R.id.inact_class);
        evnt = (TextView) view.findViewById(R.id.up_evt_tit);
        evnt_date = (TextView) view.findViewById(R.id.up_evnt_dte);
        evnt_loc = (TextView) view.findViewById(R.id.uo_evnt_loc);
        need = (TextView) view.findViewById(R.id.dash_needs);
        follw = (TextView) view.findViewById(R.id.dash_foll);
        ans = (TextView) view.findViewById(R.id.dash_ans);
        // Consulted only after a failed load, to tell a missing connection apart from a server or
        // parse failure.
        cd = new ConnectionDetector(getActivity());
        search_alum = (LinearLayout) view.findViewById(R.id.search_alum);
        alum_dir = (LinearLayout) view.findViewById(R.id.alum_dir);
        alum_map = (LinearLayout) view.findViewById(R.id.alum_map);
        vw_evnt = (TextView) view.findViewById(R.id.view_evnts);
        post = (TextView) view.findViewById(R.id.ver_mob);
        dashbrd = (RelativeLayout) view.findViewById(R.id.dashboard);
        noevnt = (TextView) view.findViewById(R.id.no_evnt);
        evnt_txt = (TextView) view.findViewById(R.id.textView12);
        evnt_loc_txt = (TextView) view.findViewById(R.id.textView13);
        upEvnt = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
        needs = (RelativeLayout) view.findViewById(R.id.rel4);
        inv = (RelativeLayout) view.findViewById(R.id.relativeLayout1);

        // Tapping this row opens LinkWebview with no extras in the intent.
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        LinkWebview.class);
                startActivity(intent);

            }
        });
        share.setIcon(R.mipmap.dash_share);
        // sharedpreference
        prefs = getActivity().getSharedPreferences("MyPref",
                getActivity().MODE_PRIVATE).edit();
        pref = getActivity().getSharedPreferences("MyPref",
                getActivity().MODE_PRIVATE);
        // share
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends fixed plain text through the system chooser, so the user picks which app
                // receives it.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "HCAA");
                sharingIntent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "Hi,Our Hillcrest has launched the Alumni App to connect with Alumni Association. Download the app from Play store in this link - https://download.example/app. Also check out our Alumni website http://alumni.hillcrest.example/. Signup with the Website or App and lets stay connected with our Alumni Network.");
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });
        vw_evnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // seacrh alumni
        search_alum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // alumni directory
        alum_dir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // alumni map
        alum_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // need share
        needs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // upcoming event
        upEvnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        inv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The container stays hidden until the fetch succeeds, so a failed load shows the error
        // toast over an empty screen rather than placeholder values.
        dashbrd.setVisibility(View.INVISIBLE);
        // A new task starts each time this view is created.
        new viewDash().execute();

        return view;
    }


    /**
     * Shows the features dialog, first storing "alert" as true so it keeps appearing on later
     * successful loads; OK only dismisses it, while the don't-show button stores false.
     * onPostExecute reads the flag with a default of true, so the dialog appears on the first
     * successful load when nothing has been stored yet.
     */
    public void alertFeature() {
        prefs.putBoolean("alert", true);
        prefs.commit();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.features_alrt);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button dnt_show = (Button) dialog.findViewById(R.id.dnt_show);
        dnt_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                prefs.putBoolean("alert", false);
                prefs.commit();
            }
        });

        dialog.show();

    }

    /**
     * Loads the dashboard for Utils.UserId; it takes no parameters, publishes no progress and
     * always returns null, so the outcome is carried only by reg_flag.
     */
    class viewDash extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and blocks the screen until onPostExecute
            // dismisses it, whether or not the load worked.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // setThreadPolicy affects only the calling thread, so this relaxes StrictMode
                // checks for this worker thread alone.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The user id is appended as is, e.g. user id 42 gives the master URL followed by
                // dashboard.php?user_id=42.
                url = Utils.MasterUrl + "dashboard.php?user_id="
                        + Utils.UserId;
                final JSONObject jobj = JSONfunctions.getJSONfromURL(url);
                // Only a status of exactly "OK" leads to any update; any other status, or an
                // exception while fetching or reading the status, leaves reg_flag false and leads
                // to the error toast.
                String status = jobj.getString("status");
                if (status.equals("OK")) {
                    // Views may only be changed on the main thread, so parsing and binding run in
                    // a posted runnable; it is queued before doInBackground returns and so runs
                    // before onPostExecute checks reg_flag.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Fields live under results.dashboard; a missing key throws
                                // JSONException, which skips the rest of the binding and leaves
                                // reg_flag false, so views set before the failing key keep their
                                // new text while the container stays hidden.
                                JSONObject jsonObject = jobj
                                        .getJSONObject("results").getJSONObject(
                                                "dashboard");

                                // Each value has runs of whitespace collapsed to one space, e.g.
                                // "a \n  b" becomes "a b".
                                name.setText(jsonObject.getString("name")
                                        .replaceAll("\\s+", " "));
                                // replaceAll binds only to the course string, so only the course
                                // is collapsed: batch "A1" with course "B.Sc  Physics" shows "A1 -
                                // B.Sc Physics".
                                deg.setText(jsonObject.getString("batch")
                                        + " - "
                                        + jsonObject.getString("course")
                                        .replaceAll("\\s+", " "));
                                msg.setText(jsonObject.getString("messages")
                                        .replaceAll("\\s+", " "));
                                fri.setText(jsonObject.getString("friends")
                                        .replaceAll("\\s+", " "));
                                prof_vis.setText(jsonObject.getString(
                                        "profile_views").replaceAll("\\s+", " "));
                                act_class
                                        .setText(jsonObject.getString(
                                                "active_classmates").replaceAll(
                                                "\\s+", " "));
                                inact.setText(jsonObject.getString(
                                        "inactive_classmates").replaceAll(
                                        "\\s+", " "));
                                evnt.setText(jsonObject.getString("event_name")
                                        .replaceAll("\\s+", " "));
                                evnt_date.setText(jsonObject
                                        .getString("event_date").replaceAll("\\s+",
                                                " "));
                                evnt_loc.setText(jsonObject.getString("location")
                                        .replaceAll("\\s+", " "));
                                need.setText(jsonObject.getString("my_needs")
                                        .replaceAll("\\s+", " "));
                                follw.setText(jsonObject.getString(
                                        "followed_needs").replaceAll("\\s+", " "));
                                ans.setText(jsonObject.getString(
                                        "answered_needs").replaceAll("\\s+", " "));
                                // images

                                Picasso.with(getActivity())
                                        .load(Utils.profileUrl
                                                + jsonObject.getString("profile_pic"))

                                        .transform(new CircleTransform()).into(prof_pic);

                                // event_count is compared as text, so only the exact string "0"
                                // means no event; then the no-event label shows and the event
                                // date, location and their labels are hidden but keep their space,
                                // while otherwise the no-event label is removed from the layout
                                // entirely.
                                if (jsonObject.getString("event_count").equals("0")) {
                                    noevnt.setVisibility(View.VISIBLE);
                                    evnt_txt.setVisibility(View.INVISIBLE);
                                    evnt_loc_txt.setVisibility(View.INVISIBLE);
                                    evnt_loc.setVisibility(View.INVISIBLE);
                                    evnt_date.setVisibility(View.INVISIBLE);
                                } else {
                                    noevnt.setVisibility(View.GONE);
                                    evnt_txt.setVisibility(View.VISIBLE);
                                    evnt_loc_txt.setVisibility(View.VISIBLE);
                                    evnt_loc.setVisibility(View.VISIBLE);
                                    evnt_date.setVisibility(View.VISIBLE);
                                }

                                // Set last, so it is true only when every lookup above succeeded.
                                reg_flag = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Success reveals the hidden container; on failure the connection check picks the
            // message, with no network giving the connection toast and anything else reported as
            // an account error.
            if (reg_flag) {
                dashbrd.setVisibility(View.VISIBLE);
                if (pref.getBoolean("alert", true)) {
                    alertFeature();
                }

            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(),
                            "Please check internet connection",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Error while getting account", Toast.LENGTH_LONG)
                            .show();

                }
            }
        }

    }

}
