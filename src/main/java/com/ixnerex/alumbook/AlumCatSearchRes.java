/*
 * Shows alumni directory search results for the filters saved in the "app" preferences: a row of
 * chips listing the chosen values above a paged RecyclerView of profiles. onCreate reads the
 * filter strings, builds the chips, wires the close, refine and filter-toggle controls, and starts
 * NewListFilter. NewListFilter posts the filters with page_id 0, refills list and binds radap to
 * it. Later pages come from FilterLoadMore, started by the load-more button or by dragging to the
 * end of the list; it appends to the same list and advances the page counter "inc5" and the scroll
 * target "vis_cou0" kept in preferences. The background tasks and UI callbacks share the fields
 * list, flag, found and temp_cnt, and the close paths remove the saved filter keys before leaving.
 */
package com.ixnerex.alumbook;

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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AluminiCatSerachAdapter;
import com.ixnerex.adapter.AlumsearchRecyclerViewAdapter;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.ixnerex.helpers.Utils.MasterUrl1;
import static com.ixnerex.helpers.Utils.profileUrl;

/**
 * All search state lives in instance fields plus one static page counter. The inner AsyncTask
 * classes are non-static and read and write these fields directly from both their worker and
 * main-thread callbacks.
 */
public class AlumCatSearchRes extends AppCompatActivity {

    TextView textView1;
    Bundle intentExtras;
    /**
     * Static, so the reference is held at class level rather than per screen; onCreate reassigns
     * it on every launch of this activity.
     */
    public static RecyclerView alumSechRes;
    /**
     * Page id sent by getLoadMore and FilterLoadMore. Each run reloads it from the "inc5"
     * preference, defaulting to 1, before building the request, so the stored value is what
     * decides the page.
     */
    static int inc=1;
    /**
     * key, stat and wrd come from the launching Intent's extras, and of these only stat is sent,
     * as "status" by getLoadMore. total holds the server's overall profile count as text for
     * foundStr.
     */
    String key,stat,total="0",wrd;
    TextView resultStr,noResult;
    TextView foundStr;
    String domainString,professionString="";
    ConnectionDetector cd;
    Resources res;
    Button loadMore;
    ProgressBar progressBar;
    /**
     * Refreshed by onScrolled from lLayout to tell when the last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager lLayout;
    TextView searchResults;
    ImageView refine,closeAll;
    RecyclerView recycler;
    AlumsearchRecyclerViewAdapter radap;
    AluminiCatSerachAdapter adap;
    /**
     * Outcome of the last background request, shared by all tasks. It turns true once a row is
     * parsed and false on a non-OK status (and, in FilterLoadMore, on any exception). A reply that
     * is OK but has no rows leaves the previous task's value in place, and every onPostExecute
     * branches on it.
     */
    boolean flag=false;
    EditText filterText;
    /**
     * temp_cnt is the row count of the last loaded page; vis_cnt is the next scroll target, the
     * stored "vis_cou0" plus temp_cnt, for example 30 + 20 = 50.
     */
    int vis_cnt=30,temp_cnt=0;
    /**
     * Server's match count as a string, set by NewListFilter and getList. The scroll listener
     * parses it with Integer.parseInt and onPostExecute compares it with "0" and "1" to pick the
     * label wording.
     */
    String found;
    SharedPreferences sharePref;
    String count="";
    String message,search;
    SharedPreferences.Editor edits;
    ImageView fileterImage;
    /**
     * Rows shown in alumSechRes. NewListFilter clears and refills it and builds radap on this same
     * instance, so FilterLoadMore only needs to append and notify.
     */
    ArrayList<DirectoryCatSetters> list = new ArrayList<>();
    /**
     * 0 while the filter text box is hidden, 1 while it is shown; flipped by fileterImage.
     */
    int click=0;
    /**
     * Chip labels shown in recycler: each saved filter string split on commas, followed by the
     * entered name.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    Toolbar mToolbar;
    /**
     * Saved filter values, each a comma-separated string loaded in onCreate from the preference
     * key of the same name. An empty string means the filter is unset, and it is then left out of
     * both chips and requests.
     */
    String listString="",postionString="",yearString="",degreeString="",courseString="",cityString="",stateString="",countryString="";
    /**
     * "1" when the screen was opened with a non-empty finalClose extra; the close actions then
     * open MultipleFilterActivity before finishing instead of only finishing.
     */
    String finalClose="0";

