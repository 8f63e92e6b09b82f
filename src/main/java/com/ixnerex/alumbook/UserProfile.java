/*
 * An activity that shows the signed-in user's profile. onCreate binds the views and points each
 * edit icon at its editing screen. If Wi-Fi, mobile or Bluetooth data is connected it starts
 * profileLoad; otherwise it opens NoInternetConnection. profileLoad posts the stored user id to
 * myprofile.php on a background thread, fills the shared prof object and the work and education
 * lists, and sets flag when the server answers "OK". onPostExecute then copies those values into
 * the views. deleteProfile posts the same body to deleteprofilepic.php and reopens this screen
 * when it succeeds. Both tasks set the shared flag field.
 */
package com.ixnerex.alumbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.EducationNesterListViewAdapter;
import com.ixnerex.adapter.ProfileCardAdapter;
import com.ixnerex.adapter.WorkNesterListViewAdapter;
import com.ixnerex.fragments.Academic;
import com.ixnerex.fragments.Contact;
import com.ixnerex.fragments.Educationinfo;
import com.ixnerex.fragments.EducationinfoCollege;
import com.ixnerex.fragments.Personal;
import com.ixnerex.fragments.Workinfo;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.FloatingActionsMenu;
import com.ixnerex.helpers.Flowers;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the AsyncTask inner classes fill it in the background and
 * read it back in onPostExecute on the main thread.
 */
public class UserProfile extends AppCompatActivity {
	TextView title,role,batchYear,degreeYear,idHouse,dob,maritialStatus,mobile,email,phone,key_skill,collegeName,address,blood_group;
	NestedScrollView nestedScroll;
	NestedListView workRecycler,educationRecycler;
	LinearLayout lin, lay;
	ImageView imageEdit,e_Edit,w_Edit,collapsingImage,camera,cEdit,editGeneral,editAcademic;
  RelativeLayout contactInfo,cPwd;
  FloatingActionsMenu menu;
	FloatingActionButton del_pic,edit_pic,edit_prof,chge_pass;
	View bckgroundDimmer;
	/**
	 * Set to true by either task once the server reports status "OK". onPostExecute reads it to
	 * choose between filling the screen and showing a toast.
	 */
	boolean flag = false;
	public RounderImageView image;
	Resources res;
	TextView evts_cnt;
	List<Flowers> flowers;
	/**
	 * Filled in place by profileLoad. The two image click listeners copy its picture path into
	 * preferences, so what they store depends on whether the load has finished yet.
	 */
	ProfileSetters prof;
	TextView txt,empty,addFreind,message;
	SharedPreferences sharePref;
	public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<EventSetters>();
	ProfileCardAdapter  adapter;
	ConnectionDetector cd;
	String guest_allowed = "", alum_id,companyStr,locationStr;
	Toolbar htab_toolbar;

