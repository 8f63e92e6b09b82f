/*
 * Landing screen that decides where the user goes first. onCreate loads saved credentials and
 * token from "MyPref", then starts versionCheck only if wifi, mobile or bluetooth is connected.
 * versionCheck fetches appversion.php and routes to the maintenance screen, the update screen, or
 * to verifyCodeCheck when a token is stored. The login button either clears counters and opens
 * Login, or runs loginCheck1, which posts the saved credentials and routes on the response. The
 * AsyncTasks return nothing; doInBackground writes activity fields (login_flag, ver, loc_str,
 * email_str, msg) that onPostExecute reads afterwards on the UI thread.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPage extends AppCompatActivity {
	Button login;
	Button register;

	/**
	 * user and pwd come from "MyPref" in onCreate and are sent as mobile and password by the login
	 * tasks; user_id is filled from the login response's results object.
	 */
	String pwd,user,user_id;
	ConnectionDetector cd;
	/**
	 * Two separate preference files: prefs reads "MyPref" and sharePref reads "app". A key such as
	 * "user" written to one is not visible through the other.
	 */
	SharedPreferences prefs,sharePref;
	/**
	 * Editor on "MyPref". loginCheck1.onPostExecute saves user_id, user and pass through it after
	 * a successful login.
	 */
	SharedPreferences.Editor prefs1;
	TextView activate;
	TextView help;
	/**
	 * Shared by versionCheck, which sets it when the server version matches the installed one, and
	 * the login tasks, which set it on status OK. loginCheck1 resets it first, so a true left over
	 * from versionCheck is not read as a successful login.
	 */
	boolean login_flag = false;
	boolean reg = true;
	/**
	 * Holds compulsary_update from the version response and is passed to VersionChecker as "id".
	 * It stays null if the fetch fails before it is read.
	 */
	String updt;
	/**
	 * app_maintenance starts as "" so that onPostExecute can call equals on it even when the
	 * version request fails before assigning it.
	 */
	String app_maintenance_time,app_maintenance = "";
	private ProgressDialog mProgressDialog;
	TextView registerActivate;
	Bundle intentExtras;
	/**
	 * Defaults to "1" but is overwritten by the "id" extra when any extras exist. Bundle.getString
	 * returns null when that key is absent.
	 */
	String version_flag = "1";
	private static final int RC_SIGN_IN = 9001;
	private static final int PERMISSION_REQUEST_CODE = 1;
	private GoogleApiClient mGoogleApiClient;
	private static final String TAG = "SignInActivity";
	/**
	 * Read from "MyPref" with the literal string "null" as default. versionCheck only starts
	 * verifyCodeCheck when token differs from that string.
	 */
	String token;
	/**
	 * Set to true only by verifyCodeCheck when checklocaltoken.php answers status OK.
	 */
	boolean ver = false;
	String otp;
	String logout;
	/**
	 * Filled from the login response. The "" defaults keep the equals calls in onPostExecute from
	 * throwing; an empty loc_str does not equal "OK", so it routes to UpdateInformationTabs.
	 */
	String loc_str = "", msg = "";
	String email_str = "";
	String email = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_new);
		version_flag = "1";
		// prefs reads "MyPref" and prefs1 edits the same file.
		prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		prefs1 = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
		// Extras are null when the activity was started without any.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			version_flag = intentExtras.getString("id");
		}
		registerActivate=(TextView)findViewById(R.id.registerActivate);
		registerActivate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playintent = new Intent(MainPage.this, ActivateAccount.class);
				startActivity(playintent);
			}
		});
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		MyApplication.getInstance().trackScreenView("Landing Screen - Android");

		login=(Button)findViewById(R.id.login);
		register=(Button)findViewById(R.id.register);
		activate=(TextView)findViewById(R.id.acc_act);
		help=(TextView)findViewById(R.id.help);

		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playintent = new Intent(MainPage.this, HelpActivity.class);
				startActivity(playintent);
			}
		});
		cd = new ConnectionDetector(getApplicationContext());

		// The string "null", not a null reference, marks a missing token or otp type.
		token =prefs.getString("token", "null");
		otp =prefs.getString("otp_type", "null");
		user = prefs.getString("user", "");
		pwd = prefs.getString("pass", "");
		System.out.println("userandPwd:" + user);

		// getNetworkInfo can return null for a network type the device lacks, hence the null
		// checks. Any one connected type starts the version check. With none connected,
		// NoInternetConnection opens with findActvity "1" and no check runs.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo bluetoothInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			new versionCheck().execute();
		} else if (mobileInfo != null && mobileInfo.isConnected()) {
			new versionCheck().execute();
		} else if (bluetoothInfo != null && bluetoothInfo.isConnected()) {
			new versionCheck().execute();
		} else {
			Intent intent = new Intent(this, NoInternetConnection.class);
			intent.putExtra("findActvity", "1");
			startActivity(intent);
		}
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Reads the "app" file, where the login tasks store "userId". An empty value means
				// no earlier successful login was recorded there.
				String user=sharePref.getString("user","");
				String userId=sharePref.getString("userId","");
				System.out.println("userandPwd12:"+user+", "+userId);
				if(userId.equals("")) {
					// Clears the stored counters before the manual login screen opens. Each remove
					// is followed by commit, which writes synchronously.
					SharedPreferences.Editor prefs1=sharePref.edit();
					prefs1.remove("inc5");
					prefs1.commit();
					prefs1.remove("vis_cou0");
					prefs1.commit();
					prefs1.remove("vis_cou");
					prefs1.commit();
					prefs1.remove("inc1");
					prefs1.commit();
					prefs1.remove("inc2");
					prefs1.commit();
					prefs1.remove("inc3");
					prefs1.commit();
					prefs1.remove("vis_cou1");
					prefs1.commit();
					prefs1.remove("vis_cou2");
					prefs1.commit();
					prefs1.remove("inc4");
					prefs1.commit();
					Intent playintent = new Intent(MainPage.this, Login.class);
					startActivity(playintent);
				}else {
					System.out.println("loginValid:" + "logV");
					// Repeats the connectivity test from onCreate before running loginCheck1. That
					// task sends the user and pwd values read at onCreate, not the "user" stored
					// in "app".
					ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo bluetoothInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
					if (wifiInfo != null && wifiInfo.isConnected()) {
						new loginCheck1().execute();
					} else if (mobileInfo != null && mobileInfo.isConnected()) {
						new loginCheck1().execute();
					} else if (bluetoothInfo != null && bluetoothInfo.isConnected()) {
						new loginCheck1().execute();
					} else {
						Intent intent = new Intent(MainPage.this, NoInternetConnection.class);
						intent.putExtra("findActvity", "1");
						startActivity(intent);
					}
				}
				}
		});
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty userId and tokenVal extras are passed to the registration screen.
				Intent playintent = new Intent(MainPage.this, RegisterActivitySci.class);
				playintent.putExtra("userId", "");
				playintent.putExtra("tokenVal", "");
				startActivity(playintent);
			}
		});
		activate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playintent = new Intent(MainPage.this, ActivateAccount.class);
				startActivity(playintent);
			}
		});
		// Location permission is requested at runtime only from API 23. Below that, permissions
		// from the manifest apply at install.
		if(android.os.Build.VERSION.SDK_INT>=23)
		{
			if (!checkPermission()) {
				requestPermission();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// finish() runs before the default back handling, so this activity is removed rather than
		// kept in the back stack.
		finish();
		super.onBackPressed();
	}

	/**
	 * True only when ACCESS_FINE_LOCATION is already granted.
	 */
	private boolean checkPermission() {
		return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED);
	}
	private void requestPermission() {
		// When the system says a rationale should be shown, only a toast appears and no request
		// dialog is launched.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			Toast.makeText(this, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				}
		}
	}
	/**
	 * Fetches the server's app version and maintenance flags, then routes the user. It also starts
	 * verifyCodeCheck when a pending token is stored.
	 */
	class versionCheck extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MainPage.this);
			pd.setMessage("Please wait...");
			// Non-cancelable, so the user cannot act on this screen until the routing in
			// onPostExecute runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				url = Utils.MasterUrl + "appversion.php";
				String version_new = "";
				System.out.println("URL display" + url);
				JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);

				// Fields change only on status OK. Otherwise login_flag keeps its earlier value
				// and app_maintenance stays "".
				if (jsonObject.getString("status").equals("OK")) {

					JSONObject jsonResponse = jsonObject.getJSONObject("results");

					version_new = jsonResponse.getString("version");
					updt = jsonResponse.getString("compulsary_update");
					System.out.println("upDate:" + jsonResponse.toString());
					app_maintenance = jsonResponse.getString("app_maintenance");
					app_maintenance_time = jsonResponse.getString("app_maintenance_time");
					System.out.println("app_maintTime:" + app_maintenance_time);
					// Both maintenance values are persisted to the "app" file, with a commit after
					// each put.
					SharedPreferences.Editor prefs1 = sharePref.edit();
					prefs1.putString("app_maintenance", app_maintenance);
					prefs1.commit();
					prefs1.putString("app_maintenance_time", app_maintenance_time);
					prefs1.commit();
					System.out.println("upDate:" + updt);
					PackageInfo pinfo;
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					int versionNumber = pinfo.versionCode;
					String versionName = pinfo.versionName;
					// Compares the server string with versionName, not versionCode. For example,
					// server "2.1" against installed "2.1" sets login_flag. Server "2.1" against
					// "2.0" leaves it false, which leads to VersionChecker.
					if (version_new.equals(versionName)) {
						login_flag = true;
					}
				}
			} catch (final JSONException e) {

				e.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// Always returns null; results reach onPostExecute through the activity fields.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// This toast is shown in addition to, not instead of, the routing below.
			if (!cd.isConnectingToInternet()) {

				Toast toast = Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT);
				toast.show();

			}

			// Maintenance takes priority over the version result. A value of "1" opens
			// AppMaintenance and closes this screen.
			if (app_maintenance.equals("1")) {
				Intent intent = new Intent(MainPage.this, AppMaintenance.class);
				startActivity(intent);
				finish();
			}else if (!login_flag) {

				Intent intent = new Intent(MainPage.this, VersionChecker.class);
				intent.putExtra("id", updt);
				startActivity(intent);
			}else if (login_flag) {

				// Re-reads token from "MyPref" here rather than using the value loaded in
				// onCreate.
				token =prefs.getString("token", "null");
				System.out.print("tokenVal:"+token);
				if(!(token.equals("null"))) {
					new verifyCodeCheck().execute();
				}

			} else if (!cd.isConnectingToInternet()) {

				Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Posts the saved mobile and password as JSON to login.php on MasterUrl1. On status OK it
	 * records userId in the "app" file and in Utils.UserId, then routes the same way as
	 * loginCheck1 but without finishing this screen.
	 */
	class loginCheck extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MainPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			System.out.println("loginValid12:" + "logV");
			// Saves the "user" value into the "app" file before the request is made, whatever its
			// outcome.
			SharedPreferences.Editor prefs1 = sharePref.edit();
			prefs1.putString("user", user);
			prefs1.commit();
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("mobile", user);
				jsonObj.put("password", pwd);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				System.out.println("loginValid12:" + "logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "login.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(se);
				HttpResponse httpResponse;
				String responseStr;
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStr = EntityUtils.toString(httpEntity);
				JSONObject jsonResponse = new JSONObject(responseStr);
				System.out.println("messageRegister123:" + jsonResponse.toString());
				if (jsonResponse.getString("status").equals("OK")) {

					JSONObject verificationObject = jsonResponse.getJSONObject("results");
					// location_form and email_verify are read from the top level of the response,
					// while user_id comes from the nested results object.
					loc_str = jsonResponse.getString("location_form");
					System.out.println("locationStr:" + loc_str);
					email_str = jsonResponse.getString("email_verify");
					email = jsonResponse.getString("email");

					user_id = verificationObject.getString("user_id");
					SharedPreferences.Editor loginPrefs = sharePref.edit();
					loginPrefs.putString("userId", user_id);
					loginPrefs.commit();
					Utils.UserId = user_id;
					login_flag = true;

				} else {
					// On a non-OK status the toast text is the status string itself.
					msg = jsonResponse.getString("status").toString();
				}

				Log.i("tag", responseStr);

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
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pd.dismiss();
			// Routing order: an incomplete location form goes first to UpdateInformationTabs, then
			// an unverified email goes to VerifyEmailAll. Otherwise counters are cleared and the
			// community filter is reset before HomeDashboardActivity opens.
			if (login_flag) {
				if (!loc_str.equals("OK")) {
					Intent intent = new Intent(MainPage.this, UpdateInformationTabs.class);
					intent.putExtra("user_id", user_id);
					intent.putExtra("emailVal", email_str);
					intent.putExtra("email", email);
					startActivity(intent);
				} else {
					if(!email_str.equals("OK")) {
						Intent intent = new Intent(MainPage.this, VerifyEmailAll.class);
						intent.putExtra("user_id", user_id);
						intent.putExtra("email", email);
						startActivity(intent);
					}else {
						SharedPreferences.Editor prefs1 = sharePref.edit();
						prefs1.remove("vis_cou");
						prefs1.commit();
						prefs1.remove("inc1");
						prefs1.commit();
						prefs1.remove("inc2");
						prefs1.commit();
						prefs1.remove("inc3");
						prefs1.commit();
						prefs1.remove("vis_cou1");
						prefs1.commit();
						prefs1.remove("vis_cou2");
						prefs1.commit();
						prefs1.remove("inc4");
						prefs1.commit();
						prefs1.putString("communityId", "");
						prefs1.commit();
						prefs1.putString("topicId", "");
						prefs1.commit();
						prefs1.putString("titleCommunity","Filter Subscription");
						prefs1.commit();
						Intent intent = new Intent(MainPage.this, HomeDashboardActivity.class);
						intent.putExtra("user_id", user_id);
						startActivity(intent);
					}
				}
			} else if (!cd.isConnectingToInternet()) {
				Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MainPage.this, Login.class);
				startActivity(intent);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Automatic login started from the login button. It posts the saved credentials, stores
	 * profile fields from the response into the "app" file, and routes to profile completion,
	 * email verification or the dashboard.
	 */
	public class loginCheck1 extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears any true left by versionCheck, so only this request's success can set it.
			login_flag = false;
			pd = new ProgressDialog(MainPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				System.out.println("loginValid12:" + "logV");
				// Writes "user" into the "app" file before the request.
				SharedPreferences.Editor prefs1 = sharePref.edit();
				prefs1.putString("user", user);
				prefs1.commit();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("mobile", user);
				jsonObj.put("password", pwd);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				System.out.println("loginValid12:" + "logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "login.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(se);
				HttpResponse httpResponse;
				String responseStr;
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStr = EntityUtils.toString(httpEntity);
				JSONObject jsonResponse = new JSONObject(responseStr);
				System.out.println("messageRegister123:" + jsonResponse.toString());
				// Every getString below throws JSONException if its key is missing. The catch then
				// leaves login_flag false, so an incomplete OK response is handled like a failed
				// login.
				if (jsonResponse.getString("status").equals("OK")) {

					JSONObject verificationObject = jsonResponse.getJSONObject("results");
					String approval = jsonResponse.getString("approval");
					loc_str = jsonResponse.getString("location_form");
					System.out.println("locationStr:" + loc_str);
					email_str = jsonResponse.getString("email_verify");
					email = jsonResponse.getString("email");
					String nameU=jsonResponse.getString("name");

					user_id = verificationObject.getString("user_id");
					String share_message=jsonResponse.getString("share_message");
					SharedPreferences.Editor loginPrefs = sharePref.edit();
					loginPrefs.putString("userId", user_id);
					loginPrefs.commit();
					loginPrefs.putString("nameU", nameU);
					loginPrefs.commit();
					loginPrefs.putString("email1", email);
					loginPrefs.commit();
					loginPrefs.putString("share_message_main", share_message);
					loginPrefs.commit();
					loginPrefs.putString("approval", approval);
					loginPrefs.commit();
					// city, longitude and latitude are copied from the response into the "app"
					// file.
					loginPrefs.putString("city", jsonResponse.getString("city"));
					loginPrefs.commit();
					loginPrefs.putString("longitude", jsonResponse.getString("longitude"));
					loginPrefs.commit();
					loginPrefs.putString("latitude", jsonResponse.getString("latitude"));
					loginPrefs.commit();
					// Also stores the id in the static Utils.UserId.
					Utils.UserId = user_id;
					login_flag = true;

				} else {
					// Failure text comes from "message" here, unlike loginCheck, which uses the
					// status.
					msg = jsonResponse.getString("message").toString();
				}

				Log.i("tag", responseStr);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				MyApplication.getInstance().trackException(e);
			} catch (JSONException e) {

				e.printStackTrace();
				MyApplication.getInstance().trackException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			System.out.println("locationStr:" + loc_str);
			// Every success branch saves user_id, user and pass into "MyPref" and then finishes
			// this activity. On failure, Login opens with msg as the toast; msg is "" when the
			// request threw before any response was read.
			if (login_flag) {
				if (!loc_str.equals("OK")) {
					System.out.println("loginValid120:" + "logV");

					prefs1.putString("user_id", user_id);
					prefs1.commit();
					System.out.println("userId:" + user_id);
					prefs1.putString("user", user);
					prefs1.commit();
					prefs1.putString("pass", pwd);
					prefs1.commit();
					Intent intent = new Intent(MainPage.this, UpdateInformationTabs.class);
					intent.putExtra("user_id", user_id);
					intent.putExtra("emailVal", email_str);
					intent.putExtra("email", email);
					startActivity(intent);
				} else {
					if (!email_str.equals("OK")) {
						System.out.println("loginValid1201:" + "logV");

						prefs1.putString("user_id", user_id);
						prefs1.commit();
						System.out.println("userId:" + user_id);
						prefs1.putString("user", user);
						prefs1.commit();
						prefs1.putString("pass", pwd);
						prefs1.commit();
						Intent intent = new Intent(MainPage.this, VerifyEmailAll.class);
						intent.putExtra("user_id", user_id);
						intent.putExtra("email", email);
						startActivity(intent);
					} else {
						System.out.println("loginValid1202:" + user);

						prefs1.putString("user_id", user_id);
						prefs1.commit();
						System.out.println("userId:" + user_id);
						prefs1.putString("user", user);
						prefs1.commit();
						prefs1.putString("pass", pwd);
						prefs1.commit();
						// This local editor shadows the field. From here on, writes go to the
						// "app" file, not "MyPref".
						SharedPreferences.Editor prefs1 = sharePref.edit();
						prefs1.putString("communityId", "");
						prefs1.commit();
						prefs1.putString("topicId", "");
						prefs1.commit();
						prefs1.putString("titleCommunity","Filter Subscription");
						prefs1.commit();
						Intent intent = new Intent(MainPage.this, HomeDashboardActivity.class);
						intent.putExtra("user_id", user_id);
						startActivity(intent);
					}

				}
				// Removes this screen after starting the next one, so Back does not return here.
				finish();
			} else {
				// On failure this activity stays open behind Login.
				Intent intent = new Intent(MainPage.this, Login.class);
				startActivity(intent);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Checks the stored token against checklocaltoken.php, sending token and otp_type as query
	 * parameters. When the server confirms it, the user is sent to finish verification.
	 */
	class verifyCodeCheck extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MainPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				url = Utils.MasterUrl + "checklocaltoken.php?token=" + token+"&otp_type="+otp;
				JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
				// Only status OK sets ver. Any other answer or exception leaves it false.
				if (jsonObject.getString("status").equals("OK")) {
					ver = true;
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pd.dismiss();
			// otp defaults to the string "null", so equals is safe here. Only "email" selects
			// VerifyEmail; any other value opens VerifyAccount. Both receive the token as the
			// "userId" extra and close this screen.
			if (ver) {
				if (otp.equals("email")) {
					Intent intent1 = new Intent(MainPage.this, VerifyEmail.class);
					intent1.putExtra("userId", token);

					startActivity(intent1);
					finish();
				} else {
					Intent intent1 = new Intent(MainPage.this, VerifyAccount.class);
					intent1.putExtra("userId", token);

					startActivity(intent1);
					finish();
				}
			} else if (!cd.isConnectingToInternet()) {
				Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Issues a plain GET to this task's url field and then fetches the same url again through
	 * JSONfunctions. The responses are only printed or discarded, and onPostExecute just dismisses
	 * the dialog.
	 */
	class verifyCodeCheck1 extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MainPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			if (Build.VERSION.SDK_INT > 9) {
				// Replaces the worker thread's StrictMode thread policy with one that permits
				// everything.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}


			try {
				System.out.println("webserviceClose:" + "hello");
				HttpClient httpClient = new DefaultHttpClient(); // get request.
				String getURL = url;

				HttpGet httpGet = new HttpGet(getURL);
				// BasicResponseHandler returns the body as a string and throws for a non-success
				// status. The inner catch leaves response as "" and execution continues to the
				// second fetch.
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response = "";
				try {
					response = httpClient.execute(httpGet, responseHandler);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("webserviceClose:" + "hello1" + ", " + response);
				JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
			} catch (Exception e) {
				// Any failure outside the inner try, including from the second fetch, is only
				// logged.
				Log.e("log_tag", "Error converting result " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (ver) {

			}
		}
	}
}
