/*
 * Builds the home dashboard. When any network is connected, a background task posts the stored
 * user id to the dashboard endpoint, then parses the reply into one header map and a set of
 * per-section model lists, and hands them all to a single vertical RecyclerView adapter. The
 * parsing runs in a Runnable that doInBackground queues on the main thread. onPostExecute runs
 * after that Runnable and uses reg_flag to choose between building the adapter and showing an
 * error toast. The fragment's list fields are the state shared by those two steps: they last as
 * long as the fragment instance, and only some of them are cleared when a parse starts. With no
 * connected network, the offline screen opens instead; a location permission request is reached
 * through the adapter's click callback.
 */
package com.ixnerex.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.ixnerex.adapter.BirthdayListDataAdapter;
import com.ixnerex.adapter.EventSectionRecyclerAdapter;
import com.ixnerex.adapter.GalleryHomeSectionAdapter;
import com.ixnerex.adapter.NewsSectionRecyclerAdapter;
import com.ixnerex.adapter.RecyclerViewDataAdapter;
import com.ixnerex.adapter.SectionListDataAdapter;
import com.ixnerex.alumbook.BlogSectionModel;
import com.ixnerex.alumbook.CNewsSectionDataModel;
import com.ixnerex.alumbook.EventSectionModel;
import com.ixnerex.alumbook.GallerySectionDataModel;
import com.ixnerex.alumbook.JobsSectionAdapter;
import com.ixnerex.alumbook.JobsSectionModel;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.NewLetterDashboardAdapter;
import com.ixnerex.alumbook.NewsLetterSectionModel;
import com.ixnerex.alumbook.NewsSectionDataModel;
import com.ixnerex.alumbook.NoInternetConnection;
import com.ixnerex.alumbook.PollsSectionAdapter;
import com.ixnerex.alumbook.PollsSectionModel;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.BirthSectionList;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.GallerySetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.JobSetters;
import com.ixnerex.helpers.NewsSetters;
import com.ixnerex.helpers.OnlinePollSetters;
import com.ixnerex.helpers.SectionDataModel;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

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

/**
 * The fields are filled by the viewDash task started from onCreateView. Each new view creation
 * therefore starts another load that writes into the same field lists.
 */
public class HomeDashboardFragment extends Fragment {


    /**
     * recyclerView is the one list that shows the whole dashboard. It is found in onCreateView and
     * only gets its layout manager and adapter in onPostExecute, after a successful parse.
     */
    RecyclerView recyclerView,recyclerView1;
    TextView news_cnt,listEmpty;
    ImageView prof_pic;
    /**
     * cd is consulted only after a failed load, to choose between the connectivity toast and the
     * generic error toast.
     */
    ConnectionDetector cd;
    /**
     * sharePref is the private "app" preferences file. It supplies userId to both tasks and
     * receives nameD, prof_pic_home and alert.
     */
    SharedPreferences sharePref;
    /**
     * hashMapList holds header rows for the adapter. Each successful parse appends one map with
     * the user's name, counters, next event and profile picture. It is never cleared, so a second
     * load on the same fragment leaves two maps in it.
     */
    ArrayList<HashMap<String, Object>> hashMapList = new ArrayList<HashMap<String, Object>>();
    Resources res;

    GoogleMap map;
    /**
     * reg_flag is set to true only as the last step of a parse that threw no JSONException, and
     * onPostExecute reads it. Nothing sets it back to false, so once a load on this instance has
     * succeeded it stays true.
     */
    boolean reg_flag=false;


    /**
     * Both request codes equal 1, so the switch on PERMISSION_REQUEST_CODE in
     * onRequestPermissionsResult matches the code that requestPermission sends as
     * MY_LOCATION_REQUEST_CODE.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    int MY_LOCATION_REQUEST_CODE=1;


    /**
     * dList and gList are the item lists behind the needs and gallery sections. Each is cleared
     * just before its array is read, and every section model of that kind refers to the same list
     * object.
     */
    ArrayList<AlumniNeedSetters> dList=new ArrayList<AlumniNeedSetters>();
    ArrayList<GallerySetters> gList=new ArrayList<GallerySetters>();

