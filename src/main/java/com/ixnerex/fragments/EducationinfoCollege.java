/*
 * Lets a signed-in user view and edit one college education record: degree, graduation year,
 * course and roll number. On creation, getValues loads the stored record from the server and fills
 * the fields. The degree, course and year boxes open separate picker screens instead of taking
 * typed input. Save checks that degree, year and course are set, then subAcademic posts them and
 * opens the profile screen on success. The worker tasks and the UI share state through instance
 * fields and public static fields such as degreestr, course, ctry and the lists in Utils, which
 * other classes can also reach.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * Each AsyncTask below shows a non-cancelable progress dialog in onPreExecute and dismisses it in
 * onPostExecute, so the user cannot leave the screen while a request runs. Results pass from
 * doInBackground to onPostExecute through activity fields, not through the task's return value,
 * which is always null.
 */
public class EducationinfoCollege extends AppCompatActivity {
    private static final int COMPLEX_UNIT_DIP = TypedValue.COMPLEX_UNIT_DIP;
    TextView addEducation, editUpdate;
    /**
     * These are static, so after several instances have been created they refer to the views of
     * the most recently created one.
     */
    public static EditText editDeg, college, editGrdYr, courseEd;
    LinearLayout main;

    /**
     * applyDimension with the DIP unit scales by the display density; for example, 16 dp on a
     * screen with density 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    ConnectionDetector cd;

    /**
     * Country names filled by the update task; it is static, so the list survives this activity
     * and can be read elsewhere.
     */
    public static ArrayList<String> ctry = new ArrayList<String>();
    public EditProfileSetters prof;
    /**
     * course and degreestr are static, so a value from an earlier instance is still present when a
     * new one starts, until getValues or another screen overwrites it.
     */
    public static String course = "";
    EditText editCourse, editRoll, editSpec, rollNo;
    public static String degreestr = "";
    String roll = "";
    public static String collegeStr = "";
    String year = "";
    boolean reg = true;
    /**
     * Filled in onCreate with the years 1897 to 2022 as strings, 126 entries in all.
     */
    ArrayList<String> yr = new ArrayList<String>();

    /**
     * flag is shared by getValues and subAcademic. getValues sets it only when its response
     * parses; subAcademic clears it before sending, so a failed submit never reads as success.
     */
    boolean flag = false, upflag = false, reg_flag = false;

    int touch = 1;

    EditProfileSetters editprof;

    String special, message = "";

    SharedPreferences sharePref;

