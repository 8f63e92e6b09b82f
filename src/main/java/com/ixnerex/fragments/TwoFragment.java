/*
 * Shows the signed-in user's own posted needs in a RecyclerView and lets them refresh, page, edit,
 * complete or delete them. Each server call is an AsyncTask that posts a JSON body built from the
 * stored user id, parses the JSON reply on a background thread and updates the UI in
 * onPostExecute. getList replaces the contents of the shared CustomListViewValuesArr, and Loadmore
 * appends to it when the outer NestedScrollView reaches the bottom. The page counter inc and the
 * server count total control that paging. CompleteNeed and DeleteNeed act on one need id and then
 * rerun getList, and the category filter is read from the static AlumniNeeds.categoryStr1.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.MyNeedsAdapterNew;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.EditNeed;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNeed;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectNeedCategory;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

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

public class TwoFragment extends Fragment{

    TextView news_cnt,totalCou,catText;
    FloatingActionButton1 postNeed;
    RecyclerView news_list;
    ProgressBar progress;
    ConnectionDetector cd;
    Resources res;
    SharedPreferences sharePref;
    LinearLayoutManager lLayout;
    /**
     * Snapshot of the layout manager taken by the scroll listener each time the bottom is reached;
     * the listener uses it only to test whether the last adapter item is on screen.
     */
    int visibleItemCount,totalItemCount,pastVisiblesItems;
    boolean flag=false;
    /**
     * Backing list handed to the adapter. getList clears and refills this same instance and
     * Loadmore appends to it, so it is never reassigned and every change must be followed by
     * notifyDataSetChanged.
     */
    public ArrayList<AlumniNeedSetters> CustomListViewValuesArr = new ArrayList<AlumniNeedSetters>();
    /**
     * Recomputed on every downward scroll that reaches the bottom; it is true only when the server
     * count is known, is at least 5 and differs from the number of items already loaded.
     */
    boolean userScrolled=false;
    /**
     * Guards against overlapping Loadmore tasks. The scroll listener sets it before execute, and
     * Loadmore.onPostExecute clears it whether the request worked or not.
     */
    boolean loadingMore=false;
    /**
     * Server item count as text, set by getList; it stays empty until the first successful load,
     * and the scroll listener parses it with Integer.parseInt.
     */
    String total="";
    /**
     * page_id sent by Loadmore. It is reset to 1 before every full reload and incremented after
     * each successful append, so the first Loadmore after a reload asks for page 1, the next for
     * page 2, and so on.
     */
    int inc=1;
    /**
     * Server message written by CompleteNeed or DeleteNeed on the background thread and shown in
     * their onPostExecute; if the request throws, it keeps whatever the previous task left
     * (initially "").
     */
    String msg="";
    MyNeedsAdapterNew adapter;
    public TwoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.my_needs,container,false);


        news_cnt=(TextView)v.findViewById(R.id.my_need_count);
        news_list=(RecyclerView)v.findViewById(R.id.my_need_list);
        totalCou=(TextView)v.findViewById(R.id.totalCount);
        postNeed=(FloatingActionButton1)v.findViewById(R.id.load_more);
        postNeed.setIcon(R.mipmap.fab_pencil);
        res = getResources();
        // The "app" preferences hold the userId that every task reads; a missing id is sent as "".
        sharePref=getActivity().getSharedPreferences("app",getActivity().MODE_PRIVATE);
        progress=(ProgressBar)v.findViewById(R.id.progress);
        cd=new ConnectionDetector(getActivity());

        // The floating button opens the post screen; it does not reload this list itself.
        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in=new Intent(getActivity(), PostNeed.class);
                startActivity(in);
            }
        });
        v.findViewById(R.id.linear1).requestFocus();

        // Kept in a field because the scroll listener queries it for visible positions and item
        // counts.
        lLayout = new LinearLayoutManager(getActivity());
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page counter goes back to 1 so paging restarts after the full reload.
                inc=1;
                new getList().execute();
                // The swipe spinner is stopped at once, and getList's modal progress dialog shows
                // the wait instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        catText=(TextView)v.findViewById(R.id.categoryText);
        catText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getActivity(),SelectNeedCategory.class);
                // Tells the category screen which tab it was opened from, using the extra
                // "needTab" with value "1".
                in.putExtra("needTab","1");
                startActivity(in);
            }
        });
        // Records the screen name with the app's analytics helper.
        MyApplication.getInstance().trackScreenView("Help Board My Post Screen - Android");

        NestedScrollView rozerschDetLayout = (NestedScrollView) v.findViewById(R.id.scroll);

        rozerschDetLayout.setSmoothScrollingEnabled(true);
        // Starts the outer scroll view at the top of the inflated layout.
        rozerschDetLayout.smoothScrollTo(0,v.getTop());
        // With nested scrolling off, the RecyclerView moves with the outer NestedScrollView. That
        // is why paging is detected in the scroll view's listener below and not in a RecyclerView
        // scroll listener.
        news_list.setNestedScrollingEnabled(false);
        // Load the next page once the user scrolls down to the bottom of the list
        rozerschDetLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child of the scroll view is its content; the check skips the work while
                // no content child exists.
                if(v.getChildAt(v.getChildCount() - 1) != null) {


                    // The bottom is reached when scrollY is at least content height minus viewport
                    // height and the user is scrolling down. For example, with 2400px of content
                    // in a 1600px viewport, it fires once scrollY >= 800 on a downward move.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                        // An unknown count or a count below 5 means there is nothing to page.
                        // Otherwise paging is allowed until the loaded size equals the count; for
                        // example, total "12" with 10 items gives true and total "12" with 12
                        // items gives false. A non-numeric count makes parseInt throw
                        // NumberFormatException.
                        if(total.length()==0 || Integer.parseInt(total)<5){
                            userScrolled=false;
                        }
                        else{
                            if(Integer.parseInt(total)==CustomListViewValuesArr.size()){
                                userScrolled=false;
                            }else
                                userScrolled=true;
                        }
                        // Also requires the last item to be laid out on screen: first visible
                        // position plus visible count equals the item count, for example 6 + 4 ==
                        // 10. A request starts only when no Loadmore is already running.
                        if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            if (Integer.parseInt(total) == CustomListViewValuesArr.size()) {
                                userScrolled = false;
                            } else if (!loadingMore) {
                                loadingMore = true;
                                new Loadmore().execute();
                            }
                        }
                    }
                }

            }

        });


        /***** Creating custom adapter and setting it to the list ****/
        adapter = new MyNeedsAdapterNew(getActivity(), CustomListViewValuesArr, res, "myneeds", new MyNeedsAdapterNew.ClickItmes() {
            // Adapter callbacks pass the row position, which indexes CustomListViewValuesArr, and
            // the need id. editNeed copies that row's category and content into the edit screen's
            // extras.
            @Override
            public void editNeed(int position, String needId) {
                Intent in=new Intent(getActivity(),EditNeed.class);
                in.putExtra("needId",needId);
                in.putExtra("category",CustomListViewValuesArr.get(position).getNeed_cat());
                in.putExtra("needContent",CustomListViewValuesArr.get(position).getNeed_cont());
                startActivity(in);
            }

            @Override
            public void changeStaus(int position, String needId) {
                // CompleteNeed posts the id and, on success, reloads the whole list so the new
                // status is shown.
                new CompleteNeed().execute(needId);
            }

            @Override
            public void delete(int position, String needId) {
                // DeleteNeed posts the id and, on success, reloads the whole list so the row
                // disappears.
                new DeleteNeed().execute(needId);
            }
        });

        news_list.setLayoutManager(lLayout);
        news_list.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so its notifyDataSetChanged
        // reaches the list.
        new getList().execute();
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view again on every resume, including the first one after onCreateView.
        MyApplication.getInstance().trackScreenView("Help Board My Post Screen - Android");

    }
    /**
     * Fetches the user's needs for the current category in one request. Rows are built in a
     * task-local list on the background thread and moved into the shared list only in
     * onPostExecute on the UI thread, so the adapter never sees a half-built list.
     */
    class getList extends AsyncTask<Void,String,String>{
        ProgressDialog pd;
        /**
         * Becomes true only when the server says OK and every row parsed; any exception leaves it
         * false, and onPostExecute then shows an error toast.
         */
        boolean flag=false;
        ArrayList<AlumniNeedSetters> list = new ArrayList<AlumniNeedSetters>();
        private String url,userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input during the load and is dismissed first thing in
            // onPostExecute.
            pd=new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relaxes the StrictMode thread policy for the thread running this request;
                // StrictMode is only touched on API levels above 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                String userId=sharePref.getString("userId","");
                JSONObject object = new JSONObject();

                object.put("user_id",userId);
                // The category slug is sent with surrounding whitespace trimmed; an empty slug is
                // sent as "".
                object.put("category_name", AlumniNeeds.categoryStr1.trim());

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String jsonObject = object.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonObject.toString());

                HttpPost httpPost = null;


                // The endpoint path is appended to Utils.MasterUrl.
                httpPost = new HttpPost(Utils.MasterUrl+"myneeds.php");
                System.out.println("loginValid12:"+"log"+"V");
                httpPost.setHeader("Content-type", "application/json");

                // The JSON text becomes the request body, with application/json set both on the
                // request header and as the entity's content-encoding header.
                StringEntity stringEntity = new StringEntity(object.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);

                // A blocking call on the background thread. Network failures land in the generic
                // catch below, which reports them to trackException and leaves flag false.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String responseString = EntityUtils.toString(httpEntity);


                JSONObject jsonObject1 = new JSONObject(responseString);
                System.out.println("loginValidfjsonObject:" + jsonObject1.toString());
                // A missing "status" key throws JSONException. Any status other than "OK" leaves
                // flag false and the task's list empty.
                if(jsonObject1.getString("status").equals("OK"))
                {
                    JSONObject jsons=jsonObject1.getJSONObject("results");
                    // Written from the background thread into the fragment field; the scroll
                    // listener later reads it on the UI thread to decide whether more pages exist.
                    total=jsons.getString("count");
                    JSONArray jsonArray=jsons.getJSONArray("myneeds");

                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObjectInner = jsonArray.getJSONObject(i);

                        AlumniNeedSetters dataSet = new AlumniNeedSetters();
                        dataSet.setNeed_id(jsonObjectInner.getString("need_id"));
                        dataSet.setNeed_token(jsonObjectInner.getString("need_token"));
                        dataSet.setNeed_cat(jsonObjectInner.getString("category"));
                        // An empty pic is stored as the literal "Empty". Otherwise the name is
                        // prefixed with Utils.profileUrl, so "a.jpg" becomes Utils.profileUrl +
                        // "a.jpg".
                        if(jsonObjectInner.getString("pic").length()==0){
                            dataSet.setNeed_pic("Empty");
                        }else
                        dataSet.setNeed_pic(Utils.profileUrl+jsonObjectInner.getString("pic"));
                        dataSet.setNeed_cont(jsonObjectInner.getString("content"));
                        dataSet.setNeed_view(jsonObjectInner.getString("views"));
                        dataSet.setNeed_rep(jsonObjectInner.getString("replies"));
                        dataSet.setNeed_follow(jsonObjectInner.getString("follows"));
                        dataSet.setNeed_uname(jsonObjectInner.getString("username"));
                        dataSet.setNeed_cour(jsonObjectInner.getString("course"));
                        dataSet.setN_user_id(jsonObjectInner.getString("user_id"));
                        dataSet.setCompletedText(jsonObjectInner.getString("completed_text"));
                        dataSet.setStatusText(jsonObjectInner.getString("status_text"));
                        dataSet.setNeed_com(jsonObjectInner.getString("completed"));
                        // The date is stored already prefixed with "Posted On: ", ready for
                        // display.
                        dataSet.setNeed_dat("Posted On: "+jsonObjectInner.getString("date"));
                        dataSet.setNeed_share(jsonObjectInner.getString("share_content"));
                        list.add(dataSet);
                        System.out.println("customValues:"+list.size());

                    }
                    flag=true;
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed here; unlike other exceptions it is not sent to
                // trackException.
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(flag){
               // Clear and addAll keep the adapter's list instance and replace its contents with
               // this page.
               CustomListViewValuesArr.clear();
               CustomListViewValuesArr.addAll(list);
               // With no rows, the category label is set from the slug (for example "job-search"
               // becomes "Job Search", "" becomes "All"). An unknown slug only sets the hint
               // "Filter Category", leaving any existing text. Then the "No Information Available"
               // message is shown.
               if(CustomListViewValuesArr.size()==0){
                   if(AlumniNeeds.categoryStr1.equals("career-guidance")){
                       catText.setText("Career Guidance");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("higher-studies")){
                       catText.setText("Higher Studies");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("internship")){
                       catText.setText("Internship");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("mentoring")){
                       catText.setText("Mentoring");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("give-aways")){
                       catText.setText("Give Aways");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("job-search")){
                       catText.setText("Job Search");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("business-association")){
                       catText.setText("Business Association");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("others")){
                       catText.setText("Others");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("")){
                       catText.setText("All");
                   }
                   else {
                       catText.setHint("Filter Category");
                   }
                   totalCou.setVisibility(View.VISIBLE);
                   totalCou.setText("No Information Available");
                   adapter.notifyDataSetChanged();
               }else {
                   // Same slug-to-label mapping for a non-empty result, except that an empty slug
                   // has no "All" case and falls through to the hint.
                   if(AlumniNeeds.categoryStr1.equals("career-guidance")){
                       catText.setText("Career Guidance");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("higher-studies")){
                       catText.setText("Higher Studies");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("internship")){
                       catText.setText("Internship");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("mentoring")){
                       catText.setText("Mentoring");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("give-aways")){
                       catText.setText("Give Aways");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("job-search")){
                       catText.setText("Job Search");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("business-association")){
                       catText.setText("Business Association");
                   }
                   else if(AlumniNeeds.categoryStr1.equals("others")){
                       catText.setText("Others");
                   }
                   else {
                       catText.setHint("Filter Category");
                   }
                   adapter.notifyDataSetChanged();
                   System.out.println("STrVal:"+CustomListViewValuesArr.toString());
               }
            }else{
                // On failure, ConnectionDetector decides which toast to show: no connectivity, or
                // a generic error while online.
                if(!cd.isConnectingToInternet())
                    Toast.makeText(getActivity(),"Please check internet connection",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(),"Error while getting account",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Marks one need as completed on the server. params[0] is the need id from the adapter
     * callback, and a successful reply triggers a full reload of the list.
     */
    class CompleteNeed extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        boolean flag=false;
        private String url,userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                String need_id=params[0];
                String userId=sharePref.getString("userId","");
                JSONObject object = new JSONObject();
                object.put("user_id",userId);
                object.put("need_id",need_id);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String jsonObject = object.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonObject.toString());

                HttpPost httpPost = null;

                httpPost = new HttpPost(Utils.MasterUrl+"completeneed.php");
                System.out.println("loginValid12:"+"log"+"V");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity stringEntity = new StringEntity(object.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String responseString = EntityUtils.toString(httpEntity);


                JSONObject jsonObject1 = new JSONObject(responseString);
                System.out.println("loginValidfjsonObject:" + jsonObject1.toString());
                if(jsonObject1.getString("status").equals("OK"))
                {
                    // The server message is kept in both branches so the toast shows the server's
                    // own text. getJSONObject("results") throws if that key is missing, so in that
                    // case flag stays false even with status "OK".
                    msg=jsonObject1.getString("message").toString();
                    JSONObject jsonObjectInner = jsonObject1.getJSONObject("results");
                    flag=true;
                }
                else{
                     msg=jsonObject1.getString("message").toString();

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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // On success, the page counter is reset and the full list reloaded so the completed
            // state appears.
            if(flag){
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                inc=1;
                new getList().execute();

            }
            else{
                // On failure the toast shows msg, which is the server message or, if the request
                // threw, the value left from an earlier task.
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Deletes one need on the server using the same request shape as CompleteNeed but a different
     * endpoint. On success it reloads the list.
     */
    class DeleteNeed extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        boolean flag=false;
        private String url,userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                String need_id=params[0];
                String userId=sharePref.getString("userId","");
                JSONObject object = new JSONObject();
                object.put("user_id",userId);
                object.put("need_id",need_id);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String jsonObject = object.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonObject.toString());

                HttpPost httpPost = null;

                httpPost = new HttpPost(Utils.MasterUrl+"deleteneed.php");
                System.out.println("loginValid12:"+"log"+"V");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity stringEntity = new StringEntity(object.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String responseString = EntityUtils.toString(httpEntity);


                JSONObject jsonObject1 = new JSONObject(responseString);
                System.out.println("loginValidfjsonObject:" + jsonObject1.toString());
                if(jsonObject1.getString("status").equals("OK"))
                {
                    msg=jsonObject1.getString("message").toString();
                    // Like CompleteNeed, a missing "results" object throws and leaves flag false
                    // despite an "OK" status.
                    JSONObject jsonObjectInner = jsonObject1.getJSONObject("results");
                    flag=true;
                }
                else{
                    msg=jsonObject1.getString("message").toString();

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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // After a successful delete, paging restarts and the list is fetched again so the
            // removed row disappears.
            if(flag){
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                inc=1;
                new getList().execute();

            }
            else{
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the next page of the user's needs and appends it to the shared list. It shows the
     * inline ProgressBar instead of a modal dialog, so the visible rows stay usable while it
     * loads.
     */
    class Loadmore extends AsyncTask<Void,String,String>{
        ProgressDialog pd;
        boolean flag=false;
        ArrayList<AlumniNeedSetters> list = new ArrayList<AlumniNeedSetters>();
        private String url,userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                String userId=sharePref.getString("userId","");
                JSONObject object = new JSONObject();

                object.put("user_id",userId);
                // The category is sent without trimming. need_type "myneeds" selects this user's
                // posts, and page_id carries inc.
                object.put("category_name", AlumniNeeds.categoryStr1);
                object.put("need_type", "myneeds");
                object.put("page_id",inc);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String jsonObject = object.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonObject.toString());

                HttpPost httpPost = null;


                httpPost = new HttpPost(Utils.MasterUrl+"loadmoreneeds.php");
                System.out.println("loginValid12:"+"log"+"V");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity stringEntity = new StringEntity(object.toString());
                stringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String responseString = EntityUtils.toString(httpEntity);


                JSONObject jsonObject1 = new JSONObject(responseString);
                if(jsonObject1.getString("status").equals("OK"))
                {
                    JSONObject jsons=jsonObject1.getJSONObject("results");
                    // Paged replies put the rows under "needs", not "myneeds" as in getList.
                    JSONArray jsonArray=jsons.getJSONArray("needs");

                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObjectInner = jsonArray.getJSONObject(i);

                        AlumniNeedSetters dataSet = new AlumniNeedSetters();
                        dataSet.setNeed_id(jsonObjectInner.getString("need_id"));
                        dataSet.setNeed_token(jsonObjectInner.getString("need_token"));
                        dataSet.setNeed_cat(jsonObjectInner.getString("category"));
                        // Same picture rule as getList: empty becomes "Empty", otherwise the name
                        // gets the Utils.profileUrl prefix.
                        if(jsonObjectInner.getString("pic").length()==0){
                            dataSet.setNeed_pic("Empty");
                        }else
                            dataSet.setNeed_pic(Utils.profileUrl+jsonObjectInner.getString("pic"));
                        dataSet.setNeed_cont(jsonObjectInner.getString("content"));
                        dataSet.setNeed_view(jsonObjectInner.getString("views"));
                        dataSet.setNeed_rep(jsonObjectInner.getString("replies"));
                        dataSet.setNeed_follow(jsonObjectInner.getString("follows"));
                        dataSet.setNeed_uname(jsonObjectInner.getString("username"));
                        dataSet.setNeed_cour(jsonObjectInner.getString("course"));
                        dataSet.setN_user_id(jsonObjectInner.getString("user_id"));
                        dataSet.setCompletedText(jsonObjectInner.getString("completed_text"));
                        dataSet.setStatusText(jsonObjectInner.getString("status_text"));
                        dataSet.setNeed_com(jsonObjectInner.getString("completed"));
                        dataSet.setNeed_dat("Posted On: "+jsonObjectInner.getString("date"));
                        dataSet.setNeed_share(jsonObjectInner.getString("share_content"));
                        list.add(dataSet);
                        System.out.println("custActiveValue1:"+i);

                    }
                    // Set only after every row of the page parsed; a JSON or network failure
                    // leaves flag false and adds nothing.
                    flag=true;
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before anything else so the next bottom scroll can start another load, even
            // after a failure.
            loadingMore=false;

            if(flag){
                progress.setVisibility(View.GONE);
                // The new rows are appended after the rows already loaded, keeping the existing
                // positions unchanged.
                CustomListViewValuesArr.addAll(list);
                // The check looks at the whole shared list, not the new page. An empty page
                // appended to 10 existing rows still gives size 10, so inc advances and the
                // adapter is notified.
                if(CustomListViewValuesArr.size()==0){

                }else {
                    inc++;
                    adapter.notifyDataSetChanged();
                }
            }else{
                // Same failure toasts as getList, chosen by current connectivity.
                if(!cd.isConnectingToInternet())
                    Toast.makeText(getActivity(),"Please check internet connection",Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(),"Error while getting account",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
