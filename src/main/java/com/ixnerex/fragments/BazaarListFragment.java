/*
 * Shows bazaar listings in a two-column grid, with a category filter, a sort choice,
 * pull-to-refresh, paging on scroll and shortlist add/remove per item. onCreateView wires the
 * views and starts the category task and then loginCheck. loginCheck posts the category id, user
 * id and sort key to bazzarlist.php and replaces the rows. bazaarLoadmore posts a page number to
 * loadbazzarlist.php and appends to the rows. The row lists hashMaps and arrayListStatus are
 * handed to BazzarAdapter once, so every task edits them on the UI thread and then calls
 * notifyDataSetChanged.
 */
package com.ixnerex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.BazzarAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostBazzar;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchBazaarCategory;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class BazaarListFragment extends Fragment {
    /**
     * Grid adapter, built once in onCreateView over hashMaps and arrayListStatus; each task calls
     * notifyDataSetChanged on it after editing those lists.
     */
    BazzarAdapter adapter;
    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Set on the worker thread by loginCheck and bazaarLoadmore, true when the last reply's status
     * was "OK", and read in their onPostExecute. bazaarLoadmore clears it before its request but
     * loginCheck does not, so after an exception in loginCheck it keeps the value left by the
     * previous task.
     */
    boolean login_flag=false;
    /**
     * One map per listing row, keyed id, category_id, category_name, image, title, description,
     * price, phone, email, username, pic, currency, show_shorlist and shortlist; index i matches
     * index i of arrayListStatus.
     */
    ArrayList<HashMap<String,Object>>hashMaps=new ArrayList<>();
    /**
     * Success flag shared by the category and shortlist tasks and read in their onPostExecute; the
     * shortlist tasks reset it to false before each request, but the category task does not reset
     * it.
     */
    boolean upflag=false;
    /**
     * Category names and ids filled by the category task from each entry's category and id fields,
     * with "All" and an empty id appended after a successful load.
     */
    ArrayList<String> arrayListCategory=new ArrayList<>();
    ArrayList<String> arrayListCategoryId=new ArrayList<>();
    TextView filterText;
    /**
     * Category id sent as category_id to both list endpoints; taken from the activity intent's
     * "id" extra, which is null when that extra is absent.
     */
    String itemId="";
    SharedPreferences sharePref;
    FloatingActionButton1 floatingActionButton1;
    GridLayoutManager layoutManager;
    /**
     * The first three are a snapshot of the grid taken on each bottom scroll event. inc is the
     * page number sent as page_id by bazaarLoadmore: it starts at 1, goes up by one after each
     * successful page and is set back to 1 by refresh and by loginCheck.
     */
    int pastVisiblesItems,visibleItemCount,totalItemCount,inc=1;
    ProgressBar progress;
    /**
     * Kept as the server's string and parsed on each bottom scroll event; compared with
     * hashMaps.size() to decide whether any rows remain to fetch.
     */
    String total="0";
    boolean userScrolled=false;
    /**
     * True while a bazaarLoadmore is in flight: set just before execute in the scroll listener and
     * cleared in its onPostExecute, so fast scrolling cannot start a second page request for the
     * same page.
     */
    boolean loadingMore=false;
    /**
     * Shortlist flag string per row, in the same order as hashMaps; the shortlist tasks flip one
     * entry between "0" and "1" after a successful reply.
     */
    ArrayList<String>arrayListStatus=new ArrayList<>();
    /**
     * State string and grid position of the row last tapped for shortlisting. The running
     * shortlist task reads them in onPostExecute to flip that row, so a second tap before the
     * first task ends overwrites them.
     */
    String shortValues="";
    int posValues=0;
    /**
     * Sort labels for SpinnerPop; the texts must match the strings compared in its item click
     * handler, or the choice maps to no sort key.
     */
    ArrayList<String> arrayListPopup = new ArrayList<>();
    TextView emptyText;
    TextView sortBy;
    /**
     * msg is the toast text filled in by the shortlist tasks. sortValue is the sort key sent to
     * both list endpoints: "" until a choice is made, and picking "All" leaves it at its last
     * value because no branch matches.
     */
    String  msg = "", sortValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the hosting container attaches the returned view itself.
        View view= inflater.inflate(R.layout.activity_bazzar_list,null);
        filterText = (TextView) view.findViewById(R.id.filterText);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        floatingActionButton1= (FloatingActionButton1) view.findViewById(R.id.floatting_btn);
        // The floating button opens PostBazzar to create a listing.
        floatingActionButton1.setIcon(R.mipmap.shopping_bag);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PostBazzar.class);
                startActivity(intent);
                            }
        });
        // Every task reads "userId" from these preferences, so this must be assigned before the
        // tasks are started at the end of this method.
        sharePref =  getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
  // Tapping the filter label opens SearchBazaarCategory with "searchBazaar" set to "1".
  filterText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          Intent in=new Intent(getActivity(),SearchBazaarCategory.class);
          in.putExtra("searchBazaar","1");
          startActivity(in);
      }
  });
        // Cleared first because the field lives as long as the fragment object, so a recreated
        // view would otherwise list every label twice.
        arrayListPopup.clear();
        arrayListPopup.add("Newest to Oldest");
        arrayListPopup.add("Oldest to Newest");
        arrayListPopup.add("Price Highest to Lowest");
        arrayListPopup.add("Price Lowest to Highest");
        arrayListPopup.add("All");
        MyApplication.getInstance().trackScreenView("Bazaar My Posts Screen - Android");
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        sortBy=view.findViewById(R.id.sortBy);
        sortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerPop(arrayListPopup, sortBy);
            }
        });
        filterText.setText("Filter Categories");
      // The hosting activity's intent carries the chosen category's title and id. If the lookup
      // throws NullPointerException, the default label is put back and itemId keeps its earlier
      // value.
      try {
          filterText.setText("Filter Categories");
          String intentString=getActivity().getIntent().getStringExtra("title");
          filterText.setText(intentString);
          itemId=getActivity().getIntent().getStringExtra("id");
      }
      catch (NullPointerException e){
          filterText.setText("Filter Categories");
          e.printStackTrace();
      }
        // Two-column grid of bazaar items
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Each callback stores the tapped row's shortlist state and position, then starts the
        // matching task with the item id; that task's onPostExecute later flips arrayListStatus at
        // posValues.
        adapter = new BazzarAdapter(getActivity(),hashMaps,"bazaar",arrayListStatus,new BazzarAdapter.Shortlist(){
            @Override
            public void shorlist(int i, String id, String s) {
                shortValues=s;
                posValues=i;
                new AddshortList().execute(id);

            }

            @Override
            public void removeshorList(int i, String id, String s) {
                shortValues=s;
                posValues=i;
                new RemoveshortList().execute(id);

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The grid sits inside this NestedScrollView with its own nested scrolling turned off, so
        // paging is driven by the scroll view's listener below rather than by a RecyclerView
        // scroll listener.
        final NestedScrollView view2 = (NestedScrollView) view.findViewById(R.id.scroll);
        view2.setSmoothScrollingEnabled(true);
        view2.smoothScrollTo(0, view.getTop());

        recyclerView.setNestedScrollingEnabled(false);
        view2.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the content height minus the viewport height, the largest scrollY
                // possible. Example: content 3000 px in an 1800 px viewport gives diff 1200, so
                // scrollY 1200 counts as the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    // Reached the bottom while scrolling down: load the next page if more items exist
                    if (scrollY >= diff) {
                        // Only downward movement counts, so bouncing or scrolling up at the bottom
                        // starts no request.
                        if (scrollY > oldScrollY) {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstCompletelyVisibleItemPosition();
                            System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                            // total comes from the count field of the last bazzarlist.php reply
                            // and is "0" until the first list load sets it. Below 8 items no
                            // further page is requested.
                            if (Integer.parseInt(total) < 8) {
                                userScrolled = false;
                            } else {
                                // Example: total "20" with 20 rows loaded means everything is
                                // here; with 10 rows loaded, userScrolled becomes true.
                                if (Integer.parseInt(total) == (hashMaps.size())) {
                                    userScrolled = false;
                                } else {
                                    userScrolled = true;
                                }

                            }
                            if(userScrolled){
                                // Example: 6 child views shown, first fully visible position 4, 10
                                // items in the adapter: 6 + 4 == 10, so the next page is requested
                                // unless one is already loading.
                                if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                                    if (Integer.parseInt(total) == hashMaps.size()) {
                                        userScrolled=false;
                                    } else if (!loadingMore) {
                                        loadingMore=true;
                                        new bazaarLoadmore().execute();

                                    }
                                }
                            }

                        }
                    }
                }
            }
        });

        //Pull and referesh
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // A refresh starts again from page 1 through loginCheck. The spinner is hidden at once
        // because loginCheck shows its own blocking dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inc=1;

                new loginCheck().execute();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // AsyncTask.execute runs tasks one at a time on the default executor, so the category list
        // finishes before loginCheck's request starts.
        new category().execute();
        new loginCheck().execute();
        return view;
    }

    /**
     * Shows the sort labels in a title-less dialog. Picking one maps it to a sort key, writes the
     * label into tvRight, closes the dialog and reloads from the first page; the close icon only
     * dismisses it. Example: "Price Lowest to Highest" sets sortValue to "low".
     */
    public void SpinnerPop(ArrayList<String> list, final TextView tvRight) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.drop_down_category);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        dialog.show();

        // This local ArrayAdapter is separate from the grid adapter field of the same name.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.spinnerTarget, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String  item = (String) listView.getItemAtPosition(position);
                if (item.equals("Newest to Oldest")) {
                    sortValue = "new";
                } else if (item.equals("Oldest to Newest")) {
                    sortValue = "old";
                } else if (item.equals("Price Highest to Lowest")) {
                    sortValue = "high";
                } else if (item.equals("Price Lowest to Highest")) {
                    sortValue = "low";
                }
                tvRight.setText(item);
                dialog.cancel();
                // Reloads the whole list with the new sortValue; loginCheck replaces the rows
                // rather than adding to them.
                new loginCheck().execute();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Loads the category names and ids from bazzarcategory.php behind a blocking progress dialog;
     * on failure a toast is shown and no "All" entry is added.
     */
    class category extends AsyncTask<Void,String,String> {
        private String url;
        private String userid="";
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }



        @Override
        protected String doInBackground(Void... voids) {
            try{
                arrayListCategory.clear();

                // Relaxes StrictMode thread checks for the current worker thread before the
                // network call.
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url= Utils.MasterUrl+"bazzarcategory.php";
                JSONObject jsonObject= JSONfunctions.getJSONfromURL(url);
                if(jsonObject.getString("status").equals("OK"))
                {
                    JSONObject jsonObject1=jsonObject.getJSONObject("results");
                    JSONArray jsonArray=jsonObject1.getJSONArray("category");
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        arrayListCategory.add(jsonObject2.getString("category"));
                        arrayListCategoryId.add(jsonObject2.getString("id"));
                    }
                    // upflag is set only after every entry is read; a JSONException partway
                    // through leaves the entries added so far and upflag unchanged.
                    upflag=true;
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
            if(upflag)
            {
                arrayListCategory.add("All");
                arrayListCategoryId.add("");
            }
            else
            {
                Toast.makeText(getActivity(),"Error while getting account",Toast.LENGTH_SHORT).show();
            }



        }
    }


    /**
     * Posts the category id, user id and sort key to bazzarlist.php, builds the new rows on the
     * worker thread and swaps them in on the UI thread. newMaps and newStatus belong to this task
     * object, so each execute needs a new instance.
     */
    public class loginCheck extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String,Object>> newMaps=new ArrayList<>();
        ArrayList<String> newStatus=new ArrayList<>();
        boolean replaced=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(Void... voids) {
            try {

                System.out.println("loginValid12:logV");

                final JSONObject jsonObject = new JSONObject();
                // userId is "" when no user id has been stored.
                String userId = sharePref.getString("userId", "");
                jsonObject.put("category_id", itemId);
                jsonObject.put("user_id", userId);
                jsonObject.put("sort", sortValue);

                System.out.println("bazarList:" + jsonObject);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:logV");

                // No page_id goes with this request; the next bazaarLoadmore sends inc, which is 1
                // after this load.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"bazzarlist.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity);
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject json1 = new JSONObject(result);
                // A fresh list load resets paging to inc=1 and drops all rows and shortlist states
                // once the reply arrives, so a sort change or refresh replaces the list instead of
                // adding to it. The new rows are gathered on the worker thread and swapped in by
                // onPostExecute, which then tells the adapter.
                inc=1;
                replaced=true;
                System.out.println("messageRegister123:" + json1.toString());
                // replaced is already true here, so a reply whose status is not "OK" still clears
                // the grid in onPostExecute, leaving it empty and the empty text as it was.
                if (json1.getString("status").equals("OK")) {
                    JSONObject jsonObject1=json1.getJSONObject("results");
                    // total is taken from this reply only; bazaarLoadmore does not change it.
                    total=jsonObject1.getString("count");
                    JSONArray jsonArray=jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject c = jsonArray.getJSONObject(i);

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", c.getString("id"));
                        hashMap.put("category_id", c.getString("category_id"));
                        hashMap.put("category_name", c.getString("category_name"));
                        hashMap.put("image",c.getString("image"));
                        hashMap.put("title", c.getString("title"));
                        hashMap.put("description", c.getString("description"));
                        hashMap.put("price",c.getString("price"));
                        hashMap.put("phone", c.getString("phone"));
                        hashMap.put("email", c.getString("email"));
                        hashMap.put("username", c.getString("username"));
                        // These repeated puts write the same phone and email values again, so each
                        // map keeps one entry per key; "pic" repeats the image value under a
                        // second key.
                        hashMap.put("phone", c.getString("phone"));
                        hashMap.put("email", c.getString("email"));
                        hashMap.put("pic", c.getString("image"));
                        hashMap.put("currency", c.getString("currency"));
                        hashMap.put("show_shorlist", c.getString("show_shorlist"));
                        hashMap.put("shortlist", c.getString("shortlist"));
                        // Added in the same order as newMaps so that row i and shortlist flag i
                        // stay paired.
                        newStatus.add(c.getString("shortlist"));
                        newMaps.add(hashMap);
                    }

                    login_flag = true;
                } else {
                    login_flag = false;

                }

            } catch (JSONException e) {
                // Failures are only logged here. If the request or the JSON parsing of the body
                // fails, replaced stays false and onPostExecute keeps the rows already shown.
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();

            // The swap happens on the UI thread, so the adapter never sees the lists mid-change.
            if (replaced) {
                hashMaps.clear();
                arrayListStatus.clear();
                hashMaps.addAll(newMaps);
                arrayListStatus.addAll(newStatus);
                adapter.notifyDataSetChanged();
            }

            if (login_flag) {
                // An OK reply with an empty list shows the empty text. The adapter was already
                // told about the change above.
                if (hashMaps.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Posts user_id and item_id to removebazzarshortlist.php behind a blocking dialog, then toasts
     * the server's message. On success it flips the tapped row's shortlist flag.
     */
    class RemoveshortList extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }



        @Override
        protected String doInBackground(String... voids) {
            try{
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Reset before the request so that any failure ends with upflag false and the
                // default message in the toast.
                upflag=false;
                msg="Error while getting account";
                String userId =  sharePref.getString("userId", "");
                // The item id passed to execute by the adapter callback.
                String item_id=voids[0];

                final JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", userId);
                jsonObject.put("item_id", item_id);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String json = jsonObject.toString();

                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"removebazzarshortlist.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity);
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject json1 = new JSONObject(result);
                System.out.println("messageRegister123:" + json1.toString());
                // On a status other than "OK" the server's own message is shown instead of the
                // default.
                if (json1.getString("status").equals("OK")) {
                    msg=json1.getString("message").toString();
                    // A reply that is OK but has no results object throws JSONException before
                    // upflag is set, so upflag then stays false.
                    json1.getJSONObject("results");


                    upflag=true;


                } else {
                    msg= json1.getString("message").toString();
                    upflag=false;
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
            if(upflag) {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

                // The flip depends only on the state stored at tap time. Example: shortValues "1"
                // and posValues 3 set arrayListStatus[3] to "0"; any other state sets it to "1".
                if(shortValues.equals("1"))
                {
                    arrayListStatus.set(posValues,"0");
                }
                else
                {
                    arrayListStatus.set(posValues,"1");
                }
                adapter.notifyDataSetChanged();




            }
            else
            {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * Same request and result handling as RemoveshortList, posting to addbazzarshortlist.php
     * instead.
     */
    class AddshortList extends AsyncTask<String,String,String> {
        private String url;
        private String userid="";
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }



        @Override
        protected String doInBackground(String... voids) {
            try{
                if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId =  sharePref.getString("userId", "");
                String item_id=voids[0];
                upflag=false;
                msg="Error while getting account";


                final JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", userId);
                jsonObject.put("item_id", item_id);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);

                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"addbazzarshortlist.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity);
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject json1 = new JSONObject(result);
                System.out.println("messageRegister123Addshort:" + json1.toString());
                // A missing results object throws before upflag is set, the same check the remove
                // task makes.
                if (json1.getString("status").equals("OK")) {
                    msg=json1.getString("message").toString();
                    json1.getJSONObject("results");


                    upflag=true;


                } else {
                    upflag=false;
                    msg= json1.getString("message").toString();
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
            if(upflag) {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

                // Uses the same flip rule as the remove task, based on the tapped state and not on
                // which endpoint was called.
                if(shortValues.equals("1"))
                {
                    arrayListStatus.set(posValues,"0");
                }
                else
                {
                    arrayListStatus.set(posValues,"1");
                }
                adapter.notifyDataSetChanged();




            }
            else
            {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }



        }
    }


    /**
     * Fetches the next page from loadbazzarlist.php and appends it. It shows the inline progress
     * bar instead of a dialog so the list stays usable while it loads.
     */
    public class bazaarLoadmore extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String,Object>> newMaps=new ArrayList<>();
        ArrayList<String> newStatus=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(Void... voids) {
            // Cleared first so that any exception leaves it false and onPostExecute appends
            // nothing.
            login_flag = false;
            try {

                System.out.println("loginValid12:logV");

                final JSONObject jsonObject = new JSONObject();
                String userId = sharePref.getString("userId", "");
                jsonObject.put("category_id", itemId);
                // Example: the first load-more after a list load sends page_id 1; after it
                // succeeds inc becomes 2 for the next one.
                jsonObject.put("page_id", inc);
                jsonObject.put("user_id", userId);
                jsonObject.put("sort", sortValue);

                System.out.println("bazarList:" + jsonObject);

                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"loadbazzarlist.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity);
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject json1 = new JSONObject(result);

                System.out.println("messageRegister123:" + json1.toString());
                // total is not updated here, so the scroll listener keeps comparing against the
                // count from the last loginCheck.
                if (json1.getString("status").equals("OK")) {
                    JSONObject jsonObject1=json1.getJSONObject("results");

                    JSONArray jsonArray=jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject c = jsonArray.getJSONObject(i);

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", c.getString("id"));
                        hashMap.put("category_id", c.getString("category_id"));
                        hashMap.put("category_name", c.getString("category_name"));
                        hashMap.put("image",c.getString("image"));
                        hashMap.put("title", c.getString("title"));
                        hashMap.put("description", c.getString("description"));
                        hashMap.put("price",c.getString("price"));
                        hashMap.put("phone", c.getString("phone"));
                        hashMap.put("email", c.getString("email"));
                        hashMap.put("username", c.getString("username"));
                        hashMap.put("phone", c.getString("phone"));
                        hashMap.put("email", c.getString("email"));
                        hashMap.put("pic", c.getString("image"));
                        hashMap.put("currency", c.getString("currency"));
                        hashMap.put("show_shorlist", c.getString("show_shorlist"));
                        hashMap.put("shortlist", c.getString("shortlist"));
                        newStatus.add(c.getString("shortlist"));
                        newMaps.add(hashMap);
                    }

                    login_flag = true;
                } else {
                    login_flag = false;

                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progress.setVisibility(View.GONE);
            // Cleared whatever the outcome, so the next bottom scroll may start another request.
            loadingMore=false;
            // On a failure the rows are left as they were and inc is not raised, so the next
            // scroll asks for the same page again. This branch appends the page's rows, raises
            // inc, updates the empty text and refreshes the adapter.
            if (login_flag) {
                inc=inc+1;
                hashMaps.addAll(newMaps);
                arrayListStatus.addAll(newStatus);
                // The list can only be empty here if it was empty before and the page brought no
                // rows.
                if (hashMaps.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
