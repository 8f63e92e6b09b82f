/*
 * Lets the user pick a chapter from a list the server suggests, narrowed as they type, and saves
 * the pick for the screen that comes next. onCreate wires the views and starts SearchCat.
 * SearchCat posts the stored user id, fills hashMaps with id and title maps, then on the main
 * thread appends an "All" row and attaches cty_adapter. Typing filters nothing until that adapter
 * exists. A tap writes the chosen title and id to the "app" preferences under keys chosen by the
 * launching intent's "news" extra, opens EventHistory or LatestNews, and finishes.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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

public class SuggestedChapterFilter extends AppCompatActivity {

    Toolbar mToolbar;

    AutoCompleteTextView editText;
    ListView listSearch;
    SharedPreferences sharePref;

    ArrayList<String> city = new ArrayList<String>();

    boolean upflag = false;
    SimpleAdapter adapt;
    ArrayList<String> ctry = new ArrayList<String>();

    ArrayList<String> phoneCode = new ArrayList<String>();
    SimpleAdapter cty_adapter;
    String phonecode = "";
    /**
     * SearchCat fills these chapter rows on its background thread, and they are bound to the list
     * only after it finishes; tokenP holds the chapter id and valueC its title.
     */
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();

    String domainsedit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView back=(TextView)mToolbar.findViewById(R.id.title);
        back.setText("Select Chapter");

        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        editText.setHint("Search Chapter");
        LinearLayout linecolos=(LinearLayout) mToolbar.findViewById(R.id.navigateview);
        // The toolbar's navigation area works as the back action and closes the screen without
        // saving a chapter.
        linecolos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               SplashActivity.hideKeyboard(SuggestedChapterFilter.this);
                finish();
            }

        });

        sharePref = getSharedPreferences("app",
                Context.MODE_PRIVATE);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                SplashActivity.hideKeyboard(SuggestedChapterFilter.this);
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);

                // Both values come from the tapped row's map, so picking the appended "All" row
                // gives the title "All" and an empty id.
                String value = (String) map.get("valueC");
                String id1 = (String) map.get("tokenP");
                // A news extra of "1" sends the choice to the filterValS/filterIdS keys; any other
                // value sends it to the filterValNews1/filterIdNews1 keys.
                if(getIntent().getStringExtra("news").equals("1")){


                    SharedPreferences.Editor ed5 = sharePref.edit();
                    ed5.putString("filterValS",value);
                    ed5.commit();

                    // The same editor is committed twice, and the second commit adds the id, so
                    // both keys end up saved before the next screen opens.
                    ed5.putString("filterIdS",id1);
                    ed5.commit();
                    // The next screen receives commentnavigation "0", and finish() drops this
                    // picker from the back stack.
                    Intent intent=new Intent(SuggestedChapterFilter.this,EventHistory.class);
                    intent.putExtra("commentnavigation","0");
                    startActivity(intent);
                    finish();
                }
                else {
                    SharedPreferences.Editor ed5 = sharePref.edit();
                    ed5.putString("filterValNews1", value);
                    ed5.commit();

                    ed5.putString("filterIdNews1", id1);
                    ed5.commit();
                    Intent intent=new Intent(SuggestedChapterFilter.this,LatestNews.class);
                    intent.putExtra("commentnavigation","0");
                    startActivity(intent);
                    finish();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale before filtering, and the
                // adapter's filter runs asynchronously before redrawing the list with matching
                // rows.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once the chapter list has loaded
                if (cty_adapter != null) {
                    cty_adapter.getFilter().filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int arg2,
                                      int arg3) {
            }
        });

        // Executing AsyncTask
        SearchCat searchTask = new SearchCat();
        searchTask.execute();
    }

    /**
     * Loads the suggested chapters off the main thread; results reach the UI through the
     * activity's hashMaps and upflag rather than the return value, which is always null.
     */
    class SearchCat extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "",url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pd = new ProgressDialog(SuggestedChapterFilter.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            // The dialog is not cancelable, so the user cannot dismiss it and use an empty list
            // mid-request; onPostExecute dismisses it first.
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    // This lifts StrictMode limits only for the worker thread running this task,
                    // since a thread policy applies per thread.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // A missing userId is sent as an empty string.
                userid = sharePref.getString("userId", "");


                JSONObject json = new JSONObject();
                json.put("user_id", userid);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);

                String logV = json.toString();
                System.out.println("loginValid1234566:" + logV);

                System.out.println("loginValid12:logV");

                // The JSON body {"user_id": ...} is posted to suggestedchapters.php under
                // Utils.MasterUrl1.
                HttpPost post = new HttpPost(Utils.MasterUrl1
                        + "suggestedchapters.php");
                post.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(se);

                HttpResponse resp = client.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject obj = new JSONObject(respStr);
                // The list is cleared only once the response has parsed as JSON, so a failed
                // request leaves the existing rows as they were.
                hashMaps.clear();
                System.out.println("loginValid123456677:" + obj.toString());

                // Any status other than OK leaves upflag false, and onPostExecute then shows the
                // error toast instead of a list.
                if (obj.getString("status").equals("OK")) {

                    JSONArray results = obj.getJSONObject("results")
                            .getJSONArray("chapters");

                    for (int i = 0; i < results.length(); i++) {

                        JSONObject locObj = results.getJSONObject(i);

                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        // For example, a chapter {"id":"7","title":"North"} becomes tokenP "7" and
                        // valueC "North".
                        hashMap.put("tokenP", locObj.getString("id"));
                        hashMap.put("valueC", locObj.getString("title"));
                        hashMaps.add(hashMap);
                    }

                    // upflag is set only after every chapter has parsed; a JSONException partway
                    // through leaves it false, even though some rows were already added.
                    upflag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Other failures, such as network errors, also go to the app's exception tracker,
                // while a JSONException is only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            if (upflag) {
                HashMap<String, Object> locationMapmmt = new HashMap<String, Object>();
                locationMapmmt.put("tokenP", "");
                locationMapmmt.put("valueC",
                        "All");

                // The "All" row is appended after the chapters, so two loaded chapters give three
                // rows, with "All" last.
                hashMaps.add(locationMapmmt);

                // Only valueC has a view id to bind to, so only the title is shown and tokenP
                // stays in the row map for the click handler.
                cty_adapter = new SimpleAdapter(SuggestedChapterFilter.this, hashMaps,
                        R.layout.simple_adapter, new String[]{"valueC",
                        "tokenP"}, new int[]{R.id.text
                });

                listSearch.setAdapter(cty_adapter);
            } else {
                Toast.makeText(SuggestedChapterFilter.this,
                        "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