    /**
     * Each section list gets one model per parsed item, and all models of one kind share a single
     * item list. None of these lists is cleared here; they go to the adapter exactly as they
     * stand.
     */
    ArrayList<SectionDataModel> needSections = new ArrayList<SectionDataModel>();
    ArrayList<GallerySectionDataModel> gallerySections = new ArrayList<GallerySectionDataModel>();
    ArrayList<NewsSectionDataModel> newsSections = new ArrayList<NewsSectionDataModel>();
    ArrayList<CNewsSectionDataModel> cnewsSections = new ArrayList<CNewsSectionDataModel>();
    ArrayList<JobsSectionModel> jobsSections = new ArrayList<JobsSectionModel>();
    ArrayList<PollsSectionModel> pollsSections = new ArrayList<PollsSectionModel>();
    ArrayList<EventSectionModel> eventSections = new ArrayList<EventSectionModel>();
    ArrayList<NewsLetterSectionModel> newsLetterSections = new ArrayList<NewsLetterSectionModel>();
    ArrayList<BirthSectionList> birthListSection = new ArrayList<BirthSectionList>();
    /**
     * birthList, like pList and eList below, is not cleared before its array is read, so each load
     * appends to what earlier loads left there.
     */
    ArrayList<DirectoryCatSetters> birthList=new ArrayList<DirectoryCatSetters>();
    ArrayList<BlogSectionModel> blogSections=new ArrayList<BlogSectionModel>();

    /**
     * nList, cnList, jList, nLetterList and bList are cleared before their arrays are read, so
     * they hold only the latest reply's items.
     */
    ArrayList<AlumniNewSetters> nList = new ArrayList<AlumniNewSetters>();
    ArrayList<AlumniNewSetters> cnList = new ArrayList<AlumniNewSetters>();
    ArrayList<JobSetters> jList = new ArrayList<JobSetters>();
    ArrayList<OnlinePollSetters> pList = new ArrayList<OnlinePollSetters>();
    ArrayList<EventSetters> eList = new ArrayList<EventSetters>();
    ArrayList<NewsSetters> nLetterList = new ArrayList<NewsSetters>();
    ArrayList<AlumniNewSetters> bList = new ArrayList<AlumniNewSetters>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument, false, means the layout is not attached to container here; the
        // returned root is added by the fragment framework.
        View rootView = inflater.inflate(R.layout.message, container,
                false);
        // The soft input mode is set on the host activity's window. The window then pans instead
        // of resizing when the keyboard opens, for every screen shown in that activity.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
         recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
           listEmpty = (TextView)rootView.findViewById(R.id.list_empty);
        // This is the same private "app" file whose userId the tasks send, so the request can only
        // identify a user whose id is already stored there.
        sharePref=getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
         cd = new ConnectionDetector(getActivity());
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device has no network of that type, for example no
        // mobile radio. Such a type counts as not connected below.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo dataInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);


        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent; the parent handles the scroll.
        recyclerView.setNestedScrollingEnabled(false);

        // Load the dashboard over any connected network, otherwise show the offline screen
        if(wifiInfo != null && wifiInfo.isConnected())
        {
          // execute() starts the task on AsyncTask's default serial executor, so two loads started
          // in quick succession run one after the other rather than at the same time.
          new viewDash().execute();
        }
        else if(mobileInfo != null && mobileInfo.isConnected())
        {
           new viewDash().execute();
        }
        else  if(dataInfo != null && dataInfo.isConnected())
        {
            new viewDash().execute();
        }else if( (wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected()) && (dataInfo == null || !dataInfo.isConnected()) ){
            // This starts the offline activity with a findActvity extra. It does not finish this
            // activity, and onCreateView still returns its view below.
            Intent log=new Intent(getActivity(),NoInternetConnection.class);
            log.putExtra("findActvity", "8");
            startActivity(log);
        }

        // The screen view is tracked on every view creation, whether or not a load was started.
        MyApplication.getInstance().trackScreenView("Home Screen - Android");

