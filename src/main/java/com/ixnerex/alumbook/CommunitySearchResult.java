/*
 * Lists the user's subscribed communities in a ListView that filters as text is typed, and hands
 * the tapped community's id and title to another screen. onCreate wires the toolbar, list and
 * search field, then starts CommunityList. That task's background step posts the user id, rebuilds
 * arrayListHashmapDetails and sets acc_flag. Its final step builds the SimpleAdapter only on
 * success, and the text watcher filters it afterwards. The "comm" intent extra decides where the
 * tapped choice goes and whether the two fixed rows "All" and "My Post" head the list.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ForumsListAdapter;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

@SuppressWarnings("deprecation")
public class CommunitySearchResult extends AppCompatActivity {

    RecyclerView recyclerViewItems;
    SimpleAdapter adapt;
    String keyword;
    boolean acc_flag = false;
    SharedPreferences sharePref;
    String message = "";
    AutoCompleteTextView editText;
    Toolbar toolbar;
    ListView listSearch;
    TextView searchKeyword;
    String topic_id;
    ForumsListAdapter adapter;
    /**
     * Rows for the list, each a map with "community_id" and "title". The background task fills it
     * and the SimpleAdapter reads it, so it is only handed to an adapter after the task finishes.
     */
    ArrayList<HashMap<String, Object>> arrayListHashmapDetails = new ArrayList<HashMap<String, Object>>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.title);
        mTitle.setText("Select Community");
        LinearLayout navigation = (LinearLayout) toolbar.findViewById(R.id.navigateview);
        navigation.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(CommunitySearchResult.this);
                finish();
            }
        });
        // Preference file "app" supplies the "userId" sent to the server and, for "comm" value
        // "2", stores the chosen community.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        listSearch = (ListView) findViewById(R.id.listSearch);
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        editText.setHint("Search Community");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(CommunitySearchResult.this);
                // The row comes from the adapter, whose positions follow the filtered list, so the
                // title and id match the row actually tapped.
                HashMap<String, Object> o = (HashMap<String, Object>) parent.getItemAtPosition(position);
                String titleFname = (String) o.get("title");
                String communityId = (String) o.get("community_id");
                System.out.println("itemssss:" + communityId + ", " + arrayListHashmapDetails.get(position).get("title").toString());
                // The caller must pass the "comm" extra; without it getStringExtra returns null
                // and this equals call throws. "0" writes the choice into GeneralPostActivity's
                // static id and filter field, then closes this screen.
                if (getIntent().getStringExtra("comm").equals("0")) {
                    GeneralPostActivity.communityId = communityId;
                    GeneralPostActivity.filterSub.setText(titleFname);
                    finish();
                } else if (getIntent().getStringExtra("comm").equals("2")) {
                    // For "2" the id and title are saved to preferences and the dashboard is
                    // opened with both navigation extras set to "1"; this screen is not finished
                    // on this path.
                    SharedPreferences.Editor edit1 = sharePref.edit();
                    edit1.putString("communityId", communityId);
                    edit1.commit();
                    edit1.putString("titleCommunity", titleFname);
                    edit1.commit();
                    Intent comment = new Intent(CommunitySearchResult.this, HomeDashboardActivity.class);
                    comment.putExtra("commentnavigation", "1");
                    comment.putExtra("checktopics", "1");
                    startActivity(comment);
                } else {
                    // Any other value, including "1", sends the choice to EditPostDetails' static
                    // fields.
                    EditPostDetails.communityId = communityId;
                    EditPostDetails.filterSub.setText(titleFname);
                    finish();
                }


            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is lowercased with the device locale before it goes to the
                // adapter's filter.
                String text = editText
                        .getText()
                        .toString()
                        .toLowerCase(Locale.getDefault());

                // The adapter only exists once the community list has loaded
                if (adapt != null) {
                    adapt.getFilter().filter(text);
                }
            }
        });
        // Started last, after the listeners exist; until it completes adapt stays null and typing
        // has no effect.
        new CommunityList().execute();
    }


    /**
     * The context must be an Activity because of the cast below; if no view has focus the keyboard
     * is left as it is.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = ((Activity) context).getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager
                    .hideSoftInputFromWindow(
                            focusedView.getWindowToken(), 0);
        }
    }


    @Override
    public void onBackPressed() {
        hideKeyboard(CommunitySearchResult.this);
        finish();
    }

    /**
     * Fetches the subscribed communities behind a non-cancelable progress dialog. It returns
     * "error" when the request or JSON parsing throws.
     */
    class CommunityList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CommunitySearchResult.this);
            pd.setMessage("Please wait...");

            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                // An empty user id is sent if none was saved.
                String userId = sharePref.getString("userId", "");


                JSONObject loginObjUname = new JSONObject();
                loginObjUname.put("user_id", userId);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String loginValid1234566 = loginObjUname.toString();
                System.out.println("loginValid1234566:" + loginValid1234566);
                System.out.println("loginValid12:" + "logV");
                // Posts the JSON body {"user_id": ...} to subscribedcommunities.php under
                // Utils.MasterUrl1.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "subscribedcommunities.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(loginObjUname.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);
                HttpResponse response = httpClient.execute(request);
                String src = EntityUtils.toString(response.getEntity());
                JSONObject obj1 = new JSONObject(src);
                System.out.println("dateValues:" + obj1.toString());
                // Cleared before refilling so the fixed rows and server rows are not appended
                // twice if the list is loaded again.
                arrayListHashmapDetails.clear();
                // For "comm" "0" or "1" only server rows are listed; otherwise "All" (empty id)
                // and "My Post" (id "mypost") come first. Example: three server communities with
                // "comm" "2" give five rows, "All" at position 0.
                if ((getIntent().getStringExtra("comm").equals("0")) || (getIntent().getStringExtra("comm").equals("1"))) {

                } else {
                    HashMap<String, Object> hashMaps1Sub = new HashMap<>();
                    hashMaps1Sub.put("community_id", "");
                    hashMaps1Sub.put("title", "All");
                    arrayListHashmapDetails.add(hashMaps1Sub);

                    HashMap<String, Object> hashMapsf = new HashMap<>();
                    hashMapsf.put("community_id", "mypost");
                    hashMapsf.put("title", "My Post");
                    arrayListHashmapDetails.add(hashMapsf);
                }

                System.out.println("messageRegister123:" + obj1.toString());
                // A reply without "status" throws JSONException and the task returns "error"; any
                // status other than "OK" leaves acc_flag false.
                if (obj1.getString("status").equals("OK")) {
                    JSONObject resutls = obj1.getJSONObject("results");
                    JSONArray profileObj = resutls.getJSONArray("community");
                    // Each entry must carry both "community_id" and "title"; one missing key
                    // aborts the whole parse with "error", even if earlier rows were added.
                    for (int k = 0; k < profileObj.length(); k++) {
                        JSONObject c = profileObj.getJSONObject(k);
                        HashMap<String, Object> hashMaps1 = new HashMap<>();
                        hashMaps1.put("community_id", c.getString("community_id"));
                        hashMaps1.put("title", c.getString("title"));

                        arrayListHashmapDetails.add(hashMaps1);
                    }

                    acc_flag = true;

                } else {

                    acc_flag = false;
                }


                Log.i("tag", src);
            } catch (ClientProtocolException e) {
                // writing exception to log
                e.printStackTrace();
                return "error";

            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                // writing exception to log
                e.printStackTrace();
                return "error";

            } catch (JSONException e) {
                // writing exception to log
                e.printStackTrace();
                return "error";

            }
            // A non-null result marks a failed load; otherwise onPostExecute reads acc_flag and the shared list.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed first on both paths so it never outlives the task.
            pd.dismiss();
            if (result != null) {
                Toast.makeText(CommunitySearchResult.this, "Unable to load communities. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // When the server status was not "OK" no adapter is set and no message is shown, so
            // the list stays empty.
            if (acc_flag) {
                // The single target id means only "title" is displayed in R.id.text;
                // "community_id" stays in each map for the click handler.
                adapt = new SimpleAdapter(CommunitySearchResult.this, arrayListHashmapDetails, R.layout.simple_adapter, new String[]{"title", "community_id"}, new int[]{R.id.text});

                listSearch.setAdapter(adapt);
            }
        }
    }

}