    String roll_no = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_education_college);
        // The call further down sets the soft input mode again and replaces this value, so
        // ADJUST_PAN is what finally applies.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView save = (TextView) findViewById(R.id.ver_mob);
        save.setText("Save");
        title.setText("Add Education");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SplashActivity.hideKeyboard(EducationinfoCollege.this);
                EducationinfoCollege.this.finish();

            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editGrdYr = (EditText) findViewById(R.id.edit_grd_yr);
        editDeg = (EditText) findViewById(R.id.edit_deg);
        courseEd = (EditText) findViewById(R.id.course);
        rollNo = (EditText) findViewById(R.id.rollNo);
        college = (EditText) findViewById(R.id.college);
        main = (LinearLayout) findViewById(R.id.main);
        // editprof is only created here; nothing in this class reads it.
        editprof = new EditProfileSetters();

        // The "app" preferences supply userId, which both network tasks send as user_id; a missing
        // key yields an empty string.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        // declaring go to home screen
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {

                Intent intenMess = new Intent(EducationinfoCollege.this, UserProfile.class);
                startActivity(intenMess);
                finish();
            }
        });

        // Tracking screen view
        MyApplication.getInstance().trackScreenView("Edit Academic information Screen - Android");


        // Starts loading the saved record as soon as the layout is bound; the pickers and the save
        // button stay usable but are covered by the progress dialog.
        new getValues().execute();

        // declaring save button
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {


                // The next lines read the text boxes into the fields that subAcademic sends;
                // degreestr itself is not read from editDeg here.
                SplashActivity.hideKeyboard(EducationinfoCollege.this);

                course = courseEd.getText().toString().trim();
                roll = rollNo.getText().toString().trim();
                // degreestr keeps the value chosen from the degree list
                editDeg.getText().toString().trim().toLowerCase().replace(" ", "-");
                // The year is lowercased and spaces become hyphens; for example, "2010" stays
                // "2010" and "Class Of 2010" becomes "class-of-2010".
                year = editGrdYr.getText().toString();
                year = year.toLowerCase().replace(" ", "-");

                // The checks run in order (degree, year, course), and only the first missing value
                // is reported. The roll number is optional and can be sent empty.
                if (degreestr.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the degree", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    // The snackbar is restyled with a white background and red message text. The
                    // "Dismiss" action replaces the empty "Action" set in the builder.
                    View sbView = snackbar.getView();
                    int color = ContextCompat.getColor(EducationinfoCollege.this, R.color.pure_white1);
                    sbView.setBackgroundColor(color);

                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else if (year.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the year", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    int color = ContextCompat.getColor(EducationinfoCollege.this, R.color.pure_white1);
                    sbView.setBackgroundColor(color);

                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else if (course.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the course", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    int color = ContextCompat.getColor(EducationinfoCollege.this, R.color.pure_white1);
                    sbView.setBackgroundColor(color);

                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else {
                    // Only reached when degree, year and course are all non-empty.
                    new subAcademic().execute();
                }
            }
        });

        // Only the years from 1897 to 2022 are added to yr, and yr is used only by code that
        // passes it to SpinnerPop.
        for (int i = 1897; i <= 2022; i++) {
            yr.add(i + "");
        }

        // Copying through a HashSet removes duplicates from the static lists but does not keep
        // their order; for example, ["BSc", "BSc", "MSc"] becomes two entries in hash order.
        Set<String> set = new HashSet<>();
        set.addAll(Utils.degreedet);
        Utils.degreedet.clear();
        Utils.degreedet.addAll(set);

        Set<String> set1 = new HashSet<>();
        set1.addAll(Utils.branchdet);
        Utils.branchdet.clear();
        Utils.branchdet.addAll(set1);

        Set<String> set2 = new HashSet<>();
        set2.addAll(Utils.specdet);
        Utils.specdet.clear();
        Utils.specdet.addAll(set2);
        // The placeholder is appended after de-duplication, so it sits at the end of specdet.
        Utils.specdet.add("Select Specialization");

        // The degree picker gets "2c" under checkHouse, the same key and value the course picker
        // uses.
        editDeg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                Intent home = new Intent(EducationinfoCollege.this, DegreeList.class);
                home.putExtra("checkHouse", "2c");
                startActivity(home);
            }
        });

        courseEd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {

                // A course can only be picked once degreestr holds a degree, whether from
                // getValues, an earlier instance or the degree picker.
                if (degreestr.equals("")) {
                    Toast.makeText(EducationinfoCollege.this, "Please select the degree", Toast.LENGTH_SHORT).show();
                } else {

                    Intent home = new Intent(EducationinfoCollege.this, CourseList.class);
                    home.putExtra("checkHouse", "2c");
                    startActivity(home);
                }
            }
        });

        editGrdYr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                // The year picker reads its mode from checkProfession, not checkHouse, though the
                // value is also "2c".
                Intent home = new Intent(EducationinfoCollege.this, YearListRegister.class);
                home.putExtra("checkProfession", "2c");
                startActivity(home);
            }
        });

    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the screen view is tracked again here on
        // first display.
        super.onResume();
        // Tracking screen view
        MyApplication.getInstance().trackScreenView("Edit Academic information Screen - Android");
    }

    /**
     * Shows the given strings in a title-less dialog; tapping one writes it into text and closes
     * the dialog. The list is used as given, so an empty list shows an empty dialog.
     */
    public void SpinnerPop(ArrayList<String> home, final EditText text) {
        final Dialog dialog = new Dialog(EducationinfoCollege.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        listView.setAdapter(new ArrayAdapter<>(EducationinfoCollege.this, R.layout.spinner_layout, R.id.spinnerTarget, home));
        // selecting value on click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View containerView, int position, long id) {
                String selectedFromList = (String) (listView.getItemAtPosition(position));
                text.setText(selectedFromList);
                dialog.cancel();
            }
        });

    }

    // ////// Getting education details ///////
    class getValues extends AsyncTask<Void, String, String> {
        /**
         * url and userid are declared but never assigned or read in this task.
         */
        private String url, userid = "";
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EducationinfoCollege.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The policy applies to the worker thread running doInBackground and permits all
                // operations there on API levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                // This first JSONObject is replaced by the parsed response below, so its only role
                // is to give the variable a value.
                JSONObject jsonResponse = new JSONObject();
                String userId = sharePref.getString("userId", "");
                // creating json object and adding values
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("user_id", userId);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(
                        httpParameters);

                String sjson = jsonobj.toString();
                System.out.println("loginValid1234566:" + sjson);
                System.out.println("loginValid12:logV");
                // Posts {"user_id": ...} as JSON; this endpoint lives under MasterUrl1, while the
                // list loaders use MasterUrl.
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "othereducationdetails.php");

                // passing headers
                httppost.setHeader("Content-type", "application/json");

                // Built without a charset argument, so the body uses StringEntity's default
                // encoding, unlike the UTF-8 body in subAcademic.
                StringEntity se = new StringEntity(jsonobj.toString());

                se.setContentEncoding(new BasicHeader("Content-Type","application/json"));
                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httppost);

                HttpEntity resEntity = response.getEntity();

                // getting response entity i.e strings
                String responseString = EntityUtils.toString(resEntity);
                // creating json object
                jsonResponse = new JSONObject(responseString);
                System.out.println("messageRegister123:"
                        + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);

                // Validation of json object
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject registerResult = jsonResponse.getJSONObject("results").getJSONObject("other");

                    // These writes happen on the worker thread and are read in onPostExecute on
                    // the UI thread; year and roll are reused as the values to send if the user
                    // saves without changes.
                    year = registerResult.getString("year");
                    roll = registerResult.getString("roll_no");
                    degreestr = registerResult.getString("degree");
                    course = registerResult.getString("course");

                    flag = true;
                } else {
                    flag = false;
                    // The server's message is kept in the shared message field, so a later
                    // subAcademic failure can show this text again.
                    message = jsonResponse.getString("message").toString();
                }

                Log.i("tag", responseString);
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            pd.dismiss();
            if (flag) {
                System.out.println("rollNOO:" + roll + ", " + year);
                // The saved values are copied into the boxes; editDeg shows degreestr, which is
                // also the value the save check uses.
                rollNo.setText(roll);
                editGrdYr.setText(year);
                courseEd.setText(course);
                editDeg.setText(degreestr);
            } else {
                // message is empty unless the server returned a non-OK status with a message.
                Toast.makeText(EducationinfoCollege.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    // ////// Getting country list ///////
    class update extends AsyncTask<Void, String, String> {
        /**
         * Loads the country list into the static ctry; nothing in this class starts this task.
         */
        private String url, userid = "";
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EducationinfoCollege.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The country list is fetched through JSONfunctions from MasterUrl, not posted to
                // like the record endpoints.
                url = Utils.MasterUrl + "country.php";
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // ctry is cleared only after the fetch returns, so an exception thrown by the
                // fetch leaves the old list in place. A non-OK status leaves the list empty.
                ctry.clear();

                // Each element of results.country must have country_name; a missing key throws
                // JSONException partway through, leaving ctry partly filled and upflag false.
                if (json.getString("status").equals("OK")) {
                    JSONArray profileResult = json.getJSONObject("results").getJSONArray("country");
                    for (int i = 0; i < profileResult.length(); i++) {
                        JSONObject profRest = profileResult.getJSONObject(i);

                        ctry.add(profRest.getString("country_name"));

                    }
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            pd.dismiss();
            // The error toast chooses its text from the connection check; the result is reported
            // only when upflag is false.
            if (!upflag) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(EducationinfoCollege.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EducationinfoCollege.this, "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Rebuilds the shared degree, branch and specialization lists in Utils from the course
     * catalogue; nothing in this class starts this task.
     */
    class getCourseDetails extends AsyncTask<Void, String, String> {
        private String url, userid = "";
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EducationinfoCollege.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                System.out.println("courseDetailss:werwr");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "courses.php";

                // The three static lists are replaced before the fetch, so any failure leaves them
                // empty rather than holding stale entries.
                Utils.degreedet = new ArrayList<String>();
                Utils.branchdet = new ArrayList<String>();
                Utils.specdet = new ArrayList<String>();

                JSONObject json = JSONfunctions.getJSONfromURL(url);

                if (json.getString("status").equals("OK")) {
                    JSONArray profileResult = json.getJSONObject("results").getJSONArray("courses");
                    for (int i = 0; i < profileResult.length(); i++) {
                        JSONObject profRest = profileResult.getJSONObject(i);

                        // Degree and branch are added for every course, but an empty
                        // specialization is skipped. This means specdet can be shorter than the
                        // other two lists and its indexes do not match theirs.
                        Utils.degreedet.add(profRest.getString("degree"));
                        Utils.branchdet.add(profRest.getString("branch"));
                        if (!profRest.getString("specialization").equals("")) {
                            Utils.specdet.add(profRest.getString("specialization"));
                        }

                    }
                    // reg_flag is set only after every entry has been read; a JSONException
                    // partway through leaves the lists partly filled and the flag false.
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            pd.dismiss();
            if (!reg_flag) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(EducationinfoCollege.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EducationinfoCollege.this, "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // ////// Submitting education details ///////
    class subAcademic extends AsyncTask<Void, String, String> {
        /**
         * url and userid are unused in this task as well.
         */
        private String url, userid = "";
        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EducationinfoCollege.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                JSONObject jsonResponse = new JSONObject();
                String userId = sharePref.getString("userId", "");
                // creating json object and adding values
                JSONObject jsonobj = new JSONObject();
                flag = false;
                // Sends the values captured by the save handler (roll, year, course) and the
                // static degreestr, together with the stored userId.
                jsonobj.put("roll_no", roll);
                jsonobj.put("year", year);
                jsonobj.put("degree", degreestr);
                jsonobj.put("course", course);
                jsonobj.put("user_id", userId);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(
                        httpParameters);

                String sjson = jsonobj.toString();
                System.out.println("loginValid1234566:" + sjson);
                System.out.println("loginValid12:logV");
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "updateothereducation.php");

                // passing headers
                httppost.setHeader("Content-type", "application/json");

                // The body is encoded as UTF-8, so non-ASCII text in the course or roll number is
                // sent intact.
                StringEntity se = new StringEntity(jsonobj.toString(), "UTF-8");

                se.setContentEncoding(new BasicHeader("Content-Type","application/json"));
                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httppost);

                HttpEntity resEntity = response.getEntity();

                // getting response entity i.e strings
                String responseString = EntityUtils.toString(resEntity);
                // creating json object
                jsonResponse = new JSONObject(responseString);
                System.out.println("messageRegister123:"
                        + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);

                // Validation of json object
                if (jsonResponse.getString("status").equals("OK")) {

                    // On success the server's message replaces any earlier text and is shown in
                    // the toast.
                    message = jsonResponse.getString("message");
                    flag = true;
                } else {
                    // On a non-OK status message is left as it was, so the toast can show an empty
                    // string or text from an earlier request.
                    flag = false;

                }

                Log.i("tag", responseString);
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            pd.dismiss();
            if (flag) {
                // Success and failure both show message; only success leaves this screen.
                Toast.makeText(EducationinfoCollege.this, message, Toast.LENGTH_SHORT).show();

                // Opens the profile with reloadIntent set to 0. This activity is not finished
                // here, so it stays on the back stack.
                Intent intenMess = new Intent(EducationinfoCollege.this, UserProfile.class);
                intenMess.putExtra("reloadIntent", 0);
                startActivity(intenMess);
            } else {
                Toast.makeText(EducationinfoCollege.this, message, Toast.LENGTH_SHORT).show();

            }
        }
    }

}
