/*
 * Shows one alumnus's profile and lets the viewer call, email, message, report or befriend that
 * person. onCreate binds the views, wires the click handlers and starts profileLoad. profileLoad
 * posts the viewer's userId and the viewed alumid, both read from the "app" shared preferences, to
 * userprofile.php, fills prof, list, listWork and listEdutcation off the main thread, then fills
 * the views and picks the friend button's label from the returned status fields. friendReq posts
 * the same two ids to the endpoint named by its argument and, on an "OK" status, finishes and
 * reopens this screen so the profile loads again. deleteProfile posts Utils.UserId to
 * deleteprofilepic.php and then opens UserProfile.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.EducationNesterListViewAdapterOther;
import com.ixnerex.adapter.ProfileCardAdapter;
import com.ixnerex.adapter.WorkNesterListViewAdapterOther;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.Flowers;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * The profile shown is chosen through the "alumid" preference, not through an Intent extra:
 * onCreate reads alumid from preferences each time, and friendReq reopens this activity with a
 * bare Intent.
 */
public class ProfilePage extends AppCompatActivity {

    TextView batchYear, idHouse, role, dob, maritialStatus, mobile, email, phone, degreeYear,
            key_skill, blood_group, mobileLabel, emailLabel, phoneLabel, empty, addFreind, address, collegeName, message;
    public TextView company;
    RelativeLayout cinfo, cPwd;
    SharedPreferences.Editor edits;
    SharedPreferences sharePref;
    /**
     * msg carries the server text that friendReq and deleteProfile show in a toast; alumid is the
     * viewed profile's id, read from preferences in onCreate and again inside each background
     * task.
     */
    String pIds, msg, alumid, alumid1;
    public TextView addFriend, text, location;
    public LinearLayout lin01;

    public static Toolbar toolbar;
    public TextView userName;
    public LinearLayout call;
    LinearLayout message1, email1;
    public RounderImageView image;
    ProfileCardAdapter adapter;

    ImageView camera;
    ImageView collapsingImage;
    List<Flowers> flowers;
    ProfileSetters prof;
    public String emailStr = "";
    Resources res;
    String userId;
    public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<EventSetters>(); ;
    Bundle extras;
    TextView evts_cnt;
   ListView evts_list;
    String guest_allowed = "";
    /**
     * Filled by profileLoad's worker thread and read on the main thread through list.get(0); while
     * it is empty, onPostExecute fills no view at all.
     */
    ArrayList<ProfileSetters> list = new ArrayList<ProfileSetters>();
    boolean flag = false;
    /**
     * Set true by friendReq on an "OK" reply and never cleared; the activity finishes at that
     * point, and the reopened instance starts with false.
     */
    boolean req_flag = false;
    /**
     * Request code sent with the CALL_PHONE permission request in the call handler.
     */
    int REQUEST_CODE = 1;
    /**
     * Work and education rows parsed from the "work" and "education" arrays; both use
     * WorkInfoSetters and are handed to the two list adapters in profileLoad.onPostExecute.
     */
    ArrayList<WorkInfoSetters> listWork = new ArrayList<WorkInfoSetters>();
    ArrayList<WorkInfoSetters> listEdutcation = new ArrayList<WorkInfoSetters>();

    TextView txt;
    FloatingActionButton floatingActionButton;
    ImageView updateImg;
    LinearLayout addFriendLayout;

    ConnectionDetector connectionDetector;

    String proName;

    private ViewPager viewPager;
    RecyclerView recyclerView;
    private TabLayout tabLayout;

     CollapsingToolbarLayout collapsingToolbarLayout;


