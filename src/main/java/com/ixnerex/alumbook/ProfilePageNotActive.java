/*
 * Shows another alumnus's profile, whose id it reads from the "alumid" preference. Inside onCreate
 * the views are bound, the click handlers are wired and the profileLoad task is started. That task
 * posts the viewer and profile ids to the server and fills prof, list, listWork and listEdutcation
 * on a background thread. Its onPostExecute then copies those values into the views and the two
 * nested list adapters. The friendReq and deleteProfile tasks follow the same post-and-parse
 * pattern. profileLoad and deleteProfile both write the flag field and the msg field is written by
 * friendReq and deleteProfile, so these fields act as shared state between tasks and the main
 * thread.
 */
package com.ixnerex.alumbook;

import android.Manifest;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in fields. Background tasks write them, and main-thread callbacks read
 * them once the task's onPostExecute has run.
 */
public class ProfilePageNotActive extends AppCompatActivity {
    /**
     * alumid is the id of the profile being shown. It is read from the "alumid" preference in
     * onCreate and passed to the report and message screens.
     */
    String alumid, alum_id;

    /**
     * Filled field by field in profileLoad.doInBackground. Before a successful load, its getters
     * return whatever a fresh ProfileSetters holds.
     */
    ProfileSetters prof;
    public LinearLayout call;
    public TextView addFriend;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    public TextView text;
    Bundle b;
    public TextView company, location;
    /**
     * Static, so the field holds the toolbar of the most recently created instance of this screen.
     * onCreate also hands it to setSupportActionBar.
     */
    public static Toolbar toolbar;
    ProfileCardAdapter adapter;
    /**
     * Holds at most one entry, prof, added once the profile object parses. onPostExecute treats an
     * empty list as a failed load and reads index 0 otherwise.
     */
    ArrayList<ProfileSetters> list = new ArrayList<>();
    /**
     * Set to true by profileLoad after a full parse, and also by deleteProfile on an "OK" reply.
     * Nothing shown here resets it.
     */
    boolean flag = false;
    TextView dob;
    TextView collegeName;
    TextView message;
    TextView maritialStatus;
    TextView email;
    TextView mobile;
    TextView  addFreind;
    TextView batchYear, idHouse,role;
    LinearLayout message1,email1;
    public LinearLayout lin01;

    ConnectionDetector cd;
    TextView degreeYear, phone, mobileLabel, emailLabel, phoneLabel;
    public TextView userName;

    RelativeLayout cinfo,cPwd;
    String proName;
    ImageView camera;
    /**
     * Starts empty and is set to the profile email only in profileLoad.onPostExecute. Tapping
     * email before the load finishes addresses an empty recipient.
     */
    public String emailStr = "";
    public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<>();

    public RounderImageView image;
    TextView empty;
    ListView evts_list;
    TextView evts_cnt;
    String guest_allowed = "";
    String pIds, userId, msg;
    Resources res;
    NestedListView workRecycler, educationRecycler;
    /**
     * Set only when friendReq gets an "OK" status. Its onPostExecute uses it to choose between
     * restarting the screen and showing a toast.
     */
    boolean req_flag = false;
    List<Flowers> flowers;
    ImageView  collapsingImage;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Passed to requestPermissions when the CALL_PHONE permission is missing.
     */
    int REQUEST_CODE = 1;
    /**
     * Filled from the "work" array of the profile reply and handed to the work adapter in
     * onPostExecute.
     */
    ArrayList<WorkInfoSetters> listWork = new ArrayList<WorkInfoSetters>();
    /**
     * Filled from the "education" array, parsed into the same WorkInfoSetters type as work
     * entries.
     */
    ArrayList<WorkInfoSetters> listEdutcation = new ArrayList<WorkInfoSetters>();
    RecyclerView recyclerView;
    TextView txt;


    private ViewPager viewPager;
    private TabLayout tabLayout;
    FloatingActionButton floatingActionButton;


