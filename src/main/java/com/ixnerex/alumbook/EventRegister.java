/*
 * Shows one event's details and lets the user register either as going, with a guest count, or as
 * merely interested. onCreate wires the toolbar, the two mode views and the submit button, checks
 * connectivity, then starts eventDetails. eventDetails posts the stored user and event ids and
 * fills the header views, image and guest limit from the reply. Submit validates the guest count,
 * picks type and count from registrationMode, and starts subRegistration, which posts them and on
 * success moves to EventConfirm with the event fields. Both tasks share this activity's flag,
 * message and event fields.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRegister extends AppCompatActivity implements View.OnClickListener{

    Bundle extras;
    /**
     * Event fields start from the launching intent's extras and are overwritten by eventDetails
     * when the server answers OK; subRegistration forwards them to EventConfirm.
     */
    String id, locationStr, message, image, name, date, share;
    SharedPreferences sharePref;
    TextView regEvnt, regDate,location,regName, submit, register;
    ImageView eventImg;
    /**
     * count holds the guest count text sent as "guests"; guestallow holds the guest limit as text.
     */
    String count = "", guestallow = "", extraValue1 = "", extraValue2 = "", extraValue3 = "", extraValue4 = "",
            extraText1 = "", extraText2 = "",extraText3 = "",extraText4 = "";
    ArrayList<EditText> edit = new ArrayList<>();
    /**
     * flag is shared by both tasks, and each onPostExecute acts on the result only when it is
     * true.
     */
    boolean reg_flag = false, reg = true, flag = false;
    /**
     * 1 means going with guests (the default) and 0 means interested; set by the ongoing and
     * register views and read by submit.
     */
    int registrationMode = 1;
    ConnectionDetector connectionDetector;
    Button addGuest, buttonTwo, buttonThree, buttonFour;
    EditText countText, extraEdit2, extraEdit4;
    TextView title1, maxCount;
    static int counter = 1;
    RelativeLayout countLayout;
    Toolbar mToolbar,toolbar;
    /**
     * Sent as the "type" field; set to "interested" or "going" just before subRegistration starts.
     */
    String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_evnt_registeration);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title1 = (TextView) toolbar.findViewById(R.id.title);
        title1.setText("Event Register");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRegister.this.finish();
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        // The handler reads sharePref and countText, which are assigned further down in onCreate;
        // this works because a click can only arrive after onCreate has returned.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the read throws, count keeps its earlier value, which is "" on the first
                    // press.
                    count = countText.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // A non-empty count is checked against the limit first; an empty count skips the
                // check and goes straight to the network step.
                if (!count.equals("")) {
                // The limit is read again from the "guestallow" preference at click time.
                guestallow = sharePref.getString("guestallow", "");
                // Both sides are parsed as ints: count "5" with limit "3" shows the toast and
                // sends nothing, while "3" with "3" goes on to send.
                if (Integer.parseInt(count) > Integer.parseInt(guestallow)) {
                    Toast.makeText(getApplicationContext(), "Please enter guest count not more than " + guestallow,
                            Toast.LENGTH_SHORT).show();
                } else {
                    ConnectivityManager connManager = (ConnectivityManager) EventRegister.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo bluetooth = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

                    // Wi-Fi, mobile and Bluetooth are tried in that order. On the first connected
                    // one, mode 0 sends type "interested" with count forced to "0", and mode 1
                    // sends "going" with the typed count.
                    if (mWifi != null && mWifi.isConnected()) {
                        if(registrationMode==0){
                            type = "interested";
                            count = "0";
                            new subRegistration().execute();
                        }else{
                            type = "going";
                            new subRegistration().execute();
                        }
                    } else if (mobileNetwork != null && mobileNetwork.isConnected()) {
                        if(registrationMode==0){
                            type = "interested";
                            count = "0";
                            new subRegistration().execute();
                        }else{
                            type = "going";
                            new subRegistration().execute();
                        }
                    } else if (bluetooth != null && bluetooth.isConnected()) {
                        if(registrationMode==0){
                            type = "interested";
                            count = "0";
                            new subRegistration().execute();
                        }else{
                            type = "going";
                            new subRegistration().execute();
                        }
                    } else if ((mWifi == null || !mWifi.isConnected()) && (mobileNetwork == null || !mobileNetwork.isConnected())
                    && (bluetooth == null || !bluetooth.isConnected())){
                        Intent i2 = new Intent(EventRegister.this,NoInternetConnection.class);
                        i2.putExtra("findActvity", "24");
                        startActivity(i2);
                    }
                }
            }else {
                    ConnectivityManager connManager = (ConnectivityManager) EventRegister.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo bluetooth = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

                    if (mWifi != null && mWifi.isConnected()) {
                        if(registrationMode==0){
                            type = "interested";
                            count = "0";
                            new subRegistration().execute();
                        }else{
                            type = "going";
                            new subRegistration().execute();
                        }
                    } else if (mobileNetwork != null && mobileNetwork.isConnected()) {
                        if(registrationMode==0){
                            type = "interested";
                            count = "0";
                            new subRegistration().execute();
                        }else{
                            type = "going";
                            if(registrationMode==0){
                                type = "interested";
                                count = "0";
                                new subRegistration().execute();
                            }else{
                                type = "going";
                                new subRegistration().execute();
                            }
                        }
                    } else if (bluetooth != null && bluetooth.isConnected()) {
                        // Same choice written as conditionals: mode 0 gives "interested" and "0",
                        // otherwise "going" and the unchanged count.
                        type = registrationMode == 0 ? "interested" : "going";
                        count = registrationMode == 0 ? "0" : count;
                        new subRegistration().execute();
                    } else if ((mWifi == null || !mWifi.isConnected()) && (mobileNetwork == null || !mobileNetwork.isConnected())
                            && (bluetooth == null || !bluetooth.isConnected())){
                        Intent i2 = new Intent(EventRegister.this,NoInternetConnection.class);
                        i2.putExtra("findActvity", "24");
                        startActivity(i2);
                    }

                }
            }
        });
        MyApplication.getInstance().trackScreenView("Event Registration Screen - Android");
        // Extras are optional; without them the event fields stay null until eventDetails fills
        // them.
        extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            name = extras.getString("name");
            date = extras.getString("date");
            share = extras.getString("shareMsg");
            image = extras.getString("image");
            locationStr = extras.getString("location");
        }

        // get Conectivity Manager object to check connection
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        //  checking network type connection
        if (mWifi != null && mWifi.isConnected()) {
        } else if (mobileNetwork != null && mobileNetwork.isConnected()) {

        } else if (bluetooth != null && bluetooth.isConnected()) {

        } else if ((mWifi == null || !mWifi.isConnected()) && (mobileNetwork == null || !mobileNetwork.isConnected())
                && (bluetooth == null || !bluetooth.isConnected())) {
            // When no network is connected NoInternetConnection is started, but this activity is
            // not finished and the rest of onCreate, including the eventDetails request, still
            // runs.
            Intent i2 = new Intent(this, NoInternetConnection.class);
            i2.putExtra("findActvity", "24");
            startActivity(i2);
        }
        countLayout = (RelativeLayout) findViewById(R.id.countLayout);
        regEvnt = (TextView) findViewById(R.id.reg_evnt);
        regDate = (TextView) findViewById(R.id.reg_date);
        countText = (EditText) findViewById(R.id.guestCount);
        final TextView ongoing = (TextView) findViewById(R.id.ongoing);
        maxCount = (TextView) findViewById(R.id.maxCount);
        location = (TextView) findViewById(R.id.location);
        eventImg = (ImageView) findViewById(R.id.eventImg);
        // Both tasks take "userId" and "EId" from these preferences, not from the extras.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Seeds guestallow from the stored preference until eventDetails replaces it with the
        // server's guest_allowed.
        guestallow = sharePref.getString("guestallow", "");
        regName = (TextView) findViewById(R.id.reg_name);
        register = (TextView) findViewById(R.id.register);
        ongoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going mode highlights this view, resets the other one and shows the guest count
                // row.
                registrationMode = 1;
                ongoing.setBackgroundResource(R.drawable.rect_green);
                register.setBackgroundResource(R.drawable.grey_boarder_whiteback);
                ongoing.setTextColor(Color.parseColor("#ffffff"));
                register.setTextColor(Color.parseColor("#000000"));
                countLayout.setVisibility(View.VISIBLE);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interested mode highlights this view and hides the guest count row; submit then
                // sends count "0" whatever was typed.
                registrationMode = 0;
                register.setBackgroundResource(R.drawable.rect_green);
                ongoing.setBackgroundResource(R.drawable.grey_boarder_whiteback);
                register.setTextColor(Color.parseColor("#ffffff"));
                ongoing.setTextColor(Color.parseColor("#000000"));
                countLayout.setVisibility(View.GONE);
            }
        });

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Started last, so every view that onPostExecute writes to is already bound.
        new eventDetails().execute();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Loads the event's details from the server and fills the header views; it is started once,
     * from onCreate.
     */
    class eventDetails extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen is blocked until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(EventRegister.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(Void... voids) {

            try {
                // Sets a permit-all StrictMode policy on the thread running this task, so the
                // network work below raises no policy violations there.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Ids come from preferences, and empty strings are sent when they are missing.
                String userId = sharePref.getString("userId", "");
                String eventId = sharePref.getString("EId", "");

                JSONObject jsonMain = new JSONObject();
                jsonMain.put("user_id", userId);
                jsonMain.put("event_id", eventId);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json1 = jsonMain.toString();
                System.out.println("loginValid1234566:" + json1);
                System.out.println("loginValid12:logV");
                // Posts {"user_id","event_id"} as a JSON body to eventdetails.php under
                // Utils.MasterUrl1.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "eventdetails.php");
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonMain.toString());
                se.setContentEncoding((Header) new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(se);
                //sending JSON data
                HttpResponse response = httpClient.execute(post);
                HttpEntity entity = response.getEntity();
                String jsonResponse = EntityUtils.toString(entity);
                JSONObject jsonObjects = new JSONObject(jsonResponse);
                System.out.println("messageRegister123search:" + jsonObjects.toString());
                System.out.println("URL jobj00000" + jsonObjects.toString());

                // getString throws JSONException when "status" is absent, which skips setting
                // flag.
                String status = jsonObjects.getString("status");
                if (status.equals("OK")) {
                    // Only the first entry of results.details is used; an empty array throws and
                    // leaves flag unchanged.
                    JSONObject jsonObj = jsonObjects.getJSONObject("results");
                    JSONArray jsonArray = jsonObj.getJSONArray("details");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    id = jsonObject1.getString("id");
                    name = jsonObject1.getString("title");
                    date = jsonObject1.getString("event_start_date");
                    share = jsonObject1.getString("share_content");
                    // The reply's image value is appended to Utils.bannerUrl to form the URL that
                    // Picasso loads.
                    image = Utils.bannerUrl + jsonObject1.getString("image");
                    locationStr = jsonObject1.getString("location");
                    guestallow = jsonObject1.getString("guest_allowed");

                }
                // flag is set once the reply parses, even when status is not "OK"; in that case
                // the fields keep their extras values.
                flag = true;
            } catch (JSONException e2) {
                e2.printStackTrace();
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
            // Views are filled only when flag is set; otherwise they stay as the layout defines
            // them.
            if (flag) {
                Picasso.with(EventRegister.this).load(image).into(eventImg);
                // The listener is never removed, so the blur is captured and reapplied on every
                // global layout pass of the image's view tree.
                eventImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Blurry.with(EventRegister.this).radius(10).sampling(1).async().capture(eventImg).into(eventImg);
                    }
                });
                // Runs of whitespace are collapsed, so "Main  Hall\n Block" becomes "Main Hall
                // Block".
                location.setText(locationStr.replaceAll("\\s+", " "));
                regEvnt.setText(name);
                regDate.setText(date);
                regName.setText("Dear " + Utils.UserName);
                maxCount.setText("Maximum guest allowed " + guestallow);
            }
        }
    }

    /**
     * Sends the registration and, on success, hands the event fields to EventConfirm; started from
     * the submit handler after type and count are set.
     */
    class subRegistration extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EventRegister.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(Void... voids) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                String eventId = sharePref.getString("EId", "");
                // Cleared here so that a true left by eventDetails cannot count as success if this
                // request fails before setting it.
                flag = false;

                JSONObject jsonMain = new JSONObject();
                jsonMain.put("user_id", userId);
                jsonMain.put("event_id", eventId);
                // type is "going" or "interested"; guests is the count text, which is "0" for
                // interested.
                jsonMain.put("type", type);
                jsonMain.put("guests", count);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json1 = jsonMain.toString();
                System.out.println("loginValid1234566:" + json1);
                System.out.println("loginValid12:logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "eventregistration.php");
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonMain.toString());
                se.setContentEncoding((Header) new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(se);
                //sending JSON data
                HttpResponse response = httpClient.execute(post);
                HttpEntity entity = response.getEntity();
                String jsonResponse = EntityUtils.toString(entity);

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                System.out.println("jsonResponse:" + jsonObject);

                String status = jsonObject.getString("status");
                // With status "OK", flag becomes true only if the reply also has a "results"
                // object; without one, getJSONObject throws and flag stays false with message
                // already set.
                if (status.equals("OK")) {
                    message = jsonObject.getString("message");

                    jsonObject.getJSONObject("results");
                    flag = true;
                } else {
                    // Any other status keeps flag false and uses the server's message for the
                    // toast.
                    flag = false;
                    message = jsonObject.getString("message");
                }
                Log.i("tag", jsonResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only IO failures are reported to the app's exception tracking; protocol and JSON
                // failures are only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // flag is the same field eventDetails sets; it is cleared before this request is
            // built.
            if (flag) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // The event fields this screen showed go to EventConfirm, and this activity
                // finishes so back does not return to the form.
                Intent i = new Intent(EventRegister.this, EventConfirm.class);
                i.putExtra("id", id);
                i.putExtra("name", name);
                i.putExtra("date", date);
                i.putExtra("share", share);
                i.putExtra("image", image);
                i.putExtra("location", locationStr);
                startActivity(i);
                finish();
            } else {
                // A failed registration stays on this screen and shows the message.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
