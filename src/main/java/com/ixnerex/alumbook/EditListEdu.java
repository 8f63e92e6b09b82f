/*
 * Lets the user edit or delete one education entry on their profile. On create, the update task
 * fetches the country list and, only on success, chains into register, which loads the entry from
 * the server and fills the form. The year, country and city fields open picker activities, and
 * typing in the city field starts a background city search. The Update action checks the fields in
 * a fixed order and then runs subAcademic, which returns to UserProfile on success. Delete asks
 * for confirmation and runs deleteEdu. The tasks share state through activity fields: the form
 * snapshot, the flags each doInBackground sets and its onPostExecute reads, and token, the entry
 * id from the launching intent.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network task is a non-static inner AsyncTask, so each reads and writes this activity's
 * fields directly. Results pass from doInBackground to onPostExecute through those fields, not
 * through return values, which are null in every task except MyAsyncTask.
 */
public class EditListEdu extends AppCompatActivity {

    EditText addPfCr, addPfSpe;
    Button addEduInfo;
    /**
     * Holds the progress dialog that deleteEdu shows and dismisses; the confirm dialog built in
     * onCreate is a separate local variable with the same name.
     */
    ProgressDialog dialog;
    LinearLayout main;
    /**
     * cty_adapter is replaced after each city search that returns at least one name, and it wraps
     * the shared city list.
     */
    ArrayAdapter<String> adapt,adapt1,adapt2,adaptyr,cty_adapter;
    /**
     * Set by update only when the country request answers with status OK; onPostExecute uses it to
     * decide whether register runs next.
     */
    boolean upflag=false;
    EditText prdAddCn;
    /**
     * Public static, so other classes can reach these fields by name; each onCreate overwrites
     * them with the views of the newest instance.
     */
    public static EditText addPfBt,addPfBtTo,addPfLoc,addPfCty;
    EditText addPrfDeg;
    SharedPreferences sharePref;
    /**
     * Extras of the launching intent; may be null, in which case token is never read from it.
     */
    Bundle b;
    ConnectionDetector cd;
    /**
     * Filled once in onCreate with every year in the allowed range, in ascending order.
     */
    ArrayList<String> yer=new ArrayList<String>();
    /**
     * Country names from the latest update run, in server order; cleared before each fill.
     */
    ArrayList<String> ctry=new ArrayList<String>();
    Toolbar mToolbar;
    TextView deleteText;
    /**
     * Set to true by deleteEdu when the server answers OK; its onPostExecute reads it to decide
     * whether to go back to the profile.
     */
    boolean flag=false;
    /**
     * Result of the latest save attempt; subAcademic writes it on the worker thread and its
     * onPostExecute reads it on the main thread.
     */
    boolean reg=true;
    /**
     * Set on the main thread by register's fill runnable only after every field has been written,
     * so a JSON error while filling leaves it false.
     */
    boolean reg_flag=false;
    /**
     * Entry id from the intent's "id" extra; sent as item_id when saving and as edu_id when
     * deleting. It stays null when the activity starts without extras.
     */
    String token;
    /**
     * Snapshot of the form taken on each Update tap. subAcademic sends these values instead of
     * reading the views again, so edits made after the tap do not change the request.
     */
    String clg, crty, cty, degree, course, special, fyear, tyear, stat;
    /**
     * Filled from an autocomplete result in onActivityResult, except cityUrl, which getPlaceUrl
     * writes later on a worker thread.
     */
    String placeId, fullAddress, latitude, longitude, cityUrl;


