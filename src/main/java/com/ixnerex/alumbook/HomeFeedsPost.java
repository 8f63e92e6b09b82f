/*
 * Shows the comment thread for one item and lets the user post a new comment. onCreate reads the
 * item id and type from the launching intent, starts getList to fetch the comments in the
 * background, and may open the comment dialog right away. Both getList and commentTask build their
 * requests from the "userId", "id" and "types" values in the "app" shared preferences, not from
 * the intent extras. Both report their outcome through the shared flag field, which doInBackground
 * sets on the worker thread and onPostExecute reads on the main thread. After a successful post,
 * commentTask starts a new instance of this activity with "sameintent" set to "0" and finishes the
 * current one.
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
import android.util.Log;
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

import com.ixnerex.adapter.HomeCommentsAdapter;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedsPost extends AppCompatActivity{
	Bundle intentExtras;
	
	ListView cmtList;
	TextView cmtcnt,empty;
	
	
	HomeCommentsAdapter adapter;
	Resources res;	
	/**
	 * Both default to empty. They are only passed on to the adapter and to the relaunch intent;
	 * the network requests do not use them.
	 */
	String id="",type="";
	Boolean check;
	/**
	 * Outcome flag shared by both tasks. commentTask resets it to false before it starts, while
	 * getList only ever sets it to true.
	 */
	boolean flag = false;
	/**
	 * Dialog text handed to commentTask through this field. It is written on the main thread just
	 * before execute is called.
	 */
	String cmt_str;
	SharedPreferences sharePref;
	
	/**
	 * Filled by getList on the worker thread and then handed directly to the adapter. The adapter
	 * gets this list itself, not a copy made here.
	 */
	public ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<>();
	
	ConnectionDetector cd;
	 /**
	  * The value "0" marks an instance that commentTask started after a successful post.
	  */
	 String sameIntent = "";
	ImageView back;
	Toolbar mToolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		check = false;
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			id = intentExtras.getString("id");
			type = intentExtras.getString("type");
		}

		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		TextView mTitle = (TextView)mToolbar.findViewById(R.id.title);
		mTitle.setText("Comments");
		TextView bellText = (TextView)mToolbar.findViewById(R.id.bell);
		bellText.setVisibility(View.VISIBLE);
		bellText.setText("Post Comments");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyApplication.getInstance().trackScreenView("News Comments");
		sameIntent = getIntent().getStringExtra("sameintent");

        // Each tap builds a fresh comment dialog. Its OK handler does the same thing as the one
        // built further down in onCreate.
        bellText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(HomeFeedsPost.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cmt);
                Button noButton = (Button) dialog.findViewById(R.id.cancel);
                Button yesButton = (Button) dialog.findViewById(R.id.ok);
                final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        check = true;
                        // Empty text shows an inline error and keeps the dialog open, so no
                        // request is sent.
                        if (TextUtils.isEmpty(rply.getText())) {
                            rply.setError("This item should not be empty");
                            check = false;
                        } else {
                            cmt_str = rply.getText().toString();
                            // The dialog is dismissed after the task starts, and the task shows
                            // its own progress dialog.
                            new commentTask().execute();
                            dialog.dismiss();
                        }
                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
		// This is assigned before getList is executed a few lines below, because both tasks read
		// it in doInBackground.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		System.out.println("commentsss:"+id+" , "+type);
		empty = (TextView)findViewById(R.id.list_empty);
		// The task starts before cmtList and cmtcnt are looked up. That works because its
		// onPostExecute runs on the main thread, so it only runs after onCreate has returned.
		new getList().execute();
		cmtList=(ListView)findViewById(R.id.cmt_list);
		cmtcnt = (TextView)findViewById(R.id.tot_cmt);


        // A second dialog is built with the same layout and handlers. It opens without a tap
        // whenever sameIntent is not "0".
        final Dialog dialog = new Dialog(HomeFeedsPost.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cmt);
        Button noButton = (Button) dialog.findViewById(R.id.cancel);
        Button yesButton = (Button) dialog.findViewById(R.id.ok);
        final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                check = true;
                if (TextUtils.isEmpty(rply.getText())) {
                    rply.setError("This item should not be empty");
                    check = false;
                } else {
                    cmt_str = rply.getText().toString();
                    new commentTask().execute();
                    dialog.dismiss();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Open the comment dialog right away unless we came back here after posting
        if (!sameIntent.equals("0")) {
            dialog.show();
        }
		// cd is assigned last, but it is first read only in a task's onPostExecute, which runs
		// after onCreate returns.
		cd=new ConnectionDetector(getApplicationContext());
	}

	public void onBackPressed() {
		finish();
        super.onBackPressed();
    }
	/**
	 * Sends cmt_str as a JSON POST body to commentitem.php under Utils.MasterUrl1 and sets flag
	 * from the reply's "status".
	 */
	class commentTask extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(HomeFeedsPost.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Cleared first so that a true left by an earlier task cannot count as success for
				// this post.
				flag = false;
				String userId = sharePref.getString("userId", "");
				String iid = sharePref.getString("id", "");
				String iType = sharePref.getString("types", "");

				// The body has the keys item_type, item_id, user_id and comment. The first three
				// come from preferences, and each becomes an empty string when its key is missing.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("item_type", iType);
				jsonObject.put("item_id", iid);
				jsonObject.put("user_id", userId);
				jsonObject.put("comment", cmt_str);
				BasicHttpParams p = new BasicHttpParams();
				HttpClient h = new DefaultHttpClient(p);
				String jsonString = jsonObject.toString();
				System.out.println("loginValid1234566:" + jsonString);
				System.out.println("loginValid12:logV");

				String myURL="";
				myURL = Utils.MasterUrl1+"commentitem.php";
				HttpPost httppost = new HttpPost(myURL);
				httppost.setHeader("Content-type", "application/json");
				StringEntity se = null;
				se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
				httppost.setEntity(se);
				HttpResponse httpresponse = h.execute(httppost);
				String stg_response = EntityUtils.toString(httpresponse.getEntity());

				// A reply that is not a JSON object throws JSONException here, which leaves flag
				// false.
				JSONObject jsonObject1 = new JSONObject(stg_response);
				String message = jsonObject1.toString();
				System.out.println("messageRegister123:" + message);
				System.out.println("jsonResponse:" + jsonObject1);

				// Only a "status" of exactly "OK" counts as success. A response without "status"
				// throws JSONException, which leaves flag false.
				if (jsonObject1.getString("status").equals("OK")) {
					flag = true;

				} else {

					flag = false;
				}
				Log.i("tag", stg_response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			return null;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();
				// The new instance gets the same type and id and "sameintent" "0". It reloads the
				// list through getList without reopening the dialog, and this instance then
				// finishes.
				Intent intent = new Intent(HomeFeedsPost.this,HomeFeedsPost.class);
				intent.putExtra("type",type);
				intent.putExtra("id",id);
                intent.putExtra("sameintent","0");
				setResult(RESULT_CANCELED, intent);
				startActivity(intent);
				finish();
			} else {
				// The message depends on connectivity at this moment, not on what actually failed.
				// Any failure while a connection is present shows "Error while Login".
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),"Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),"Error while Login", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
		
	/**
	 * Loads the comments with a GET to readcomments.php and binds them to cmtList, showing the
	 * count in cmtcnt.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(HomeFeedsPost.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
			    // Relaxes the StrictMode thread policy of the worker thread that runs this task
			    // when SDK_INT is above 9.
			    if (Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
				String userId = sharePref.getString("userId", "");
				String iType = sharePref.getString("types", "");
				String iid = sharePref.getString("id", "");

				// Each value is URL-encoded. For example, a userId of "a b", type "news" and id
				// "7" give readcomments.php?user_id=a+b&type=news&item_id=7.
				url = Utils.MasterUrl + "readcomments.php" + "?user_id=" + URLEncoder.encode(userId, "utf8")+ "&type=" + URLEncoder.encode(iType, "utf8")
						+ "&item_id=" + URLEncoder.encode(iid, "utf8");
				System.out.println("URL display ReadComments"+url);

				JSONObject jsoNfromURL = JSONfunctions.getJSONfromURL(url);
				// The list is cleared before parsing. If the status is not "OK", the list stays
				// empty and flag stays as it was.
				CustomListViewValuesArr.clear();
					
					if (jsoNfromURL.getString("status").equals("OK")) {
						// The reply must hold results.comments. An entry that lacks any of the
						// seven keys throws, which keeps the entries already added and skips
						// setting flag.
						JSONArray results = jsoNfromURL.getJSONObject("results").getJSONArray("comments");
						for (int i = 0; i < results.length(); i++) {
							JSONObject json = results.getJSONObject(i);
							final CommentsSetters obj = new CommentsSetters();

							obj.setCmt_name(json.getString("user_name"));
							obj.setCmt_msg(json.getString("comments"));
							obj.setCmt_time(json.getString("time"));
							// The stored image is a full URL: Utils.profileUrl followed by the
							// file name from profile_pic.
							obj.setCmt_image(Utils.profileUrl + json.getString("profile_pic"));
							obj.setCmt_id(json.getString("comment_id"));
							obj.setCmt_act(json.getString("action"));
							obj.setCmt_user(json.getString("user_id"));
							CustomListViewValuesArr.add(obj);
						}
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if(flag){
				// The count is shown with a leading space; three comments give " 3".
				cmtcnt.setText(" "+CustomListViewValuesArr.size());
				adapter = new HomeCommentsAdapter(HomeFeedsPost.this, CustomListViewValuesArr, res,id,type);
				cmtList.setAdapter(adapter);
				// With no comments, the list view is hidden and the empty label is shown in its
				// place.
				if(CustomListViewValuesArr.size()==0)
				{
					cmtList.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}	
			} else {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),"Please check internet connection", Toast.LENGTH_SHORT).show();
				} else {						
					Toast.makeText(getApplicationContext(),"Error while getting account", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
