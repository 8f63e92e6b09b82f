/*
 * Shows a chapter's details and lets the user join or leave it. When the view is created, getList1
 * POSTs the stored user and chapter ids to chapterdetails.php, copies the first result into
 * fields, and fills this fragment's views and static views on ChapterDetails. The join view checks
 * join_status: "1" opens a confirmation dialog that runs ExitCommunity, and any other value runs
 * JoinCommunity straight away. Both tasks share the acc_flag and message fields, and after a
 * successful request they run getList1 again, so membership and member count are refreshed from
 * the server.
 */
package com.ixnerex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ChapterDetails;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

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

public class AboutChapter extends Fragment {

    ImageView event_image;
    /**
     * Outcome of the last join or exit request; written in that task's doInBackground and read in
     * its onPostExecute.
     */
    boolean acc_flag=false;
    /**
     * Set once a details fetch finishes without an exception and gates filling the views; it is
     * only ever set to true, so after one good fetch every later onPostExecute fills the views
     * from the fields.
     */
    boolean flag = false;
    SharedPreferences sharePref;
    TextView country,state,city,join,totalMembers,titleText,desc;

    String title="";
    String total_members = "";
    String description="";
    String states="";
    String cities="";
    String coutries="";
    String message="";
    /**
     * Static, so its value is shared by every instance of this fragment; "1" marks the user as a
     * member and makes the join view offer exit instead of join.
     */
    public static String join_status="";
    String chapter_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.chapter_about,null);
        city = (TextView)v.findViewById(R.id.city);
        state = (TextView)v.findViewById(R.id.state);
        country = (TextView)v.findViewById(R.id.country);
        event_image = (ImageView)v.findViewById(R.id.event_image);
        totalMembers = (TextView)v.findViewById(R.id.totalMembers);
        join = (TextView)v.findViewById(R.id.join);
        desc = (TextView)v.findViewById(R.id.desc);
        titleText = (TextView)v.findViewById(R.id.title);




        // Source of userId and chapter_id_details for all three requests; each task reads them on
        // its worker thread.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);

        totalMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        MyApplication.getInstance().trackScreenView("Chapter Details About Chapter Screen - Android");

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // join_status holds what the last successful details fetch returned; anything
                // other than "1", including the initial empty string, sends a join request without
                // confirmation.
                if (join_status.equals("1")) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancelrequest);
                    final Button ok = (Button) dialog.findViewById(R.id.ok);
                    final Button cancel = (Button) dialog.findViewById(R.id.cancel);


                    TextView textView = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    textView.setText("Are you sure to exit the chapter?");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            // The dialog is dismissed before the task starts, so only the task's
                            // progress dialog stays on screen.
                            new ExitCommunity().execute();

                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    new JoinCommunity().execute();
                }
            }
        });

        // Loads the details as soon as the view exists; onPostExecute writes into the views found
        // above.
        new getList1().execute();


        return v;
    }

    /**
     * Fetches chapter details behind a non-cancelable progress dialog and fills this fragment and
     * the host's header views in onPostExecute.
     */
    class getList1 extends AsyncTask<Void, String, String> {



        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {


                // setThreadPolicy affects only the calling thread, here the worker running this
                // task.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both ids default to empty strings, which are still sent to the server as they
                // are.
                String gen_id = sharePref.getString("userId", "");
                String chapter_id = sharePref.getString("chapter_id_details", "");


                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", gen_id);
                jsonObject.put("chapter_id", chapter_id);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String buildMessage = jsonObject.toString();
                System.out.println("loginValid1234566:" + buildMessage);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1+ "chapterdetails.php");

                post.setHeader("Content-type", "application/json");
                StringEntity requestEntity = null;


                requestEntity = new StringEntity(jsonObject.toString());
                requestEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(requestEntity);
                // Blocking network call; any failure here jumps to the catch blocks and skips flag
                // = true.
                HttpResponse loginresp = client.execute(post);

                String loginReponse = EntityUtils.toString(loginresp.getEntity());

                JSONObject response = new JSONObject(loginReponse);

                System.out.println("jsonValuesss:" + response);


                // Only an OK status copies new values; for another status the fields keep their
                // earlier values, yet flag is still set below.
                if (response.getString("status").equals("OK")) {

                    JSONObject menu = response.getJSONObject("results");
                    JSONArray message = menu.getJSONArray("details");
                    // Only the first entry of details is used; an empty array throws JSONException
                    // here, which skips flag = true.
                    JSONObject object =    message.getJSONObject(0);

                    title = object.getString("title");
                    total_members = object.getString("total_members");
                    join_status = object.getString("join_status");
                    chapter_image = object.getString("chapter_image");
                    description = object.getString("description");
                    states = object.getString("states");
                    cities = object.getString("cities");
                    coutries = object.getString("countries");

                }

                flag = true;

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
            // Returns when the fragment is no longer attached, before touching pd, the views or
            // getResources.
            if (getActivity() == null) return;
            pd.dismiss();

            if (flag) {

                // Collapses each run of whitespace, line breaks included, into one space:
                // "North\n\n  Zone" becomes "North Zone".
                titleText.setText(title.replaceAll("\\s+", " "));
                desc.setText(description.replaceAll("\\s+", " "));

                totalMembers.setText(total_members);

                // Also writes the count and the raw title into static views on ChapterDetails, so
                // the host's header follows each fetch; the title there keeps its original
                // whitespace.
                ChapterDetails.members.setText(total_members);

                ChapterDetails.chapter.setText(title);

                // An empty value hides the row; a non-empty value is shown with a label prefix and
                // its whitespace collapsed.
                if (coutries.equals("")) {
                    country.setVisibility(View.GONE);
                } else {
                    country.setText("Country: " + coutries.replaceAll("\\s+", " "));
                }
                if (cities.equals("")) {
                    city.setVisibility(View.GONE);
                } else {
                    city.setText("City: " + cities.replaceAll("\\s+", " "));
                }
                if (states.equals("")) {
                    state.setVisibility(View.GONE);
                } else {
                    state.setText("State: " + states.replaceAll("\\s+", " "));
                }

                // Membership style on the host's join view: filled "MEMBER" for "1", outlined
                // "JOIN" otherwise; padding is set again because a new background drawable can
                // replace the view's padding.
                if (join_status.equals("1")) {
                    ChapterDetails.join.setText("MEMBER");
                    ChapterDetails.join.setBackgroundResource(R.drawable.rect_yellow);
                    ChapterDetails.join.setTextColor(Color.parseColor("#ffffff"));
                    ChapterDetails.join.setPadding(16,11,16,11);

                } else {
                    ChapterDetails.join.setText("JOIN");
                    ChapterDetails.join.setBackgroundResource(R.drawable.yellow_boarder);
                    ChapterDetails.join.setTextColor(getResources().getColor(R.color.colorAccent));
                    ChapterDetails.join.setPadding(16,11,16,11);

                }

                // chapter_image is appended to the banner base URL and loaded straight into the
                // host's backdrop view.
                Picasso.with(getActivity())
                        .load(Utils.bannerUrl + chapter_image)
                        .into(ChapterDetails.backdrop);



            }

        }
    }

    /**
     * Sends the stored user and chapter ids to exitchapter.php behind a progress dialog and shows
     * a toast with the outcome.
     */
    class ExitCommunity extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                acc_flag = false;
                message = "Unable to exit the chapter. Please try again.";
                String chapter_id = sharePref.getString("chapter_id_details", "");
                String m_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", m_id);
                jsonObject.put("chapter_id", chapter_id);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String buildMessage = jsonObject.toString();
                System.out.println("loginValid1234566:" + buildMessage);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1+ "exitchapter.php");

                post.setHeader("Content-type", "application/json");
                StringEntity requestEntity = null;


                requestEntity = new StringEntity(jsonObject.toString());
                requestEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(requestEntity);
                HttpResponse loginresp = client.execute(post);

                String loginReponse = EntityUtils.toString(loginresp.getEntity());

                JSONObject response;
                response = new JSONObject(loginReponse);
                System.out.println("messageRegister123:" + response.toString());
                // The server's message replaces the default on both branches, so whenever the
                // response parses, the toast shows the server's text.
                if (response.getString("status").equals("OK")) {
                    message = response.getString("message");
                    // acc_flag and message are fields shared with the join task. Both are reset at
                    // the start of each request, so a failure in the network call or JSON parsing
                    // shows the failure message.
                    acc_flag = true;
                } else {
                    acc_flag = false;
                    message = response.getString("message");


                }



            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            pd.dismiss();
            // acc_flag is true only when the response had status OK and a message key; every other
            // path toasts the failure message.
            if (acc_flag) {

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();



                // The details are fetched again instead of changing join_status here, so the join
                // view and member count follow what the server now reports.
                new getList1().execute();


            } else {

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();



            }
        }

    }


    /**
     * Same flow as ExitCommunity but against joinchapter.php, with its own default failure
     * message.
     */
    class JoinCommunity extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                acc_flag = false;
                message = "Unable to join the chapter. Please try again.";
                String chapter_id = sharePref.getString("chapter_id_details", "");
                String m_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", m_id);
                jsonObject.put("chapter_id", chapter_id);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String buildMessage = jsonObject.toString();
                System.out.println("loginValid1234566:" + buildMessage);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1+ "joinchapter.php");

                post.setHeader("Content-type", "application/json");
                StringEntity requestEntity = null;


                requestEntity = new StringEntity(jsonObject.toString());
                requestEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                post.setEntity(requestEntity);
                HttpResponse loginresp = client.execute(post);

                String loginReponse = EntityUtils.toString(loginresp.getEntity());

                JSONObject response;
                response = new JSONObject(loginReponse);
                System.out.println("messageRegister123:" + response.toString());
                // If an OK response has no message key, getString throws before acc_flag is set to
                // true, so the join still reports failure with the default text; the same applies
                // to a missing message on a non-OK response.
                if (response.getString("status").equals("OK")) {
                    message = response.getString("message");
                    acc_flag = true;
                } else {
                    acc_flag = false;
                    message = response.getString("message");


                }



            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            pd.dismiss();
            // On success the toast shows the server message and a details refresh follows; on
            // failure only the toast is shown and join_status keeps its value.
            if (acc_flag) {

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();



                // Refetching updates join_status to the server's value, so the next tap on the
                // join view offers exit if the join took effect.
                new getList1().execute();


            } else {

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();



            }
        }

    }
}