    /**
     * Builds the form, starts the country and entry loading chain, wires each field to its picker,
     * and installs the validation and save handler plus the city search watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_education_new);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView title=(TextView)findViewById(R.id.title);
        TextView cancel=(TextView) findViewById(R.id.cancel);
        TextView verifyMobileTextview=(TextView) findViewById(R.id.ver_mob);


        title.setText("Edit Education");
        verifyMobileTextview.setText("Update");

        // A view keeps only one click listener, so the listener set on cancel further down
        // replaces this one.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditListEdu.this);
                finish();
            }
        });




        b = getIntent().getExtras();
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // update starts before the views below are looked up. This works because its
        // onPostExecute, and the runnable register posts, both run on the main thread and cannot
        // begin until onCreate has returned.
        new update().execute();

        // Without extras token stays null, and JSONObject.put with a null value leaves the key out
        // of the save and delete requests.
        if(b!=null){
        token = b.getString("id");
    }

        // Used only in the failure branches of onPostExecute, to choose between the connection
        // toast and the generic error toast.
        cd = new ConnectionDetector(getApplicationContext());

    /*years from 1897 up to five years past the current one*/

        final int startYear = 1897;
        Calendar calendar = Calendar.getInstance();
        // With current year Y, the list runs from 1897 through Y+5 inclusive, which is Y - 1891
        // entries.
        int finalYear = calendar.get(Calendar.YEAR)+5;
        int year = startYear;



        // Stops after adding finalYear, because the comparison is inclusive.
        while (year <= finalYear) {

            yer.add(year + "");

            year = year + 1;

        }

        prdAddCn = (EditText) findViewById(R.id.prd_add_cn);
        addPfLoc = (EditText) findViewById(R.id.add_pf_loc);
        addPfCty = (EditText) findViewById(R.id.add_pf_cty);
        addPrfDeg = (EditText) findViewById(R.id.add_prf_deg);
        addPfCr = (EditText) findViewById(R.id.add_pf_cr);
        addPfSpe = (EditText) findViewById(R.id.add_pf_spe);
        addPfBt = (EditText) findViewById(R.id.add_pf_bt);
        addPfBtTo = (EditText) findViewById(R.id.add_pf_bt_to);


        main = (LinearLayout) findViewById(R.id.main);
        // Reports this screen by name to the app-wide tracker.
        MyApplication.getInstance().trackScreenView("Edit Education Information Screen - Android");







