/*
 * Lists the comments on one item and lets the user post a new one. getList builds a GET URL from
 * the stored user id, type and item id, fills CustomListViewValuesArr on the worker thread and
 * attaches a new CommentsAdapter on the main thread. The toolbar's "Post Comments" text opens a
 * dialog. A non-empty entry is stored in cmt_str before commentTask is started, and commentTask
 * posts it as JSON. On success, commentTask reopens this screen with the same id and type extras
 * so the list is fetched again. Back and up both go to HomeDashboardActivity with the extra
 * commentnavigation set to "1".
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.adapter.CommentsAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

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

public class NewsComments extends AppCompatActivity {

    CommentsAdapter adapter;
    TextView cmtcnt;
    SharedPreferences sharePref;
    TextView empty;
    Resources res;
    /**
     * Filled by getList's worker thread and then passed to a new adapter in onPostExecute.
     */
    public ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<>();
    ConnectionDetector cd;
    /**
     * Shared by both tasks. getList sets it only on an "OK" list reply, and commentTask clears it
     * first and then sets it from the post reply.
     */
    boolean flag = false;
    ImageView back;
    Bundle bundle;
    String id,type;
    Toolbar mToolbar;
    ListView cmtList;
    Boolean check = false;
    /**
     * Comment text captured on the main thread before commentTask starts and read by its worker
     * thread.
     */
    String cmt_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlist);
        bundle = getIntent().getExtras();
        // With no extras, id and type stay null; they are passed to the adapter and carried into
        // the reopened screen.
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView t = (TextView) mToolbar.findViewById(R.id.title);
        t.setText("Comments");
        TextView tt = (TextView) mToolbar.findViewById(R.id.bell);
        tt.setVisibility(View.VISIBLE);
        tt.setText("Post Comments");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unlike the back key, this path does not call super; finish() alone closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsComments.this, HomeDashboardActivity.class);

                intent.putExtra("commentnavigation", "1");
                startActivity(intent);
                finish();
            }

        });
        MyApplication.getInstance().trackScreenView("News Comments");
        // The reused bell view acts as the post button, building a new dialog on each tap.
        tt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(NewsComments.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cmt);
                final Button ok = (Button) dialog.findViewById(R.id.ok);
                final Button cancel = (Button) dialog.findViewById(R.id.cancel);
                final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        check = true;
                        // Empty input shows an inline error and keeps the dialog open; only
                        // non-empty text starts a post.
                        if (TextUtils.isEmpty(rply.getText())) {
                            rply.setError("This item should not be empty");
                            check = false;
                        } else {
                            cmt_str = rply.getText().toString();
                            // cmt_str must be set before execute, because doInBackground reads it
                            // from the worker thread.
                            new commentTask().execute();
                            dialog.dismiss();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        System.out.println("commentsss:" + id+" , "+type);
        empty = (TextView) findViewById(R.id.list_empty);
        // The request is started before cmtList, cmtcnt and cd are looked up. This is fine because
        // onPostExecute runs on the main thread after onCreate returns.
        new getList().execute();
        cmtList = (ListView) findViewById(R.id.cmt_list);
        cmtcnt = (TextView) findViewById(R.id.tot_cmt);
        cd = new ConnectionDetector(getApplicationContext());

    }
    /**
     * Opens the dashboard with the navigation extra, finishes this screen, and then still runs the
     * default back handling.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(NewsComments.this,HomeDashboardActivity.class);

        intent.putExtra("commentnavigation", "1");
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

    /**
     * Fetches the comment list behind a non-cancellable dialog.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String userid = "", url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NewsComments.this);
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
                // The query values come from shared preferences under "userId", "type" and "id",
                // not from the intent extras; missing keys give empty strings.
                String userId = sharePref.getString("userId", "");
                String types = sharePref.getString("type", "");
                String ids = sharePref.getString("id", "");

                // Each value is form-encoded as UTF-8, e.g. a user id "a b" is sent as "a+b" and
                // "&" as "%26".
                url = Utils.MasterUrl + "readcomments.php?user_id=" + URLEncoder.encode(userId, "utf8") + "&type=" + URLEncoder.encode(types, "utf8") + "&item_id=" + URLEncoder.encode(ids, "utf8");
                System.out.println("URL display ReadComments" + url);
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
                // Clearing before parsing means a reload never duplicates rows, even when the
                // reply turns out not to be "OK".
                CustomListViewValuesArr.clear();

                if (jsonObject.getString("status").equals("OK")) {
                    JSONObject res = jsonObject.getJSONObject("results");

                    JSONArray jsonArray = res.getJSONArray("comments");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        CommentsSetters view = new CommentsSetters();
                        view.setCmt_name(c.getString("user_name"));
                        view.setCmt_msg(c.getString("comments"));
                        view.setCmt_time(c.getString("time"));
                        // Every picture name is prefixed with Utils.profileUrl, including an empty
                        // name.
                        view.setCmt_image(Utils.profileUrl + c.getString("profile_pic"));
                        view.setCmt_id(c.getString("comment_id"));
                        view.setCmt_act(c.getString("action"));
                        view.setCmt_user(c.getString("user_id"));
                        CustomListViewValuesArr.add(view);

                    }
                    flag = true;

                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Only non-JSON failures are sent to the app's exception tracking; JSON errors are
                // just printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.dismiss();

                if (flag) {
                    cmtcnt.setText(" " + CustomListViewValuesArr.size());
                    // A new adapter is built on every load, given the intent's id and type rather
                    // than the preference values used for the request.
                    adapter = new CommentsAdapter(NewsComments.this, CustomListViewValuesArr, res,id,type);
                    cmtList.setAdapter(adapter);
                    // With zero comments the list is hidden and the empty-state text is shown;
                    // otherwise visibility is left as set in the layout.
                    if (CustomListViewValuesArr.size() == 0) {
                        cmtList.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Since getList never clears flag, the error toast appears only when no
                    // earlier task in this activity has set it.
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    /**
     * Posts the comment text in cmt_str and reports the result, behind a non-cancellable dialog.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NewsComments.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Clearing first means any caught exception below leaves flag false, so
                // onPostExecute shows an error.
                flag = false;
                String userId = sharePref.getString("userId", "");
                String id = sharePref.getString("id", "");
                // Item type is read from the "types" key, item id from "id" and user id from
                // "userId"; missing keys give empty strings.
                String type = sharePref.getString("types", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type",type);
                jsonObject.put("item_id", id);
                jsonObject.put("user_id", userId);
                jsonObject.put("comment", cmt_str);
                final HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = jsonObject.toString();
                System.out.println("loginValid1234566:" + message.toString());
                System.out.println("loginValid12:" + "logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "commentitem.php");
                request.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8 so comment text outside ASCII reaches the server
                // unchanged.
                StringEntity se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String msg = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(msg);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // Only a status of exactly "OK" counts as success; a missing status key throws
                // JSONException and also leaves flag false.
                if (jsonResponse.getString("status").equals("OK") ) {
                    flag = true;
                } else {
                    flag = false;
                }
                android.util.Log.i("tag", msg);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pd.dismiss();
            if (flag) {
                Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();
                // A fresh NewsComments with the same id and type extras is started, so its getList
                // fetches the list again with the new comment.
                Intent intent=new Intent(NewsComments.this,NewsComments.class);
                intent.putExtra("type",type);
                intent.putExtra("id",id);
                startActivity(intent);
                } else {
                if(!cd.isConnectingToInternet())
                {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