        return rootView;
    }

    /**
     * Shows the feature dialog and keeps the alert preference in step with the button the user
     * presses.
     */
    public void alertFeature(){
        // alert is written as true before the dialog opens. Calling this method therefore undoes
        // an earlier "don't show" choice until the user picks it again. commit() writes to disk
        // synchronously.
        SharedPreferences.Editor edk=sharePref.edit();
        edk.putBoolean("alert",true);
        edk.commit();

        // The dialog is created without a title bar, so only the features_alrt layout is shown.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.features_alrt);

        Button ok=(Button)dialog.findViewById(R.id.ok);
        // OK only closes the dialog and leaves alert as true.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        Button dnt_show=(Button)dialog.findViewById(R.id.dnt_show);
        // The "don't show" button closes the dialog and stores alert as false. Reads that use a
        // default of true will then see false.
        dnt_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                SharedPreferences.Editor edk=sharePref.edit();
                edk.putBoolean("alert",false);
                edk.commit();
            }
        });

        dialog.show();

    }

    

    /**
     * Reached through the adapter's Mappermission callback. If the system says a rationale should
     * be shown, only a toast explains the need and no request is made. Otherwise fine location
     * permission is requested with code 1.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(getActivity(), "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Only PERMISSION_REQUEST_CODE is matched; any other request code falls through the switch
     * untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                }
                break;
        }
    }

    public void createDummyData() {

    }


    //**********get all services starts here*******************//

     class viewDash extends AsyncTask<Void, String, String> {
        /**
         * The progress dialog cannot be cancelled, so the user waits for the whole request and
         * parse. onPostExecute dismisses it on both the success and the failure path.
         */
        ProgressDialog pd;
        private String userid = "";
        private String url;

        /**
         * Runs on the main thread before doInBackground, so the dialog is already up when the
         * network call starts.
         */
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
            // response holds the raw reply body, which is passed on to the JSON parser.
            String response = "";




            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                // A missing userId defaults to "", so the body becomes {"user_id":""} rather than
                // the request failing here.
                String userId=sharePref.getString("userId","");
                // The request body is a JSON object with the single key user_id; the same object
                // is turned into text for the entity below.
                final JSONObject bazarList = new JSONObject();
                bazarList.put("user_id", userId);
                System.out.println("bazarList:" + bazarList);

                HttpParams myParams = new BasicHttpParams();
                // A new client is created for each run of the task.
                HttpClient myClient = new DefaultHttpClient(myParams);

                String loginValid = bazarList.toString();

                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:"+"logV");

                // POST goes to Utils.MasterUrl followed by "dashboard.php", with the JSON body and
                // a JSON Content-type header.
                HttpPost myConnection = new HttpPost(Utils.MasterUrl+"dashboard.php");
                myConnection.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(bazarList.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                myConnection.setEntity(entity);

                // execute blocks this background thread until the reply arrives. Network failures
                // go to the catch Exception below, which leaves reg_flag false so onPostExecute
                // shows a toast.
                HttpResponse myResponse = myClient.execute(myConnection);
                response = EntityUtils.toString(myResponse.getEntity());
                // A reply body that is not a JSON object throws JSONException here, which reaches
                // the outer catch.
                final JSONObject jsonvAlues = new JSONObject(response);
                System.out.println("jsonvAlues:" + jsonvAlues.toString());

                // getString throws if status is missing. Any value other than "OK" skips parsing
                // altogether, which also leads to the failure toast.
                if (jsonvAlues.getString("status").equals("OK")) {

                    // The Runnable is posted to the main thread's queue before doInBackground
                    // returns, and onPostExecute is posted after it. So it runs first, and
                    // onPostExecute sees the reg_flag and lists it fills. The adapters built
                    // inside need getActivity() as a Context, which is another reason this code
                    // runs on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // results.dashboard supplies the header fields. A missing key
                                // throws JSONException and stops the whole parse, including every
                                // section below.
                                final JSONObject results=jsonvAlues.getJSONObject("results");
                                JSONObject jsonObject = results.getJSONObject("dashboard");
                                HashMap<String, Object> item1 = new HashMap<String, Object>();
                                String name=jsonObject.getString("name").toString();
                                // Upper-cases only the first character, so "ravi" becomes "Ravi".
                                // An empty name is kept as it is.
                                String fcap = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);

                                item1.put("name", fcap);

                                // nameD stores the capitalised name so other screens can read it
                                // from the same preferences file.
                                SharedPreferences.Editor edk=sharePref.edit();
                                edk.putString("nameD",fcap);
                                edk.commit();

                                // education is stored under the key batch, which is the key the
                                // header map's readers use.
                                String course=jsonObject.getString("education");
                                item1.put("batch", course);
                                item1.put("message", jsonObject.getString("messages").toString());
                                item1.put("friends", jsonObject.getString("friends").toString());
                                item1.put("proViews", jsonObject.getString("profile_views").toString());
                                item1.put("classmates", jsonObject.getString("active_classmates").toString());
                                item1.put("inclassmates", jsonObject.getString("inactive_classmates").toString());
                                item1.put("eventName", jsonObject.getString("event_name").toString());
                                item1.put("eventDate", jsonObject.getString("event_date").toString());
                                item1.put("location", jsonObject.getString("location").toString());
                                item1.put("myNeeds", jsonObject.getString("my_needs").toString());
                                item1.put("answerNeeds", jsonObject.getString("answered_needs").toString());
                                item1.put("followNeeds", jsonObject.getString("followed_needs").toString());
                                item1.put("eventCount", jsonObject.getString("event_count").toString());
                                // profile_pic goes into the map as received, without a URL prefix,
                                // unlike the need and birthday pictures below.
                                item1.put("prof_pic", jsonObject.getString("profile_pic"));

                                // The editor from above is reused, so this second commit saves
                                // prof_pic_home in addition to the nameD already written.
                                edk.putString("prof_pic_home",jsonObject.getString("profile_pic").toString());
                                edk.commit();

                                // The header map is added before any section is read. A later
                                // failure still leaves this row in hashMapList, even though
                                // reg_flag stays false.
                                hashMapList.add(item1);


                                //**********************************Needs****************************************
                                JSONArray needObj=results.getJSONArray("needs");

                                // Needs from an earlier run are dropped from the shared dList, but
                                // needSections keeps its earlier models, which still point at this
                                // same list.
                                dList.clear();
                                for (int i = 0; i < needObj.length(); i++)
                                {
                                    JSONObject obj1= needObj.getJSONObject(i);

                                    AlumniNeedSetters dData=  new AlumniNeedSetters();
                                    dData.setNeed_id(obj1.getString("need_id"));
                                    dData.setNeed_token(obj1.getString("need_token"));
                                    dData.setNeed_cat(obj1.getString("category"));
                                    dData.setNeed_cont(obj1.getString("content"));
                                    dData.setNeed_uname(obj1.getString("username"));
                                    dData.setNeed_cour(obj1.getString("course"));
                                    dData.setNeed_dat(obj1.getString("date"));
                                    // The pic value always gets Utils.profileUrl in front, even
                                    // when empty, unlike the birthday, news and blog images, which
                                    // use the "Empty" marker.
                                    dData.setNeed_pic(Utils.profileUrl+obj1.getString("pic"));


                                    dData.setShare_need(obj1.getString("share_content"));

                                    dList.add(dData);


                                    // A new SectionDataModel is added on every pass, and each one
                                    // points at the same shared dList. With three needs,
                                    // needSections holds three models, each seeing all three
                                    // needs.
                                    SectionDataModel dm = new SectionDataModel();

                                    // This adapter is built and then left unused; only dm and
                                    // needSections reach the dashboard list.
                                    SectionListDataAdapter needAdapter=new SectionListDataAdapter(getActivity(),dList);

                                    dm.setAllItemsInSection(dList);
                                    needSections.add(dm);

                                }



                                //**********************************birthdays******************************
                                JSONArray birthObj=results.getJSONArray("birthdays");

                                // Each birthday adds one item to birthList and one
                                // BirthSectionList model, and every model refers to the whole
                                // birthList.
                                for (int i = 0; i < birthObj.length(); i++)
                                {
                                    JSONObject obj1= birthObj.getJSONObject(i);

                                    DirectoryCatSetters dList1=  new DirectoryCatSetters();
                                    dList1.setAl_name(obj1.getString("name"));
                                    dList1.setAl_deg(obj1.getString("education"));
                                    dList1.setAl_loc(obj1.getString("location"));

                                    // An empty pic is stored as the marker "Empty" instead of a
                                    // URL. For example, "p.jpg" becomes Utils.profileUrl +
                                    // "p.jpg", while "" becomes "Empty".
                                    if(obj1.getString("pic").length()==0)
                                    {
                                        dList1.setAl_img("Empty");
                                    }
                                    else
                                    {
                                        dList1.setAl_img(Utils.profileUrl+obj1.getString("pic"));

                                    }
                                    // The status, id, work and contact fields are copied across as
                                    // strings, unchanged.
                                    dList1.setAl_app(obj1.getString("app_status"));
                                    dList1.setAl_cat_id(obj1.getString("p_id"));
                                    dList1.setAl_pos(obj1.getString("work"));
                                    dList1.setAl_ver(obj1.getString("u_status"));
                                    dList1.setMobNo(obj1.getString("mobile"));
                                    dList1.setCountry_code(obj1.getString("country_code"));
                                    dList1.setCall_option(obj1.getString("call_option"));

                                    birthList.add(dList1);


                                    // Same one-model-per-item pattern as needs: with two
                                    // birthdays, birthListSection gains two models, each seeing
                                    // both people.
                                    BirthSectionList dm = new BirthSectionList();
                                    BirthdayListDataAdapter birthday=new BirthdayListDataAdapter(getActivity(),birthList);

                                    dm.setAddAllBirthList(birthList);
                                    birthListSection.add(dm);

                                }

                                //**************************************Gallery**********************************
                                JSONArray galleryObj=results.getJSONArray("gallery");
                                // gList is cleared, but gallerySections is not, so a second run on
                                // the same instance adds more section models on top of the earlier
                                // ones.
                                gList.clear();
                                for (int i = 0; i < galleryObj.length(); i++)
                                {
                                    JSONObject obj1= galleryObj.getJSONObject(i);

                                    GallerySetters gdata=  new GallerySetters();
                                    gdata.setGal_name(obj1.getString("title"));
                                    // The album cover is prefixed with Utils.galleryUrl and not
                                    // with the profile URL used for people.
                                    gdata.setGal_img(Utils.galleryUrl+obj1.getString("album_cover"));
                                    gdata.setGal_id(obj1.getString("album_id"));

                                    gList.add(gdata);

                                    GallerySectionDataModel gm = new GallerySectionDataModel();
                                    GalleryHomeSectionAdapter galleryAdapter=new GalleryHomeSectionAdapter(getActivity(),gList);

                                    gm.setAllItemsInSectiongallery(gList);
                                    gallerySections.add(gm);

                                }
                                //**************************************Latest News***********************************************
                                JSONArray newsObj=results.getJSONArray("news");
                                // nList is cleared, but newsSections keeps earlier models, which
                                // share this same list.
                                nList.clear();
                                for (int i = 0; i < newsObj.length(); i++)
                                {
                                    JSONObject obj1= newsObj.getJSONObject(i);

                                    AlumniNewSetters nData=new AlumniNewSetters();
                                    nData.setAl_title(obj1.getString("title"));

                                    // An empty image becomes "Empty", and any other value is
                                    // prefixed with Utils.srcImgNews. The unprefixed value is also
                                    // kept through setCheckImage.
                                    if(obj1.getString("image").length()==0)
                                    {
                                        nData.setAl_image("Empty");
                                    }
                                    else
                                    {
                                        nData.setAl_image(Utils.srcImgNews+obj1.getString("image"));

                                    }
                                    nData.setAl_id(obj1.getString("id"));
                                    nData.setCheckImage(obj1.getString("image"));
                                    nData.setAl_det(obj1.getString("content"));
                                    nData.setAl_date(obj1.getString("date"));
                                    nList.add(nData);

                                    // One news model is added per article, all sharing nList.
                                    // Three articles give three models.
                                    NewsSectionDataModel gm = new NewsSectionDataModel();
                                    NewsSectionRecyclerAdapter galleryAdapter=new NewsSectionRecyclerAdapter(getActivity(),nList,"news");

                                    gm.setAllItemsInSectionnews(nList);
                                    newsSections.add(gm);

                                }


                                // College news uses the same fields and the same image rule as
                                // latest news, but fills cnList and cnewsSections.
                                cnList.clear();
                                //**************************************College Buzz***********************************************
                                JSONArray cnewsObj=results.getJSONArray("cnews");

                                for (int i = 0; i < cnewsObj.length(); i++)
                                {
                                    JSONObject obj1= cnewsObj.getJSONObject(i);

                                    AlumniNewSetters nData=new AlumniNewSetters();
                                    nData.setAl_title(obj1.getString("title"));

                                    if(obj1.getString("image").length()==0)
                                    {
                                        nData.setAl_image("Empty");
                                    }
                                    else
                                    {
                                        nData.setAl_image(Utils.srcImgNews+obj1.getString("image"));

                                    }
                                    nData.setAl_id(obj1.getString("id"));
                                    nData.setCheckImage(obj1.getString("image"));
                                    nData.setAl_det(obj1.getString("content"));
                                    nData.setAl_date(obj1.getString("date"));
                                    cnList.add(nData);


                                    // The section model type here is CNewsSectionDataModel, and
                                    // its adapter is created with the "cnews" label instead of
                                    // "news".
                                    CNewsSectionDataModel gmc = new CNewsSectionDataModel();
                                    NewsSectionRecyclerAdapter galleryAdapterC=new NewsSectionRecyclerAdapter(getActivity(),cnList,"cnews");

                                    gmc.setAllItemsInSectionnewsCollege(cnList);
                                    cnewsSections.add(gmc);

                                }
                                //**************************************Latest Jobs************************************************

                                jList.clear();

                                // Every job field is read with getString, so a job missing any
                                // key, such as salary or expires, aborts the rest of the parse.
                                JSONArray jobsObj=results.getJSONArray("jobs");
                                for (int i = 0; i < jobsObj.length(); i++)
                                {
                                    JSONObject obj1= jobsObj.getJSONObject(i);

                                    JobSetters jData=new JobSetters();
                                    jData.setJob_id(obj1.getString("job_id"));
                                    jData.setJob_token(obj1.getString("job_token"));
                                    jData.setJob_tit(obj1.getString("title"));
                                    jData.setJob_cmpy(obj1.getString("company"));
                                    jData.setJob_dom(obj1.getString("domain"));
                                    jData.setJob_exp(obj1.getString("exp"));
                                    jData.setJob_loc(obj1.getString("location"));
                                    jData.setJob_tm(obj1.getString("time"));
                                    jData.setJob_sal(obj1.getString("salary"));
                                    jData.setJob_expir(obj1.getString("expires"));
                                    jData.setShare_job(obj1.getString("share_content"));
                                    jList.add(jData);

                                    // One jobs model is added per job, all pointing at jList.
                                    JobsSectionModel jsmc= new JobsSectionModel();
                                    JobsSectionAdapter jobSectionAdapter=new JobsSectionAdapter(getActivity(),jList);

                                    jsmc.setAllItemsJobSetters(jList);
                                    jobsSections.add(jsmc);

                                }

                                //**************************************Latest polls**********************************************
                                JSONArray polls=results.getJSONArray("polls");

                                // pList is not cleared, so polls from an earlier run stay in front
                                // of the new ones.
                                for (int i = 0; i < polls.length(); i++)
                                {
                                    JSONObject obj1= polls.getJSONObject(i);

                                    OnlinePollSetters pData=new OnlinePollSetters();
                                    pData.setId(obj1.getString("id"));
                                    pData.setToken(obj1.getString("token"));
                                    pData.setTitle(obj1.getString("title"));
                                    pData.setQues(obj1.getString("question"));
                                    pData.setLdate(obj1.getString("last_date"));
                                    pData.setStatus(obj1.getString("status"));

                                    pList.add(pData);

                                    PollsSectionModel jsmc= new PollsSectionModel();
                                    PollsSectionAdapter jobSectionAdapter=new PollsSectionAdapter(getActivity(),pList);

                                    jsmc.setAllItemsPollsSetters(pList);
                                    pollsSections.add(jsmc);
                                }
                                //**************************************Latest Events*******************************************//

                                JSONArray events=results.getJSONArray("events");

                                System.out.println("events:"+events);

                                // eList is not cleared either; each event appends to it, and one
                                // model is added per event.
                                for (int i = 0; i < events.length(); i++)
                                {
                                    JSONObject obj1= events.getJSONObject(i);

                                    EventSetters eData=new EventSetters();
                                    eData.setEvt_id(obj1.getString("id"));
                                    eData.setEvt_img(Utils.bannerUrl+obj1.getString("image"));
                                    eData.setEvt_chap(obj1.getString("title"));
                                    // The date string joins start date and start time with a
                                    // space; for example, date D and time T give "D T".
                                    eData.setEvt_date(obj1.getString("event_start_date") + " " + obj1.getString("event_start_time"));
                                    eData.setEvt_venue(obj1.getString("venue"));
                                    // Location joins city and state with a comma and a space, so
                                    // "Pune" and "Maharashtra" give "Pune, Maharashtra".
                                    eData.setEvt_loc(obj1.getString("city") + ", " + obj1.getString("state"));
                                    eData.setEvt_usr_reg(obj1.getString("user_register"));
                                    eData.setEvt_allow_reg(obj1.getString("allow_registration"));
                                    eData.setGuestAllowed(obj1.getString("guest_allowed"));
                                    eData.setEvt_active(obj1.getString("status"));

                                    eList.add(eData);

                                    // Status "active" maps to the "events" tab, "expired" maps to
                                    // "history", and any other status leaves tab_type as "".
                                    String tab_type="";
                                    if(eData.getEvt_active().equals("active"))
                                    {
                                        tab_type="events";
                                    }
                                    else if(eData.getEvt_active().equals("expired"))
                                    {
                                        tab_type="history";
                                    }

                                    EventSectionModel jsmc= new EventSectionModel();
                                    EventSectionRecyclerAdapter jobSectionAdapter=new EventSectionRecyclerAdapter(getActivity(),eList,tab_type);

                                    jsmc.setAllItemsEventSetters(eList);
                                    eventSections.add(jsmc);


                                }

                                //**************************************Latest newsletter**********************************************
                                JSONArray nwletter=results.getJSONArray("newsletter");
                                // nLetterList is cleared before filling, but newsLetterSections is
                                // not.
                                nLetterList.clear();

                                for (int i = 0; i < nwletter.length(); i++)
                                {
                                    JSONObject obj1= nwletter.getJSONObject(i);
                                    NewsSetters nsData=new NewsSetters();

                                    nsData.setNews_tit(obj1.getString("title"));
                                    // The newsletter's date field is filled from the month key,
                                    // not from a date key.
                                    nsData.setNews_date(obj1.getString("month"));

                                    if(obj1.getString("image").length()==0)
                                    {
                                        nsData.setNews_img("Empty");
                                    }
                                    else
                                    {
                                        nsData.setNews_img(Utils.srcImgNews+obj1.getString("image"));

                                    }
                                    nsData.setNews_cnt(obj1.getString("page_count"));
                                    nsData.setNews_des(obj1.getString("description"));
                                    nsData.setNews_id(obj1.getString("n_id"));
                                    nsData.setNews_pdf(obj1.getString("pdf"));
                                    nsData.setShare_content(obj1.getString("share_content"));

                                    nLetterList.add(nsData);

                                    // An item has just been added, so the size is at least 1 here
                                    // and a model is added on every pass.
                                    if(nLetterList.size()!=0)
                                    {
                                        NewsLetterSectionModel nmm= new NewsLetterSectionModel();
                                        NewLetterDashboardAdapter jobSectionAdapter=new NewLetterDashboardAdapter(getActivity(),nLetterList);

                                        nmm.setAllItemsInSectionnewsletter(nLetterList);
                                        newsLetterSections.add(nmm);
                                    }

                                }
                                //**************************************Blog**************************************************

                                JSONArray bList1=results.getJSONArray("blog");
                                // Blog images use Utils.srcImg, while news images use
                                // Utils.srcImgNews; an empty image still becomes "Empty".
                                bList.clear();
                                for(int i=0;i<bList1.length();i++)
                                {
                                    JSONObject   obj1=bList1.getJSONObject(i);

                                    AlumniNewSetters bData=new AlumniNewSetters();
                                    bData.setAl_id(obj1.getString("id"));
                                    bData.setAl_title(obj1.getString("title"));
                                    if(obj1.getString("image").length()==0)
                                    {
                                        bData.setAl_image("Empty");
                                    }else
                                    {
                                        bData.setAl_image(Utils.srcImg+obj1.getString("image"));
                                    }
                                    bData.setCheckImage(obj1.getString("image"));
                                    bData.setAl_det(obj1.getString("content"));
                                    bData.setAl_likePr(obj1.getString("user_like"));
                                    bData.setAl_likes(obj1.getString("like_count"));
                                    bData.setAl_views(obj1.getString("view_count"));
                                    bData.setAl_cmts(obj1.getString("comment_count"));
                                    bData.setTags(obj1.getString("tags"));
                                    bData.setOwnerType(obj1.getString("owner_type"));

                                    bData.setOwnerUserId(obj1.getString("owner_user_id"));
                                    bData.setOwnerEducation(obj1.getString("owner_education"));
                                    bData.setAuthorName(obj1.getString("author_name"));
                                    // The author image always gets the profile prefix, even when
                                    // author_image is empty.
                                    bData.setAuthorImage(Utils.profileUrl+obj1.getString("author_image"));
                                    bData.setAl_date(obj1.getString("date"));

                                    bData.setShareContent(obj1.getString("share_content"));
                                    bList.add(bData);

                                }
                                // The returned size is discarded, and bList is not passed to the
                                // adapter below; blogSections stays empty.
                                bList.size();
                                // This is the last statement of the parse. Any JSONException
                                // earlier, in any section, skips it, and onPostExecute then shows
                                // the failure toast even though some lists are already filled.
                                reg_flag=true;
                            } catch (JSONException e) {
                                // The failure is reported to analytics before it is printed. The
                                // lists filled so far are kept as they are.
                                MyApplication.getInstance().trackException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }


            } catch (JSONException e) {
                // This catch and the next cover only the request and the top-level status check.
                // Exceptions inside the queued Runnable are caught there instead.
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The task always returns null; onPostExecute does not use its result and relies on
            // reg_flag and the fields.
            return null;


        }

        /**
         * Runs on the main thread after the parsing Runnable, as described where that Runnable is
         * posted.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before either branch, so it closes whether the load worked
            // or not.
            pd.dismiss();

            if(reg_flag)
            {

                System.out.println("alsampleDatas:" + needSections.toString());

                if (hashMapList.size() == 0) {
                    Toast.makeText(getActivity(), "No data available", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("hashMapistVal:"+hashMapList.toString());

                    // The adapter gets every section list plus the header maps. Its Mappermission
                    // callback routes to requestPermission, which keeps permission handling in the
                    // fragment.
                    RecyclerViewDataAdapter adp=new RecyclerViewDataAdapter(getActivity(), needSections,gallerySections,newsSections,cnewsSections,jobsSections,pollsSections,eventSections,newsLetterSections,blogSections,birthListSection,hashMapList,new RecyclerViewDataAdapter.Clickitems() {
                        @Override
                        public void Mappermission() {

                            requestPermission();
                        }
                    });




                    // LinearLayoutManager defaults to a vertical list, so the sections stack one
                    // under another.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);

                    // setAdapter replaces any adapter from an earlier load, but the new adapter
                    // sees the same accumulated lists.
                    recyclerView.setAdapter(adp);

                }

                // A missing alert key reads as true, the same value alertFeature writes before
                // showing its dialog.
                boolean newfeatureAlert=sharePref.getBoolean("alert",true);


            }
            else
            {
                // When the failure is not due to a dropped connection, such as a non-OK status or
                // a JSON error, the generic account error is shown instead.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }

            }
        }

        //************Profile Picture Loading**************************//

        class profilePicLoad extends AsyncTask<Void, String, String> {
            /**
             * This task shows its own non-cancelable progress dialog, separate from the one in
             * viewDash.
             */
            ProgressDialog pd;
            private String userid = "";
            private String url;

            /**
             * Runs on the main thread before doInBackground and shows the dialog.
             */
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
                    if (Build.VERSION.SDK_INT > 9) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);

                    }

                    // This reads the same userId that the dashboard request sends.
                    String userId=sharePref.getString("userId","");


                    // The id is appended to the query string as is, so an empty stored id produces
                    // user_id with no value.
                    url=Utils.MasterUrl+"profilepic.php?user_id="+userId;
                    System.out.println("URL display" + url);
                    JSONObject jsonobj = JSONfunctions.getJSONfromURL(url);


                    // getString throws if status is missing, and the outer catch then only prints
                    // the error. A status other than "OK" changes nothing.
                    if (jsonobj.getString("status").equals("OK")) {
                        JSONObject resultsProfile=jsonobj.getJSONObject("results");
                        JSONObject resProf = resultsProfile.getJSONObject("profile");

                        // The results go into static fields on Utils, where other code reads them.
                        // The picture value is stored with the profile URL prefix, the same way
                        // need pictures are.
                        Utils.ProfilePicUrl=Utils.profileUrl+resProf.getString("pic");
                        Utils.UserName=resProf.getString("username");

                        // These three reads throw JSONException if any of the keys is missing, and
                        // the picture and name have already been stored by that point.
                        String newmsg=resProf.getString("new_msgs");
                        String newenqu=resProf.getString("new_enquiry");
                        String frd_reqst = resProf.getString("friend_requests");
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;


            }

            /**
             * Only closes the dialog; the data was already stored in the Utils fields by
             * doInBackground.
             */
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                pd.dismiss();


            }


        }

    }


}