        // Replaces the first cancel listener, so a cancel tap now only finishes the activity and
        // does not hide the keyboard first.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The from-year and to-year fields open the same picker, told apart only by the
        // checkProfession extra. Because startActivity is used, the picked year does not come back
        // through onActivityResult.
        addPfBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent pas = new Intent(EditListEdu.this, SelectYearWorkInfo.class);
                pas.putExtra("checkProfession", "07");
                startActivity(pas);

            }
        });

        addPfBtTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent pas = new Intent(EditListEdu.this, SelectYearWorkInfo.class);
                pas.putExtra("checkProfession", "08");
                startActivity(pas);

            }
        });

        // Opens the country picker with editpro "3"; the city field below passes the same value to
        // its own picker.
        addPfLoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent pas = new Intent(EditListEdu.this, SelectCountryProfile.class);
                pas.putExtra("editpro","3");
                startActivity(pas);

            }
        });

        // Text set into this field by code, including register's fill, also fires the TextWatcher
        // added at the end of onCreate.
        addPfCty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent pas = new Intent(EditListEdu.this, SearchCity.class);
                pas.putExtra("editpro","3");

                startActivity(pas);

            }
        });


        // Shown on this screen; a tap opens a confirmation dialog before anything is sent.
        deleteText=(TextView) findViewById(R.id.deleteText);
        deleteText.setVisibility(View.VISIBLE);
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // Local confirm dialog; it shadows the dialog field, which deleteEdu uses for its
                // progress dialog.
                final Dialog dialog = new Dialog(EditListEdu.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                TextView textChange = (TextView) dialog.findViewById(R.id.cancelRequestText);
                textChange.setText("Are you sure to delete this information?");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);

                // Dismissing right after execute is fine, because AsyncTask.execute runs
                // onPreExecute synchronously, so deleteEdu's progress dialog is already on screen.
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        new deleteEdu().execute();

                        dialog.dismiss();

                    }
                });
                // The cancel button and the close icon only dismiss the dialog; nothing is sent.
                cancel.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v)
                    {

                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v)
                    {

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Hides the keyboard, snapshots every field into the String fields, then checks them and
        // starts the save only if all checks pass.
        verifyMobileTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditListEdu.this);


                // reg is reset to true before each attempt. subAcademic sets it to false when
                // the server answers with a status other than "OK" or when the request fails.
                reg=true;
                clg = prdAddCn.getText().toString();
                crty = addPfLoc.getText().toString();
                cty = addPfCty.getText().toString();
                System.out.println("ctyIs123:"+crty);
                degree = addPrfDeg.getText().toString();
                course = addPfCr.getText().toString();
                special = addPfSpe.getText().toString();
                fyear = addPfBt.getText().toString();
                tyear = addPfBtTo.getText().toString();

                // Checks run in a fixed order and only the first failing field is reported:
                // college, degree, course, country, city, from year, to year, then year order. The
                // three typed fields are trimmed; the picker fields are compared as they are.
                if (clg.trim().equals("")) {

                    // Each snackbar replaces its placeholder Action with a Dismiss button that
                    // closes it early. The inner listener can use snackbar because the variable is
                    // effectively final. Colours are set by hand on the snackbar's own view and
                    // text view.
                    Snackbar snackbar = Snackbar.make(main, "Please enter the college name", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();


                }
                else  if (degree.trim().toString().equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please enter the degree", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }
                else if (course.trim().equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please enter the course", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }

                else if (crty.equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please select the country", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }
                else if (cty.equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please select the city", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }



                else if (fyear.toString().equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please select the from year", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }
                else if (tyear.equals("")) {

                    Snackbar snackbar = Snackbar.make(main, "Please select the to year", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(EditListEdu.this.getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                }

                else if (Integer.parseInt(tyear) < Integer.parseInt(fyear)) {


                    Snackbar snackbar = Snackbar.make(main, "Time Period(To) is Greater than Time Period(From)", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListEdu.this, R.color.pure_white1));
                    TextView txtview = (TextView) view.findViewById(R.id.snackbar_text);
                    txtview.setTextColor(EditListEdu.this.getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                }

                else {


                    // Every check passed; the save uses the snapshot taken above.
                    new subAcademic().execute();
                }


            }
        });


        // Starts a city search as the user types in the city field.
        addPfCty.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String item= s.toString();




                // A search starts from the fourth character on: four typed letters start a search,
                // three do not, and each later keystroke starts another task that runs alongside
                // the earlier ones.
                if(item.length() > 3){



                    MyAsyncTask myAsyncTask = new MyAsyncTask();

                    // Uri.encode keeps spaces and symbols in the typed text inside the item
                    // parameter.
                    String url=  Utils.MasterUrl+"searchcity.php?item="+Uri.encode(item);



                    // starts the city search in the background
                    myAsyncTask.execute(url);

                }
            }

        });

    }



    /**
     * Shows spi1 in a list dialog, writes the tapped entry into value2, then cancels the dialog.
     * The adapter wraps spi1 itself, so the caller's list is what gets shown.
     */
    public void SpinnerPop(ArrayList<String> spi1, final EditText value2)
    {
        final Dialog dialog=new Dialog(EditListEdu.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView=(ListView) dialog.findViewById(R.id.list);
        dialog.show();
        final ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<String>(EditListEdu.this,R.layout.spinner_layout,R.id.spinnerTarget,spi1);
        listView.setAdapter(stringArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                String selectedItem=(String) listView.getItemAtPosition(i);
                value2.setText(selectedItem);
                dialog.cancel();
            }
        });
    }

    /**
     * Loads the entry being edited and fills the form. It is started only from update's
     * onPostExecute after the country list has loaded, and it looks up the entry by the workInfoId
     * preference, not by token.
     */
    class register extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it, which happens
            // whatever the outcome.
            pd = new ProgressDialog(EditListEdu.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Lifts StrictMode's thread checks on the calling thread, which here is the task's
                // worker thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String user_id= sharePref.getString("workInfoId", "");

                JSONObject json1 = new JSONObject();
                json1.put("edu_id",user_id);


                HttpParams  httpParameters1 = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters1);
                String get =  json1.toString();
                System.out.println("loginValid1234566:"+get);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"educationinformation.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json1.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(se);
                org.apache.http.HttpResponse response = httpClient.execute(httpPost);
                // Reads the whole body as text. A body that is not a JSON object throws
                // JSONException, which leaves reg_flag false, so onPostExecute shows an error
                // toast.
                final String jsonString = EntityUtils.toString(response.getEntity());

                final JSONObject jsonObject = new JSONObject(jsonString);


                // Only an OK status fills the form. The writes go through runOnUiThread because
                // views must be changed on the main thread. The runnable is queued before this
                // task's onPostExecute, so reg_flag is already set when that runs.
                if (jsonObject.getString("status").equals("OK")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject info = jsonObject.getJSONObject("results");
                                JSONObject education = info.getJSONObject("education");


                                // Each run of whitespace becomes one space, so a name stored as
                                // "St.  Mary\tCollege" shows as "St. Mary College"; a trailing
                                // newline becomes a trailing space.
                                prdAddCn.setText(education.getString("college").replaceAll("\\s+"," "));
                                // Puts the cursor after the filled text.
                                prdAddCn.setSelection(prdAddCn.getText().length());


                                addPfLoc.setText(education.getString("country").replaceAll("\\s+"," "));

                                addPfCty.setText(education.getString("city").replaceAll("\\s+"," "));

                                addPrfDeg.setText(education.getString("degree").replaceAll("\\s+"," "));

                                addPfCr.setText(education.getString("course").replaceAll("\\s+"," "));

                                addPfSpe.setText(education.getString("special").replaceAll("\\s+"," "));

                                // org.json returns the text "null" for a JSON null, so this keeps
                                // the word null out of the year fields and leaves them empty
                                // instead.
                                if(!education.getString("from_year").equals("null")){

                                    addPfBt.setText(education.getString("from_year").toString());
                                }

                                if(!education.getString("to_year").equals("null")){

                                    addPfBtTo.setText(education.getString("to_year").toString());
                                }

                                // Set last, so a missing key above skips it and the error toast
                                // appears even though some fields were already filled.
                                reg_flag=true;


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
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



            // Nothing to do on success, because the runnable has already filled the form.
            if (reg_flag) {


            } else {
                // The toast blames the connection only when cd reports no network; otherwise it
                // shows a generic error.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(EditListEdu.this.getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditListEdu.this.getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


    /**
     * Shared result list for the city search; it is written only in MyAsyncTask.onPostExecute, on
     * the main thread.
     */
    ArrayList<String> city = new ArrayList<String>();
    /**
     * Toast text for the latest save. subAcademic sets a fallback before each request and replaces
     * it with the server's message when one is read.
     */
    String msg="";

    /**
     * Runs the city search. Each run fills its own list, which onPostExecute copies into the
     * activity-level city list and into cty_adapter.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>>{

        /**
         * Stays null if the request throws before the body is opened.
         */
        InputStream is=null;
        String type="";
        ArrayList<String> found = new ArrayList<String>();
        @Override
        protected void onPreExecute() {}

        /**
         * Sends a GET to the given URL, reads the body line by line, and collects one name from
         * each element of the result array.
         */
        protected ArrayList<String> doInBackground(String... params){

            try{
                String url = params[0];
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                StringBuilder sb = new StringBuilder();
                // The first line is read outside the loop. For an empty body readLine returns null
                // and the text becomes "null\n", which fails JSON parsing and leaves found empty.
                String line=reader.readLine()+ "\n";
                sb.append(line);
                while((line = reader.readLine()) !=null){
                    sb.append(line+"\n");

                }
                // The array key depends on the URL: "state" when the URL contains that word,
                // otherwise "city".
                if (url.contains("state")) {
                    type = "state";
                }
                else
                {
                    type = "city";
                }
                is.close();

                String json = sb.toString();
                JSONObject jobj = new JSONObject(json);
                JSONObject response1 = jobj.getJSONObject("results");
                // A missing results object or array throws JSONException, which is caught below
                // and leaves found empty.
                JSONArray code=response1.getJSONArray(type);
                // Each run fills its own list, so results from an earlier search do not mix with
                // the current one, and a search running in the background never touches city.

                for (int j=0; j<code.length(); ++j){
                    JSONObject jObject= code.getJSONObject(j);
                    // Each element holds its name under a key equal to its position plus one, so
                    // element 0 is read under "1" and element 2 under "3".
                    found.add(jObject.getString(j + 1 + ""));

                }

            }
            catch(Exception e){

                Log.v("MUGBUG4", e.getMessage());
            }
            // The list is returned even after an exception, so the caller gets whatever was
            // collected before the failure.
            return found;
        }

        /**
         * Runs on the main thread with the task's own list and publishes it to the activity.
         */
        protected void onPostExecute(ArrayList<String> list) {


            // drop duplicate cities
            Set<String> unique = new HashSet<String>();
            // A HashSet drops repeats but not order-safely: a result of Pune, Paris, Pune keeps
            // two names, in the set's iteration order rather than server order.
            unique.addAll(list);

            // Cleared before refilling, so names from older searches do not linger. Because
            // cty_adapter wraps this same list, an adapter from an earlier search also sees the
            // new contents.
            city.clear();
            city.addAll(unique);

            // When no city comes back, cty_adapter keeps the adapter from the previous search.
            if (!city.isEmpty()) {
                Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(EditListEdu.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);

            }
            else
            {
                Log.v("ADPTER LIST", "No VALUES");
            }

        }

        protected void onProgressUpdate(Void... values) {}


    }



    /**
     * Ties the autocomplete activity's result to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;

    public static final String TAG = "SampleActivityBase";


    /**
     * Opens the full-screen place autocomplete, filtered to cities; the chosen place arrives in
     * onActivityResult under REQUEST_CODE_AUTOCOMPLETE.
     */
    private void openAutocompleteActivity() {
        try {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(typeFilter)
                            .build(this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            Toast.makeText(this, "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so that fragments still get their results.
        super.onActivityResult(requestCode, resultCode, data);

        // Only the autocomplete request is handled here; other request codes do nothing beyond
        // super.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {


                Place place = PlaceAutocomplete.getPlace(this, data);
                // The picked place's address goes into the country field, addPfLoc, not the city
                // field.
                addPfLoc.setText(place.getAddress().toString());


                System.out.println("placesVariations:"+place.getAddress()+", "+place.getLatLng()+", "+place.getId()+", "+place.getLocale()+", ");

                placeId=place.getId().toString();
                fullAddress=place.getAddress().toString();
                latitude= String.valueOf(place.getLatLng().latitude);
                longitude= String.valueOf(place.getLatLng().longitude);
                System.out.println("latitit:"+place.getLatLng().latitude);
                System.out.println("longitide:"+place.getLatLng().longitude);
                System.out.println("latlongitude:"+place.getAddress());

                // Started only after placeId is assigned, because the task builds its URL from
                // that field. execute makes the value visible to the worker thread.
                new getPlaceUrl().execute();

                // getFromLocation with a limit of 1 returns at most one address. An empty list
                // skips the loop, and an IOException from the lookup is ignored, so the picked
                // place stays in the form.
                if (Geocoder.isPresent()) {
                    try {

                        String location = (String) place.getName();
                        Geocoder coder = new Geocoder(this);
                        List<Address> address;
                        address = coder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);


                        List<Address> list=null;
                        list = new ArrayList<Address>(address.size());
                        // Prints the first address's URL once for each address found, which with
                        // the limit of 1 is at most once.
                        for (Address addres : address)
                            System.out.println("placeUrlll:"+address.get(0).getUrl());

                    } catch (IOException ex) {}
                }

                CharSequence attributions = place.getAttributions();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                // TODO: Handle the error.

            } else if (resultCode == RESULT_CANCELED) {
                // Indicates that the activity closed before a selection was made. For example if
                // the user pressed the back button.
            }
        }


    }



    /**
     * Sends the edited entry to the server. It reads the snapshot fields set by the Update
     * handler, so it must start after that snapshot is taken, and it reports its result through
     * reg and msg.
     */
    class subAcademic extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditListEdu.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Shown if the request fails before the server answers.
            msg = "Education information could not be updated";
            try{

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The user is identified by the userId preference, while the entry is identified
                // by token.
                String user_id= sharePref.getString("userId", "");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("col_name", clg);
                jsonObject.put("f_year", fyear);
                jsonObject.put("degree", degree);
                jsonObject.put("course", course);
                jsonObject.put("special", special);
                // JSONObject.put with a null value removes the key, so state is sent only when
                // stat holds a value.
                jsonObject.put("state", stat);
                jsonObject.put("country", crty);
                jsonObject.put("city", cty);
                jsonObject.put("t_year", tyear);
                jsonObject.put("user_id", user_id);
                jsonObject.put("item_id",token);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String loginValid =  jsonObject.toString();
                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"editeduinfo.php");
                httpPost.setHeader("Content-type", "application/json");
                // Encodes the body as UTF-8. The one-argument StringEntity constructor used by the
                // other requests falls back to the library's default charset instead.
                StringEntity se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                final String result = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse = new JSONObject(result);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:"+jsonResponse);
                // If status is OK but message is missing, reg is first set to true, then getString
                // throws, and the JSONException handler sets it back to false while msg keeps the
                // fallback text.
                if (jsonResponse.getString("status").equals("OK")) {

                    reg= true;

                    msg = jsonResponse.getString("message").toString();
                } else {

                    reg = false;

                    msg = jsonResponse.getString("message").toString();
                }

                Log.i("tag",result);
            }
            catch (ClientProtocolException e){
                reg = false;
                e.printStackTrace();
            }
            catch (IOException e){
                reg = false;
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            catch (JSONException e){
                reg = false;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On success, opens UserProfile with reloadIntent "2", finishes this screen, and then
         * shows the server's message. The toast uses the application context, so it still appears
         * after finish.
         */
        @Override
        protected void onPostExecute(String file_url){
            super.onPostExecute(file_url);
            pd.dismiss();

            if (reg) {

                Intent in=new Intent(EditListEdu.this,UserProfile.class);
                in.putExtra("reloadIntent", "2");
                startActivity(in);
                finish();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fills the place_details string resource with the six values in order and parses the result
     * as HTML.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }

    /**
     * Fetches the country list into ctry and, on success, starts register to load the entry being
     * edited.
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditListEdu.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // JSONfunctions performs the request and parses the response; a JSON error or any
                // other exception below is caught and leaves upflag false.
                url = Utils.MasterUrl+"country.php";
                JSONObject json = JSONfunctions.getJSONfromURL(url);

                // Cleared before filling so that repeated runs do not stack duplicate names.
                ctry.clear();

                if (json.getString("status").equals("OK")) {

                    JSONObject values = json.getJSONObject("results");
                    JSONArray feedbackvalues = values.getJSONArray("country");
                    {
                        for (int i = 0; i < feedbackvalues.length(); i++) {

                            JSONObject c = feedbackvalues.getJSONObject(i);

                            String selectedCountry = c.getString("country_name");
                            ctry.add(selectedCountry);

                        }


                    }

                    // Set only after the whole array is read, so a JSON error partway through
                    // leaves upflag false even though ctry already holds the names read so far.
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();

            if (upflag) {

                new ArrayAdapter<String>(EditListEdu.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, ctry);


                // Chaining register here means the entry loads only after the country list does.
                // If the countries fail, the form stays empty and a toast appears instead.
                new register().execute();




            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(EditListEdu.this.getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditListEdu.this.getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Deletes the entry identified by token and, on success, goes back to the profile.
     */
    class deleteEdu extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity's dialog field so that onPostExecute can dismiss it.
            dialog = ProgressDialog.show(EditListEdu.this, "", "Loading", true);

        }

        @Override
        protected String doInBackground(Void... params) {

            try{

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id= sharePref.getString("userId", "");

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", user_id);
                // A null token leaves edu_id out of the body, because put with null removes the
                // key.
                jsonObject.put("edu_id", token);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String loginValid =  jsonObject.toString();
                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"deleteeduinfo.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));

                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                final String result = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse = new JSONObject(result);
                // Only an OK status sets flag; any other status leaves it as it was.
                if (jsonResponse.getString("status").equals("OK")) {
                    flag= true;




                }


            }
            catch (JSONException e){
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url){
            super.onPostExecute(file_url);

            dialog.dismiss();

            // On success, opens UserProfile with reloadIntent "1" without finishing this activity.
            // On failure, nothing happens beyond the progress dialog closing.
            if (flag) {

                Toast.makeText(EditListEdu.this, "Education information Deleted Successfully", Toast.LENGTH_SHORT).show();
                Intent in=new Intent(EditListEdu.this,UserProfile.class);
                in.putExtra("reloadIntent", "1");

                startActivity(in);
            }


        }

    }

    /**
     * Looks up the chosen place's details and keeps its url as cityUrl.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {

            try {


                // placeId must already hold the place from onActivityResult when this runs.
                String url = Utils.placeDetails + "?placeid=" + placeId + "&key=YOUR_API_KEY";

                HttpClient httpClient = new DefaultHttpClient();

                // Creating HTTP Get
                HttpGet httpGet = new HttpGet(url);
                System.out.println("lkfgjdklg:"+url);



                // Making HTTP Request
                final String response = httpClient.execute(httpGet, new BasicResponseHandler());


                JSONObject jsonResponse = new JSONObject(response);


                // The details response nests its data under "result", unlike the "results" key
                // used by the app's own server responses.
                JSONObject info = jsonResponse.getJSONObject("result");


                // Written on the worker thread; this task's onPostExecute does nothing with it.
                cityUrl=info.getString("url");
                System.out.println("urlCity:"+cityUrl);




            }  catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String loginMessage) {
            super.onPostExecute(loginMessage);






        }

    }




    /**
     * Back opens UserProfile, finishes this screen, and only then lets the default back handling
     * run.
     */
    @Override
    public void onBackPressed() {

        Intent in = new Intent(EditListEdu.this, UserProfile.class);
        // If UserProfile is already in the task, the activities above it are removed. The flag is
        // a static constant read through the instance.
        in.addFlags(in.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
        super.onBackPressed();
    }



    /**
     * Keeps the handler that was the default when it was created. Creating one starts MainPage at
     * once from the constructor, and uncaughtException does nothing with the exception or with the
     * kept handler.
     */
    public final class CrashHandler implements UncaughtExceptionHandler {
        private final UncaughtExceptionHandler handler = Thread
                .getDefaultUncaughtExceptionHandler();

        public CrashHandler() {
            Intent in = new Intent(EditListEdu.this, MainPage.class);

            startActivity(in);
        }

        /**
         * The body is empty, so neither the thread nor the throwable is used.
         */
        public void uncaughtException(Thread thread, Throwable ex) {

        }
    }
}