    /**
     * Setup runs in this order: Intent extras, toolbar, connectivity check, views, saved filters
     * and chips, button handlers, the first-page request, then the paging scroll listener. No
     * handler can fire before setup ends, since each needs user input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_dir);
        // Extras are optional; when none were passed, key, stat and wrd stay null.
        intentExtras = getIntent().getExtras();
        if(intentExtras != null) {
            key = intentExtras.getString("key");
            stat = intentExtras.getString("status");
            wrd = intentExtras.getString("word");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView)mToolbar.findViewById(R.id.title)).setText("Search Results");
        // This close icon is hidden, yet it is still sized to 45 by 45 pixels and given the same
        // clear-and-close handler as the navigation icon below.
        TextView cancelBtn = (TextView)mToolbar.findViewById(R.id.bell);
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setBackgroundResource(R.mipmap.close);
        cancelBtn.getLayoutParams().height = 45;
        cancelBtn.getLayoutParams().width = 45;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyApplication.getInstance().trackScreenView("Alumni Directory Search List Screen - Android");


        ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // getNetworkInfo returns null for a network type the device lacks, hence the null check
        // before isConnected for bluetooth.
        NetworkInfo bluetooth = connec.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        boolean bluetoothConnected = bluetooth != null && bluetooth.isConnected();

        // Setup carries on whatever the outcome. The no-connection screen is started on top,
        // tagged with findActvity "10", only when wifi, mobile and bluetooth are all disconnected.
        if (wifi.isConnected() || mobile.isConnected() || bluetoothConnected ) {

        }else if ((wifi.isConnected() || mobile.isConnected()) && !bluetoothConnected ) {

        }else if (!wifi.isConnected() && !mobile.isConnected() && !bluetoothConnected ) {
            Intent in = new Intent(AlumCatSearchRes.this,
                    NoInternetConnection.class);
            in.putExtra("findActvity", "10");
            startActivity(in);
        }else if (!wifi.isConnected() && !mobile.isConnected() && bluetoothConnected ) {
            Intent in = new Intent(AlumCatSearchRes.this,
                    NoInternetConnection.class);
            in.putExtra("findActvity", "10");
            startActivity(in);
        }

        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        searchResults=(TextView)findViewById(R.id.searchResultes);
        refine=(ImageView)findViewById(R.id.refine);
        closeAll=(ImageView)findViewById(R.id.closeAll);
        // getStringExtra returns null when the extra is missing, so equals throws, the catch
        // prints it and finalClose keeps its initial "0". Any non-empty value, even "0" itself,
        // sets "1".
        try{
            if(!getIntent().getStringExtra("finalClose").equals("")){
                finalClose="1";
            }else{
                finalClose="0";
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Navigation icon: removes the paging counters, every saved filter, professionString and
        // the entered name, then finishes, first opening MultipleFilterActivity when finalClose is
        // "1". Each remove is followed by its own commit, which writes synchronously on the main
        // thread.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.remove("inc5");
                edits.commit();
                edits.remove("vis_cou0");
                edits.commit();
                edits.remove("listString");
                edits.commit();
                edits.remove("postionString");
                edits.commit();
                edits.remove("domainString");
                edits.commit();
                edits.remove("yearString");
                edits.commit();
                edits.remove("degreeString");
                edits.commit();
                edits.remove("courseString");
                edits.commit();
                edits.remove("cityString");
                edits.commit();
                edits.remove("stateString");
                edits.commit();
                edits.remove("countryString");
                edits.commit();
                edits.remove("professionString");
                edits.commit();
                edits.remove("nameE");
                edits.commit();
                String filter1=sharePref.getString("filter1","");
                if(finalClose.equals("0")){
                    finish();

                }else{
                    Intent in = new Intent(AlumCatSearchRes.this, MultipleFilterActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        });

        // Same clearing and leaving steps as the navigation icon, applied to the hidden toolbar
        // close button.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.remove("inc5");
                edits.commit();
                edits.remove("vis_cou0");
                edits.commit();
                edits.remove("listString");
                edits.commit();
                edits.remove("postionString");
                edits.commit();
                edits.remove("domainString");
                edits.commit();
                edits.remove("yearString");
                edits.commit();
                edits.remove("degreeString");
                edits.commit();
                edits.remove("courseString");
                edits.commit();
                edits.remove("cityString");
                edits.commit();
                edits.remove("stateString");
                edits.commit();
                edits.remove("countryString");
                edits.commit();
                edits.remove("nameE");
                edits.commit();
                edits.remove("professionString");
                edits.commit();
                String filter1=sharePref.getString("filter1","");
                if(finalClose.equals("0")){
                    finish();

                }else{
                    Intent in = new Intent(AlumCatSearchRes.this, MultipleFilterActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        });

        // Used after a failed request to choose between the no-connection toast and the
        // server-error toast.
        cd = new ConnectionDetector(getApplicationContext());
        res=getResources();
        textView1=(TextView)findViewById(R.id.textView1);
        foundStr=(TextView)findViewById(R.id.found_str);
        resultStr=(TextView)findViewById(R.id.result_str);
        // This RecyclerView is the shared static one. Its vertical layout manager set just below
        // is replaced later by lLayout before any scrolling happens.
        alumSechRes=(RecyclerView)findViewById(R.id.alumSechRes);
        alumSechRes.setHasFixedSize(true);
        alumSechRes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadMore=(Button)findViewById(R.id.load_more);
        noResult=(TextView)findViewById(R.id.noResult);
        fileterImage=(ImageView)findViewById(R.id.filterImage);

        filterText=(EditText)findViewById(R.id.filterText);

        // All search state lives in the "app" preferences file, opened in private mode. The
        // result requests, the paging counters and the close handlers all read and write it.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Each getString defaults to "", so a missing key behaves exactly like a filter the user
        // left empty.
        listString=sharePref.getString("listString","");
        postionString=sharePref.getString("postionString","");
        domainString=sharePref.getString("domainString","");
        yearString=sharePref.getString("yearString","");
        degreeString=sharePref.getString("degreeString","");
        courseString=sharePref.getString("courseString","");
        cityString=sharePref.getString("cityString","");
        stateString=sharePref.getString("stateString","");
        countryString=sharePref.getString("countryString","");
        professionString=sharePref.getString("professionString","");

        JSONObject jsonObject = new JSONObject();

        // Chips are appended block by block in this order: listString, postionString,
        // domainString, yearString, degreeString, courseString, cityString, stateString,
        // countryString, then nameE. professionString is not turned into chips.
        try
        {
            if (!listString.equals("")) {
                {
                    try {
                        jsonObject.put("company", listString);
                        String data=listString;
                        // String.split drops trailing empty strings, so "A,B," gives the chips A
                        // and B. A leading comma, as in ",A", still yields an empty first chip,
                        // and "A,,B" an empty middle one.
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        System.out.println("arrayValues:"+arrayList.toString());

        try
        {
            if (!postionString.equals("")) {
                {
                    try {
                        jsonObject.put("position", postionString);
                        String data=postionString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!domainString.equals("")) {
                {
                    try {
                        jsonObject.put("domain", domainString);
                        String data=domainString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        System.out.println("arrayValuesPosition:"+arrayList.toString());
        try
        {
            if (!yearString.equals("")) {
                {
                    try {
                        jsonObject.put("grad_year", yearString);
                        String data=yearString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!degreeString.equals("")) {
                {
                    try {
                        jsonObject.put("profession", degreeString);
                        String data=degreeString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!courseString.equals("")) {
                {
                    try {
                        jsonObject.put("course", courseString);
                        String data=courseString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!cityString.equals("")) {
                {
                    try {
                        jsonObject.put("city", cityString);
                        String data=cityString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!stateString.equals("")) {
                {
                    try {
                        jsonObject.put("state", stateString);
                        String data=stateString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!countryString.equals("")) {
                {
                    try {
                        jsonObject.put("country", countryString);
                        String data=countryString;
                        String values[]=data.split(",");
                        for(int i=0;i<values.length;i++){
                            arrayList.add(values[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            // The name search term saved under "nameE" becomes one chip as a whole, with no
            // splitting on commas.
            String nameEntered=sharePref.getString("nameE","");
            if (!nameEntered.equals("")) {
                arrayList.add(nameEntered);

            }
        }

        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        System.out.println("arrayValuesOverall:"+arrayList.toString());

        try{
            // A non-empty chipsArrayNext from MultipleFilterActivity replaces the list built
            // above. arrayList then refers to that same list object, so clearing chipsArrayNext
            // later also empties arrayList.
            if(MultipleFilterActivity.chipsArrayNext.size()==0){
                recycler = (RecyclerView)findViewById(R.id.recycler);
                recycler.setLayoutManager(new LinearLayoutManager(this));

                // The click callback is empty, so the chips here are display-only.
                recycler.setAdapter(new ListChipsAdapterWithoutClose(arrayList, new ListChipsAdapterWithoutClose.ChipClick() {
                    @Override
                    public void ChipClick(String item) {
                    }
                }));
            }else{
                arrayList=MultipleFilterActivity.chipsArrayNext;
                recycler = (RecyclerView)findViewById(R.id.recycler);
                recycler.setLayoutManager(new LinearLayoutManager(this));

                recycler.setAdapter(new ListChipsAdapterWithoutClose(arrayList, new ListChipsAdapterWithoutClose.ChipClick() {
                    @Override
                    public void ChipClick(String item) {
                    }
                }));
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // With no chips there is nothing to clear, so the refine button is offered; with at least
        // one chip the clear-all button is shown in its place.
        if(arrayList.size()==0){
            refine.setVisibility(View.VISIBLE);
            closeAll.setVisibility(View.GONE);

        }else{
            refine.setVisibility(View.GONE);
            closeAll.setVisibility(View.VISIBLE);
        }

        // Removes the paging counters, filters and name from preferences and empties
        // chipsArrayNext, then opens MultipleFilterActivity and finishes. This path leaves the
        // professionString key in preferences.
        refine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.remove("inc5");
                edits.commit();
                edits.remove("vis_cou0");
                edits.commit();
                edits.remove("listString");
                edits.commit();
                edits.remove("postionString");
                edits.commit();
                edits.remove("domainString");
                edits.commit();
                edits.remove("yearString");
                edits.commit();
                edits.remove("degreeString");
                edits.commit();
                edits.remove("courseString");
                edits.commit();
                edits.remove("cityString");
                edits.commit();
                edits.remove("stateString");
                edits.commit();
                edits.remove("countryString");
                edits.commit();
                edits.remove("nameE");
                edits.commit();
                try{
                    MultipleFilterActivity.chipsArrayNext.clear();
                }catch (Exception e){
                    e.printStackTrace();
                }

                Intent refine=new Intent(AlumCatSearchRes.this,MultipleFilterActivity.class);
                startActivity(refine);
                finish();
            }
        });

        // Clears every saved filter, including professionString, and the chips, then starts this
        // same activity again and finishes. The new instance reads empty preferences, so it
        // requests an unfiltered search and shows the refine button.
        closeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.remove("inc5");
                edits.commit();
                edits.remove("vis_cou0");
                edits.commit();
                edits.remove("listString");
                edits.commit();
                edits.remove("postionString");
                edits.commit();
                edits.remove("domainString");
                edits.commit();
                edits.remove("yearString");
                edits.commit();
                edits.remove("degreeString");
                edits.commit();
                edits.remove("courseString");
                edits.commit();
                edits.remove("cityString");
                edits.commit();
                edits.remove("stateString");
                edits.commit();
                edits.remove("countryString");
                edits.commit();
                edits.remove("nameE");
                edits.commit();
                edits.remove("professionString");
                edits.commit();
                try{
                    MultipleFilterActivity.chipsArrayNext.clear();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // finalClose here is always "0" or "1", both non-empty, so the restarted screen
                // always gets finalClose "1" and its own close actions go through
                // MultipleFilterActivity.
                Intent e=new Intent(AlumCatSearchRes.this,AlumCatSearchRes.class);
                e.putExtra("finalClose",finalClose);
                // The result is only delivered if the caller started this screen for a result.
                setResult(RESULT_CANCELED,e);
                startActivity(e);
                finish();
            }
        });

        // Two-state toggle. From 0 it shows filterText, hides the found count and switches to the
        // close icon. From 1 it reverses that, clears the typed text and makes the result list
        // visible again.
        fileterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(click==0){
                    filterText.setVisibility(View.VISIBLE);
                    foundStr.setVisibility(View.GONE);
                    fileterImage.setImageResource(R.mipmap.close_dark);
                    click=1;
                }else if(click==1){
                    alumSechRes.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.GONE);
                    foundStr.setVisibility(View.VISIBLE);
                    fileterImage.setImageResource(R.mipmap.filter);
                    filterText.setText("");
                    click=0;
                }

            }
        });
        // Requests the first page with the saved filters. radap is created only when that call
        // returns rows, and FilterLoadMore later notifies that adapter.
        new NewListFilter().execute();

        // Each tap requests the page number currently stored in "inc5".
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new FilterLoadMore().execute();
            }
        });



        alumSechRes.setHasFixedSize(true);
        // lLayout replaces the earlier manager and is the one the scroll listener queries, so it
        // must stay attached to alumSechRes for the bottom check to match what is on screen.
        lLayout = new LinearLayoutManager(this);
        alumSechRes.setLayoutManager(lLayout);

        // Paging by scroll works in two steps. A drag arms userScrolled when more pages exist, and
        // onScrolled starts FilterLoadMore once the last item is visible and disarms it.
        alumSechRes.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A drag arms loading only when more than 30 matches exist and fewer rows are
                // loaded than found. For found "75" with 30 rows it arms; for found "30", or for
                // all 75 loaded, it does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(Integer.parseInt(found)<=30){
                        userScrolled = false;
                    }else{
                        if(Integer.parseInt(found)==list.size()){
                            userScrolled = false;
                        }else{
                            userScrolled = true;
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 8 children visible from position 22 in a list of 30 gives 8 + 22 = 30,
                // equal to the item count, so the last row is on screen.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                // fetch the next page once the last item is on screen
                if(Integer.parseInt(found)>=30) {
                    // userScrolled is cleared before the task starts, so later scroll events in
                    // the same drag cannot start a second page; the next drag re-arms it.
                    if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        userScrolled = false;
                        new FilterLoadMore().execute();
                    }
                }

            }
        });

    }

    /**
     * Set by onScrollStateChanged at each drag and cleared when a scroll-triggered page request
     * starts.
     */
    private boolean userScrolled = true;




    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
    /**
     * Fetches a further page from searchalumniload.php using the key1/word1 pair saved in
     * preferences and stat from the Intent. It adds the rows straight into list from the worker
     * thread, with no adapter notification.
     */
    class getLoadMore extends AsyncTask<Void,String,String> {
        ProgressDialog pd;
        private String userid="",url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd= new ProgressDialog(AlumCatSearchRes.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                // Relaxes the StrictMode thread policy on the worker thread running this method.
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // page_id is the stored "inc5" counter, or 1 when none is saved yet.
                inc=sharePref.getInt("inc5", 1);
                String userId=sharePref.getString("userId","");
                String key1=sharePref.getString("key1","");
                String word1=sharePref.getString("word1","");


                System.out.println("inccccc:"+inc);
                System.out.println("URLVal:"+url);

                final JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("user_id",userId);
                // key1 is used as the JSON field name, so the saved search type decides which
                // field word1 is sent under.
                jsonObject1.put(key1, word1);
                jsonObject1.put("status",stat);
                jsonObject1.put("page_id",inc);



                //connect to url and pass parameters
                HttpParams httpparams = new BasicHttpParams();

                final HttpClient httpclient = new DefaultHttpClient(httpparams);

                String result = jsonObject1.toString();
                System.out.println("loginValid1234566:" + result);
                System.out.println("loginValid12:logV");
                // The request goes as a JSON body. The whole response is read into a string and
                // parsed; a body that is not JSON raises JSONException, which is caught below.
                final HttpPost httppost = new HttpPost(MasterUrl1 + "searchalumniload.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject1.toString());
                se.setContentEncoding(new org.apache.http.message.BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                final String responseBody = EntityUtils.toString(response.getEntity());
                final JSONObject jsonResponse = new JSONObject(responseBody);
                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);
                // Only an OK status is read further; any other status just sets flag false.
                if (jsonResponse.getString("status").equals("OK"))
                {

                    JSONObject jsonObjResults = jsonResponse.getJSONObject("results");
                    final JSONArray directoryArray = jsonObjResults.getJSONArray("directory");
                    // temp_cnt keeps the page size for the scroll-target update in onPostExecute.
                    temp_cnt=directoryArray.length();

                    for (int i = 0; i < directoryArray.length(); i++)
                    {
                        final JSONObject directoryJSONObject = directoryArray.getJSONObject(i);
                        DirectoryCatSetters setters = new DirectoryCatSetters();
                        setters.setAl_name(directoryJSONObject.getString("name"));
                        setters.setAl_deg(directoryJSONObject.getString("education"));
                        setters.setAl_loc(directoryJSONObject.getString("location"));
                        // An empty pic is stored as the marker "Empty"; otherwise the returned
                        // file name is prefixed with profileUrl. getString throws on any missing
                        // field, which ends the loop and keeps the rows added so far.
                        if (directoryJSONObject.getString("pic").length() == 0)
                        {
                            setters.setAl_img("Empty");
                        }
                        else
                        {
                            setters.setAl_img(profileUrl + directoryJSONObject.getString("pic"));
                        }
                        setters.setAl_app(directoryJSONObject.getString("app_status"));
                        setters.setAl_cat_id(directoryJSONObject.getString("p_id"));
                        setters.setAl_pos(directoryJSONObject.getString("work"));
                        setters.setAl_ver(directoryJSONObject.getString("u_status"));

                        list.add(setters);
                        flag=true;



                    }
                }else{
                    flag=false;
                }
                Log.i("tag", responseBody);

            }
            catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // On success the page counter moves on and the view scrolls to the old target, which
            // then grows by the page size. With nothing saved yet, inc5 becomes 2, the scroll goes
            // to position 30 and vis_cou0 becomes 30 + temp_cnt.
            if(flag){
                int incr=sharePref.getInt("inc5",1)+1;
                edits=sharePref.edit();
                edits.putInt("inc5",incr);
                edits.commit();
                System.out.println("incccccccc123:"+incr);
                try{
                    int visible_pos=sharePref.getInt("vis_cou0",30);
                    alumSechRes.smoothScrollToPosition(visible_pos);
                    vis_cnt=visible_pos+temp_cnt;
                    edits=sharePref.edit();
                    edits.putInt("vis_cou0", vis_cnt);
                    edits.commit();

                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }else{
                // On failure the toast depends on ConnectionDetector: a connection hint when
                // offline, otherwise a generic error.
                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Runs the base search on searchalumni.php with key1, word1 and status1 from preferences and
     * replaces list with the results. It also captures found, total and search_type for the header
     * texts.
     */
    class getList extends AsyncTask<Void,String,String> {
        ProgressDialog pd;
        private String userid="",url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= new ProgressDialog(AlumCatSearchRes.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }



                String userId=sharePref.getString("userId","");
                String key1=sharePref.getString("key1","");
                String status1=sharePref.getString("status1","");
                String word1=sharePref.getString("word1","");

                final JSONObject jsonObject1 = new JSONObject();
                // As in getLoadMore, key1 is the JSON field name and word1 its value.
                jsonObject1.put(key1, word1);
                jsonObject1.put("status",status1);
                jsonObject1.put("user_id",userId);


                //connect to url and pass parameters
                HttpParams httpparams = new BasicHttpParams();

                final HttpClient httpclient = new DefaultHttpClient(httpparams);

                String result = jsonObject1.toString();
                System.out.println("loginValid1234566:" + result);
                System.out.println("loginValid12:logV");
                final HttpPost httppost = new HttpPost(MasterUrl1 + "searchalumni.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject1.toString());
                se.setContentEncoding(new org.apache.http.message.BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                final String responseBody = EntityUtils.toString(response.getEntity());
                final JSONObject jsonResponse = new JSONObject(responseBody);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                    // list is cleared once the response parses and before the status check, so a
                    // non-OK reply leaves it empty.
                    list.clear();
                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK"))
                {

                    JSONObject jsonObjResults = jsonResponse.getJSONObject("results");
                    final JSONArray directoryArray = jsonObjResults.getJSONArray("directory");
                    // found, total and search are kept as strings and only shown as text.
                    found = jsonObjResults.getString("found");
                    total = jsonObjResults.getString("total");
                    search=jsonObjResults.getString("search_type");

                    for (int i = 0; i < directoryArray.length(); i++) {

                        final JSONObject directoryJSONObject = directoryArray.getJSONObject(i);
                        DirectoryCatSetters setters = new DirectoryCatSetters();
                        setters.setAl_name(directoryJSONObject.getString("name"));
                        setters.setAl_deg(directoryJSONObject.getString("education"));
                        setters.setAl_loc(directoryJSONObject.getString("location"));
                        if (directoryJSONObject.getString("pic").length() == 0) {
                            setters.setAl_img("Empty");
                        } else {
                            setters.setAl_img(profileUrl + directoryJSONObject.getString("pic"));

                        }
                        setters.setAl_app(directoryJSONObject.getString("app_status"));
                        setters.setAl_cat_id(directoryJSONObject.getString("p_id"));
                        setters.setAl_pos(directoryJSONObject.getString("work"));
                        setters.setAl_ver(directoryJSONObject.getString("u_status"));





                        list.add(setters);
                        flag = true;


                    }
                }else{
                    message=jsonResponse.getString("message");
                    flag=false;
                }
                Log.i("tag", responseBody);

            }
            catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (IOException e){
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
            System.out.println("URL display SearchAlumni"+url);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();

            if(flag){
                System.out.println("valuesOfList:"+list.size());
                if(list.size()>0){
                    noResult.setVisibility(View.GONE);

                    int lastPosition = adap.getCount();
                    View v = alumSechRes.getChildAt(0);
                    int top = (v == null) ? 0 : v.getBottom();
                }else{
                    // With no rows the empty-state text is shown and the result list hidden.
                    noResult.setVisibility(View.VISIBLE);
                    alumSechRes.setVisibility(View.GONE);
                }

                // The header is built as HTML so Html.fromHtml can color each part separately: the
                // label in one color, the search term in another.
                String str1 ="<font color=#000>Search results for : </font> <font color=#e25c5a>"+search+"</font>";
                resultStr.setText(Html.fromHtml(str1));

                String str ="<font color=#000>Found </font> <font color=#3aafda>"+found+" profiles out of </font> <font color=#3aafda>"+total+"</font>";
                foundStr.setText(Html.fromHtml(str));


            }else{
                // Offline gives a connection toast. Otherwise the empty-state text is shown
                // together with a no-results toast.
                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();

                }else{
                    noResult.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "No Results Found", Toast.LENGTH_SHORT).show();
                 }
            }
        }
    }

    /**
     * Loads the first page for the saved filters from alumnisearch.php and binds a fresh
     * AlumsearchRecyclerViewAdapter over list.
     */
    class NewListFilter extends AsyncTask<Void,String,String> {
        ProgressDialog pd;
        private String userid="",url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= new ProgressDialog(AlumCatSearchRes.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();



        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId=sharePref.getString("userId","");
                String key1=sharePref.getString("key1","");
                String status1=sharePref.getString("status1","");
                String word1=sharePref.getString("word1","");


                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",userId);
                // page_id goes as the string "0" here, while FilterLoadMore sends later pages as
                // integers starting at 1.
                jsonObject.put("page_id","0");
                System.out.println("jsonVaues:"+listString);

                // Each non-empty filter is sent whole, unsplit, under its request key: listString
                // as grad_year, postionString as degree, domainString as course, yearString as
                // company, degreeString as position and courseString as domain. City, state,
                // country and profession follow under their own names.
                try
                {
                    if (!listString.equals("")) {
                        {
                            try {
                                jsonObject.put("grad_year", listString);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!postionString.equals("")) {
                        {
                            try {
                                jsonObject.put("degree", postionString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!domainString.equals("")) {
                        {
                            try {
                                jsonObject.put("course", domainString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!yearString.equals("")) {
                        {
                            try {
                                jsonObject.put("company", yearString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!degreeString.equals("")) {
                        {
                            try {
                                jsonObject.put("position", degreeString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!courseString.equals("")) {
                        {
                            try {
                                jsonObject.put("domain", courseString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!cityString.equals("")) {
                        {
                            try {
                                jsonObject.put("city", cityString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!stateString.equals("")) {
                        {
                            try {
                                jsonObject.put("state", stateString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!countryString.equals("")) {
                        {
                            try {
                                jsonObject.put("country", countryString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!professionString.equals("")) {
                        {
                            try {
                                jsonObject.put("profession", professionString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    String nameEntered=sharePref.getString("nameE","");
                    if (!nameEntered.equals("")) {

                            // The name term is sent under the field "k".
                            jsonObject.put("k", nameEntered);

                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }


                //connect to url and pass parameters
                HttpParams httpparams = new BasicHttpParams();

                final HttpClient httpclient = new DefaultHttpClient(httpparams);

                String result = jsonObject.toString();
                System.out.println("loginValid1234566:" + result);
                System.out.println("loginValid12:logV");
                final HttpPost httppost = new HttpPost(MasterUrl1 + "alumnisearch.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new org.apache.http.message.BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                final String responseBody = EntityUtils.toString(response.getEntity());
                final JSONObject jsonResponse = new JSONObject(responseBody);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                // The list is cleared only after a response parses as JSON. A network or parse
                // failure before this point leaves the previous rows in place. Paging restarts
                // with the new first page.
                list.clear();
                sharePref.edit().remove("inc5").remove("vis_cou0").commit();
                System.out.println("jsonResponse:" + jsonResponse);
                // found and total are read only on an OK status; on any other status the server's
                // message is kept in message and flag is cleared.
                if (jsonResponse.getString("status").equals("OK"))
                {

                    JSONObject jsonObjResults = jsonResponse.getJSONObject("results");
                    final JSONArray directoryArray = jsonObjResults.getJSONArray("directory");
                    found = jsonObjResults.getString("found");
                    total = jsonObjResults.getString("total");

                    for (int i = 0; i < directoryArray.length(); i++) {

                        final JSONObject directoryJSONObject = directoryArray.getJSONObject(i);
                        DirectoryCatSetters setters = new DirectoryCatSetters();
                        setters.setAl_name(directoryJSONObject.getString("name"));
                        setters.setAl_deg(directoryJSONObject.getString("education"));
                        setters.setAl_loc(directoryJSONObject.getString("location"));
                        if (directoryJSONObject.getString("pic").length() == 0) {
                            setters.setAl_img("Empty");
                        } else {
                            setters.setAl_img(profileUrl + directoryJSONObject.getString("pic"));

                        }
                        setters.setAl_app(directoryJSONObject.getString("app_status"));
                        setters.setAl_cat_id(directoryJSONObject.getString("p_id"));
                        setters.setAl_pos(directoryJSONObject.getString("work"));
                        setters.setAl_ver(directoryJSONObject.getString("u_status"));
                        // Rows here also carry mobile, country_code and call_option, so a row
                        // missing any of these ends parsing with JSONException, just as a missing
                        // name would.
                        setters.setMobNo(directoryJSONObject.getString("mobile"));
                        setters.setCountry_code(directoryJSONObject.getString("country_code"));
                        setters.setCall_option(directoryJSONObject.getString("call_option"));



                        list.add(setters);
                        flag = true;


                    }
                }else{
                    message=jsonResponse.getString("message");
                    flag=false;
                }
                Log.i("tag", responseBody);

            }
            catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (IOException e){
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
            System.out.println("URL display SearchAlumni"+url);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();

            if(flag){
                // Label wording: "0" only makes searchResults visible with whatever text it
                // already has, "1" gives "1 Result", and any other count, for example "42", gives
                // "42 Results".
                if(found.equals("0")){
                    searchResults.setVisibility(View.VISIBLE);

                }else if(found.equals("1")){
                    searchResults.setText(found+" Result");

                }else{
                    searchResults.setText(found+" Results");

                }
                System.out.println("valuesOfList:"+list.size());
                if(list.size()>0){
                    noResult.setVisibility(View.GONE);

                    // The adapter wraps list itself, which FilterLoadMore later extends in place;
                    // "cat" is passed through to the adapter unchanged.
                    radap=new AlumsearchRecyclerViewAdapter(AlumCatSearchRes.this,list,res,"cat");
                    alumSechRes.setAdapter(radap);
                }else{
                    noResult.setVisibility(View.VISIBLE);
                    alumSechRes.setVisibility(View.GONE);
                }

                String str1 ="<font color=#000>Search results for : </font> <font color=#e25c5a>"+search+"</font>";
                resultStr.setText(Html.fromHtml(str1));

                String str ="<font color=#000>Found </font> <font color=#3aafda>"+found+" profiles out of </font> <font color=#3aafda>"+total+"</font>";
                foundStr.setText(Html.fromHtml(str));


            }else{
                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();

                }else{
                    noResult.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "No Results Found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the next page for the same saved filters from alumnisearchload.php. It shows the
     * inline progressBar instead of a dialog, so the list stays usable while it loads.
     */
    class FilterLoadMore extends AsyncTask<Void,String,String> {
        /**
         * Rows of this page only, collected on the worker thread and merged into list in
         * onPostExecute on the main thread. Each task instance starts with an empty buffer.
         */
        private ArrayList<DirectoryCatSetters> pageRows = new ArrayList<>();
        ProgressDialog pd;
        private String userid="",url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject jsonObject1 = new JSONObject();
                // The page number comes from "inc5", 1 on the first extra page after NewListFilter
                // removed it.
                inc=sharePref.getInt("inc5", 1);
                String userId=sharePref.getString("userId","");

                // The filter-to-key mapping is the same as in NewListFilter, so every page of one
                // search is requested with identical criteria.
                try
                {
                    if (!listString.equals("")) {
                        {
                            try {
                                jsonObject1.put("grad_year", listString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!postionString.equals("")) {
                        {
                            try {
                                jsonObject1.put("degree", postionString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!domainString.equals("")) {
                        {
                            try {
                                jsonObject1.put("course", domainString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!yearString.equals("")) {
                        {
                            try {
                                jsonObject1.put("company", yearString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!degreeString.equals("")) {
                        {
                            try {
                                jsonObject1.put("position", degreeString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!courseString.equals("")) {
                        {
                            try {
                                jsonObject1.put("domain", courseString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!cityString.equals("")) {
                        {
                            try {
                                jsonObject1.put("city", cityString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!stateString.equals("")) {
                        {
                            try {
                                jsonObject1.put("state", stateString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!countryString.equals("")) {
                        {
                            try {
                                jsonObject1.put("country", countryString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                // No try is needed here, because professionString came from getString with a ""
                // default and is never null.
                if (!professionString.equals("")) {
                    jsonObject1.put("profession", professionString);
                }
                try
                {
                    String nameEntered=sharePref.getString("nameE","");
                    if (!nameEntered.equals("")) {

                            jsonObject1.put("k", nameEntered);

                    }
                }

                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }



                // user_id and page_id are added last; page_id is sent as an integer, unlike the
                // string "0" of the first request.
                jsonObject1.put("user_id",userId);
                jsonObject1.put("page_id",inc);





                //connect to url and pass parameters
                HttpParams httpparams = new BasicHttpParams();

                final HttpClient httpclient = new DefaultHttpClient(httpparams);

                String result = jsonObject1.toString();
                System.out.println("loginValid1234566:" + result);
                System.out.println("loginValid12:logV");
                final HttpPost httppost = new HttpPost(MasterUrl1 + "alumnisearchload.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject1.toString());
                se.setContentEncoding(new org.apache.http.message.BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                final String responseBody = EntityUtils.toString(response.getEntity());
                final JSONObject jsonResponse = new JSONObject(responseBody);
                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK"))
                {

                    JSONObject jsonObjResults = jsonResponse.getJSONObject("results");
                    final JSONArray directoryArray = jsonObjResults.getJSONArray("directory");
                    // temp_cnt keeps this page's size for the scroll-target update; a page of 0
                    // rows leaves flag as it was.
                    temp_cnt=directoryArray.length();

                    for (int i = 0; i < directoryArray.length(); i++)
                    {
                        final JSONObject directoryJSONObject = directoryArray.getJSONObject(i);
                        DirectoryCatSetters setters = new DirectoryCatSetters();
                        setters.setAl_name(directoryJSONObject.getString("name"));
                        setters.setAl_deg(directoryJSONObject.getString("education"));
                        setters.setAl_loc(directoryJSONObject.getString("location"));
                        if (directoryJSONObject.getString("pic").length() == 0)
                        {
                            setters.setAl_img("Empty");
                        }
                        else
                        {
                            setters.setAl_img(profileUrl + directoryJSONObject.getString("pic"));
                        }
                        setters.setAl_app(directoryJSONObject.getString("app_status"));
                        setters.setAl_cat_id(directoryJSONObject.getString("p_id"));
                        setters.setAl_pos(directoryJSONObject.getString("work"));
                        setters.setAl_ver(directoryJSONObject.getString("u_status"));
                        setters.setMobNo(directoryJSONObject.getString("mobile"));
                        setters.setCountry_code(directoryJSONObject.getString("country_code"));
                        setters.setCall_option(directoryJSONObject.getString("call_option"));



                        pageRows.add(setters);
                        flag=true;



                    }
                }else{
                    // A non-OK status leaves pageRows empty and flag false, so onPostExecute shows
                    // a toast and the counters stay put.
                    flag=false;
                }
                Log.i("tag", responseBody);

            }
            catch (ClientProtocolException e){
                flag=false;
                e.printStackTrace();
            }catch (IOException e){
                flag=false;
                e.printStackTrace();
            }catch (JSONException e){
                flag=false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            if(flag){
                // The new rows are appended to the list the adapter already holds, so a change
                // notification is enough to show them.
                list.addAll(pageRows);
                radap.notifyDataSetChanged();

                // Example: after the first extra page of 25 rows, inc5 goes from 1 to 2, the view
                // scrolls to position 30 and vis_cou0 becomes 30 + 25 = 55. The next page then
                // uses page_id 2 and scrolls to 55.
                int incr=sharePref.getInt("inc5",1)+1;
                edits=sharePref.edit();
                edits.putInt("inc5",incr);
                edits.commit();
                System.out.println("incccccccc123:"+incr);
                try{
                    int visible_pos=sharePref.getInt("vis_cou0",30);
                    alumSechRes.smoothScrollToPosition(visible_pos);
                    vis_cnt=visible_pos+temp_cnt;
                    edits=sharePref.edit();
                    edits.putInt("vis_cou0", vis_cnt);
                    edits.commit();

                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }else{
                // Failure toast: offline gives a connection hint, otherwise a generic error
                // message.
                if(!cd.isConnectingToInternet()){
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * With rows loaded, back removes the paging counters and the nine filter strings, leaving
     * nameE and professionString, then finishes, first opening MultipleFilterActivity when
     * finalClose is "1". super.onBackPressed runs in both cases, and with no rows it is the only
     * step.
     */
    @Override
    public void onBackPressed() {
        if (list.size() != 0){
            SharedPreferences.Editor edits = sharePref.edit();
            edits.remove("inc5");
            edits.commit();
            edits.remove("vis_cou0");
            edits.commit();
            edits.remove("listString");
            edits.commit();
            edits.remove("postionString");
            edits.commit();
            edits.remove("domainString");
            edits.commit();
            edits.remove("yearString");
            edits.commit();
            edits.remove("degreeString");
            edits.commit();
            edits.remove("courseString");
            edits.commit();
            edits.remove("cityString");
            edits.commit();
            edits.remove("stateString");
            edits.commit();
            edits.remove("countryString");
            edits.commit();
            String filter1=sharePref.getString("filter1","");
            if(finalClose.equals("0")){
                finish();

            }else{
                Intent in = new Intent(AlumCatSearchRes.this, MultipleFilterActivity.class);
                in.setFlags(0);
                startActivity(in);
                finish();
            }
        }
        super.onBackPressed();
    }

}
