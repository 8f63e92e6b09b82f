/*
 * Walks a user through confirming their email address, using the user id and address passed in the
 * launching intent to build bold-highlighted instruction texts. Three background tasks then talk
 * to the server. The main button first runs verifyAccount to request the mail; once that succeeds
 * its label becomes "Complete", and later taps run resendCode, which asks the server whether the
 * address is now verified and moves on to InviteBeginApp. resendEmail sends the link again.
 * resendEmail and resendCode share the res flag, which each writes in the background and reads in
 * onPostExecute. Each successful send starts an 80-second countdown that locks the main button and
 * swaps the two resend texts.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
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

public class VerifyEmailAll extends Activity {
    TextView relMsg, editMail,resendEmail,resendEmail1,relMsg2,verSucc,verSuccEmail,emailText,step2,emailAdd;
    Button verMail,reload;
    SharedPreferences.Editor prefs;
    /**
     * token holds the "user_id" extra and is the id sent in every request; email is the "email"
     * extra shown in several texts; msg keeps the server's message from a failed first send.
     */
    String email, verCode, token, msg;
    Bundle intentExtras;
    /**
     * ver_flag is set by verifyAccount and res by the other two tasks; each is written on a
     * background thread and read in onPostExecute after the task ends.
     */
    boolean ver_flag = false,res = false;
    ConnectionDetector connectionDetector;
    /**
     * Holds the most recently started countdown; each successful send replaces it with a new one.
     */
    CountDownTimer countDownTimer;
    RelativeLayout relativeMain;
    /**
     * Counts taps on the resend link that started a resendEmail task; it lives only in memory, so
     * it starts again at zero when the activity is recreated.
     */
    int resendCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email_verification);
        verMail = (Button) findViewById(R.id.ver_mail);
        emailAdd = (TextView) findViewById(R.id.email_add);
        verSucc = (TextView) findViewById(R.id.ver_succ);
        verSuccEmail = (TextView) findViewById(R.id.ver_succ_email);
        reload = (Button) findViewById(R.id.reload);
        relMsg = (TextView) findViewById(R.id.rel_msg);
        relMsg2 = (TextView) findViewById(R.id.rel_msg2);
        editMail = (TextView) findViewById(R.id.edit_mail);
        emailText = (TextView) findViewById(R.id.emailTexts);
        step2 = (TextView) findViewById(R.id.step2);
        resendEmail = (TextView) findViewById(R.id.resendText);
        resendEmail1 = (TextView) findViewById(R.id.resendEmail);
        TextView noteCon = (TextView) findViewById(R.id.noteCon);
        relativeMain = (RelativeLayout) findViewById(R.id.relativeMain);

        SpannableStringBuilder spanTxt22 = new SpannableStringBuilder( "Note: If you don't receive the verification email click on the Resend Verification Link button to resend the email. Also you can resend email only for 10 attempts, after which the resend option will not be available. If still have an issue with receiving Email Kindly write to us at: "+"contact.alumni@mailhost.example" );
        // StyleSpan(0) gives normal style and StyleSpan(1) bold, and flag 18 is
        // SPAN_INCLUSIVE_INCLUSIVE; the ranges are fixed indices, so editing the note text means
        // recounting them.
        spanTxt22.setSpan(new StyleSpan(0), 0, 284, 18);
        spanTxt22.setSpan(new StyleSpan(1), 284, 315, 18);
        noteCon.setText(spanTxt22);

        resendEmail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the counter reaches 2, taps only show a toast and start no task; below
                // that, each tap starts one resendEmail task and raises the counter.
                if (resendCount == 2){
                    Toast.makeText(VerifyEmailAll.this, "You have Resent the email 10 times", Toast.LENGTH_SHORT).show();
                }else {
                    new resendEmail().execute();
                    resendCount++;
                }
            }
        });

        connectionDetector = new ConnectionDetector(getApplicationContext());

        intentExtras = getIntent().getExtras();
        // Without extras, token and email stay null.
        if(intentExtras != null){
            token = intentExtras.getString("user_id");
            email = intentExtras.getString("email");
        }

        TextView step1 = (TextView) findViewById(R.id.step1);
        TextView step3 = (TextView) findViewById(R.id.step3);
        TextView step4 = (TextView) findViewById(R.id.step4);

        emailAdd.setText(email);
        verSuccEmail.setText("Address - " +email);

        String verSt = "The Email verification link has been sent to your Email address - ";

        SpannableStringBuilder spanTxt   = new SpannableStringBuilder( verSt+email );
        // 66 is the length of verSt, so the bold span covers exactly the appended address; for a
        // 15-character address it runs from 66 to 81.
        spanTxt.setSpan(new StyleSpan(0), 0, 66, 18);
        spanTxt.setSpan(new StyleSpan(1), 66, 66+email.length(), 18);
        verSucc.setText(spanTxt);

        String st1 = "1.  Click on"+" 'Verify Email' "+"Button to receive the Email Verification link to your email address";

        SpannableStringBuilder spanTxt1   = new SpannableStringBuilder( st1 );
        // "1.  Click on" is 12 characters and " 'Verify Email' " is 16, so 12 to 28 bolds the
        // quoted button name.
        spanTxt1.setSpan(new StyleSpan(0), 0, 12, 18);
        spanTxt1.setSpan(new StyleSpan(1), 12, 28, 18);
        step1.setText(spanTxt1);

        String st3 = "3.  Open the Email and Click on"+" 'Verify Email Button' "+" to complete the Email Verification process";

        SpannableStringBuilder spanTxt3   = new SpannableStringBuilder( st3 );
        spanTxt3.setSpan(new StyleSpan(0), 0, 23, 18);
        // The bold span 31 to 54 covers the 23-character " 'Verify Email Button' " that follows
        // the 31-character lead-in.
        spanTxt3.setSpan(new StyleSpan(1), 31, 54, 18);
        step3.setText(spanTxt3);

        String st4 = "4. Once you got the success message for verification, Click on - "+" 'Complete' "+" below to complete the process";

        SpannableStringBuilder spanTxt4   = new SpannableStringBuilder( st4 );
        spanTxt4.setSpan(new StyleSpan(0), 0, 23, 18);
        // The lead-in ending in "- " is 65 characters and " 'Complete' " is 12, giving the bold
        // range 65 to 77.
        spanTxt4.setSpan(new StyleSpan(1), 65, 77, 18);
        step4.setText(spanTxt4);

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWimax = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        // The three connected branches do nothing; only when Wi-Fi, mobile and WiMAX are all
        // absent or disconnected does it open NoInternetConnection, forwarding this intent's
        // extras plus "findActvity" = "7". This activity is not finished, so it stays beneath that
        // screen.
        if (mWifi != null && mWifi.isConnected()) {

        } else if (mMobile != null && mMobile.isConnected()) {

        } else if (mWimax != null && mWimax.isConnected()) {

        } else if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected())&& (mWimax == null || !mWimax.isConnected())) {
            Intent intent = new Intent(this, NoInternetConnection.class);
            intent.putExtras(getIntent());
            intent.putExtra("findActvity", "7");
            startActivity(intent);
        }

        String relMs = "Please click on the verify email button to Verify your current email address - ";

        SpannableStringBuilder spanTxt2   = new SpannableStringBuilder( relMs+email );
        spanTxt2.setSpan(new StyleSpan(0), 0, email.length(), 18);
        // 79 is the length of relMs, so the bold range is exactly the address.
        spanTxt2.setSpan(new StyleSpan(1), 79, 79+email.length(), 18);
        emailText.setText(spanTxt2);

        String stepEm = "2. You will receive an Email with an Verification Email Link on this Email address - "+email +" (Kindly check on the SPAM folder as well for the Email)";

        SpannableStringBuilder spanTxt5   = new SpannableStringBuilder( stepEm );
        spanTxt5.setSpan(new StyleSpan(0), 0, email.length(), 18);
        // The fixed text before the address is 85 characters, so bold covers 85 up to 85 plus the
        // address length and the SPAM note after it stays plain.
        spanTxt5.setSpan(new StyleSpan(1), 85, 85+email.length(), 18);
        step2.setText(spanTxt5);

        verMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label selects the action: the label "Complete" runs the server check,
                // and any other label sends the verification mail.
                if(verMail.getText().toString().equals("Complete")){
                    new resendCode().execute();
                }else {
                    new verifyAccount().execute();
                }
            }
        });

        editMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent view1 = new Intent(VerifyEmailAll.this, EditEmail.class);
                // EditEmail receives the id under "userId", while this activity reads it from
                // "user_id".
                view1.putExtra("userId", token);
                view1.putExtra("email", email);
                startActivity(view1);
            }
        });

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap; when any of the three network types
                // is connected it runs the same server check as the "Complete" button, otherwise
                // it opens NoInternetConnection the same way onCreate does.
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo mWimax = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                if (mWifi != null && mWifi.isConnected()) {
                    new resendCode().execute();
                } else if (mMobile != null && mMobile.isConnected()) {
                    new resendCode().execute();
                } else if (mWimax != null && mWimax.isConnected()) {
                    new resendCode().execute();
                } else if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected()) && (mWimax == null || !mWimax.isConnected())) {
                    Intent intent = new Intent(VerifyEmailAll.this, NoInternetConnection.class);
                    intent.putExtras(getIntent());
                    intent.putExtra("findActvity", "7");
                    startActivity(intent);
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Email Verification Screen - Android");

    }


    /**
     * Asks the server to send the verification link again for token. A non-cancelable progress
     * dialog stays up from onPreExecute until onPostExecute, so the user cannot start another
     * action while the request runs.
     */
    class resendEmail extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VerifyEmailAll.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            // Reset first so a true left over from an earlier task cannot count as success if this
            // request throws.
            res = false;
            try {
                // The id is URL-encoded into the query; a null token makes encode throw, and the
                // generic catch below turns that into a failed send.
                url = Utils.MasterUrl + "resendverificationlink.php?user_id=" + URLEncoder.encode(token, "utf8");

                // JSONfunctions.getJSONfromURL returns the JSONObject
                JSONObject jsonObject = JSONfunctions
                        .getJSONfromURL(url);

                // Only a status of exactly "OK" counts as success; a missing "status" key throws
                // JSONException and leaves res false.
                if (jsonObject.getString("status").equals("OK")) {
                    res = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // The outcome travels through res, not through the return value.
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (res) {
                // The snackbar stays until dismissed and is allowed five lines so the long message
                // is not cut off.
                Snackbar snackbar = Snackbar
                        .make(relativeMain, "Email Verification link sent your Email address. You can  resend Email only for 10 attempts. If Email address is wrong kindly Edit the Email address.", Snackbar.LENGTH_INDEFINITE).setAction("Action", null).setActionTextColor(Color.parseColor("#ffffff"));

                View sbView = snackbar.getView();
                int colorId = ContextCompat.getColor(VerifyEmailAll.this, R.color.actionbar);
                sbView.setBackgroundColor(colorId);
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.parseColor("#ffffff"));


                snackbar.setAction("Dismiss", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();

                    }
                });
                snackbar.show();
                textView.setMaxLines(5);

                // Runs 80 seconds with one tick per second; the remaining time is shown in whole
                // seconds by integer division, so 45500 ms left reads "45 Seconds".
                countDownTimer = new CountDownTimer(80000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        resendEmail.setText("You can resend verification link in: " + millisUntilFinished / 1000 + " Seconds");
                    }
                    // When the countdown ends, the main button is clickable again and the resend
                    // link returns in place of the countdown text.
                    public void onFinish() {
                        verMail.setClickable(true);
                        resendEmail.setVisibility(View.INVISIBLE);
                        resendEmail1.setVisibility(View.VISIBLE);
                    }
                };

                // While counting down, the main button ignores taps and the invisible resend link
                // cannot be tapped.
                verMail.setClickable(false);
                resendEmail1.setVisibility(View.INVISIBLE);
                resendEmail.setVisibility(View.VISIBLE);
                countDownTimer.start();

            } else {
                // Failure is split by a fresh connectivity check: no connection gives the internet
                // hint, otherwise a non-OK status or an error is reported as a send failure.
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Email not Sent",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Asks the server whether the email linked to token is verified by POSTing {"user_id": token}
     * as JSON. On "OK" it opens InviteBeginApp and finishes this screen; otherwise the user stays
     * here and can try again.
     */
    class resendCode extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String  url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VerifyEmailAll.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            // Same reset as in resendEmail, since both tasks share res.
            res = false;
            try {
                JSONObject json = new JSONObject();

                // org.json drops a key whose value is null, so a null token sends an empty object.
                json.put("user_id", token);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String loginValid = json.toString();
                System.out.println("loginValid1234566:"+loginValid);

                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(
                        Utils.MasterUrl1 + "checkemailverified.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity( json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);

                // A body that is not JSON makes the JSONObject constructor throw, which ends the
                // same way as a non-OK status.
                HttpResponse response = client.execute(request);
                String response_str = EntityUtils.toString(response.getEntity());

                JSONObject obj = new JSONObject(response_str);

                if (obj.getString("status").equals("OK")) {
                    res = true;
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (res) {
                Intent intent = new Intent(VerifyEmailAll.this, InviteBeginApp.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from InviteBeginApp does not return to
                // verification.
                finish();
            } else {
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Email not Verified Yet",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Requests the first verification mail for token. On success it switches the main button to
     * the "Complete" check and starts the same 80-second lockout as a resend; on failure it shows
     * the server's message when one was read.
     */
    class verifyAccount extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VerifyEmailAll.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            // ver_flag is not reset here, so once a send succeeds it stays true for later runs in
            // this activity.
            try {
                url = Utils.MasterUrl + "verifyemail.php?user_id=" + URLEncoder.encode(token, "utf8");

                System.out.println("URL display" + url);
                // JSONfunctions.getJSONfromURL returns the JSONObject
                JSONObject jsonObject = JSONfunctions
                        .getJSONfromURL(url);

                if (jsonObject.getString("status").equals("OK")) {
                    ver_flag = true;
                } else {
                    // msg is set only when the server returns a non-OK status; when an exception
                    // happens instead, msg can still be null and a default toast text is shown.
                    msg = jsonObject.getString("message");
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();

            if (ver_flag) {
                // Shows the sent confirmation and hides the plain address line.
                verSucc.setVisibility(View.VISIBLE);
                // The new label "Complete" routes the next tap to the server check.
                verSuccEmail.setVisibility(View.GONE);                verMail.setText("Complete");
                countDownTimer = new CountDownTimer(80000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        resendEmail.setText("You can resend verification link in: " + millisUntilFinished / 1000 + " Seconds");
                    }
                    public void onFinish() {
                        verMail.setClickable(true);
                        resendEmail.setVisibility(View.INVISIBLE);
                        resendEmail1.setVisibility(View.VISIBLE);
                    }
                };

                    // Same swap as after a resend: the countdown text shows and the resend link
                    // stays hidden until the timer's onFinish.
                    resendEmail.setVisibility(View.VISIBLE);
                resendEmail1.setVisibility(View.INVISIBLE);

                    countDownTimer.start();
                    verMail.setClickable(false);
            } else {
                // Connectivity is checked again here so a lost network is reported apart from a
                // refusal by the server.
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            msg != null ? msg : "Email not Sent",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
