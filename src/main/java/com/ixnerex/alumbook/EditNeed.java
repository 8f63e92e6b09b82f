/*
 * Lets the user edit an existing help-board request. onCreate fills the text box and the category
 * radio group from the intent extras needId, needContent and category. The ver_mob view's click
 * handler checks the text and starts PostNeedBack. That task posts user_id, the need text, the
 * category slug and need_id as a multipart form to editneed.php on a background thread. It leaves
 * its outcome in the shared fields flag and msg, which onPostExecute reads on the UI thread to
 * either open AlumniNeeds and close or show the server message. commentTask builds the same four
 * fields as a JSON body for Utils.MasterUrl1 instead.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditNeed extends AppCompatActivity {
	Toolbar mToolbar;
	Button postNeed;
	EditText needs;
	SharedPreferences sharePref;
	/**
	 * catgory holds the slug that is posted, set either by the radio group listener or by the
	 * label match in onCreate, and stays empty until one of them matches; needstr is the text
	 * captured at click time, not a live view of the EditText.
	 */
	String catgory="",needstr="";
	/**
	 * check is raised at the start of each click and dropped again when the text is empty.
	 */
	boolean check = false;
	/**
	 * flag and msg carry the result from doInBackground on the worker thread to onPostExecute on
	 * the UI thread.
	 */
	boolean flag = false;
	String msg="";
	ConnectionDetector cd;
	RadioGroup rg;
	ImageView back;
	RelativeLayout main;
	/**
	 * category is the display label received in the intent, distinct from catgory, the slug that
	 * is actually sent.
	 */
	String needContent,category = "";
	String needId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_need);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		TextView title = (TextView)findViewById(R.id.title);
		TextView cancel = (TextView)findViewById(R.id.cancel);
		TextView verMob = (TextView)findViewById(R.id.ver_mob);

		title.setText("Edit Request");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SplashActivity.hideKeyboard(EditNeed.this);
				finish();
			}
		});

		rg = (RadioGroup)findViewById(R.id.catgrp);
		needs = (EditText)findViewById(R.id.need_des);
		main = (RelativeLayout)findViewById(R.id.main);
		postNeed = (Button)findViewById(R.id.post_need);
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		cd = new ConnectionDetector(getApplicationContext());

		MyApplication.getInstance().trackScreenView("Help Board Post Request Screen - Android");

		verMob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SplashActivity.hideKeyboard(EditNeed.this);
				check = true;

				// Whitespace-only text counts as empty here, but when the check passes it is the
				// untrimmed text that is stored in needstr and sent.
				if(TextUtils.isEmpty(needs.getText().toString().trim())) {
							Snackbar snackbar = Snackbar
									.make(main, "Please enter the request", Snackbar.LENGTH_LONG)
									.setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black));

							View sbView = snackbar.getView();
							sbView.setBackgroundColor(ContextCompat.getColor(EditNeed.this, R.color.pure_white));
							TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
							textView.setTextColor(getResources().getColor(R.color.red_snackbar));
							// Replaces the placeholder "Action" set above with a Dismiss button
							// that closes the snackbar.
							snackbar.setAction("Dismiss", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									snackbar.dismiss();
								}
							});
							snackbar.show();
							check = false;
				} else if (check){
					// needstr is read on the background thread, so it is captured here on the UI
					// thread before execute.
					needstr = needs.getText().toString();
					new PostNeedBack().execute();
				}


			}
		});
		// Each of cat1 to cat8 maps to one slug, and any other id leaves catgory unchanged; the
		// rg.check calls further down in onCreate also fire this listener, which sets the same
		// slug again.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				switch (id){
					case R.id.cat1:
						catgory = "career-guidance";
						break;
					case R.id.cat2:
						catgory= "higher-studies";
						break;
					case R.id.cat3:
						catgory ="internship";
						break;
					case R.id.cat4:
						catgory="mentoring";
						break;
					case R.id.cat5:
						catgory= "give-aways";
						break;
					case R.id.cat6:
						catgory = "job-search";
						break;
					case R.id.cat7:
						catgory = "business-association";
						break;
					case R.id.cat8:
						catgory = "others";
						break;

				}
			}
		});


		// needId is sent back unchanged as the need_id part, so the server edits that request
		// rather than adding one.
		needId = getIntent().getStringExtra("needId");
		needContent = getIntent().getStringExtra("needContent");
		// Runs of whitespace, newlines included, become single spaces, then each ": " becomes ":";
		// for example "help:\n  resume" becomes "help: resume" and then "help:resume".
		String cleaned = needContent.replaceAll("\\s+"," ");
		cleaned = cleaned.replaceAll(": " ,":");

		// Emojione.shortnameToUnicode is applied to the cleaned text, and its result is what the
		// EditText shows.
		String content = Emojione.shortnameToUnicode(cleaned, true);

		// The label matching is exact and case-sensitive, with the labels the category lists show
		// (e.g. "Higher Studies"). A label that matches no branch leaves catgory empty.
		category = getIntent().getStringExtra("category");
		System.out.println("categoryValues:" + category);
		if(category.equals("Career Guidance")){
			catgory = "career-guidance";
			rg.check(R.id.cat1);
		}else if(category.equals("Higher Studies")){
			catgory= "higher-studies";
			rg.check(R.id.cat2);
		}else if(category.equals("Internship")){
			catgory ="internship";
			rg.check(R.id.cat3);
		}else if(category.equals("Mentoring")){
			catgory="mentoring";
			rg.check(R.id.cat4);
		}else if(category.equals("Give Aways")){
			catgory= "give-aways";
			rg.check(R.id.cat5);
		}else if(category.equals("Job Search")){
			catgory = "job-search";
			rg.check(R.id.cat6);
		}else if(category.equals("Business Association")){
			catgory = "business-association";
			rg.check(R.id.cat7);
		}else if(category.equals("Others")){
			catgory = "others";
			rg.check(R.id.cat8);
		}

		needs.setText(content);
		// Puts the caret after the prefilled text, so typing continues at its end.
		needs.setSelection(needs.getText().length());

	}

	/**
	 * Reads the activity's needstr, catgory, needId and sharePref from the worker thread, and
	 * writes flag and msg there for onPostExecute to read once the thread is done.
	 */
	class PostNeedBack extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditNeed.this);
			pd.setMessage("Please wait...");
			// The non-cancelable dialog blocks further taps until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... args) {
			try {
				// userId falls back to "" when it was never stored, and is then sent as an empty
				// part.
				String user_id = sharePref.getString("userId", "");

				// Every field goes in as a UTF-8 text/plain part, so non-ASCII characters and
				// emoji in the text keep their bytes.
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost post = new HttpPost(Utils.MasterUrl + "editneed.php");

				reqEntity.addPart("user_id", new StringBody(user_id, "text/plain", Charset.forName("UTF-8")));
				reqEntity.addPart("need", new StringBody(needstr, "text/plain", Charset.forName("UTF-8")));
				reqEntity.addPart("category", new StringBody(catgory, "text/plain", Charset.forName("UTF-8")));
				reqEntity.addPart("need_id", new StringBody(needId, "text/plain", Charset.forName("UTF-8")));

				post.setEntity(reqEntity);
				System.out.println("request:" + reqEntity);

				HttpResponse response = httpclient.execute(post);
				System.out.println("response:" + response);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				// readLine drops line breaks, so a multi-line reply is joined into one string
				// before JSON parsing.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				System.out.println("Response: " + s);

				JSONObject output = new JSONObject(s.toString());
				System.out.println("objectVal:" + output.toString());
				System.out.println("objValues:" + msg);
				// Success needs status to be exactly "OK"; any other status takes the server
				// message as the error, and a missing status or message key throws into the catch
				// below.
				if (output.getString("status").equals("OK")) {
					msg = output.getString("message");
					SharedPreferences.Editor editor = sharePref.edit();
					// On success the server message is also saved under the "blogImagePath"
					// preference key.
					editor.putString("blogImagePath", msg);
					editor.commit();
					flag = true;
				} else {
					flag = false;
					msg = output.getString("message");
				}
			} catch (Exception e) {
				// Any network or parse failure leaves flag and msg as they were, so onPostExecute
				// decides from earlier values; on a first attempt that means flag false and a
				// toast with an empty msg.
				System.out.println("Error in http connection " + e.toString());
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}



		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// On success the text is cleared and AlumniNeeds is opened before this screen
			// finishes; on failure the user stays on the screen to retry.
			if (flag) {
				needs.setText("");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				Intent abooutIntent = new Intent(EditNeed.this,AlumniNeeds.class);
				startActivity(abooutIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the same four fields as a JSON object with an application/json content type, and on
	 * status "OK" also requires a results object in the reply.
	 */
	class commentTask extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditNeed.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}



		@Override
		protected String doInBackground(Void... args) {
			try {
				String user_id = sharePref.getString("userId", "");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("user_id", user_id);
				jsonObj.put("need", needstr);
				jsonObj.put("category", catgory);
				jsonObj.put("need_id", needId);




				BasicHttpParams params = new BasicHttpParams();
				DefaultHttpClient client = new DefaultHttpClient(params);
				String loginValid = jsonObj.toString();
				System.out.println("loginValid1234566:" + loginValid);
				System.out.println("loginValid12:logV");
				HttpPost req = new HttpPost(Utils.MasterUrl1+"editneed.php");
				req.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader("Content-Type",
						"application/json"));
				req.setEntity(se);
				HttpResponse res = client.execute(req);
				HttpEntity entity = res.getEntity();
				String data = EntityUtils.toString(entity);
				JSONObject jsonObject = new JSONObject(data);
				System.out.println("messageRegister123:" + jsonObject.toString());
				System.out.println("jsonResponse:" + jsonObject);
				if (jsonObject.getString("status").equals("OK")) {
					msg = jsonObject.getString("message").toString();
					// getJSONObject throws when results is absent or not an object, which skips
					// flag = true and lands in the JSONException catch.
					jsonObject.getJSONObject("results");
					flag = true;
				} else {
					flag = false;
					msg = jsonObject.getString("message").toString();

				}

				Log.i("tag", data);
			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so it is caught here first
				// and only printed, while other IOExceptions are also passed to trackException.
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				needs.setText("");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				Intent abooutIntent = new Intent(EditNeed.this,AlumniNeeds.class);
				startActivity(abooutIntent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
