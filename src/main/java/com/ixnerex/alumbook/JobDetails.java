/*
 * Shows one job posting. onCreate binds the views and click handlers, then starts accountCheck.
 * accountCheck posts the job and user ids stored in the "app" preferences to jobdetails.php and
 * copies the returned "details" object into this activity's string fields. Its onPostExecute fills
 * the views from those fields and sets the Apply and report visibility from who posted the job and
 * from the launching intent. The message, email, call, image and share handlers read the same
 * fields, so they only have real data once that fetch has succeeded. Apply runs needReply, which
 * posts to applyjob.php and returns to JobsMainActivity when the server answers OK.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class JobDetails extends AppCompatActivity {

    Toolbar mToolbar;

    /**
     * acc_flag is written by accountCheck in the background and read in its onPostExecute; flag
     * plays the same role for needReply. Both start false, and a failed request leaves them at
     * their last value.
     */
    boolean acc_flag=false,flag=false;
    /**
     * Job data filled in by accountCheck from the server's JSON. Until that succeeds these are
     * null, except status and msg, which start as "".
     */
    String apply_count,is_applied,reference_type,reference_link, website_link,username,education,pic,posted_on,country_code,mobile,contact_info,user_id,title,company,domain,exp,location,salary,expires,date,description,status="",share_content_str,msg="";
    String emailStr;
    ImageView share_content,email, call,message,report;
    TextView postedon,userName,education1, expiry, applicationCount, jobDomain, contactInfo, referenceLink, companysite, jobdesc, job_tit, job_cmpany, job_exp, job_sal, job_loc, job_expi, apply;
    LinearLayout lin2;
    RounderImageView image;
    SharedPreferences sharePref;
    /**
     * Request code sent with the CALL_PHONE permission request in the call handler.
     */
    int REQUEST_CODE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Job Details");
        // The report icon is part of the toolbar layout, so it is looked up through mToolbar
        // rather than the activity.
        report = (ImageView) mToolbar.findViewById(R.id.report);

        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null
        // and the next two calls would throw.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReportJobs is started with no extras.
                Intent i=new Intent(JobDetails.this,ReportJobs.class);
                startActivity(i);
            }
        });

        expiry = (TextView) findViewById(R.id.expiry);
        applicationCount = (TextView) findViewById(R.id.applicationCount);
        jobDomain = (TextView) findViewById(R.id.jobDomain);
        contactInfo = (TextView) findViewById(R.id.contactInfo);
        referenceLink = (TextView) findViewById(R.id.referenceLink);
        companysite = (TextView) findViewById(R.id.companysite);
        jobdesc = (TextView) findViewById(R.id.jobdesc);
        job_tit = (TextView) findViewById(R.id.job_tit);
        job_cmpany = (TextView) findViewById(R.id.job_cmpany);
        job_exp = (TextView) findViewById(R.id.job_exp);
        job_sal = (TextView) findViewById(R.id.job_sal);
        job_loc = (TextView) findViewById(R.id.job_loc);
        job_expi = (TextView) findViewById(R.id.job_expi);
        message = (ImageView) findViewById(R.id.message);
        email = (ImageView) findViewById(R.id.email);
        call = (ImageView) findViewById(R.id.call);
        postedon = (TextView) findViewById(R.id.postedon);
        userName = (TextView) findViewById(R.id.userName);
        education1 = (TextView) findViewById(R.id.education);
        image = (RounderImageView) findViewById(R.id.image);
        apply=(TextView) findViewById(R.id.apply);
        lin2=(LinearLayout)findViewById(R.id.lin2);
        share_content=(ImageView)findViewById(R.id.share_content);



        MyApplication.getInstance().trackScreenView("Careers Job details Screen - Android");

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the poster's id to the profile screen through the shared "app"
                // preferences under "alumid". commit() writes synchronously, so the value is
                // stored before startActivity runs. user_id is still null if this is tapped before
                // accountCheck finishes.
                SharedPreferences.Editor eshare = sharePref.edit();
                eshare.putString("alumid", user_id);
                eshare.commit();
                Intent profile = new Intent(JobDetails.this, ProfilePage.class);
                startActivity(profile);
            }
        });




        //message
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Poster id, name and photo URL are written to preferences and also sent as intent
                // extras. Each commit() is a synchronous write.
                SharedPreferences.Editor eshare = sharePref.edit();
                eshare.putString("Msgalumid", user_id);
                eshare.commit();
                eshare.putString("profName", username);
                eshare.commit();
                eshare.putString("url",Utils.profileUrl+pic);
                eshare.commit();

                Intent profile = new Intent(JobDetails.this, SampleMessageInnerList.class);
                profile.putExtra("id", user_id);
                profile.putExtra("url", Utils.profileUrl+pic);
                profile.putExtra("name",username);
                startActivity(profile);

            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intent.setData clears any type set before it, so the intent that is sent carries
                // only the mailto: URI. With ACTION_SENDTO, that limits the chooser to mail
                // handlers.
                Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, emailStr);
                intent.setData(Uri.parse("mailto:"+emailStr)); // or just "mailto:" for blank
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                // If no mail app can handle the intent, the ActivityNotFoundException is logged
                // instead of crashing the screen.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    android.util.Log.d("Email error:", ex.toString());
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // At API 21 or lower the call starts at once. Above that, the CALL_PHONE grant is
                // checked first; when it is missing, only the permission request is made and no
                // call is placed on that tap.
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion <= android.os.Build.VERSION_CODES.LOLLIPOP){

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The number is "+" plus country_code plus mobile, e.g. "1" and "5550100" give
                    // tel:+15550100.
                    callIntent.setData(Uri.parse("tel:" + "+" + country_code + mobile));

                    startActivity(callIntent);

                }
                else{

                    if (ActivityCompat.checkSelfPermission(JobDetails.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(JobDetails.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CODE);
                    }else {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+" + country_code + mobile));

                        startActivity(callIntent);

                    }
                }

            }
        });


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask instance can execute only once, so each tap creates a new one.
                new needReply().execute();

            }
        });
        share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share_content_str stays null until accountCheck succeeds, so taps before then do
                // nothing.
                if (share_content_str == null) {
                    return;
                }
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                // Each run of whitespace, newlines included, becomes one space, e.g. "Java\n\n
                // Dev" becomes "Java Dev".
                i.putExtra(android.content.Intent.EXTRA_TEXT, share_content_str.replaceAll("\\s+"," "));

                // The same collapsed text is also used as the chooser title.
                startActivity(Intent.createChooser(i, share_content_str.replaceAll("\\s+"," ")));
            }
        });


        // Started last, after all views and handlers are bound, because its onPostExecute writes
        // into those views.
        new accountCheck().execute();

    }

    /**
     * Fetches the job shown on this screen and fills the views. The background step only sets
     * fields and acc_flag; all view changes happen in onPostExecute on the UI thread.
     */
    class accountCheck extends AsyncTask<Void, String, String> {
        private String url;
        private String userid="";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            pd = new ProgressDialog(JobDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // The ids come from preferences, not from the intent; a missing key becomes "".
                String job_id = sharePref.getString("jobID","");
                String user_id = sharePref.getString("userId","");
                JSONObject json = new JSONObject();
                json.put("job_id", job_id);
                json.put("user_id", user_id);
                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String jsonString = json.toString();
                System.out.println("loginValid1234566:"+jsonString);
                System.out.println("loginValid12:"+"logV");
                // The body is the JSON object {"job_id":…, "user_id":…}, posted with a JSON
                // content type.
                HttpPost httppost = new HttpPost(Utils.MasterUrl1+"jobdetails.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject result = new JSONObject(responseString);
                System.out.println("messageRegister123:"+result.toString());

                // Only status "OK" fills the fields. Any other status sets acc_flag false. A
                // missing key makes getString throw JSONException, which is caught below and
                // leaves acc_flag unchanged.
                if(result.getString("status").equals("OK")) {


                    JSONObject jsondetatils= result.getJSONObject("results");
                    JSONObject result1 = jsondetatils.getJSONObject("details");

                    title=result1.getString("title");
                    company=result1.getString("company");
                    domain=result1.getString("domain");
                    exp=result1.getString("exp");
                    location=result1.getString("location");
                    salary=result1.getString("salary");
                    expires=result1.getString("expires");
                    date=result1.getString("date");
                    description=result1.getString("description");
                    contact_info  =result1.getString("contact");
                    website_link=result1.getString("website_link");
                    apply_count=result1.getString("apply_count");
                    reference_type =result1.getString("reference_type");
                    reference_link =result1.getString("reference_link");
                    username =result1.getString("username");
                    education=result1.getString("education");
                    pic      =result1.getString("pic");
                    posted_on     =result1.getString("posted_on");
                    // Qualified with JobDetails.this because the local user_id above, the viewer's
                    // id, hides the field. The field receives the poster's id.
                    JobDetails.this.user_id =result1.getString("user_id");
                    status=result1.getString("apply_button");
                    share_content_str=result1.getString("share_content");
                    country_code= result1.getString("country_code");
                    mobile =result1.getString("mobile");
                    emailStr =result1.getString("email");
                    is_applied=result1.getString("is_applied");
                    acc_flag=true;

                }
                else {
                    acc_flag=false;
                }
                Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                //google analytics
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resu)
        {
            super.onPostExecute(resu);
            pd.dismiss();
            if(acc_flag==true)
            {
                System.out.println("personalvVal:"+reference_type);
                // If the viewer posted this job, Apply is hidden and report is made INVISIBLE,
                // which keeps its space in the toolbar. Otherwise both are shown, unless the
                // intent's "type" is "expired", which hides them.
                if(user_id.equals(sharePref.getString("userId","")))
                {
                    apply.setVisibility(View.GONE);
                    report.setVisibility(View.INVISIBLE);
                }
                // Search results and My Jobs open this screen without a "type" extra.
                else if("expired".equals(getIntent().getStringExtra("type")))
                {
                    report.setVisibility(View.GONE);
                    apply.setVisibility(View.GONE);
                }
                else
                {
                    report.setVisibility(View.VISIBLE);
                    apply.setVisibility(View.VISIBLE);
                }
                // Only "personal" postings show lin2 with the count, e.g. apply_count "5" gives "5
                // Applicants for this job".
                if(reference_type.equals("personal")) {
                    lin2.setVisibility(View.VISIBLE);

                    applicationCount.setText(apply_count +" "+ "Applicants for this job");
                }
                else {
                    lin2.setVisibility(View.GONE);
                }
                // Picasso loads the poster's photo asynchronously, after this method returns.
                Picasso.with(JobDetails.this).load(Utils.profileUrl+pic).into(image);
                expiry.setText(expires);
                // For personal postings the button label follows is_applied, where "1" means
                // "Applied". For other postings the reference link row is shown only when the link
                // is non-empty.
                if(reference_type.equals("personal")) {
                    if (is_applied.equals("1")) {
                        apply.setText("Applied");
                    } else {
                        apply.setText("Apply");
                    }
                }else{
                    if(reference_link.equals("")){
                        referenceLink.setVisibility(View.GONE);
                    }else {
                        referenceLink.setVisibility(View.VISIBLE);
                    }
                }
                jobDomain.setText(domain.replaceAll("\\s+"," "));
                try {
                    String ContactInfo = contact_info.replaceAll("\\s+"," ");
                    contactInfo.setText(" " + ContactInfo.replaceAll(",", ",\n"));
                }catch(Exception e){
                    e.printStackTrace();
                }
                referenceLink.setText(reference_link.replaceAll("\\s+",""));
                companysite.setText(website_link.replaceAll("\\s+",""));
                jobdesc.setText(description.replaceAll("\\s+"," "));
                job_tit.setText(title.replaceAll("\\s+"," "));
                job_cmpany.setText(company.replaceAll("\\s+"," "));
                job_exp.setText(exp.replaceAll("\\s+"," "));
                job_sal.setText(salary.replaceAll("\\s+"," "));
                job_loc.setText(location.replaceAll("\\s+"," "));
                job_expi.setText(expires);
                postedon.setText(posted_on.replaceAll("\\s+"," "));
                userName.setText(username);
                education1.setText(education.replaceAll("\\s+"," "));
            }

            else
            {
                // Shown whenever acc_flag is false, whether the server rejected the request or the
                // request failed.
                Toast.makeText(getApplicationContext(), "Sorry, Entered MobileNo or Email does not exist in our Database", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Submits an application for the job id in preferences and reports the server's message. The
     * outcome travels back to onPostExecute through the flag and msg fields.
     */
    class needReply extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(JobDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Same ids and same preference keys as accountCheck, sent to applyjob.php instead.
                String user_id  =sharePref.getString("userId","");
                String job_id=sharePref.getString("jobID","");

                JSONObject json = new JSONObject();
                json.put("user_id", user_id);
                json.put("job_id", job_id);
                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String jsonString = json.toString();
                System.out.println("loginValid1234566:"+jsonString);
                System.out.println("loginValid12:"+"logV");
                HttpPost httppost = new HttpPost(Utils.MasterUrl1+"applyjob.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject result = new JSONObject(responseString);

                // The server's "message" is kept in both branches so it can be shown either way.
                if(result.getString("status").equals("OK")) {

                    msg=result.getString("message");

                    flag=true;


                }
                else {
                    msg=result.getString("message");
                    flag=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1){
                //Analytics
                MyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resu)
        {
            super.onPostExecute(resu);
            pd.dismiss();
            // On success the user is sent to JobsMainActivity, and finish() removes this screen
            // from the back stack.
            if(flag==true)
            {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                Intent i=new Intent(JobDetails.this,JobsMainActivity.class);
                startActivity(i);
                finish();
            }
            else
            {
                // On failure the user stays on this screen and only sees the message.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
