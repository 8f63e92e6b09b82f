/*
 * Shows one job's details page in a WebView and lets the user apply to it once. onCreate reads the
 * job title and id from the intent and checks which network is connected. It then starts CheckJob,
 * which asks the server whether this user already applied, loads the page, and can mark the Apply
 * button as used. The Apply button opens a confirm dialog whose OK starts needReply, which posts
 * the user and job ids as JSON. On success it opens JobsMainActivity. Both tasks share the flag
 * field, and the clicking field decides whether the dialog can open.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;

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
import org.json.JSONException;
import org.json.JSONObject;

public class JobView extends AppCompatActivity {

    Toolbar mToolbar;
    ImageView back;
    Bundle b;
    /**
     * tit builds the page URL in url1, while jobId goes into CheckJob's query.
     */
    String tit,jobId="";
    WebView wv;
    TextView offerText,apply;
    Activity activity;
    /**
     * Written by both tasks: CheckJob sets it on an "OK" status, and needReply resets it and then
     * sets it on success.
     */
    boolean flag;
    String url,url1;
    ConnectionDetector cd;
    private ProgressDialog progDailog;
    /**
     * 0 lets Apply open the confirm dialog; CheckJob sets 1, which turns further taps into a
     * toast.
     */
    int clicking = 0;
    SharedPreferences sharePref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_view);
        mToolbar = findViewById(R.id.toolbar);
        offerText = mToolbar.findViewById(R.id.bell);
        offerText.setVisibility(View.VISIBLE);
        offerText.setText("Apply");
        TextView navTitle =  mToolbar.findViewById(R.id.title);
        navTitle.setText("Job Details");
        LinearLayout shareML =  mToolbar.findViewById(R.id.shareIconL);
        shareML.setVisibility(View.VISIBLE);
        TextView share =  mToolbar.findViewById(R.id.shareIcon);
        share.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "app" preferences supply the share text and the ids that needReply posts.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(this);
        MyApplication.getInstance().trackScreenView("JobView");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String shareContent=sharePref.getString("shareContentJobs", "");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.application_heading));
                // Collapses each run of whitespace to a single space, so "Senior\n  Engineer" is
                // sent as "Senior Engineer"; the same text is also used as the chooser title.
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareContent.replaceAll("\\s+", " "));
                startActivity(Intent.createChooser(shareIntent,shareContent.replaceAll("\\s+", " ")));
            }
        });
        activity = this;
        b = getIntent().getExtras();
        // Without extras, tit stays null and jobId stays empty.
        if (b != null) {
            tit = b.getString("tit");
            jobId = b.getString("jobID");
        }


        // The first connected transport, checked in the order Wi-Fi, mobile, Bluetooth, starts one
        // CheckJob. If none is connected, NoInternetConnection opens with the code "30".
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // getNetworkInfo can return null for a type the device lacks, such as Bluetooth, so each
        // is checked for null.
        if (mWifi != null && mWifi.isConnected()) {
            new CheckJob().execute();
        }
        else if (mMobile != null && mMobile.isConnected()) {
            new CheckJob().execute();
        }
        else if (bluetooth != null && bluetooth.isConnected()) {
            new CheckJob().execute();
        }
        else if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
            Intent i = new Intent(JobView.this,NoInternetConnection.class);
            i.putExtra("findActvity","30");
            startActivity(i);
        }

        wv = (WebView) findViewById(R.id.job_web);
        // CheckJob's onPostExecute runs on the main thread only after onCreate returns, so wv and
        // url1 are always set before it uses them. For example, tit "dev" and user "42" give
        // jobUrl + "dev/42".
        url1 =  Utils.jobUrl+tit+"/"+Utils.UserId;
        System.out.println("urlValue:"+url1);

        offerText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(clicking == 0){
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancelrequest);

                    final Button save = (Button) dialog.findViewById(R.id.ok);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    cancelRequestText.setText("Are you sure to apply this job ?");
                    save.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // needReply shows its own progress dialog, so this confirm dialog is
                            // closed right away.
                            new needReply().execute();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else{
                    Toast.makeText(JobView.this.getApplicationContext(), "Already you have applied to this job", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /**
     * Posts the application and reports the result. On success it replaces this screen with
     * JobsMainActivity.
     */
    class needReply extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the main thread before the request, so that the value CheckJob set earlier
            // cannot report this request as a success.
            flag = false;
            pd = new ProgressDialog(JobView.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            try {
                // Both ids come from the "app" preferences under "userId" and "jobID", defaulting
                // to empty strings, and not from the intent's jobId.
                String energyFrom=sharePref.getString("userId", "");
                String energyTo=sharePref.getString("jobID", "");
            JSONObject json = new JSONObject();
            json.put("user_id",energyFrom );
            json.put("job_id",energyTo);
            HttpParams httpParams = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpResponse response;

            String postReceiverUrl = json.toString();
            System.out.println("loginValid1234566:"+postReceiverUrl);

            System.out.println("loginValid12:"+"logV");
            // Uses the MasterUrl1 base, while CheckJob queries MasterUrl.
            String route = Utils.MasterUrl1 + "applyjob.php";
            HttpPost request = new HttpPost(route);
            request.setHeader("Content-type", "application/json");
            StringEntity entity =new StringEntity(json.toString());
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
            request.setEntity(entity);
            response = httpclient.execute(request);

                String responseBody= EntityUtils.toString(response.getEntity());
                // A body that is not JSON, or has no "status", throws here and leaves flag false,
                // which leads to one of the error toasts.
                JSONObject JOArray = new JSONObject(responseBody);
                String statusStr = JOArray.getString("status");
                if (statusStr.equals("OK")) {

                    flag = true;
                }


        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {
            MyApplication.getInstance().trackException(e);
            e.printStackTrace();

        }
            return null;
        }
        @Override
        protected void onPostExecute(String test) {
            super.onPostExecute(test);
            pd.dismiss();
            // flag is shared with CheckJob but reset before this request, so only this request
            // reports success here.
            if (flag) {
                Toast.makeText(JobView.this.getApplicationContext(),"Job applied successfully",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(JobView.this, JobsMainActivity.class);
                startActivity(intent);
                finish();
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(JobView.this.getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(JobView.this.getApplicationContext(), "Error while Login",Toast.LENGTH_SHORT).show();
            }
        }

    }




    /**
     * Asks the server whether this user already applied, then loads the job page whatever the
     * answer.
     */
    class CheckJob extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        /**
         * Local to each run, unlike flag, so it reflects only this check's reply.
         */
        boolean applied = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(JobView.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            try {
                // Both ids are URL-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26",
                // keeping the query intact.
                url = Utils.MasterUrl + "checkjobapplied.php?user_id=" +
                        URLEncoder.encode(Utils.UserId, "utf8")+
                        "&job_id="+URLEncoder.encode(jobId, "utf8");
                System.out.println("URL display" + url);

                JSONObject json = JSONfunctions.getJSONfromURL(url);
                String strStatus = json.getString("status");

                if(strStatus.equals("OK")) {
                    flag = true;

                } else {
                    applied = true;
                }
            } catch (JSONException e) {

                e.printStackTrace();

            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();

            }

            return null;
        }
        @Override

        protected void onPostExecute(String test) {
            super.onPostExecute(test);
            pd.dismiss();
            // The else branch is taken when the status is not "OK" or the check failed; only the
            // first shows "APPLIED" and locks the apply button.
            if (flag) {
                progDailog = new ProgressDialog(JobView.this);
                progDailog.setMessage("Please wait...");
                progDailog.setCancelable(false);
                progDailog.show();
                // JavaScript is enabled, and the wide viewport with overview mode lets the page
                // fit the screen width.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
                wv.setWebViewClient(new WebViewClient() {
                    // Returning true means the WebView leaves the link to this method, which loads
                    // it in place with the progress dialog shown until onPageFinished.
                    public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                        progDailog.show();
                        view.loadUrl(urls);
                        return true;
                    }

                    public void onPageFinished(WebView view, String url) {
                        progDailog.dismiss();
                    }
                });
                wv.loadUrl(url1);

            } else {
                progDailog = new ProgressDialog(JobView.this);
                progDailog.setMessage("Please wait...");
                progDailog.setCancelable(false);
                progDailog.show();
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);
                wv.setWebViewClient(new WebViewClient() {
                    // Unlike the branch above, any tapped link reloads url1 instead of the link's
                    // own address.
                    public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                        progDailog.show();
                        view.loadUrl(url1);
                        return true;
                    }

                    // Dismisses the dialog that was shown before the load or the reload.
                    public void onPageFinished(WebView view, String url) {
                        progDailog.dismiss();
                    }
                });
                wv.loadUrl(url1);
                // Only a reply that is not "OK" marks the job as applied; a failed check leaves
                // the apply button as it is.
                if (applied) {
                    offerText.setText("APPLIED");
                    clicking = 1;
                }
            }
        }
    }
}