    NestedListView workRecycler, educationRecycler;
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.htab_appbar);




        educationRecycler = (NestedListView) findViewById(R.id.educationRecycler);


        LinearLayout lin = (LinearLayout) findViewById(R.id.lin);
        lin.requestFocus();
        batchYear = (TextView) findViewById(R.id.batchYear);
        idHouse = (TextView) findViewById(R.id.idHouse);
        role = (TextView) findViewById(R.id.role);
        dob = (TextView) findViewById(R.id.dob);
        maritialStatus = (TextView) findViewById(R.id.maritialStatus);
        mobile = (TextView) findViewById(R.id.mobile);
        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.phone);
        cPwd = (RelativeLayout) findViewById(R.id.cPwd);
        // INVISIBLE rather than GONE, so the cPwd section still takes its layout space.
        cPwd.setVisibility(View.INVISIBLE);
        degreeYear = (TextView) findViewById(R.id.degreeYear);
        mobileLabel = (TextView) findViewById(R.id.mob);
        emailLabel = (TextView) findViewById(R.id.em);
        phoneLabel = (TextView) findViewById(R.id.ph);


        cinfo = (RelativeLayout) findViewById(R.id.cinfo);
        toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        image = (RounderImageView) findViewById(R.id.htab_header);
        text = (TextView) toolbar.findViewById(R.id.text);
        call = (LinearLayout) findViewById(R.id.call);
        message1 = (LinearLayout) findViewById(R.id.message);
        addFriend = (TextView) findViewById(R.id.addFriend);
        workRecycler = (NestedListView) findViewById(R.id.workRecycler);
        educationRecycler = (NestedListView) findViewById(R.id.educationRecycler);
        collapsingImage = (ImageView) findViewById(R.id.collapsingImage);
        lin01 = (LinearLayout) findViewById(R.id.lin01);
        email1 = (LinearLayout) findViewById(R.id.emailN);
        collegeName = (TextView)findViewById(R.id.collegeName);
        address = (TextView)findViewById(R.id.address);
        key_skill = (TextView)findViewById(R.id.key_skill);
        blood_group = (TextView)findViewById(R.id.blood_group);
        prof = new ProfileSetters();
        connectionDetector = new ConnectionDetector(this);
        // The camera, header and message handlers below all write into this same "app" preferences
        // file.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        camera =(ImageView)findViewById(R.id.camera);
        addFriendLayout = (LinearLayout)findViewById(R.id.addFriendLayout);
        updateImg = (ImageView)findViewById(R.id.updateImg);
        // The camera icon opens the report flow: alumid is stored under "reportId" with a blocking
        // commit, so the value is on disk before UserReportListSections starts.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("reportId", alumid);
                editor.commit();

                Intent of = new Intent(ProfilePage.this, UserReportListSections.class);
                of.putExtra("reportsection","profile");
                startActivity(of);

            }
        });
        // Reads prof.getProf_pic() at tap time and stores it under "imagePath" before opening
        // CartZoomingActivity, so a tap before profileLoad finishes stores whatever prof held
        // before loading.
        collapsingImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


                               SharedPreferences.Editor editor = sharePref.edit();
               editor.putString("imagePath", prof.getProf_pic());
               editor.commit();
               ProfilePage f = ProfilePage.this;
               Intent intent = new Intent(f, CartZoomingActivity.class);
               startActivity(intent);




           }
       });

        // Compares the viewer's stored userId with the viewed alumid; when they match, the action
        // row lin01 is hidden. profileLoad's onPostExecute makes lin01 visible again if the server
        // reports same_profile "0".
        alumid = sharePref.getString("alumid","");
        if(sharePref.getString("userId","").equals(alumid)){
            lin01.setVisibility(View.GONE);
        }
        // Unlike the header handler, this one writes no "imagePath"; the zoom screen gets the
        // value stored by profileLoad.onPostExecute or by an earlier header tap.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ProfilePage f = ProfilePage.this;
                Intent intent = new Intent(f, CartZoomingActivity.class);
                startActivity(intent);




            }
        });
        // Builds a send intent of type message/rfc822 with emailStr as the only recipient and
        // empty subject and body; emailStr stays "" until profileLoad sets it.
        email1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{emailStr});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // The chooser lets the user pick a mail app; a thrown ActivityNotFoundException
                // becomes a short toast instead of a crash.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ProfilePage.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // On API 21 and lower the call is placed without a runtime check; above that
                // CALL_PHONE is checked first. The number is "tel:+" followed by country code and
                // mobile, e.g. country code "91" and mobile "9876543210" give "tel:+919876543210".
                if (Build.VERSION.SDK_INT <= 21) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + "+" + "" + prof.getCountry_code() + prof.getProf_mob()));

                    startActivity(callIntent);
                } else {


                                // When the permission is missing, this tap only requests it with
                                // REQUEST_CODE and places no call; a later tap, once the
                                // permission is granted, dials.
                                if (ActivityCompat.checkSelfPermission(ProfilePage.this, Manifest.permission.CALL_PHONE)  != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(ProfilePage.this,
                                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                } else {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + "+" + "" + prof.getCountry_code() + prof.getProf_mob()));

                                    startActivity(callIntent);

                                }




                }
            }
        });

        message1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each put is committed at once, so Msgalumid, profName and url are all on disk
                // before SampleMessageInnerList starts; the same id, picture and name also travel
                // as the intent extras "id", "url" and "name".
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("Msgalumid", alumid);
                editor.commit();
                editor.putString("profName", prof.getProf_name());
                editor.commit();
                editor.putString("url", prof.getProf_pic());
                editor.commit();
                Intent of = new Intent(ProfilePage.this, SampleMessageInnerList.class);
                of.putExtra("id",alumid);
                of.putExtra("url",prof.getProf_pic());
                of.putExtra("name",prof.getProf_name());
                startActivity(of);

            }
        });

        userName = (TextView) findViewById(R.id.userName);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        sharePref.getString("userId","");
        alumid = sharePref.getString("alumid","");
        // profileLoad is started before the toolbar, company and location are set up; that order
        // holds because onPostExecute runs on the main thread and so cannot run until onCreate has
        // returned and those fields are assigned.
        new profileLoad().execute();

        // The toolbar is installed as the support action bar so the up indicator and home-as-up
        // settings that follow apply to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiCheck =cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileCheck = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetoothCheck = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // A getNetworkInfo result is null on a device with no Wi-Fi, mobile or Bluetooth network
        // type, and counts as not connected. The else branch repeats the same test, so it opens
        // NoInternetConnection whenever none of the three is connected.
        if((wifiCheck != null && wifiCheck.isConnected())||(mobileCheck != null && mobileCheck.isConnected())||(bluetoothCheck != null && bluetoothCheck.isConnected()))
        {

        }
        else {
              if((wifiCheck != null && wifiCheck.isConnected())||(mobileCheck != null && mobileCheck.isConnected())||(bluetoothCheck != null && bluetoothCheck.isConnected()))
            {

            }
            else {
                // NoInternetConnection opens on top of this screen with findActvity "43"; this
                // activity is not finished and profileLoad has already been started.
                Intent i = new Intent(ProfilePage.this, NoInternetConnection.class);
                i.putExtra("findActvity","43");
                startActivity(i);
            }
        }
        // Reports a screen view under "User Profile Screen - Android" through MyApplication's
        // tracker on every onCreate.
        MyApplication.getInstance().trackScreenView("User Profile Screen - Android");
        company = (TextView) findViewById(R.id.company);
        location = (TextView) findViewById(R.id.location);

        // Up navigation just finishes this activity, returning to whatever screen is below it,
        // without starting a new intent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();

            }
        });
        res =getResources();

    }


    /**
     * One request per execute; the worker thread only fills prof, proName and the three lists, and
     * every view update waits for onPostExecute on the main thread.
     */
    class profileLoad extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {

            // The non-cancelable dialog blocks input until onPostExecute dismisses it, which
            // happens on every path because doInBackground catches all exceptions.
            pd = new ProgressDialog(ProfilePage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {

                // Lets the worker thread run disk and network work without StrictMode penalties;
                // setThreadPolicy applies only to the calling thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // These locals shadow the fields and are read from preferences at run time, so the
                // request uses the values stored last, e.g. a body of
                // {"user_id":"12","alumni_id":"40"}.
                String userid = sharePref.getString("userId", "");
                String alumid = sharePref.getString("alumid", "");
                JSONObject json = new JSONObject();
                json.put("user_id", userid);
                json.put("alumni_id", alumid);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String childId = json.toString();
                System.out.println("loginValid1234566:" + childId);
                System.out.println("loginValid12:" + "logV");
                // The JSON string is posted as the body to Utils.MasterUrl1 + "userprofile.php"
                // with an application/json content type.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "userprofile.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity entity2 = httpResponse.getEntity();
                String responseString = EntityUtils.toString(entity2);

                // The reply must be a JSON object with a "status" string; only "OK" fills
                // anything, and a missing "status", "results" or "profile" key throws
                // JSONException before any field is set.
                JSONObject root = new JSONObject(responseString);
                System.out.println("valuesOfJSON:" + root.toString());
                String status = root.getString("status");
                if (status.equals("OK")) {


                    JSONObject jcard = root.getJSONObject("results");
                    JSONObject obj = jcard.getJSONObject("profile");


                    // The raw cover_pic value is stored, then replaced: an empty string becomes
                    // the marker "Empty", anything else is prefixed with Utils.coverPic, e.g.
                    // "c1.jpg" gives Utils.coverPic + "c1.jpg".
                    prof.setCover_pic(obj.getString("cover_pic"));

                    if (obj.getString("cover_pic").length() == 0) {
                        prof.setCover_pic("Empty");
                    } else {
                        prof.setCover_pic(Utils.coverPic + obj.getString("cover_pic"));
                    }
                    // Every field below is read with getString, which throws if the key is absent,
                    // so a missing key stops parsing with prof already partly set.
                    prof.setProf_bat(obj.getString("batch"));
                    prof.setProf_cmts(obj.getString("comments"));
                    prof.setProf_com(obj.getString("company"));
                    prof.setProf_cour(obj.getString("course"));
                    prof.setProf_dob(obj.getString("dob"));
                    prof.setProf_evts(obj.getString("events"));
                    prof.setProf_fb(obj.getString("fb"));
                    prof.setProf_fnam(obj.getString("father_name"));
                    prof.setProf_gen(obj.getString("gender"));
                    prof.setProf_gp(obj.getString("gp"));
                    prof.setProf_lik(obj.getString("likes"));
                    prof.setProf_ln(obj.getString("ln"));
                    prof.setProf_loc(obj.getString("location"));
                    prof.setProf_mail(obj.getString("email"));
                    prof.setProf_mob(obj.getString("mobile"));
                    prof.setProf_name(obj.getString("name"));
                    // proName keeps the raw name for the header and toolbar text; it is assigned
                    // only here.
                    proName=obj.getString("name");
                    prof.setProf_ph(obj.getString("phone"));
                    prof.setWeb(obj.getString("web"));
                    prof.setEmail_visible(obj.getString("email_visible"));
                    prof.setPhone_visible(obj.getString("phone_visible"));
                    prof.setMobile_visible(obj.getString("mobile_visible"));
                    prof.setFri_req(obj.getString("friend_status"));
                    prof.setAcc_stat(obj.getString("accept_status"));
                    prof.setReq_stat(obj.getString("request_status"));
                    prof.setSame_pro(obj.getString("same_profile"));
                    prof.setCountry_code(obj.getString("country_code"));
                    prof.setEmail_vis(obj.getString("visible_email"));
                    prof.setMobile_vis(obj.getString("visible_mobile"));
                    prof.setPhone_vis(obj.getString("visible_phone"));

                    // Same rule as the cover picture: "" becomes "Empty", anything else gets
                    // Utils.profileUrl prepended. Both image loaders and the "imagePath"
                    // preference use this value.
                    if(obj.getString("profile_pic").length()==0){
                        prof.setProf_pic("Empty");
                    }
                    else {
                        prof.setProf_pic(Utils.profileUrl+obj.getString("profile_pic"));
                    }
                    prof.setProf_role(obj.getString("role"));
                    prof.setProf_tw(obj.getString("tw"));
                    prof.setProf_views(obj.getString("profile_views"));
                    prof.setProf_martial(obj.getString("marital"));
                    prof.setProfession_new(obj.getString("profession"));
                    prof.setEmptype_new(obj.getString("employment_type"));
                    prof.setActive_new(obj.getString("active_type"));
                    prof.setKey_skill(obj.getString("key_skills"));
                    prof.setBlood_group(obj.getString("blood_group"));
                    System.out.println("dtasss:" + obj.getString("email"));

                    // list gets exactly one entry, and only when status is "OK". onPostExecute
                    // shows "There is no data available" instead when a failed request, a non-OK
                    // status or a missing key left it empty.
                    list.add(prof);
                    System.out.println("iamgePaths2:"+prof.getProf_pic());

                    // Work entries are parsed after list.add, so a missing key in one entry throws
                    // and stops parsing there: the profile still shows, with only the work or
                    // education rows read before the failure. Keys are read exactly as sent,
                    // including "postion".
                    JSONArray jArr = jcard.getJSONArray("work");
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject json1 = jArr.getJSONObject(i);
                        WorkInfoSetters wf = new WorkInfoSetters();
                        wf.setWf_company(json1.getString("company"));
                        wf.setWf_domain(json1.getString("domain"));
                        wf.setWf_from(json1.getString("from_year"));
                        wf.setWf_id(json1.getString("item_id"));
                        wf.setWf_location(json1.getString("location"));
                        wf.setWf_position(json1.getString("postion"));
                        wf.setWf_service(json1.getString("service"));
                        wf.setWf_to(json1.getString("to_year"));
                        wf.setWf_type(json1.getString("type"));


                        // listWork is not cleared first; each executed profileLoad appends to the
                        // rows already there.
                        listWork.add(wf);

                    }

                    // Education entries share WorkInfoSetters and the exact same keys as work
                    // entries, from company through type.
                    JSONArray jArre = jcard.getJSONArray("education");
                    for(int ie = 0; ie < jArre.length(); ie++) {
                        JSONObject jsone = jArre.getJSONObject(ie);
                        WorkInfoSetters wf = new WorkInfoSetters();
                        wf.setWf_company(jsone.getString("company"));
                        wf.setWf_domain(jsone.getString("domain"));
                        wf.setWf_from(jsone.getString("from_year"));
                        wf.setWf_id(jsone.getString("item_id"));
                        wf.setWf_location(jsone.getString("location"));
                        wf.setWf_position(jsone.getString("postion"));
                        wf.setWf_service(jsone.getString("service"));
                        wf.setWf_to(jsone.getString("to_year"));
                        wf.setWf_type(jsone.getString("type"));
                        listEdutcation.add(wf);

                    }



                    // flag is set by this task, but only deleteProfile reads it, and that task
                    // clears it before its own request.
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
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // On an empty list the method returns before the images, texts, adapters or addFriend
            // listener are set, so the layout keeps its defaults.
            if (list.isEmpty()) {
                Toast.makeText(ProfilePage.this, "There is no data available", Toast.LENGTH_SHORT).show();
                return;
            }

             try {
                 // The round avatar uses CircleTransform; any exception from Picasso is swallowed
                 // so a bad picture value cannot stop the rest of the method.
                 Picasso.with(ProfilePage.this)
                         .load(prof.getProf_pic())
                         .transform(new CircleTransform())
                         .into(image);

             } catch (Exception e) {

             }

            try {
                                                // The same picture goes into the collapsing header
                                                // uncropped.
                                                Picasso.with(ProfilePage.this)
                                                        .load(prof.getProf_pic())
                                                        .into(collapsingImage);

                                            } catch (Exception e) {

                                            }

            // Blurry captures collapsingImage and writes a blurred copy back into the same view,
            // with radius 10 and the bitmap sampled down by 3, working asynchronously.
            Blurry.with(ProfilePage.this).radius(10).sampling(3).async().capture(collapsingImage).into(collapsingImage);

            // Status strings are copied into finals so the addFriend listener below keeps this
            // load's values.
            final String same_profile = prof.getSame_pro();
            final String friend_stat = prof.getFri_req();
            final String accept_stat = prof.getAcc_stat();
            final String req_status = prof.getReq_stat();
            // emailStr now holds the loaded address for the email handler; it is set even when the
            // email row is hidden.
            emailStr = prof.getProf_mail();


            degreeYear.setText(list.get(0).getProf_cour());
            // Each contact row shows only when its visible_* flag is exactly "1"; any other value,
            // including "" or "true", hides it. The mobile flag also controls the call button.
            if (list.get(0).getEmail_vis().equals("1")) {
                email.setVisibility(View.VISIBLE);
                email.setVisibility(View.VISIBLE);
                emailLabel.setVisibility(View.VISIBLE);
            } else {
                email.setVisibility(View.GONE);
                email.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);
            }
            if (list.get(0).getMobile_vis().equals("1")) {
                mobile.setVisibility(View.VISIBLE);
                call.setVisibility(View.VISIBLE);
                mobileLabel.setVisibility(View.VISIBLE);
            } else {
                mobile.setVisibility(View.GONE);
                call.setVisibility(View.GONE);
                mobileLabel.setVisibility(View.GONE);
            }
            if (list.get(0).getPhone_vis().equals("1")) {
                phone.setVisibility(View.VISIBLE);
                phoneLabel.setVisibility(View.VISIBLE);
            } else {
                phone.setVisibility(View.GONE);
                phoneLabel.setVisibility(View.GONE);
            }
            // The contact card cinfo shows if any of the three flags is "1", e.g. email "0",
            // mobile "1", phone "0" shows the card with only the mobile row and call button.
            if ((list.get(0).getPhone_vis().equals("1")) || (list.get(0).getMobile_vis().equals("1")) ||
                    (list.get(0).getEmail_vis().equals("1"))) {
                cinfo.setVisibility(View.VISIBLE);
            } else {
                cinfo.setVisibility(View.GONE);
            }
            // Whitespace runs collapse to one space, e.g. "Java\n\n  SQL" becomes "Java SQL"; the
            // same text is set again further down.
            key_skill.setText(list.get(0).getKey_skill().replaceAll("\\s+", " "));

            System.out.println("iamgePaths3:"+prof.getProf_pic());

            // same_profile "1" or any value other than "0" leaves the row as it was. For "0" the
            // row shows, labelled "Friends" when friend_status is "1", otherwise "Cancel Request"
            // when accept_status is "0" and request_status is "1", "Add as Friend" when
            // accept_status is "0" and request_status is anything else, and "Accept Request" when
            // accept_status is not "0".
            if (!same_profile.equals("1")) {
                if (same_profile.equals("0")) {
                    lin01.setVisibility(View.VISIBLE);

                    if (friend_stat.equals("1")) {
                        addFriend.setText("Friends");
                        addFriendLayout.setBackgroundResource(R.drawable.rect_green_round);
                        updateImg.setImageResource(R.mipmap.save_image_tile_bar);

                    } else {
                        if (accept_stat.equals("0")) {
                            if (req_status.equals("1")) {
                                addFriend.setText("Cancel Request");
                                addFriendLayout.setBackgroundResource(R.drawable.round_shape_button_message);
                                updateImg.setImageResource(R.mipmap.profile_close_white);

                            } else {
                                addFriend.setText("Add as Friend");
                                addFriendLayout.setBackgroundResource(R.drawable.round_shape_button);
                                updateImg.setImageResource(R.mipmap.profile_add_friend);
                            }
                        } else {
                            addFriend.setText("Accept Request");
                            addFriendLayout.setBackgroundResource(R.drawable.round_shape_button);
                            updateImg.setImageResource(R.mipmap.save_image_tile_bar);
                        }
                    }
                }
            }
            // The listener repeats the same tests to pick the endpoint: Friends posts
            // unfriend.php, Cancel Request asks for confirmation and then posts cancelrequest.php,
            // Add as Friend posts sendrequest.php, and Accept Request posts acceptrequest.php. It
            // is attached even when same_profile is not "0".
            addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend_stat.equals("1")) {
                        new friendReq().execute("unfriend.php");
                    } else {
                        if (accept_stat.equals("0")) {
                            if (req_status.equals("1")) {

                                // A title-less custom dialog; only the ok button starts a request,
                                // and cancel just dismisses it.
                                final Dialog dialog = new Dialog(ProfilePage.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_cancelrequest);
                                dialog.setTitle("Title...");
                                TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                                TextView ok = (TextView) dialog.findViewById(R.id.ok);
                                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                                text.setText("Are you sure to cancel the request ?");
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();
                                    }
                                });
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog is dismissed before friendReq starts, whose
                                        // own progress dialog then takes over.
                                        dialog.dismiss();

                                        new friendReq().execute("cancelrequest.php");
                                    }
                                });
                                dialog.show();
                            } else {
                                new friendReq().execute("sendrequest.php");
                            }
                        } else {
                            new friendReq().execute("acceptrequest.php");
                        }
                    }
                }
            });


            // Stores the picture value under "imagePath" for CartZoomingActivity, which the
            // avatar's click handler opens without writing it.
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("imagePath", prof.getProf_pic());
            editor.commit();


            // Values are copied straight to views; the course fills both degreeYear and idHouse,
            // the latter with whitespace collapsed.
            batchYear.setText(list.get(0).getProf_bat());
            idHouse.setText(list.get(0).getProf_cour().replaceAll("\\s+", " "));
            role.setText(list.get(0).getProf_role().replaceAll("\\s+", " "));
            dob.setText(list.get(0).getProf_dob());
            maritialStatus.setText(list.get(0).getProf_martial());
            mobile.setText(list.get(0).getProf_mob());
            email.setText(list.get(0).getProf_mail());
            phone.setText(list.get(0).getProf_ph());
            key_skill.setText(list.get(0).getKey_skill().replaceAll("\\s+", " "));
            blood_group.setText(list.get(0).getBlood_group().replaceAll("\\s+", " "));

            // The mobile, email and phone texts set above are replaced here, with "-NA-" for an
            // exactly empty value; a value of only spaces is kept as it is.
            if (list.get(0).getProf_mail().equals("")) {
                email.setText("-NA-");
            } else {
                email.setText(list.get(0).getProf_mail());
            }
            if (list.get(0).getProf_mob().equals("")) {
                mobile.setText("-NA-");
            } else {
                mobile.setText(list.get(0).getProf_mob());
            }
            if (list.get(0).getProf_ph().equals("")) {
                phone.setText("-NA-");
            } else {
                phone.setText(list.get(0).getProf_ph());
            }




            System.out.println("profileName:" + proName);

            System.out.println("iamgePaths4:"+prof.getProf_pic());
            // proName is only assigned when the load succeeds. A null name throws here; an empty
            // one is shown as it is. For example, "ravi" is shown as "Ravi".
            userName.setText(proName.isEmpty() ? proName : (proName.substring(0,1).toUpperCase()) + proName.substring(1));
            // The line shows " - " only when both role and company are "NA" after whitespace
            // collapsing; otherwise it reads role + " at " + bold company, so role "Engineer" with
            // company "NA" shows "Engineer at NA" with "NA" in bold.
            if(list.get(0).getProf_role().replaceAll("\\s+", " ").equals("NA")  &&  list.get(0).getProf_com().replaceAll("\\s+", " ").equals("NA")){
                company.setText(" - ");
            }
            else {
                String htmlText = list.get(0).getProf_role().replaceAll("\\s+", " ") + " at "+"<b>" + list.get(0).getProf_com().replaceAll("\\s+", " ") + "</b> ";
                 company.setText(Html.fromHtml(htmlText));
            }

            // The location line is always built, so an empty location shows "Lives in " with
            // nothing bold after it.
            String htmlText = "Lives in "+"<b>" + list.get(0).getProf_loc().replaceAll("\\s+", " ") + "</b> ";
            location.setText(Html.fromHtml(htmlText));
            System.out.println("profileName:" + proName);
            System.out.println("iamgePaths4:"+prof.getProf_pic());
            // The toolbar title gets the raw name, without the capital first letter applied to
            // userName.
            text.setText(proName);

            // New adapters are set on each onPostExecute, built from the lists that doInBackground
            // filled.
            WorkNesterListViewAdapterOther adapter = new WorkNesterListViewAdapterOther(ProfilePage.this, listWork,res,"1");
            workRecycler.setAdapter(adapter);

            EducationNesterListViewAdapterOther adapter1 = new EducationNesterListViewAdapterOther(ProfilePage.this, listEdutcation,res,"1");
            educationRecycler.setAdapter(adapter1);

        }
    }
    /**
     * The single argument is the endpoint file name appended to Utils.MasterUrl1, e.g.
     * "sendrequest.php"; the body carries alumni_id and user_id from preferences, so one task
     * serves sending, cancelling, accepting and unfriending.
     */
    class friendReq extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        private String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProfilePage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                url = urls[0];
                String userid = sharePref.getString("userId", "");
                String alumid = sharePref.getString("alumid", "");



                JSONObject json = new JSONObject();
                json.put("alumni_id", alumid);
                json.put("user_id", userid);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String childId = json.toString();
                System.out.println("loginValid1234566:" + childId);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + url);

                httpPost.setHeader("Content-type", "application/json");

                StringEntity stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity entity2 = httpResponse.getEntity();
                String responseString = EntityUtils.toString(entity2);

                JSONObject root = new JSONObject(responseString);
                System.out.println("In Background...:" + root);
                String status = root.getString("status");
                // Only status "OK" counts as success, and an "OK" reply without a "results" object
                // throws before req_flag is set, so it counts as failure.
                if (status.equals("OK")) {
                  JSONObject  jcard = root.getJSONObject("results");
                    req_flag = true;

                }
                else {
                     // On a non-OK reply the status text itself becomes the toast message.
                     msg = root.getString("status").toString();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // On success the screen is rebuilt: this activity finishes and a fresh ProfilePage
            // starts, which reads the same alumid preference and reloads, so the button reflects
            // the new friend state.
            if (req_flag) {
                ProfilePage.this.finish();
                ProfilePage f = ProfilePage.this;
                Intent intent = new Intent(f,ProfilePage.class);
                startActivity(intent);
            } else {
                // On failure a lost connection gets its own message; otherwise msg is shown, which
                // holds the status of a non-OK reply, or an earlier value (null if never set) when
                // an exception was thrown.
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(ProfilePage.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfilePage.this, msg, Toast.LENGTH_SHORT).show();
                }
            }


        }
    }
    /**
     * Posts only Utils.UserId, not the preference ids, to deleteprofilepic.php.
     */
    class deleteProfile extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProfilePage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            flag = false;
            try {





                JSONObject json = new JSONObject();
                json.put("user_id", Utils.UserId);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String childId = json.toString();
                System.out.println("loginValid1234566:" + childId);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "deleteprofilepic.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity entity2 = httpResponse.getEntity();
                String responseString = EntityUtils.toString(entity2);

                JSONObject root = new JSONObject(responseString);
                String status = root.getString("status");

                // The server's "message" becomes msg on both outcomes, so both toasts show server
                // text; success also needs a "results" object, whose absence throws before flag is
                // set.
                if (status.equals("OK")) {
                    JSONObject jcard = root.getJSONObject("results");
                    flag = true;
                    msg = root.getString("message").toString();


                } else {
                    msg = root.getString("message").toString();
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
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // On success the toast shows and UserProfile is started on top, without finishing this
            // activity; on failure only the toast shows.
            if (flag) {
                Toast.makeText(ProfilePage.this, msg, Toast.LENGTH_SHORT).show();
                ProfilePage f = ProfilePage.this;
                Intent intent = new Intent(f, UserProfile.class);
                startActivity(intent);
            } else {
                Toast.makeText(ProfilePage.this, msg, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