    /**
     * Binds every view and wires the click handlers, then starts profileLoad and sets up the
     * toolbar. It also opens the no-connection screen when no network is connected. Most handlers
     * read prof, so they show loaded data only after profileLoad has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page_not_activated);


        com.google.android.material.appbar.AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);

        educationRecycler = (NestedListView) findViewById(R.id.educationRecycler);
        final LinearLayout lin = (LinearLayout) findViewById(R.id.lin);

        // Requesting focus on this container means no child view takes focus when the screen
        // opens.
        lin.requestFocus();
        batchYear = (TextView) findViewById(R.id.batchYear);
        idHouse = (TextView) findViewById(R.id.idHouse);
        role = (TextView) findViewById(R.id.role);
        dob = (TextView) findViewById(R.id.dob);
        maritialStatus = (TextView) findViewById(R.id.maritialStatus);
        mobile = (TextView) findViewById(R.id.mobile);

        email = (TextView) findViewById(R.id.email);
        phone = (TextView) findViewById(R.id.phone);
        cPwd=(RelativeLayout) findViewById(R.id.cPwd);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        cPwd.setVisibility(View.INVISIBLE);
        degreeYear = (TextView) findViewById(R.id.degreeYear);

        mobileLabel = (TextView) findViewById(R.id.mob);
        emailLabel = (TextView) findViewById(R.id.em);
        phoneLabel = (TextView) findViewById(R.id.ph);
        cinfo = (RelativeLayout) findViewById(R.id.cinfo);

        camera = (ImageView) findViewById(R.id.camera);
        toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        image = (RounderImageView) findViewById(R.id.htab_header);
        // The title view inside the toolbar, which onPostExecute sets to the profile name.
        text = (TextView)toolbar.findViewById(R.id.text);

        call = (LinearLayout) findViewById(R.id.call);
        message1=(LinearLayout)findViewById(R.id.message);
        addFriend = (TextView) findViewById(R.id.addFriend);


        workRecycler = (NestedListView) findViewById(R.id.workRecycler);
        educationRecycler = (NestedListView) findViewById(R.id.educationRecycler);
        collapsingImage = (ImageView) findViewById(R.id.collapsingImage);
        lin01=(LinearLayout)findViewById(R.id.lin01);
        email1=(LinearLayout)findViewById(R.id.emailN);
        collegeName=(TextView)findViewById(R.id.collegeName);
        prof = new ProfileSetters();

        // The private "app" preferences file carries the ids and the values handed between screens
        // here: alumid, userId, reportId, imagePath, Msgalumid and more.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report screen finds the reported profile through the "reportId" preference.
                sharePref.edit().putString("reportId", alumid).commit();
                Intent  intt = new Intent(ProfilePageNotActive.this,UserReportListSections.class);
                intt.putExtra("reportsection","profile");
                startActivity(intt);
            }
        });
        // Stores the current picture URL under "imagePath" before opening the zoom screen. Before
        // a load completes, that is whatever prof holds at the time.
        collapsingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit=sharePref.edit();
                edit.putString("imagePath",prof.getProf_pic());
                edit.commit();
                Intent it = new Intent(ProfilePageNotActive.this,CartZoomingActivity.class);
                startActivity(it);
            }
        });
        // When the viewer's userId equals the profile's alumid, the viewer is looking at their own
        // profile and the lin01 row is hidden.
        alumid = sharePref.getString("alumid", "");
        // A local variable that shadows the userId field of the same name, which is left
        // unassigned here.
        String userId=sharePref.getString("userId","");
        if(userId.equals(alumid)) {

                lin01.setVisibility(View.GONE);


        }

// Opens the zoom screen without writing "imagePath" first. After a successful load, onPostExecute
// has already written the profile picture URL there.
image.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent image=new Intent(ProfilePageNotActive.this,CartZoomingActivity.class);
        startActivity(image);
    }
});


        // Builds a send intent typed "message/rfc822" with emailStr as the only recipient. If no
        // app can handle it, a toast is shown instead of a crash.
        email1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        emailStr});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(emailIntent,
                            "Send mail..."));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ProfilePageNotActive.this, "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Dials prof's number directly with ACTION_CALL. The URI is "tel:+" plus the country code
        // plus the mobile number. For example, "91" and "9876543210" give "tel:+919876543210".
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion <= Build.VERSION_CODES.LOLLIPOP) {
                    // No runtime permission needed up to Lollipop
                    Intent it = new Intent(Intent.ACTION_CALL);
                    it.setData(Uri.parse("tel:" + "+"+ prof.getCountry_code() +prof.getProf_mob()));
                    startActivity(it);
                } else {
                    // On later versions, when the permission is missing, this tap only asks for it
                    // and places no call. A call happens on a later tap once permission is
                    // granted.
                    if (ActivityCompat.checkSelfPermission(ProfilePageNotActive.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(ProfilePageNotActive.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CODE);
                    } else {
                        Intent it = new Intent(Intent.ACTION_CALL);
                        it.setData(Uri.parse("tel:" + "+"+prof.getCountry_code() + prof.getProf_mob()));
                        startActivity(it);
                    }
                }
            }
        });
        // Passes the profile id, name and picture URL to the message screen twice: as preferences,
        // committed one after another, and as intent extras.
        message1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor edits=sharePref.edit();
                edits.putString("Msgalumid", alumid);
                edits.commit();
                edits.putString("profName", prof.getProf_name());
                edits.commit();

                edits.putString("url", prof.getProf_pic());
                edits.commit();
                Intent iT = new Intent(ProfilePageNotActive.this, SampleMessageInnerList.class);
                iT.putExtra("id",alumid);
                iT.putExtra("url",prof.getProf_pic());
                iT.putExtra("name",prof.getProf_name());
                startActivity(iT);
            }
        });

        userName = (TextView) findViewById(R.id.userName);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // The returned value is discarded, and alumid is read again just before the load starts.
        sharePref.getString("userId", "");
        alumid = sharePref.getString("alumid", "");

        // Started before the toolbar and the company and location views are set up. This works
        // because onPostExecute runs on the main thread and so cannot run until onCreate has
        // returned.
        new profileLoad().execute();

        setSupportActionBar(ProfilePageNotActive.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // getNetworkInfo may return null for a type the device lacks, such as Bluetooth; such a
        // type counts as not connected. The profile load above has already been started whatever
        // the outcome.
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {

            Intent i43 = new Intent(ProfilePageNotActive.this, NoInternetConnection.class);
            i43.putExtra("findActvity", "43");
            startActivity(i43);

        }


        // Records this screen name through the application's tracker on every creation of the
        // activity.
        MyApplication.getInstance().trackScreenView("User Profile Screen - Android");


        company=(TextView)findViewById(R.id.company);
        location=(TextView)findViewById(R.id.location);


        // The toolbar's up arrow only finishes this activity. It does not start a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ProfilePageNotActive.this.finish();
            }
        });
        res = getResources();
    }



    /**
     * Loads the profile in three steps. onPreExecute shows a blocking dialog, doInBackground
     * fetches and parses into the activity's fields, and onPostExecute fills the views. Results
     * pass only through those fields; the task's own result is always null.
     */
    class profileLoad extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        /**
         * The dialog cannot be cancelled by the user and is dismissed at the start of
         * onPostExecute, so it closes whether the load succeeds or fails.
         */
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ProfilePageNotActive.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        /**
         * Posts {"user_id", "alumni_id"} as JSON to userprofile.php and parses the reply into
         * prof, list, listWork and listEdutcation. Any exception ends the parse at that point, but
         * whatever was already added to the lists stays.
         */
        @Override
        protected String doInBackground(Void... params) {


            try {
                // Sets the policy for this worker thread to permit everything, so StrictMode
                // raises no violations for network or disk use here.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both ids are read from preferences at run time, not taken from the activity's
                // fields, so they reflect the stored values when the task runs.
                String userId = sharePref.getString("userId", "");
                String alumi_id = sharePref.getString("alumid", "");
                JSONObject json = new JSONObject();
                json.put("user_id", userId);
                json.put("alumni_id", alumi_id);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);

                System.out.println("loginValid12:logV");
                HttpPost httpPost = null;

                // The endpoint is Utils.MasterUrl1 with "userprofile.php" appended.
                httpPost = new HttpPost(Utils.MasterUrl1 + "userprofile.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = null;
                stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);
                // A blocking call on the worker thread. A network failure throws here and lands in
                // the generic catch below, which reports it to the tracker.
                HttpResponse httpResponse = client.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String response = EntityUtils.toString(httpEntity);
                JSONObject json2 = null;

                json2 = new JSONObject(response);
                System.out.println("valuesOfJSON:" + json2.toString());
                // getString throws JSONException when "status" is missing. That is caught below
                // and leaves every list empty.
                String status = json2.getString("status");

                // Any status other than "OK" leaves prof unfilled and list empty. onPostExecute
                // still runs and returns early when list is empty.
                if (status.equals("OK")) {

                    // The parsed profile lives under results.profile. Each getString below throws
                    // if its key is absent, which stops the parse before list.add(prof) runs.
                    JSONObject results = json2.getJSONObject("results");
                    JSONObject profile = results.getJSONObject("profile");
                    prof.setCover_pic(profile.getString("cover_pic"));
                    // The first setCover_pic is always replaced. An empty name becomes the marker
                    // "Empty"; otherwise the name is prefixed with Utils.coverPic. For example,
                    // "a.jpg" becomes Utils.coverPic + "a.jpg".
                    if (profile.getString("cover_pic").length() == 0) {

                        prof.setCover_pic("Empty");
                    } else {
                        prof.setCover_pic(Utils.coverPic + profile.getString("cover_pic"));
                    }
                    prof.setProf_bat(profile.getString("batch"));
                    prof.setProf_cmts(profile.getString("comments"));
                    prof.setProf_com(profile.getString("company"));
                    prof.setProf_cour(profile.getString("course"));
                    prof.setProf_dob(profile.getString("dob"));
                    prof.setProf_evts(profile.getString("events"));
                    prof.setProf_fb(profile.getString("fb"));
                    prof.setProf_fnam(profile.getString("father_name"));
                    prof.setProf_gen(profile.getString("gender"));
                    prof.setProf_gp(profile.getString("gp"));
                    prof.setProf_lik(profile.getString("likes"));
                    prof.setProf_ln(profile.getString("ln"));
                    prof.setProf_loc(profile.getString("location"));
                    prof.setProf_mail(profile.getString("email"));
                    prof.setProf_mob(profile.getString("mobile"));
                    prof.setProf_name(profile.getString("name"));
                    // Kept separately in proName because onPostExecute builds the capitalised
                    // heading and the toolbar title from it.
                    proName = profile.getString("name");
                    prof.setProf_ph(profile.getString("phone"));
                    prof.setWeb(profile.getString("web"));
                    prof.setEmail_visible(profile.getString("email_visible"));
                    prof.setPhone_visible(profile.getString("phone_visible"));
                    prof.setMobile_visible(profile.getString("mobile_visible"));
                    prof.setFri_req(profile.getString("friend_status"));
                    prof.setAcc_stat(profile.getString("accept_status"));
                    prof.setReq_stat(profile.getString("request_status"));
                    prof.setSame_pro(profile.getString("same_profile"));
                    // Used with the mobile number to build the tel: URI in the call handler.
                    prof.setCountry_code(profile.getString("country_code"));
                    prof.setEmail_vis(profile.getString("visible_email"));
                    prof.setMobile_vis(profile.getString("visible_mobile"));
                    prof.setPhone_vis(profile.getString("visible_phone"));

                    // Same rule as the cover picture: an empty name becomes "Empty", otherwise
                    // Utils.profileUrl is prefixed.
                    if (profile.getString("profile_pic").length() == 0) {

                        prof.setProf_pic("Empty");
                    } else
                        prof.setProf_pic(Utils.profileUrl + profile.getString("profile_pic"));
                    prof.setProf_role(profile.getString("role"));
                    prof.setProf_tw(profile.getString("tw"));
                    prof.setProf_views(profile.getString("profile_views"));
                    prof.setProf_martial(profile.getString("marital"));
                    prof.setProfession_new(profile.getString("profession"));
                    prof.setEmptype_new(profile.getString("employment_type"));
                    prof.setActive_new(profile.getString("active_type"));
                    System.out.println("dtasss:"+profile.getString("email"));
                    // From here on list is non-empty. If parsing "work" or "education" then fails,
                    // onPostExecute still fills the profile views, flag stays false, and the entry
                    // lists keep whatever rows were read before the failure.
                    list.add(prof);
                    System.out.println("iamgePaths2:"+prof.getProf_pic());
                    JSONArray workJsonarry = results.getJSONArray("work");
                    // Each work entry maps its JSON keys, read exactly as spelled (including
                    // "postion"), into one WorkInfoSetters. An empty array leaves listWork empty.
                    for (int b = 0; b < workJsonarry.length(); b++) {
                        JSONObject JobjectData = workJsonarry.getJSONObject(b);
                        WorkInfoSetters InfoSetters = new WorkInfoSetters();
                        InfoSetters.setWf_company(JobjectData.getString("company"));
                        InfoSetters.setWf_domain(JobjectData.getString("domain"));
                        InfoSetters.setWf_from(JobjectData.getString("from_year"));
                        InfoSetters.setWf_id(JobjectData.getString("item_id"));
                        InfoSetters.setWf_location(JobjectData.getString("location"));
                        InfoSetters.setWf_position(JobjectData.getString("postion"));
                        InfoSetters.setWf_service(JobjectData.getString("service"));
                        InfoSetters.setWf_to(JobjectData.getString("to_year"));
                        InfoSetters.setWf_type(JobjectData.getString("type"));
                        listWork.add(InfoSetters);

                    }
                    // Education entries use the same keys and type as work entries, so both
                    // adapters receive the same kind of item.
                    JSONArray educationJsonArray = results.getJSONArray("education");
                    for (int e = 0; e < educationJsonArray.length(); e++) {
                        JSONObject JobjectData = educationJsonArray.getJSONObject(e);
                        WorkInfoSetters InfoSetters = new WorkInfoSetters();
                        InfoSetters.setWf_company(JobjectData.getString("company"));
                        InfoSetters.setWf_domain(JobjectData.getString("domain"));
                        InfoSetters.setWf_from(JobjectData.getString("from_year"));
                        InfoSetters.setWf_id(JobjectData.getString("item_id"));
                        InfoSetters.setWf_location(JobjectData.getString("location"));
                        InfoSetters.setWf_position(JobjectData.getString("postion"));
                        InfoSetters.setWf_service(JobjectData.getString("service"));
                        InfoSetters.setWf_to(JobjectData.getString("to_year"));
                        InfoSetters.setWf_type(JobjectData.getString("type"));
                        listEdutcation.add(InfoSetters);
                    }



                    // Reached only when every field and both arrays have parsed.
                    flag = true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Always null. onPostExecute judges success by whether list is empty, not by this
            // value.
            return null;

        }

        /**
         * Runs on the main thread after doInBackground. It returns right after closing the dialog
         * if nothing was parsed; otherwise it loads the pictures and fills every text view and
         * both adapters from prof and list.get(0).
         */
        @Override
        protected void onPostExecute(final String awf) {
            super.onPostExecute(awf);

            pd.dismiss();
            if (list.isEmpty()) {
                return;
            }
            // Blurs whatever collapsingImage shows at this moment and writes the result back into
            // the same view, radius 10 and sampling 3, off the main thread.
            Blurry.with(ProfilePageNotActive.this).radius(10).sampling(3).async().capture(collapsingImage).into(collapsingImage);

           // Loads the profile picture into the round header through CircleTransform. Any
           // exception while starting the load is swallowed, so the rest of the screen still
           // fills.
           try{
            Picasso.with(ProfilePageNotActive.this)
                .load(prof.getProf_pic())
                      .transform(new CircleTransform())
                    .into(image);  }
            catch(Exception e){}


            // Loads the same profile picture, untransformed, into the collapsing header image.
            try{
                Picasso.with(ProfilePageNotActive.this)
                        .load(prof.getProf_pic())

                        .into(collapsingImage);}
            catch(Exception e){}

            // prof has been filled here, because an empty list returns early above.
            String same_profile = prof.getSame_pro();
            String status = prof.getFri_req();
            String acc_stat = prof.getAcc_stat();
            String reqStat = prof.getReq_stat();

            // From here on the email handler addresses this value.
            emailStr = prof.getProf_mail();

            // list holds prof here, because an empty list returns early above.
            degreeYear.setText(list.get(0).getProf_cour());



            // Contact info is shown when any one of the visible_phone, visible_mobile or
            // visible_email flags is "1". For example, "0", "0", "1" shows it and all "0" hides
            // it.
            if (list.get(0).getPhone_vis().equals("1") || list.get(0).getMobile_vis().equals("1") || list.get(0).getEmail_vis().equals("1")) {
                cinfo.setVisibility(View.VISIBLE);
            } else {
                cinfo.setVisibility(View.GONE);
            }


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

            System.out.println("iamgePaths3:"+prof.getProf_pic());


            // "0" shows lin01 even if onCreate hid it. "1" or any other value leaves lin01 as
            // onCreate set it.
            if (same_profile.equals("1")) {

            }else if(same_profile.equals("0")){
                lin01.setVisibility(View.VISIBLE);
            }


            // Opens a plain-text share chooser. The subject is the application_heading string and
            // the body is the stored "share_message_main" preference, empty when unset.
            addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                    i.putExtra(Intent.EXTRA_TEXT,sharePref.getString("share_message_main",""));
                    startActivity(Intent.createChooser(i, "Share Using"));





                }
            });


            // Stores the loaded picture URL so the zoom screen opened from the header image can
            // use it.
            SharedPreferences.Editor edit=sharePref.edit();
            edit.putString("imagePath",prof.getProf_pic());
            edit.commit();
            batchYear.setText(list.get(0).getProf_bat());
            // Runs of whitespace collapse to one space, so "Senior   Engineer" becomes "Senior
            // Engineer".
            idHouse.setText(list.get(0).getProf_cour().replaceAll("\\s+", " "));
            role.setText(list.get(0).getProf_role().replaceAll("\\s+", " "));
            dob.setText(list.get(0).getProf_dob());
            maritialStatus.setText(list.get(0).getProf_martial());
            mobile.setText(list.get(0).getProf_mob());
            email.setText(list.get(0).getProf_mail());
            phone.setText(list.get(0).getProf_ph());
            System.out.println("profileName:"+proName);
            System.out.println("iamgePaths4:"+prof.getProf_pic());


            // This capitalises the first character, for example "ravi" becomes "Ravi". An empty
            // name is shown as is.
            userName.setText(proName.isEmpty() ? proName : (proName).substring(0,1).toUpperCase() + proName.substring(1));

            // Only when both role and company are exactly "NA" does the line show " - ". Otherwise
            // it reads role, then " at ", then the company in bold.
            if(list.get(0).getProf_role().replaceAll("\\s+", " ").equals("NA") && list.get(0).getProf_com().replaceAll("\\s+", " ").equals("NA")){
                company.setText(" - ");
            }else {
                // Html.fromHtml turns the <b> tags into bold spans. Role and company text are
                // inserted as is, so any markup they contain is also interpreted.
                String sourceString = list.get(0).getProf_role().replaceAll("\\s+", " ") + " at <b>"+ list.get(0).getProf_com().replaceAll("\\s+", " ") +"</b> " ;
                company.setText(Html.fromHtml(sourceString));
            }
            // The location line is always built, even when the location is "NA" or empty.
            String sourceString = "Lives in <b>" + list.get(0).getProf_loc().replaceAll("\\s+", " ")+"</b> " ;
            location.setText(Html.fromHtml(sourceString));



            System.out.println("profileName:"+proName);
            System.out.println("iamgePaths4:"+prof.getProf_pic());

            // Puts the name, as received without capitalising, into the toolbar title.
            text.setText(proName);





            // The adapters get the lists filled in doInBackground. Both receive res and the flag
            // string "1".
            WorkNesterListViewAdapterOther workRecyclerAdapter = new WorkNesterListViewAdapterOther(ProfilePageNotActive.this, listWork,res,"1");
            workRecycler.setAdapter(workRecyclerAdapter);

            EducationNesterListViewAdapterOther educationRecyclerAdapter = new EducationNesterListViewAdapterOther(ProfilePageNotActive.this, listEdutcation,res,"1");
            educationRecycler.setAdapter(educationRecyclerAdapter);


        }
    }



    /**
     * Posts {"alumni_id", "user_id"} to the endpoint whose name is passed as the first argument.
     * On an "OK" status it restarts this screen; otherwise it shows a toast.
     */
    class friendReq extends AsyncTask<String, String, String> {


        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProfilePageNotActive.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // The first argument is the endpoint name appended to Utils.MasterUrl1. Calling
                // with no arguments throws, and the generic catch swallows it, leaving req_flag
                // false.
                url = args[0];
                String userId=sharePref.getString("userId","");
                String alumi_id=sharePref.getString("alumid","");
                JSONObject json = new JSONObject();
                json.put("alumni_id", alumi_id);
                json.put("user_id", userId);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String loginValid = json.toString();
                System.out.println("loginValid1234566:" +loginValid);

                System.out.println("loginValid12:logV");
                HttpPost httpPost = null;


                httpPost = new HttpPost(Utils.MasterUrl1 + url);

                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = null;
                stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = client.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String response = EntityUtils.toString(httpEntity);

                JSONObject json2 = null;

                json2 = new JSONObject(response);
                System.out.println("In Background...:"+json2);
                String status = json2.getString("status");
                // Only an "OK" status sets req_flag. The "results" object must still exist, or
                // getJSONObject throws before req_flag is set.
                if (status.equals("OK")) {

                    JSONObject results = json2.getJSONObject("results");
                    req_flag = true;
                } else {

                    // The status text itself becomes the toast message. On an exception msg keeps
                    // its earlier value.
                    msg = json2.getString("status").toString();

                }


            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String iwav) {
            super.onPostExecute(iwav);
            pd.dismiss();
            // Finishing and then starting a new instance of this activity makes onCreate run
            // again. It rereads alumid from preferences and reloads the profile.
            if (req_flag) {
                ProfilePageNotActive.this.finish();
                Intent getuserlists = new Intent(ProfilePageNotActive.this, ProfilePageNotActive.class);
                startActivity(getuserlists);
            } else {
                // With no connection the toast asks the user to check the internet. Otherwise it
                // shows the status text stored in msg.
                if (!cd.isConnectingToInternet())
                    Toast.makeText(ProfilePageNotActive.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ProfilePageNotActive.this, msg, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Posts the current user id to deleteprofilepic.php. On success it shows the server message
     * and opens the UserProfile screen, without finishing this one.
     */
    class deleteProfile extends AsyncTask<Void, String, String> {


        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProfilePageNotActive.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... args) {

            try {

                // Takes the id from Utils.UserId, not from the "userId" preference the other tasks
                // read.
                String userId = Utils.UserId;
                JSONObject json = new JSONObject();
                json.put("user_id", userId);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);

                System.out.println("loginValid12:logV");
                HttpPost httpPost = null;


                httpPost = new HttpPost(Utils.MasterUrl1 + "deleteprofilepic.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = null;
                stringEntity = new StringEntity(json.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = client.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String response = EntityUtils.toString(httpEntity);

                JSONObject json2 = null;

                json2 = new JSONObject(response);

                String status = json2.getString("status");
                // On "OK", flag is set before "message" is read. A reply without "message"
                // therefore still counts as success, with msg left at its earlier value.
                if (status.equals("OK")) {

                    JSONObject results = json2.getJSONObject("results");
                    flag = true;
                    msg = json2.getString("message").toString();
                } else {
                    // The server's "message" text is shown in the toast in both branches.
                    msg = json2.getString("message").toString();
                }


            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String iwav) {
            super.onPostExecute(iwav);
            pd.dismiss();
            // Reads the same flag field that profileLoad sets after a full parse.
            if (flag) {
                Toast.makeText(ProfilePageNotActive.this, msg, Toast.LENGTH_SHORT).show();


                Intent mainIntent = new Intent(ProfilePageNotActive.this, UserProfile.class);
                ProfilePageNotActive.this.startActivity(mainIntent);
            } else {
                Toast.makeText(ProfilePageNotActive.this, msg, Toast.LENGTH_SHORT).show();
            }

        }

    }



}
