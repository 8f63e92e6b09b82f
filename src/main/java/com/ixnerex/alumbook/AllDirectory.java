/*
 * Shows a paged alumni directory inside a fragment, querying a JSON web service with the filter
 * values saved in the private "app" SharedPreferences. onCreateView reads the saved filters, wires
 * the buttons that write preferences and open other screens, and then starts NewListFilter.
 * NewListFilter posts the filters to the first-page endpoint, refills the shared list and attaches
 * the adapter. When a drag reaches the last row while fewer rows are loaded than the reported
 * total, FilterLoadMore posts the same filters with a page number kept under "inc5" and appends
 * the returned rows to the same list. Both tasks pass results through fields (flag, found, total,
 * list), written in doInBackground and read in onPostExecute; FilterLoadMore's onPostExecute needs
 * radap, which only NewListFilter creates.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AluminiCatSerachAdapter;
import com.ixnerex.adapter.AlumsearchRecyclerViewAdapter;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class AllDirectory extends Fragment {

    TextView textView1,foundStr;
    /**
     * Page number sent as page_id. FilterLoadMore reloads it from the "inc5" preference before
     * each request, so the stored preference, not this static, carries the page from one load to
     * the next.
     */
    static int inc=1;
    ImageView closeAll;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    TextView searchResults,noResult;
    /**
     * Refreshed on each onScrolled call from lLayout and compared there to decide whether the last
     * row is on screen.
     */
    int totalItemCount,visibleItemCount,firstVisibleItem,pastVisiblesItems;
    ProgressBar progressBar;
    Bundle extras;
    ImageView back,refine,fileterImage;
    EditText filterText,recycler;
    Button loadMore;
    Toolbar mToolbar;
    TextView  resultStr;
    /**
     * total starts as "0" so that Integer.parseInt in the scroll listener has a number before the
     * first reply arrives. found and total keep the server's strings from results.found and
     * results.total, and message keeps the text of a non-OK first-page reply.
     */
    String search, found, total = "0", message,wrd,stat,domainString, key,listString = "";
    /**
     * Consulted only after a failed load, to choose between the offline message and the no-results
     * or error message.
     */
    ConnectionDetector cd;
    /**
     * Outcome flag shared by both tasks: doInBackground sets it true once per parsed row or false
     * on a non-OK status, and onPostExecute branches on it. An OK reply with an empty directory
     * array leaves it unchanged, and NewListFilter also leaves it unchanged when it catches an
     * exception.
     */
    boolean flag = false;
    /**
     * vis_cnt and temp_cnt drive the scroll after a page load: temp_cnt is the row count of the
     * last load-more page, and vis_cnt is the position saved under "vis_cou0" for the next one.
     */
    int vis_cnt = 30;
    int temp_cnt = 0;
    Resources res;
    String count = "";
    public static RecyclerView alumSechRes;
    /**
     * Backing list for radap. NewListFilter clears and refills it, FilterLoadMore appends to it,
     * and the scroll listener compares its size with total.
     */
    ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
    AlumsearchRecyclerViewAdapter radap;
    AluminiCatSerachAdapter adap;
    /**
     * Toggle for the filter icon: 0 means the filter field is hidden, 1 means it is shown.
     */
    int click = 0;
    /**
     * Flattened list of every comma-separated filter value plus the saved name, filled once in
     * onCreateView.
     */
    ArrayList<String>arrayList = new ArrayList<String>();
    String postionString="",yearString="",degreeString="",courseString="",cityString="",stateString="",countryString="";
    /**
     * While this is 0, a non-empty first page creates and attaches a new adapter; any other value
     * only notifies the existing radap.
     */
    int search_alumni = 0;
    private LinearLayoutManager lLayout;
    private boolean loading = true;
    /**
     * Gate for paging. It is set in onScrollStateChanged when a drag starts and cleared as soon as
     * a load-more starts, so each drag that reaches the end fires at most one FilterLoadMore.
     */
    private boolean userScrolled = true;


    /**
     * Binds the views, installs the listeners, loads the saved filters and finally starts
     * NewListFilter. The click listeners use sharePref, which is assigned further down; they work
     * because clicks can only arrive after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.all_directory, null);
        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        searchResults=(TextView)v.findViewById(R.id.searchResultes);
        refine=(ImageView)v.findViewById(R.id.refine);
        closeAll=(ImageView)v.findViewById(R.id.closeAll);

        MyApplication.getInstance().trackScreenView("Alumni Directory Screen - Android");

        cd = new ConnectionDetector(getActivity());
        res = getResources();
        textView1 = (TextView)v.findViewById(R.id.textView1);
        foundStr = (TextView)v.findViewById(R.id.found_str);
        resultStr = (TextView)v.findViewById(R.id.result_str);
        alumSechRes =(RecyclerView)v.findViewById(R.id.alumSechRes);
        loadMore = (Button)v.findViewById(R.id.load_more);
        noResult = (TextView)v.findViewById(R.id.noResult);
        fileterImage =(ImageView)v.findViewById(R.id.filterImage);
        filterText=(EditText)v.findViewById(R.id.filterText);
        ImageView searchImage=(ImageView)v.findViewById(R.id.search);
        recycler=(EditText)v.findViewById(R.id.recycler);

        searchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Each put is committed on its own. The typed name is saved as "nameE", which the
                // next NewListFilter sends as "k" and onCreateView adds to arrayList.
                SharedPreferences.Editor edits=sharePref.edit();
                edits. putString("filter1", "4");
                edits.commit();
                edits. putString("nameE", recycler.getText().toString());
                edits.commit();
                edits. putString("tab", "0");
                edits.commit();
                Intent i=new Intent(getActivity(),AlumCatSearchRes.class);
                i.putExtra("tab", "0");
                startActivity(i);

            }
        });

        // Makes the same preference writes as the search icon except "nameE", so a previously
        // saved name stays in place when the multiple-filter screen opens.
        refine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("filter1", "4");
                edits.commit();
                edits.putString("tab", "0");
                edits.commit();
                Intent in = new Intent(getActivity(), MultipleFilterActivity.class);
                in.putExtra("tab", "0");
                startActivity(in);
            }
        });
        alumSechRes.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(getActivity());
        alumSechRes.setLayoutManager(lLayout);
        // Infinite scroll: onScrollStateChanged decides whether more rows can exist, and
        // onScrolled fires the request once the last row is visible.
        alumSechRes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only allow paging while there are more results than already loaded
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Example: total "45" with 30 rows loaded allows paging; total "30", or total
                    // "45" with all 45 rows loaded, blocks it.
                    if (Integer.parseInt(total) <= 30) {
                        userScrolled = false;
                    } else {
                        if (Integer.parseInt(total) == list.size()) {
                            userScrolled = false;
                        } else {
                            userScrolled = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 rows on screen starting at position 20 of 30 gives 10 + 20 == 30, so
                // the last row is visible and a load can start.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                if (userScrolled) {
                    // Reached the end of the list: fetch the next page
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        // Cleared before execute so that later scroll callbacks in the same
                        // gesture cannot start a second request.
                        userScrolled = false;
                        new FilterLoadMore().execute();
                    }
                }
            }
        });

        // All filter state lives in the private "app" preferences as comma-separated strings, and
        // "" is returned when a key has never been set.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        listString = sharePref.getString("listString", "");
        postionString = sharePref.getString("postionString", "");
        domainString = sharePref.getString("domainString", "");
        yearString = sharePref.getString("yearString", "");
        degreeString = sharePref.getString("degreeString", "");
        courseString = sharePref.getString("courseString", "");
        cityString = sharePref.getString("cityString", "");
        stateString = sharePref.getString("stateString", "");
        countryString = sharePref.getString("countryString", "");

        // This local object stays inside onCreateView; each task builds its own request body from
        // the same fields.
        JSONObject json = new JSONObject();

        try
        {
            if(!listString.equals(""))
            {
                try
                {
                    json.put("company", listString);
                    // split keeps the order and drops trailing empty strings, so "a,b," yields the
                    // two entries "a" and "b".
                    String[] items = listString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            if(!postionString.equals(""))
            {
                try
                {
                    json.put("position", postionString);
                    String[] items = postionString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!domainString.equals(""))
            {
                try
                {
                    json.put("domain", domainString);
                    String[] items = domainString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            if(!yearString.equals(""))
            {
                try
                {
                    json.put("grad_year", yearString);
                    String[] items = yearString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!degreeString.equals(""))
            {
                try
                {
                    json.put("degree", degreeString);
                    String[] items = degreeString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!courseString.equals(""))
            {
                try
                {
                    json.put("course", courseString);
                    String[] items = courseString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!cityString.equals(""))
            {
                try
                {
                    json.put("city", cityString);
                    String[] items = cityString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!stateString.equals(""))
            {
                try
                {
                    json.put("state", stateString);
                    String[] items = stateString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        try
        {
            if(!countryString.equals(""))
            {
                try
                {
                    json.put("country", countryString);
                    String[] items = countryString.split(",");
                    for (int i=0; i<items.length; i++)
                    {
                        arrayList.add(items[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        // The saved name is added as a single entry and is not split on commas.
        try
        {
            String str = sharePref.getString("nameE", "");
            if(!str.equals(""))
            {
                arrayList.add(str);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        System.out.println("arrayValuesOverall:"+arrayList.toString());
        arrayList.size();

        // Removes the paging keys, every saved filter and the saved name, committing after each
        // removal. It then opens the search results screen without the tab extra, so the next
        // first-page load starts unfiltered.
        closeAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                SharedPreferences.Editor edits=sharePref.edit();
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
                Intent i=new Intent(getActivity(), AlumCatSearchRes.class);
                startActivity(i);

            }
        });

        // The first tap shows the filter field and hides the found line. The next tap restores
        // both, empties the field and makes the list visible again, which is the only place in
        // this class that re-shows a list hidden by an empty result.
        fileterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(click == 0)
                {
                    filterText.setVisibility(View.VISIBLE);
                    foundStr.setVisibility(View.GONE);
                    fileterImage.setImageResource(R.mipmap.close_dark);
                    click =1;

                }
                else if(click == 1)
                {
                    alumSechRes.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.GONE);
                    foundStr.setVisibility(View.VISIBLE);
                    fileterImage.setImageResource(R.mipmap.filter);
                    filterText.setText("");
                    click = 0;

                }
            }
        });

        // Started last so that the filter fields read above already hold the saved values when the
        // worker thread builds its request.
        new NewListFilter().execute();

        return v;
    }

    /**
     * Loads the first page. It posts all filters to alldirectory.php, replaces the contents of
     * list and resets the paging keys; onPostExecute then shows the counts and attaches the
     * adapter.
     */
    class NewListFilter  extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "",url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it after
            // doInBackground returns.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // StrictMode.setThreadPolicy affects only the calling thread, here the worker
                // thread that runs this task.
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The results of these reads are not kept, so the first-page body carries no user
                // id, unlike FilterLoadMore's.
                sharePref.getString("userId", "");
                sharePref.getString("key1", "");
                sharePref.getString("status1", "");
                sharePref.getString("word1", "");
                // Keys used in the body: listString goes out as grad_year, postionString as
                // degree, yearString as company, degreeString as position, courseString as domain
                // and domainString as course, while city, state and country keep their own names.
                // Empty values are left out. FilterLoadMore uses the same mapping.
                JSONObject json = new JSONObject();

                System.out.println("jsonVaues:"+listString);

                // The first-page body uses the keys MultipleFilterActivity stores the filters for.
                try
                {
                    if(!listString.equals(""))
                    {
                        try
                        {
                            json.put("grad_year", listString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!postionString.equals(""))
                    {
                        try
                        {
                            json.put("degree", postionString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!yearString.equals(""))
                    {
                        try
                        {
                            json.put("company", yearString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!degreeString.equals(""))
                    {
                        try
                        {
                            json.put("position", degreeString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!courseString.equals(""))
                    {
                        try
                        {
                            json.put("domain", courseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!cityString.equals(""))
                    {
                        try
                        {
                            json.put("city", cityString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!stateString.equals(""))
                    {
                        try {
                            json.put("state", stateString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!countryString.equals(""))
                    {
                        try
                        {
                            json.put("country", countryString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    sharePref.getString("nameE", "").equals("");
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                if (!domainString.equals("")) {
                    json.put("course", domainString);
                }
                // The saved "nameE" value is sent as "k" on every first-page request, even when
                // it is empty; FilterLoadMore sends the same value but only when it is not empty.
                json.put("k", sharePref.getString("nameE", ""));

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);
                // This endpoint returns the first page together with the found and total counts;
                // FilterLoadMore posts the same body shape to loadalldirectory.php.
                String	path = Utils.MasterUrl1+"alldirectory.php";
                System.out.println("loginValid12:"+"logV");
                HttpPost post = new HttpPost(path);
                post.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(json.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                // The whole reply is read as a string and must parse as a JSON object. Any other
                // reply lands in the JSONException catch before list.clear runs, so the previous
                // rows stay.
                String strres = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(strres);
                System.out.println("messageRegister123:" + jsonResponse.toString());

                // Clearing only after a parsed reply keeps the old rows when the network call or
                // the parse fails. Removing inc5 and vis_cou0 restarts paging: the next
                // FilterLoadMore sends page_id 1 and scrolls to position 30.
                list.clear();
                sharePref.edit().remove("inc5").remove("vis_cou0").commit();
                System.out.println("jsonResponse:"+jsonResponse);



                // status must equal "OK" exactly. Every directory entry then becomes one
                // DirectoryCatSetters row, and getString throws for a missing field, which
                // abandons the rest of the page while the rows parsed so far stay in list.
                if (jsonResponse.getString("status").equals("OK"))
                {
                    JSONObject jsonObj = jsonResponse.getJSONObject("results");
                    JSONArray jsonArray = jsonObj.getJSONArray("directory");

                    found = jsonObj.getString("found");
                    total = jsonObj.getString("total");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject curracc = jsonArray.getJSONObject(i);
                        DirectoryCatSetters setters = new DirectoryCatSetters();

                        setters.setAl_name(curracc.getString("name"));
                        setters.setAl_deg(curracc.getString("education"));
                        setters.setAl_loc(curracc.getString("location"));
                        // An empty pic becomes the marker "Empty"; otherwise the value is appended
                        // to Utils.profileUrl.
                        if (curracc.getString("pic").length() == 0)
                        {
                            setters.setAl_img("Empty");
                        }
                        else
                        {
                            setters.setAl_img(Utils.profileUrl+curracc.getString("pic"));
                        }
                        setters.setAl_app(curracc.getString("app_status"));
                        setters.setAl_cat_id(curracc.getString("p_id"));
                        setters.setAl_pos(curracc.getString("work"));
                        setters.setAl_ver(curracc.getString("u_status"));
                        setters.setMobNo(curracc.getString("mobile"));
                        setters.setCountry_code(curracc.getString("country_code"));
                        setters.setCall_option(curracc.getString("call_option"));

                        list.add(setters);
                        System.out.println("listVal:"+list.toString());
                        // flag turns true only here, so an OK reply with an empty directory leaves
                        // flag at its earlier value.
                        flag = true;
                    }

                }
                else
                {
                    // If a non-OK reply has no "message", getString throws before flag is reset,
                    // and flag keeps its earlier value.
                    message = jsonResponse.getString("message");
                    flag = false;
                }
                Log.i("tag", strres);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e)
            {
                // Only network errors are sent to the application's exception tracking; protocol
                // and JSON errors are only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("URL display SearchAlumni" + url);

            // The result is always null; onPostExecute reads the fields instead.
            return null;
        }

        /**
         * Runs on the UI thread, so this is where the views take what doInBackground left in
         * found, total and list.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag)
            {

                // Example: found "1" shows "1 Result" and found "12" shows "12 Results". For "0"
                // the label is only made visible, with whatever text it already holds.
                if (found.equals("0"))
                {
                    searchResults.setVisibility(View.VISIBLE);
                }
                else if (found.equals("1"))
                {
                    searchResults.setText(found + " Result");

                }
                else
                {
                    searchResults.setText(found + " Results");
                }
                System.out.println("valuesOfList:"+list.size());
                if(list.size()>0)
                {
                    // Each first page builds a fresh adapter over the same list object, so later
                    // appends from FilterLoadMore reach it through notifyDataSetChanged.
                    if (search_alumni == 0)
                    {
                        noResult.setVisibility(View.GONE);
                        radap = new AlumsearchRecyclerViewAdapter(getActivity(), list, res, "cat");
                        radap.notifyDataSetChanged();
                        alumSechRes.setAdapter(radap);
                    }
                    else
                    {
                        radap.notifyDataSetChanged();
                    }
                }
                else
                {
                    // The list stays hidden after this until the filter icon's closing tap makes
                    // it visible.
                    noResult.setVisibility(View.VISIBLE);
                    alumSechRes.setVisibility(View.GONE);
                }

                String s1 = "<font color=#000>Search results for : </font> <font color=#e25c5a>"+search+"</font>";;
                resultStr.setText(Html.fromHtml(s1));

                // Example: found "12" and total "40" render as "Found 12 profiles out of 40", with
                // both numbers coloured.
                String s = "<font color=#000>Found </font> <font color=#3aafda>"+found+" profiles out of </font> <font color=#3aafda>"+total+"</font>";;
                foundStr.setText(Html.fromHtml(s));

            }
            else
            {
                // This branch covers a non-OK reply and, while flag still holds its initial false,
                // an empty page or a caught exception. The connectivity check only picks which
                // message to show.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "No Results Found", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Fetches the next page. It posts the same filters plus user_id and page_id to
     * loadalldirectory.php and collects the rows in newRows; only onPostExecute appends them to
     * list and advances the stored page and scroll position.
     */
    class FilterLoadMore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "",url;
        /**
         * Rows are kept apart until onPostExecute, so list, which the adapter reads, changes only
         * on the UI thread.
         */
        private ArrayList<DirectoryCatSetters> newRows = new ArrayList<DirectoryCatSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A small progress bar is used instead of a dialog, so the list stays usable while the
            // next page loads.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject json = new JSONObject();
                // The page number is read from preferences on every run and defaults to 1 once
                // NewListFilter has removed "inc5".
                inc = sharePref.getInt("inc5",1);
                String userId = sharePref.getString("userId", "");

                try
                {
                    if(!listString.equals(""))
                    {
                        try
                        {
                            json.put("grad_year", listString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!postionString.equals(""))
                    {
                        try
                        {
                            json.put("degree", postionString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!yearString.equals(""))
                    {
                        try
                        {
                            json.put("company", yearString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!degreeString.equals(""))
                    {
                        try
                        {
                            json.put("position", degreeString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!courseString.equals(""))
                    {
                        try
                        {
                            json.put("domain", courseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!cityString.equals(""))
                    {
                        try
                        {
                            json.put("city", cityString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!stateString.equals(""))
                    {
                        try
                        {
                            json.put("state", stateString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if(!countryString.equals(""))
                    {
                        try
                        {
                            json.put("country", countryString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                if (!domainString.equals("")) {
                    json.put("course", domainString);
                }
                try
                {
                    String str = sharePref.getString("nameE", "");
                    if(!str.equals(""))
                    {
                        json.put("k", str);
                    }
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                // page_id carries inc: 1 on the first load-more after a fresh first page, 2 on the
                // next, and so on.
                json.put("user_id", userId);
                json.put("page_id", inc);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String loginValid = json.toString();
                System.out.println("loginValid1234566:" + loginValid);
                String	path = Utils.MasterUrl1+"loadalldirectory.php";
                System.out.println("loginValid12:"+"logV");
                HttpPost post = new HttpPost(path);
                post.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(json.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                String strres = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(strres);
                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:"+jsonResponse);

                if (jsonResponse.getString("status").equals("OK"))
                {

                    JSONObject jsonObj = jsonResponse.getJSONObject("results");
                    JSONArray jsonArray = jsonObj.getJSONArray("directory");

                    // temp_cnt is this page's row count; on success onPostExecute adds it to the
                    // saved scroll position.
                    temp_cnt = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject curracc = jsonArray.getJSONObject(i);
                        DirectoryCatSetters labSetters = new DirectoryCatSetters();
                        labSetters.setAl_name(curracc.getString("name"));
                        labSetters.setAl_deg(curracc.getString("education"));
                        labSetters.setAl_loc(curracc.getString("location"));
                        if (curracc.getString("pic").length() == 0)
                        {
                            labSetters.setAl_img("Empty");
                        }
                        else
                        {
                            labSetters.setAl_img(Utils.profileUrl+curracc.getString("pic"));
                        }
                        labSetters.setAl_app(curracc.getString("app_status"));
                        labSetters.setAl_cat_id(curracc.getString("p_id"));
                        labSetters.setAl_pos(curracc.getString("work"));
                        labSetters.setAl_ver(curracc.getString("u_status"));
                        labSetters.setMobNo(curracc.getString("mobile"));
                        labSetters.setCountry_code(curracc.getString("country_code"));
                        labSetters.setCall_option(curracc.getString("call_option"));
                        newRows.add(labSetters);
                        // As in NewListFilter, flag becomes true only per row. An OK reply with no
                        // rows leaves it at its earlier value, and when that value is true,
                        // onPostExecute still advances the page.
                        flag = true;
                    }

                }
                else
                {
                    // A non-OK status, like each caught exception below, sets flag false, so
                    // onPostExecute leaves list, the page counter and the scroll position
                    // unchanged.
                    flag = false;
                }
                Log.i("tag", strres);
            } catch (ClientProtocolException e) {
                flag = false;
                e.printStackTrace();
            } catch (IOException e) {
                flag = false;
                e.printStackTrace();
            } catch (JSONException e) {
                flag = false;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so appending here cannot race with the
         * adapter reading list.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (flag)
            {
                // The rows are appended here to the same list the adapter holds, so notifying is
                // enough; radap is only created by NewListFilter, so this assumes the first page
                // loaded with results.
                list.addAll(newRows);
                radap.notifyDataSetChanged();

                // Remember the next page to request
                int nextPage = sharePref.getInt("inc5",1) + 1;
                // The increment starts from the stored inc5, so after page_id 1 the next request
                // sends 2. commit writes synchronously, so the new value is saved before another
                // scroll can start the next task.
                edits = sharePref.edit();
                edits.putInt("inc5", nextPage);
                edits.commit();
                System.out.println("incccccccc123:" + nextPage);
                try
                {
                    // Example: with no saved value and a 30-row page, it scrolls to position 30
                    // and stores 60; a following 30-row page scrolls to 60 and stores 90.
                    int cnt = sharePref.getInt("vis_cou0", 30);
                    alumSechRes.smoothScrollToPosition(cnt);
                    vis_cnt = cnt + temp_cnt;
                    edits = sharePref.edit();
                    edits.putInt("vis_cou0", vis_cnt);
                    edits.commit();
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                // Reached after a failure or a non-OK reply. A connected device gets a generic
                // error toast, and the rows already shown stay in place.
                if (!cd.isConnectingToInternet())
                {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