	/**
	 * profileLoad adds prof here after a successful parse, and onPostExecute reads only index 0.
	 */
	ArrayList<ProfileSetters> list = new ArrayList<ProfileSetters>();
	/**
	 * One WorkInfoSetters per element of the response's "work" array, in server order. It is
	 * handed to WorkNesterListViewAdapter.
	 */
	ArrayList<WorkInfoSetters> listWork = new ArrayList<WorkInfoSetters>();
  /**
   * Built from the response's "education" array with the same WorkInfoSetters fields as the work
   * entries.
   */
  ArrayList<WorkInfoSetters> listEdutcation = new ArrayList<WorkInfoSetters>();
  SharedPreferences.Editor edits;
  Bundle b;
  public TextView userName;
  public TextView company;
  public TextView location;
  String  proName, msg;
  boolean _areLecturesLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_new);
    htab_toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
		title = (TextView) findViewById(R.id.text);
		setSupportActionBar(htab_toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		title.setText("My Profile");
      // The toolbar's up arrow behaves like onBackPressed: it opens the dashboard and finishes
      // this screen instead of returning through the back stack.
      htab_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent home = new Intent(UserProfile.this,HomeDashboardActivity.class);
          startActivity(home);
          finish();
        }
      });

		workRecycler = (NestedListView) findViewById(R.id.workRecycler);
		educationRecycler= (NestedListView) findViewById(R.id.educationRecycler);
		lin =(LinearLayout)findViewById(R.id.lin);
		editGeneral =(ImageView) findViewById(R.id.editGeneral);
		collapsingImage =(ImageView) findViewById(R.id.collapsingImage);
		camera =(ImageView)findViewById(R.id.camera);
		collegeName=(TextView) findViewById(R.id.collegeName);
		address=(TextView) findViewById(R.id.address);
		blood_group=(TextView) findViewById(R.id.blood_group);
		key_skill=(TextView) findViewById(R.id.key_skill);

		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sI =new Intent(UserProfile.this,Settings.class);
				startActivity(sI);
			}
		});

		collapsingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        // commit() writes synchronously, so "imagePath" already holds the profile picture URL when
        // the zoom screen starts and reads it.
        edits = sharePref.edit();
        edits.putString("imagePath", prof.getProf_pic());
        edits.commit();
				Intent sI =new Intent(UserProfile.this,CartZoomingActivity.class);
				startActivity(sI);
			}
		});
		lin.requestFocus();
		batchYear=(TextView) findViewById(R.id.batchYear);
		idHouse=(TextView) findViewById(R.id.idHouse);
		role =(TextView) findViewById(R.id.role);
		dob=(TextView) findViewById(R.id.dob);
		maritialStatus=(TextView) findViewById(R.id.maritialStatus);
		mobile=(TextView) findViewById(R.id.mobile);
		email=(TextView) findViewById(R.id.email);
		phone=(TextView) findViewById(R.id.phone);
		nestedScroll =(NestedScrollView) findViewById(R.id.focusUp);
		imageEdit =(ImageView) findViewById(R.id.imageEdit);
		w_Edit=(ImageView) findViewById(R.id.w_Edit);
		e_Edit=(ImageView) findViewById(R.id.e_Edit);
		cPwd=(RelativeLayout) findViewById(R.id.cPwd);
    contactInfo=(RelativeLayout) findViewById(R.id.contactInfo);
    editAcademic =(ImageView) findViewById(R.id.editAcademic);
		cEdit=(ImageView) findViewById(R.id.cEdit);
		userName=(TextView) findViewById(R.id.userName);
		image =(RounderImageView) findViewById(R.id.htab_header);
		company=(TextView) findViewById(R.id.company);
		location=(TextView) findViewById(R.id.location);
		degreeYear=(TextView) findViewById(R.id.degreeYear);
    // sharePref must be assigned before any listener fires, because the click handlers and both
    // tasks read it when they run, not when they are created.
    sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        // Same hand-off as the cover image, but it opens the capture screen with the current
        // picture path under "imagePath".
        edits = sharePref.edit();
        edits.putString("imagePath", prof.getProf_pic());
        edits.commit();
				Intent III = new Intent(UserProfile.this, CaptureProcessActivity.class);
				startActivity(III);
			}
		});

	editGeneral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent ed = new Intent(UserProfile.this, Academic.class);
					startActivity(ed);
				}
		});

		cPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ed = new Intent(UserProfile.this, ChangePassword.class);
				startActivity(ed);
			}
		});

		w_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ed = new Intent(UserProfile.this, Workinfo.class);
        // "eduTab" is 0 when opening from the work section; selectImage passes 1 for both
        // education screens.
        ed.putExtra("eduTab", 0);
				startActivity(ed);
			}
		});

		e_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        // The education edit icon opens a chooser dialog instead of going straight to an editing
        // screen.
        selectImage();
			}
		});

		imageEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ed = new Intent(UserProfile.this, Personal.class);
				startActivity(ed);
			}
		});

		cEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ed = new Intent(UserProfile.this, Contact.class);
				startActivity(ed);
			}
		});
    // prof is created before the task starts, so profileLoad writes into this one instance, the
    // same one the listeners read.
    prof = new ProfileSetters();
    res = getResources();
    cd = new ConnectionDetector(this);
    sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
    // Each transport is checked separately; the first connected one starts the single profile
    // load.
    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo mBlutooth = conMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

    // A network type the device lacks has no NetworkInfo
    if (mWifi != null && mWifi.isConnected()) {
      new profileLoad().execute();
    } else if (mMobile != null && mMobile.isConnected()) {
      new profileLoad().execute();
    } else if (mBlutooth != null && mBlutooth.isConnected()) {
      new profileLoad().execute();
    } else {
      Intent intn = new Intent(this, NoInternetConnection.class);
      // The "findActvity" marker tells NoInternetConnection to come back here ("41").
      intn.putExtra("findActvity", "41");
      startActivity(intn);
    }
	}
  /**
   * Each choice is matched by comparing the clicked label with the same string literals. Changing
   * a label in items therefore needs the same change in the matching branch, or the click does
   * nothing.
   */
  private void selectImage() {
    final CharSequence[] items = {"Add other education from SREC", "Add education from other college",
        "Cancel"};
    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this);
    builder.setTitle("Add Education");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {
        if (items[item].equals("Add other education from SREC")) {
          Intent ed = new Intent(UserProfile.this, EducationinfoCollege.class);
          ed.putExtra("eduTab", 1);
          startActivity(ed);
        } else if (items[item].equals("Add education from other college")) {
          Intent ed = new Intent(UserProfile.this, Educationinfo.class);
          ed.putExtra("eduTab", 1);
          startActivity(ed);
        } else if (items[item].equals("Cancel")) {
          dialog.dismiss();

        }
      }
    });
    builder.show();

  }
	@Override
	public void onResume() {
		super.onResume();

		// Reports the screen name to the app-wide tracker on every resume, not just on first
		// creation.
		MyApplication.getInstance().trackScreenView("User Profile Fragment");
	}

  @Override
	public void onBackPressed() {
		// Back always goes to the dashboard and finishes this activity, so the user never returns
		// to whatever screen opened the profile.
		startActivity(new Intent(UserProfile.this,HomeDashboardActivity.class));
		finish();
	}

	/**
	 * Loads the profile in the background. It sends {"user_id": id} to myprofile.php, maps the
	 * "profile", "work" and "education" parts of "results" into prof, listWork and listEdutcation,
	 * then updates the views on the main thread.
	 */
	class profileLoad extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String userid = "";
		private String url;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, and onPostExecute always dismisses it.
			// doInBackground catches every exception, so onPostExecute still runs when the request
			// or parsing fails.
			pd = new ProgressDialog(UserProfile.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
        // Relaxes the StrictMode thread policy for the thread doing the request on API levels
        // above 9.
        if (Build.VERSION.SDK_INT > 9) {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);
        }
        // With no stored "userId" the empty string is sent, for example {"user_id":""}.
        String s=sharePref.getString("userId","");
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("user_id",s);

        HttpParams httpparams = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(httpparams);

        String vr=jsonobj.toString();
        System.out.println(("loginValid1234566:"+vr));

        System.out.println("loginValid12:logV");
        // The endpoint is Utils.MasterUrl1 with "myprofile.php" appended. The JSON body is sent
        // with a Content-type header of application/json.
        HttpPost postReq = new HttpPost(Utils.MasterUrl1 + "myprofile.php");
        postReq.setHeader("Content-type", "application/json");

        StringEntity se = new StringEntity(jsonobj.toString());
        se.setContentEncoding(new BasicHeader(
            HTTP.CONTENT_TYPE,
            "application/json"));
        postReq.setEntity(se);

        HttpResponse response;
        response = client.execute(postReq);

        String resFromServer = org.apache.http.util.EntityUtils
            .toString(response.getEntity());
        // A body that is not JSON, or has no "status" key, throws JSONException. That is caught
        // below with flag left false, so the user sees the "no data" toast.
        JSONObject jobj = new JSONObject(resFromServer);
        System.out.println(("friendRequestValues:"+jobj.toString()));
        if(jobj.getString("status").equals("OK")){

          JSONObject results=jobj.getJSONObject("results");
          JSONObject profile=results.getJSONObject("profile");
          // The value set here is replaced at once below. An empty "cover_pic" becomes "Empty"; a
          // name such as "c1.jpg" becomes Utils.coverPic + "c1.jpg".
          prof.setCover_pic(profile.getString("cover_pic"));
          if(profile.getString("cover_pic").length()==0){
            prof.setCover_pic("Empty");
          }else {
            prof.setCover_pic(Utils.coverPic+profile.getString("cover_pic"));
          }
          // Each getString throws if its key is absent. That abandons the rest of the parse before
          // flag is set, so a partly filled prof is never shown.
          prof.setProf_bat(profile.getString("batch"));
          prof.setProf_cmts(profile.getString("comments"));
          prof.setProf_com(profile.getString("company"));
          prof.setProf_cour(profile.getString("course"));
          prof.setProf_dob(profile.getString("dob"));
          prof.setProf_evts(profile.getString("events"));
          prof.setProf_fb(profile.getString("fb"));
          prof.setProf_fnam(profile.getString("father_name"));
          prof.setProf_gen(profile.getString("gender"));
          prof.setProf_gp(profile.getString("gp"));
          prof.setProf_lik(profile.getString("likes"));
          prof.setProf_ln(profile.getString("ln"));
          prof.setProf_loc(profile.getString("location"));
          prof.setProf_mail(profile.getString("email"));
          prof.setProf_mob(profile.getString("mobile"));
          prof.setProf_name(profile.getString("name"));
          // The raw name is also kept in proName so onPostExecute can capitalise it without going
          // through list.
          proName=profile.getString("name");
          prof.setProf_ph(profile.getString("phone"));
          prof.setWeb(profile.getString("web"));
          prof.setProf_martial(profile.getString("marital"));
          prof.setCountry_code(profile.getString("country_code"));
          prof.setAddress(profile.getString("address"));
          prof.setBlood_group(profile.getString("blood_group"));
          // Company and location are kept as plain strings; locationStr feeds the "Lives in" line.
          companyStr =profile.getString("company");
          locationStr =profile.getString("location");
          prof.setKey_skill(profile.getString("key_skills"));
          // The same empty-to-"Empty" rule as the cover picture, with Utils.profileUrl as prefix.
          // onPostExecute saves this value as "profilePic" and loads it with Picasso.
          if(profile.getString("profile_pic").length()==0){
            prof.setProf_pic("Empty");
          }else {
            prof.setProf_pic(Utils.profileUrl+profile.getString("profile_pic"));
          }
          prof.setProf_role(profile.getString("role"));
          prof.setProf_tw(profile.getString("tw"));
          prof.setProf_views(profile.getString("profile_views"));
          prof.setProf_martial(profile.getString("marital"));
          prof.setProfession_new(profile.getString("profession"));
          prof.setEmptype_new(profile.getString("employment_type"));
          prof.setActive_new(profile.getString("active_type"));

          System.out.println("dtasss:"+profile.getString("marital"));
          // The same prof instance is added, so list.get(0) and prof refer to one object.
          list.add(prof);
          System.out.println("iamgePaths2:"+prof.getProf_pic());


          // Each work entry's position comes from the key "postion" as the response spells it.
          // Changing that key on either side empties the field.
          JSONArray workArray = results.getJSONArray("work");
          for (int i = 0; i < workArray.length(); i++) {
            JSONObject workObj = workArray.getJSONObject(i);
            WorkInfoSetters work = new WorkInfoSetters();
            work.setWf_company(workObj.getString("company"));
            work.setWf_domain(workObj.getString("domain"));
            work.setWf_from(workObj.getString("from_year"));
            work.setWf_id(workObj.getString("item_id"));
            work.setWf_location(workObj.getString("location"));
            work.setWf_position(workObj.getString("postion"));
            work.setWf_service(workObj.getString("service"));
            work.setWf_to(workObj.getString("to_year"));
            work.setWf_type(workObj.getString("type"));
            listWork.add(work);
          }
          // Education entries reuse WorkInfoSetters and the exact keys of the work entries,
          // including "company" and "postion".
          JSONArray edutionArray = results.getJSONArray("education");
          for (int i = 0; i < edutionArray.length(); i++) {
            JSONObject eduObj = edutionArray.getJSONObject(i);
            WorkInfoSetters work = new WorkInfoSetters();
            work.setWf_company(eduObj.getString("company"));
            work.setWf_domain(eduObj.getString("domain"));
            work.setWf_from(eduObj.getString("from_year"));
            work.setWf_id(eduObj.getString("item_id"));
            work.setWf_location(eduObj.getString("location"));
            work.setWf_position(eduObj.getString("postion"));
            work.setWf_service(eduObj.getString("service"));
            work.setWf_to(eduObj.getString("to_year"));
            work.setWf_type(eduObj.getString("type"));
            listEdutcation.add(work);
          }
          // flag is set last, so it is true only if every read above succeeded.
          flag = true;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (Exception e) {
        // Network, encoding and other non-JSON failures are reported to the app tracker. JSON
        // failures are only printed.
        MyApplication.getInstance().trackException(e);
        e.printStackTrace();
      }
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
      // This runs whether or not the load succeeded, so after a failure "profilePic" receives
      // whatever prof held before.
      edits = sharePref.edit();
      edits.putString("profilePic", prof.getProf_pic());
      edits.commit();
			try {
				// Any exception while starting a Picasso load is ignored so the remaining steps
				// still run. The header view gets the picture through CircleTransform.
				Picasso.with(UserProfile.this).load(prof.getProf_pic()).transform(new CircleTransform()).into(image);
			} catch (Exception e) { }
			try {
				Picasso.with(UserProfile.this).load(prof.getProf_pic()).into(collapsingImage);
			} catch (Exception e) { }
      // Blurry asynchronously captures collapsingImage's current content and writes a blurred
      // copy, radius 10 and sampling 3, back into the same view.
      Blurry.with(UserProfile.this).radius(10).sampling(3).async().capture(collapsingImage).into(collapsingImage);
        if (flag) {
          batchYear.setText(list.get(0).getProf_bat());
          // replaceAll("\\s+", " ") turns every run of spaces, tabs or newlines into one space, so
          // "B.E\n   CSE" is shown as "B.E CSE".
          idHouse.setText(list.get(0).getProf_cour().replaceAll("\\s+", " "));
          role.setText(list.get(0).getProf_role().replaceAll("\\s+", " "));
          dob.setText(list.get(0).getProf_dob());
          maritialStatus.setText(list.get(0).getProf_martial());
          mobile.setText(list.get(0).getProf_mob());
          email.setText(list.get(0).getProf_mail());
          phone.setText(list.get(0).getProf_ph());
          degreeYear.setText(list.get(0).getProf_cour());
          System.out.println(("profileName:"+proName));
          System.out.println(("iamgePaths4:"+prof.getProf_pic()));
          // Capitalises only the first letter, so "ravi kumar" becomes "Ravi kumar". An empty name
          // is shown as it is.
          userName.setText(proName.isEmpty() ? proName : proName.substring(0, 1).toUpperCase() + proName.substring(1));
          key_skill.setText(list.get(0).getKey_skill().replaceAll("\\s+", " "));
          address.setText(list.get(0).getAddress().replaceAll("\\s+", " "));
          blood_group.setText(list.get(0).getBlood_group().replaceAll("\\s+", " "));
          // The placeholder " - " appears only when both role and company are "NA". With role
          // "Engineer" and company "Acme" the text is "Engineer at Acme", with the company in
          // bold; with role "NA" and company "Acme" it reads "NA at Acme".
          if(list.get(0).getProf_role().replaceAll("\\s+", " ").equals("NA") &&
              list.get(0).getProf_com().replaceAll("\\s+", " ").equals("NA")){
            company.setText(" - ");
           }else {
            String comStr="" + list.get(0).getProf_role().replaceAll("\\s+", " ")+
                " at <b>" + list.get(0).getProf_com().replaceAll("\\s+", " ")+"</b> ";
            company.setText(Html.fromHtml(comStr));
          }
          // Html.fromHtml renders the bold tags, so "Chennai" shows as "Lives in Chennai" with the
          // city bold.
          String locStr="Lives in <b>"+locationStr.replaceAll("\\s+", " ") + "</b> ";
          location.setText(Html.fromHtml(locStr));
          // The adapters take the lists as filled by doInBackground. Both receive this activity,
          // the Resources object and "0".
          WorkNesterListViewAdapter adp = new WorkNesterListViewAdapter
              (UserProfile.this, listWork, res,"0");
          workRecycler.setAdapter(adp);
          EducationNesterListViewAdapter adp1 = new EducationNesterListViewAdapter
              (UserProfile.this, listEdutcation, res,"0");
          educationRecycler.setAdapter(adp1);
          // After the lists are bound the scroll view is sent back to its top, so the screen opens
          // at the header and not at a focused child.
          nestedScroll.fullScroll(View.FOCUS_UP);
          nestedScroll.scrollTo(0, 0);
        } else {
          // Shown for any failed load: no connection mid-request, a bad body, a missing key or a
          // status other than "OK".
          Toast.makeText(UserProfile.this, "There is no data available", Toast.LENGTH_SHORT)
              .show();
        }
		}
	}

	/**
	 * Posts {"user_id": id} to deleteprofilepic.php. On "OK" it reopens the profile screen;
	 * otherwise it toasts a connection hint or the server's message.
	 */
	class deleteProfile extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UserProfile.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

        // The user id comes from the same "app" preferences key as in profileLoad.
        String s=sharePref.getString("userId","");

        JSONObject jsonobj = new JSONObject();
        jsonobj.put("user_id",s);

        HttpParams httpparams = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(httpparams);

        String vr=jsonobj.toString();
        System.out.println(("loginValid1234566:"+vr));

        System.out.println("loginValid12:logV");
        HttpPost postReq = new HttpPost(Utils.MasterUrl1 + "deleteprofilepic.php");
        postReq.setHeader("Content-type", "application/json");

        StringEntity se = new StringEntity(jsonobj.toString());
        se.setContentEncoding(new BasicHeader(
            HTTP.CONTENT_TYPE,
            "application/json"));
        postReq.setEntity(se);

        HttpResponse response;
        response = client.execute(postReq);

        String resFromServer = org.apache.http.util.EntityUtils
            .toString(response.getEntity());
        JSONObject jobj = new JSONObject(resFromServer);
        // msg takes the server's "message" on either branch. On "OK" the response must also hold a
        // "results" object, or a JSONException skips setting flag.
        if (jobj.getString("status").equals("OK")) {
          msg = jobj.getString("message").toString();
          jobj.getJSONObject("results");
          flag = true;
        } else {
          msg = jobj.getString("message").toString();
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
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pd.dismiss();
			// On success a new UserProfile is started without finishing this one, and that new
			// instance runs its own profileLoad.
			if (flag) {
				Intent ii = new Intent(UserProfile.this,UserProfile.class);
				startActivity(ii);
			} else if(!cd.isConnectingToInternet()) {
				Toast.makeText(UserProfile.this,"Please check internet connection",Toast.LENGTH_SHORT).show();
			}else {
        Toast.makeText(UserProfile.this,msg,Toast.LENGTH_SHORT).show();
        }
		}
	}
}
