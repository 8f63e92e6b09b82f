/*
 * Collects a name plus optional degree, course and year, posts them as JSON to findrollnumber.php
 * and, on an OK reply, fills two static lists that FindRollNoList reads, then opens it. The
 * degree, course and year fields are not typed into: tapping each opens a picker screen, and the
 * picked values come back through the static fields. The search runs in findRoll, whose background
 * step writes flag and msg and whose onPostExecute reads them to choose between the next screen
 * and a toast.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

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
import org.json.JSONObject;

/**
 * "Find my roll number": searches the college's alumni records by name, degree, course and year
 * and shows the matches in FindRollNoList.
 */
public class FindRollNumber extends AppCompatActivity {
    /** Names and roll numbers of the matches, index for index; FindRollNoList shows them. */
    public static ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Parallel to arrayList: entry i of both lists is one match. Both are cleared and refilled
     * together, and only when the server answers OK.
     */
    public static ArrayList<String> arrayList1 = new ArrayList<String>();
    /** Filled by the degree, course and year pickers. */
    public static EditText Degree, edCourse, year;
    /**
     * Sent to the server as the degree value instead of the Degree field's text. onCreate empties
     * it so a degree picked on an earlier visit is not sent.
     */
    public static String degreeStr = "";
    EditText name;
    ConnectionDetector cd;
    /**
     * Holds the server's message from the last reply whose status was not OK. It is not cleared
     * between searches.
     */
    String msg = "";
    /**
     * Set true only after every match row has been parsed. onPreExecute resets it for each search,
     * so a failed search never opens the list screen.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_roll_number);
        cd = new ConnectionDetector(getApplicationContext());
        name = (EditText) findViewById(R.id.name);
        Degree = (EditText) findViewById(R.id.degree);
        edCourse = (EditText) findViewById(R.id.course);
        year = (EditText) findViewById(R.id.year);
        degreeStr = "";
        MyApplication.getInstance().trackScreenView("Find RollNumber");

        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindRollNumber.this, DegreeList.class);
                intent.putExtra("checkHouse", "3");
                startActivity(intent);
            }
        });
        edCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindRollNumber.this, DegreeCourseandSpecial.class);
                intent.putExtra("checkHouse", "5");
                startActivity(intent);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindRollNumber.this, SelectYearWorkInfo.class);
                intent.putExtra("checkProfession", "010");
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(FindRollNumber.this);
                // Only the name is required. Empty course and year are sent as empty strings, and
                // the degree as whatever degreeStr holds.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    name.setError("Please enter your name");
                } else if (cd.isConnectingToInternet()) {
                    new findRoll().execute();
                } else {
                    Intent intent = new Intent(FindRollNumber.this, NoInternetConnection.class);
                    intent.putExtra("findActvity", "25");
                    startActivity(intent);
                }
            }
        });
    }

    class findRoll extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before the background step runs, so a result left from an
            // earlier search cannot open the list.
            flag = false;
            pd = new ProgressDialog(FindRollNumber.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObj = new JSONObject();
                // The body carries four keys (name, degree, course and year), with blank picker
                // fields sent as empty strings.
                jsonObj.put("name", name.getText().toString().trim());
                jsonObj.put("degree", degreeStr);
                jsonObj.put("course", edCourse.getText().toString().trim());
                jsonObj.put("year", year.getText().toString().trim());
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "findrollnumber.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost);
                String responseStr = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseStr);
                // Any status other than OK keeps the lists as they were and only records the
                // message. A missing status or message key throws and lands in the catch.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONArray alumni = jsonResponse.getJSONObject("results").getJSONArray("alumni");
                    // Both lists are cleared before the loop so they stay the same length. A row
                    // without name or roll_no throws midway, leaving them partly filled but flag
                    // still false.
                    arrayList.clear();
                    arrayList1.clear();
                    for (int i = 0; i < alumni.length(); i++) {
                        arrayList.add(alumni.getJSONObject(i).getString("name"));
                        arrayList1.add(alumni.getJSONObject(i).getString("roll_no"));
                    }
                    flag = true;
                } else {
                    msg = jsonResponse.getString("message");
                }
                Log.i("tag", responseStr);
            } catch (Exception e) {
                // Any failure, network or JSON, is only tracked and printed. The task then returns
                // with flag still false.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // There are three outcomes. Matches found opens FindRollNoList. Otherwise a lost
            // connection gets its own toast, and any other failure shows msg as it stands, which
            // is the server's message when the reply was not OK.
            if (flag) {
                startActivity(new Intent(FindRollNumber.this, FindRollNoList.class));
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
