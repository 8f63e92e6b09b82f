/*
 * Lets a signed-in user view and edit their academic record: degree, course, graduation year and
 * roll number. On creation the screen starts a background load that posts the stored user id to
 * the profile endpoint, copies the returned academic fields into an EditProfileSetters holder, and
 * then fills the form on the UI thread. Degree, course and year are picked in separate list
 * screens, while the Update button checks the required values and starts a background post of the
 * form to the update endpoint. The selected degree and course are kept in static fields shared
 * with the pickers' inputs, so they outlive one instance of the screen.
 */
package com.ixnerex.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.alumbook.CourseList;
import com.ixnerex.alumbook.DegreeList;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SplashActivity;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.alumbook.YearListRegister;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EditProfileSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

/**
 * Each AsyncTask below shows a non-cancelable progress dialog in onPreExecute and dismisses it in
 * onPostExecute, so the user cannot leave the screen while a request runs.
 */
public class Academic extends AppCompatActivity {
    /**
     * Private "app" preferences; the "userId" key read from them identifies the user in both the
     * load and the update request.
     */
    SharedPreferences sharePref;
    EditText  editCourse, editSpec;
    TextView  editUpdate;
    /**
     * Holder filled by editProfileLoad on the background thread and read back in its onPostExecute
     * to populate the form.
     */
    EditProfileSetters editprof;
    ConnectionDetector cd;
    String year, special, roll;
    public EditProfileSetters prof;
    boolean reg = true;
    EditText rollNo;
    ArrayList<String> yr = new ArrayList<String>();
    /**
     * Set true only when a request gets status "OK"; subAcademic clears it first, so a successful
     * load does not count as a successful update.
     */
    boolean flag = false;
    boolean upflag = false;
    boolean reg_flag = false;
    /**
     * Static views and values are reassigned on each onCreate and stay reachable through the class
     * after the screen closes; degreestr and course are the values the Update check and the update
     * request use.
     */
    public static EditText editDeg;
    public static EditText editGrdYr;
    public static EditText courseEd;
    public static ArrayList<String> ctry = new ArrayList<String>();
    public static String degreestr = "", course = "";
    /**
     * Constant alias for the density-independent pixel unit, used by dpToPx.
     */
    private static final int COMPLEX_UNIT_DIP = TypedValue.COMPLEX_UNIT_DIP;
    int touch = 1;

    @SuppressLint({ "SetTextI18n", "ClickableViewAccessibility" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academic_new_design);
        // Soft input starts hidden so the keyboard does not open on the first field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final TextView tvTitle = (TextView) findViewById(butterknife.R.id.title);
        final TextView cancel = (TextView) findViewById(R.id.cancel);
        final TextView editUpdate = (TextView) findViewById(R.id.ver_mob);
        editUpdate.setText("Update");
        tvTitle.setText("Academic");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(Academic.this);
                finish();
            }
        });

        // setSoftInputMode replaces the whole mode, so after this call the window pans for the
        // keyboard and the earlier hidden state no longer applies.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editGrdYr = (EditText) findViewById(R.id.edit_grd_yr);
        editDeg = (EditText) findViewById(R.id.edit_deg);
        courseEd = (EditText) findViewById(R.id.course);
        rollNo = (EditText)findViewById(R.id.rollNo);
        TextView addEducation = (TextView)findViewById(R.id.addEducation);
        addEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent education_college_intent = new Intent(Academic.this, EducationinfoCollege.class);
                startActivity(education_college_intent);
            }
        });
        editprof = new EditProfileSetters();


        // Must be read before editProfileLoad starts, since its background thread reads sharePref
        // for the user id.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        new editProfileLoad().execute();

        // setOnClickListener replaces the listener set above, so Cancel opens UserProfile and then
        // finishes this screen.
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Academic.this, UserProfile.class);
                startActivity(i);
                finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Edit Academic information Screen - Android");
        editUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SplashActivity.hideKeyboard(Academic.this);
                // Course and roll are trimmed, so a field of only spaces counts as empty and fails
                // the course check.
                course = courseEd.getText().toString().trim();
                roll = rollNo.getText().toString().trim();
                String deg = editDeg.getText().toString().toLowerCase().replace(" ", "-");
                // The year is lowercased and each space becomes a hyphen, so "A B" is sent as
                // "a-b".
                year = editGrdYr.getText().toString().toLowerCase().replace(" ", "-");
                // The degree check uses the static degreestr rather than the text box, so a degree
                // loaded from the server passes even if the box text differs.
                if (degreestr.equals("")) {
                    Toast.makeText(Academic.this, "Please select the degree",
                            Toast.LENGTH_SHORT).show();

                } else if (year.equals("")) {
                    Toast.makeText(Academic.this, "Please select the graduated year",
                            Toast.LENGTH_SHORT).show();

                } else if (course.equals("")) {
                    Toast.makeText(Academic.this, "Please select the course",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // Only when all three required values are present does the update post start;
                    // the roll number is optional.
                    new subAcademic().execute();
                }
            }
        });
        // Fills yr with year strings in ascending order, one per year in the fixed range, 126
        // entries in all.
        for (int i = 1897; i <= 2022; i++) {
            yr.add(i + "");
        }
        // Remove duplicate entries from the shared course lists
        Set<String> uniquedegs = new HashSet<String>();
        uniquedegs.addAll(Utils.degreedet);
        Utils.degreedet.clear();
        Utils.degreedet.addAll(uniquedegs);
        Set<String> uniquebrs = new HashSet<String>();
        uniquebrs.addAll(Utils.branchdet);
        Utils.branchdet.clear();
        Utils.branchdet.addAll(uniquebrs);
        Set<String> uniquespecs = new HashSet<String>();
        uniquespecs.addAll(Utils.specdet);
        Utils.specdet.clear();
        Utils.specdet.addAll(uniquespecs);
        // The placeholder is added after de-duplication, so it lands at the end of specdet; on a
        // later onCreate the set removes the old copy and a new one is added again.
        Utils.specdet.add("Select Specialization");
        editDeg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The "checkHouse" value "2" tells the picker which caller it serves; the picked
                // degree comes back through the shared static fields.
                Intent i = new Intent(Academic.this, DegreeList.class);
                i.putExtra("checkHouse", "2");
                startActivity(i);
            }
        });
        courseEd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Course picking requires a degree first, since the course choices depend on the
                // selected degree.
                if (degreestr.equals("")) {
                    Toast.makeText(Academic.this, "Please select the degree",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Academic.this, CourseList.class);
                    i.putExtra("checkHouse", "2");
                    startActivity(i);
                }
            }
        });
        editGrdYr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Year picking uses a different extra key, "checkProfession", with the value
                // "0023".
                Intent i = new Intent(Academic.this, YearListRegister.class);
                i.putExtra("checkProfession", "0023");
                startActivity(i);
            }
        });

    }
    /**
     * Converts density-independent pixels to raw pixels for the current display; at a density of
     * 2.0, 16 dp gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Screen view is reported on every resume as well as in onCreate, so the first launch
        // records it twice.
        MyApplication.getInstance().trackScreenView("Edit Academic information Screen - Android");
    }

    /**
     * Shows al in a title-less dialog list; tapping a row writes its text into ed and closes the
     * dialog, with no callback beyond the text change.
     */
    public void SpinnerPop(final ArrayList<String> al, final EditText ed) {
        final Dialog dialog = new Dialog(Academic.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        ArrayAdapter<String> adp = new ArrayAdapter<String>(Academic.this,
                R.layout.spinner_layout, R.id.spinnerTarget, al);
        listView.setAdapter(adp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings({"unchecked",
                    "rawtypes"})
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                String name = (String) listView.getItemAtPosition(pos);
                ed.setText(name);
                dialog.cancel();
            }
        });
    }

    /**
     * Loads the user's saved academic data and fills the form with it.
     */
    class editProfileLoad extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Academic.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressWarnings("unused")
        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relaxes StrictMode for the current thread so the blocking network calls below
                // are not flagged.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // If no id is stored the empty string is sent as user_id.
                String userId = sharePref.getString("userId", "");
                System.out.println("userIdd:" + userId);
                JSONObject obj1 = new JSONObject();
                obj1.put("user_id", userId);
                DefaultHttpClient hc = null;
                HttpResponse re = null;

                BasicHttpParams b_httpParams = new BasicHttpParams();
                hc = new DefaultHttpClient(b_httpParams);
                String json = obj1.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:logV");
                StringEntity se;

                HttpPost hpost = new HttpPost(Utils.MasterUrl1 + "editprofileinfo.php");
                hpost.setHeader("Content-type", "application/json");
                se = new StringEntity(obj1.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                hpost.setEntity(se);
                re = hc.execute(hpost);
                String holder = EntityUtils.toString(re.getEntity());
                JSONObject jsResponse = new JSONObject(holder);
                // Expected reply shape: status "OK" with results.academic holding year, roll_no,
                // degree, course and special; getString throws JSONException if any key is absent,
                // so flag stays false.
                if (jsResponse.getString("status").equals("OK")) {
                    JSONObject resultRegister = jsResponse
                            .getJSONObject("results");
                    JSONObject userprof = resultRegister
                            .getJSONObject("academic");

                    editprof.setA_year(userprof.getString("year"));

                    editprof.setA_rollno(userprof.getString("roll_no"));

                    editprof.setA_degree(userprof.getString("degree"));

                    editprof.setA_course(userprof.getString("course"));

                    editprof.setA_special(userprof.getString("special"));

                    // Set only after all five fields were read, so a true flag means the holder is
                    // fully filled.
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

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Collapses each run of whitespace to one space, so "B  Tech" is stored as "B Tech";
            // the degree box shows the raw text while course is shown normalised.
            degreestr = editprof.getA_degree().toString().replaceAll("\\s+", " ");
            course = editprof.getA_course().toString().replaceAll("\\s+", " ");
            editDeg.setText(editprof.getA_degree().toString());
            courseEd.setText(editprof.getA_course().toString().replaceAll("\\s+", " "));
            editGrdYr.setText(editprof.getA_year().toString());
            rollNo.setText(editprof.getA_rollno());

        }
    }

    /**
     * Fetches the country list into the static ctry list and reports failure with a toast.
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Academic.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressWarnings("unused")
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";
                JSONObject resultObject = JSONfunctions.getJSONfromURL(url);
                // Cleared before parsing, so a failed or partial reply leaves ctry empty or partly
                // filled rather than keeping old names.
                ctry.clear();
                if (resultObject.getString("status").equals("OK")) {
                    JSONObject obj = resultObject.getJSONObject("results");
                    JSONArray mainarray = obj.getJSONArray("country");
                    for (int i = 0; i < mainarray.length(); i++) {
                        JSONObject jobj = mainarray.getJSONObject(i);
                        ctry.add(jobj.getString("country_name"));
                    }
                    // Success is recorded only after every array element was read without error.
                    upflag = true;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // On success nothing is shown; only failures produce a message, chosen by whether the
            // device has a connection.
            if (upflag) {
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(Academic.this,
                            "Please check internet connection", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(Academic.this, "Error while getting account",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Reloads the shared degree, branch and specialization lists from the courses endpoint.
     */
    class getCourseDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Academic.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressWarnings({"unused",
                "deprecation"})
        @Override
        protected String doInBackground(Void... params) {
            try {

                System.out.println("courseDetailss:" + "werwr");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "courses.php";
                // New lists replace the shared ones before the request, so any earlier contents
                // are dropped even if the fetch then fails.
                Utils.degreedet = new ArrayList<String>();
                Utils.branchdet = new ArrayList<String>();
                Utils.specdet = new ArrayList<String>();
                JSONObject resultObject = JSONfunctions.getJSONfromURL(url);
                if (resultObject.getString("status").equals("OK")) {
                    JSONObject obj = resultObject.getJSONObject("results");
                    JSONArray mainarray = obj.getJSONArray("courses");
                    // Degree and branch are added for every course, so both lists keep one entry
                    // per course, with repeats; empty specializations are skipped, so specdet can
                    // be shorter.
                    for (int i = 0; i < mainarray.length(); i++) {
                        JSONObject jobj = mainarray.getJSONObject(i);
                        Utils.degreedet.add(jobj.getString("degree"));
                        Utils.branchdet.add(jobj.getString("branch"));
                        if (!jobj.getString("specialization").equals("")) {
                            Utils.specdet.add(jobj.getString("specialization"));
                        }
                    }
                    reg_flag = true;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (reg_flag) {
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(Academic.this,
                            "Please check internet connection", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(Academic.this, "Error while getting account",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Posts the edited academic values and, on success, returns to the profile screen.
     */
    class subAcademic extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Academic.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressWarnings({"unused",
                "deprecation"})
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Cleared first so a true flag left by the earlier load cannot be mistaken for a
                // successful update.
                flag = false;
                JSONObject jo = new JSONObject();
                String userId = sharePref.getString("userId", "");

                // The payload uses the values captured by the Update click handler: trimmed roll
                // and course, the hyphenated year sent as g_year, and the static degreestr.
                JSONObject obj1 = new JSONObject();
                obj1.put("roll_no", roll);
                obj1.put("g_year", year);
                obj1.put("degree", degreestr);
                obj1.put("course", course);
                // JSONObject.put with a null value removes the key, so special is left out of the
                // payload whenever it is null.
                obj1.put("special", special);
                obj1.put("user_id", userId);
                DefaultHttpClient hc = null;
                HttpResponse re = null;

                BasicHttpParams b_httpParams = new BasicHttpParams();
                hc = new DefaultHttpClient(b_httpParams);
                String json = obj1.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:logV");
                StringEntity se;

                HttpPost hpost = new HttpPost(Utils.MasterUrl1 + "updateacademic.php");
                hpost.setHeader("Content-type", "application/json");
                // Encoded as UTF-8 so non-ASCII characters in course or degree names are sent
                // intact.
                se = new StringEntity(obj1.toString(), HTTP.UTF_8);

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                hpost.setEntity(se);
                re = hc.execute(hpost);
                String holder = EntityUtils.toString(re.getEntity());
                JSONObject jsonResponse = new JSONObject(holder);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // Any status other than "OK" counts as failure; a reply that is not JSON throws
                // JSONException and also leaves flag false.
                if (jsonResponse.getString("status").equals("OK")) {
                    flag = true;
                } else {
                    flag = false;
                }
                Log.i("tag", holder);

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
            // Failure shows nothing; on success a new UserProfile screen is started with
            // reloadIntent 0, and this screen is not finished.
            if (flag) {
                Toast.makeText(Academic.this, "Academic Information Updated Successfully", Toast.LENGTH_SHORT).show();
                Intent userProfile = new Intent(Academic.this, UserProfile.class);
                userProfile.putExtra("reloadIntent", 0);
                startActivity(userProfile);
            }
        }
    }




}
