/*
 * Lets a user fill in a job posting and either create it or, when the launching intent's jobs
 * extra is "1", edit the saved job named by the jobID extra. The Next/Post button drives a
 * two-panel flow, and its label decides which validation pass runs. The first pass opens the
 * second panel. The second pass starts a background task that posts the form as JSON and reports
 * back through the shared flag and msg fields. Form text is copied into the str* fields before
 * validation; those fields, plus the location values filled by the Places autocomplete result and
 * getPlaceUrl, are what the submit tasks send. In edit mode accountCheck first loads the saved job
 * and fills every field, and the deadline picker keeps the chosen date from falling before
 * tomorrow.
 */
package com.ixnerex.alumbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The jobs extra selects the mode: "1" means editing an existing job, and any other value means
 * posting a new one. Most of the state below is shared between the UI thread and the AsyncTask
 * subclasses. Those tasks read and write these fields directly rather than passing values through
 * their parameters or results, which is why every doInBackground here returns null.
 */
public class PostNewJob extends SampleActivityBase {
    LinearLayout main;
    Toolbar mToolbar;
    /**
     * Outcome of the last submit task. It is reset to false at the start of doInBackground and set
     * true only when the server answers with status OK; onPostExecute reads it to decide whether
     * to leave the screen.
     */
    boolean flag = false;
    /**
     * Set true by Domains when the domain list loads with status OK; its onPostExecute shows the
     * list dialog only while this is true.
     */
    boolean upflag = false;
    EditText edCompname, edPosDesignnation, fromExp, toExp, edPrefBranches,
            edApplicationDeadline, expSalFrom, expSalTo, edcontactInfor, edComWebsite, edExtreferencelink, edJobsDesc;
    /**
     * Last items picked in the domain and branch list dialogs; each pick is also copied straight
     * into its EditText.
     */
    String itemValueDomain, itemValueBranch;
    /**
     * Request code for the document picker. It differs from AUTOCOMPLETE_REQUEST_CODE (1), so
     * onActivityResult can tell the two results apart.
     */
    int REQUEST_CODE_DOC = 2;
    /**
     * Snapshot of the form, taken each time the Next/Post button is pressed. The validation and
     * both submit tasks read these rather than the EditTexts, so the JSON reflects the text at the
     * moment of the press.
     */
    String strCompName, strJobDomain, strDesignation, strLocation, strfromExp, strtoExp, strBranch, strDeadline
            , strSalfrom, strSalto, strContinfo, strWebsite, strReferencelink, strJobDesc;
    ArrayList<String> yr, branchList;
    TextView disCard;
    ConnectionDetector cd;
    ProgressDialog dialog;
    /**
     * Message for the toast after a submit. It starts as a generic failure text and is replaced by
     * the server's message field whenever a JSON response is parsed far enough.
     */
    String msg;
    DatePickerDialog _date;
    /**
     * Date picker state: SetDate loads these with today's year and month and tomorrow's day,
     * onDateChanged treats them as the earliest allowed date, and onDateSet overwrites them with
     * the chosen date.
     */
    private int myear;
    private int mmonth;
    private int mday;
    private int mdayAfter;
    /**
     * Id passed to showDialog for the deadline picker and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Filled by MyAsyncTask from a city list response and de-duplicated in its onPostExecute.
     */
    ArrayList<String> city = new ArrayList<String>();
    /**
     * reg_flag is set true by Branch when the course list loads with status OK. reg holds the
     * result of the latest validation pass; the button handler only submits or switches panels
     * while it is true.
     */
    boolean reg_flag = false;
    boolean reg = true;
    ImageView backArrow, personal, publi;
    /**
     * Reference type selection: 1 sends referencetype personal and 2 sends public. The two image
     * toggles set it, and accountCheck sets it from the saved j_type.
     */
    int check = 1;
    /**
     * Declared public static, so other classes can reach these views without an instance of this
     * activity; onCreate rebinds them each time the screen is created.
     */
    public static EditText edLocation, edjobDomain, currency;
    /**
     * Domain value sent by subRegistration. Within this class only accountCheck writes it, using
     * the saved job's domain name with whitespace collapsed.
     */
    public static String strJobDomainS = "";
    TextView title1, browse, texattachDoc;
    String citystr;
    ImageView back;
    RelativeLayout relative1, relativeLayout1;
    TextView post, postJob;
    LinearLayout linearNew;
    /**
     * Mode taken from the jobs intent extra and compared with "1" throughout to choose edit
     * behaviour; onCreate calls equals on it.
     */
    String jobs = "";
    Bundle b;
    /**
     * Set true by accountCheck when the saved job loads with status OK; otherwise its
     * onPostExecute shows a failure toast.
     */
    boolean acc_flag = false;
    /**
     * Id of the job being edited, from the jobID extra; accountCheck and subRegistration1 send it
     * as job_id.
     */
    String jobId = "";
    int sal = 0;
    int exp = 0;
    /**
     * Location values that end up in the submitted JSON. latitude, longitude and placeId come from
     * the autocomplete result or from accountCheck, and cityUrl comes from getPlaceUrl or
     * accountCheck. The *_e fields hold the saved city, state and country in edit mode.
     */
    String country, state, city_e, country_e, state_e, latitude, longitude, latitude_e, longitude_e, place_id, placeId, cityUrl, j_type, currencyVal;
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * fullAddress is the address text of the chosen place, or the saved j_location in edit mode;
     * the submit tasks split it into city, state and country. It starts as an empty string, so the
     * split always has input. currencyStr holds the currency text at press time, or the saved
     * currency after accountCheck.
     */
    String cityurl, currencyStr, fullAddress = "";
    /**
     * Saved job values that accountCheck reads in the background and copies into the form in its
     * onPostExecute.
     */
    String id, j_token, j_user_id, j_company, j_domain, j_branches, j_position, j_location, j_deadline, j_efrom, j_eto, j_sfrom
            , j_sto, j_contact, j_description, j_c_web, j_ref_link;
    private PlacesAutoCompleteAdapter mAdapter;
    /**
     * Request code for the Places autocomplete screen; onActivityResult matches results against
     * it.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = REQUEST_CODE_AUTOCOMPLETE;
    /**
     * Preferences file named app. Every request reads the user id from its userId key, defaulting
     * to an empty string.
     */
    SharedPreferences sharePref;

    /**
     * Binds the form views, wires every click handler and, in edit mode, starts accountCheck to
     * load the saved job. Nothing is submitted here; all network work starts from user actions or
     * from that load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_new_job);
        title1 = (TextView) findViewById(R.id.title);

        TextView cancel = (TextView) findViewById(R.id.cancel);
        post = (TextView) findViewById(R.id.ver_mob);
        // The button label doubles as the panel state. Next means the first panel is showing; the
        // label becomes Post or Update when the second panel opens. The click handler and
        // onBackPressed both branch on this text.
        post.setText("Next");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Hiding the keyboard */
                SplashActivity.hideKeyboard(PostNewJob.this);
                finish();
            }
        });
        // getStringExtra returns null for an absent extra, in which case jobs and jobId are null
        // afterwards.
        try {
            jobs = getIntent().getStringExtra("jobs");
            jobId = getIntent().getStringExtra("jobID");
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        TextView titleHead = (TextView) findViewById(R.id.textView1);

        edCompname = (EditText) findViewById(R.id.edCompname);
        edjobDomain = (EditText) findViewById(R.id.edjobDomain);
        edPosDesignnation = (EditText) findViewById(R.id.edPosDesignnation);
        edLocation = (EditText) findViewById(R.id.edLocation);
        fromExp = (EditText) findViewById(R.id.fromExp);
        toExp = (EditText) findViewById(R.id.toExp);
        edPrefBranches = (EditText) findViewById(R.id.edPrefBranches);

        edApplicationDeadline = (EditText) findViewById(R.id.edApplicationDeadline);
        expSalFrom = (EditText) findViewById(R.id.expSalFrom);
        expSalTo = (EditText) findViewById(R.id.expSalTo);

        edcontactInfor = (EditText) findViewById(R.id.edcontactInfor);
        edComWebsite = (EditText) findViewById(R.id.edComWebsite);
        edJobsDesc = (EditText) findViewById(R.id.edJobsDesc);
        currency = (EditText) findViewById(R.id.currency);
        linearNew = (LinearLayout) findViewById(R.id.linearNew);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);


        main = (LinearLayout) findViewById(R.id.main);

        // Opens CurrencyList with checkcurrency set to 1. It is started without a request code, so
        // onActivityResult handles no result for it.
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostNewJob.this, CurrencyList.class);
                intent.putExtra("checkcurrency", "1");
                startActivity(intent);
            }
        });
        relative1 = (RelativeLayout) findViewById(R.id.relative1);

        backArrow = (ImageView) findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tab;
                // Edit mode returns to tab 2 of JobsMainActivity and any other mode to tab 0.
                // These are the same tabs the update and post tasks open after success.
                if (jobs.equals("1")) {

                    tab = "2";

                } else {
                    tab = "0";
                }
                Intent intent1 = new Intent(PostNewJob.this, JobsMainActivity.class);

                intent1.putExtra("tabValidation", tab);
                startActivity(intent1);
            }
        });
        edExtreferencelink = (EditText) findViewById(R.id.edExtreferencelink);
        sharePref = this.getSharedPreferences("app", MODE_PRIVATE);
        MyApplication.getInstance().trackScreenView("Post Job - Android");


        personal = (ImageView) findViewById(R.id.imageView1);
        publi = (ImageView) findViewById(R.id.imageView2);

        // The two images act as a radio pair. Tapping one marks it, unmarks the other and sets
        // check to 1 for personal or 2 for public.
        personal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                personal.setImageResource(R.mipmap.check_profile);
                publi.setImageResource(R.mipmap.unselected_address);
                check = 1;

            }
        });
        // Edit mode loads the saved job so the form opens pre-filled. The load runs in the
        // background behind a non-cancelable progress dialog.
        if (jobs.equals("1")) {

            new accountCheck().execute();

        }

        publi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                publi.setImageResource(R.mipmap.check_profile);
                personal.setImageResource(R.mipmap.unselected_address);
                check = 2;

            }
        });

        browse = (TextView) findViewById(R.id.browse);
        texattachDoc = (TextView) findViewById(R.id.texattachDoc);

        // Edit mode titles the screen Edit Job and any other mode Post Job; the button starts as
        // Next in both.
        if (jobs.equals("1")) {
            MyApplication.getInstance().trackScreenView("Careers Post Job Screen - Android");
            title1.setText("Edit Job");
            post.setText("Next");

        } else {
            MyApplication.getInstance().trackScreenView("Careers Edit Post Job Screen - Android");

            title1.setText("Post Job");
            post.setText("Next");

        }
        // Tapping the location field opens the full-screen Places autocomplete instead of
        // accepting typed text. The result arrives in onActivityResult, which fills the
        // coordinates, place id and address.
        edLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Initialize the Places SDK if not initialized
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }

                // Define the place fields
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Start the autocomplete intent
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(PostNewJob.this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

            }
        });

        // One handler serves both panels. With the label Next it validates the first-panel fields
        // and, on success, shows the second panel. With any other label it validates the whole
        // form, including the job description and URLs, and starts the create or update task.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (post.getText().toString().equals("Next")) {


                    // Every field is copied again on each press, so edits made after a failed
                    // check are picked up on the next tap.
                    strCompName = edCompname.getText().toString();
                    strJobDomain = edjobDomain.getText().toString();
                    strDesignation = edPosDesignnation.getText().toString();
                    strLocation = edLocation.getText().toString();
                    strfromExp = fromExp.getText().toString();
                    strtoExp = toExp.getText().toString();
                    strBranch = edPrefBranches.getText().toString();
                    strDeadline = edApplicationDeadline.getText().toString();
                    strSalfrom = expSalFrom.getText().toString();
                    strSalto = expSalTo.getText().toString();
                    strContinfo = edcontactInfor.getText().toString();
                    strWebsite = edComWebsite.getText().toString();
                    strReferencelink = edExtreferencelink.getText().toString();
                    strJobDesc = edJobsDesc.getText().toString();
                    currencyStr = currency.getText().toString();
                    // Required fields are checked in order, and only the first missing one is
                    // reported: company name, job domain, designation, from experience, to
                    // experience. Each check tests the trimmed text, so a value of only spaces
                    // counts as empty.
                    if (strCompName.trim().equals("")) {


                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the company name", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else if (strJobDomain.trim().equals("")) {
                        Snackbar snackbar = Snackbar
                                .make(main, "Please select the job domain", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else if (strDesignation.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the designation", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();

                        reg = false;
                    } else if (strfromExp.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the from experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();

                        reg = false;
                    } else if (strtoExp.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the to experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else {
                        // Valid until one of the checks below fails
                        reg = true;
                        // Salary is checked only when both salary fields are filled. A currency
                        // must then be chosen, and the from value must not exceed the to value.
                        // For example, from 50000 and to 30000 shows the salary message and sets
                        // reg false, while 30000 and 30000 passes because only a strictly greater
                        // from value fails.
                        if (!strSalfrom.trim().equals("") && !strSalto.trim().equals("")) {
                            if (currencyStr.equals("")) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "Please select the currency type", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else if (Integer.parseInt(strSalfrom) > Integer.parseInt(strSalto)) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "From salary should be less than to salary", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else if (!strfromExp.trim().equals("") && !strtoExp.trim().equals("")) {
                                if (Integer.parseInt(strfromExp) > Integer.parseInt(strtoExp)) {

                                    Snackbar snackbar = Snackbar
                                            .make(main, "From experience should be less than to to experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                    reg = false;

                                } else {
                                    reg = true;
                                }
                            }
                        }
                        // Both experience values were required above, so this range check always
                        // runs in this branch. From 5 and to 3 fails; from 3 and to 3 passes,
                        // after which the salary checks run again.
                        if (!strfromExp.trim().equals("") && !strtoExp.trim().equals("")) {
                            if (Integer.parseInt(strfromExp) > Integer.parseInt(strtoExp)) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "From experience should be less than to experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else if (!strSalfrom.trim().equals("") && !strSalto.trim().equals("")) {
                                if (currencyStr.equals("")) {

                                    Snackbar snackbar = Snackbar
                                            .make(main, "Please select the currency type", Snackbar.LENGTH_LONG).setAction("Action", null);
                                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                    reg = false;

                                } else if (Integer.parseInt(strSalfrom) > Integer.parseInt(strSalto)) {

                                    Snackbar snackbar = Snackbar
                                            .make(main, "From salary should be less than to salary", Snackbar.LENGTH_LONG).setAction("Action", null);
                                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                    View sbView = snackbar.getView();
                                    sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                    reg = false;

                                } else {
                                    reg = true;
                                }
                            }
                        }
                        // Later assignments to reg override earlier ones, so whether the second
                        // panel opens depends on the last check that ran. Opening it hides the
                        // first panel and relabels the button Update in edit mode or Post
                        // otherwise. That label routes the next press to the full validation
                        // below.
                        if (reg) {
                            relative1.setVisibility(View.VISIBLE);
                            relativeLayout1.setVisibility(View.GONE);
                            post.setText("Post");
                            if (jobs.equals("1")) {
                                post.setText("Update");
                            } else {
                                post.setText("Post");
                            }
                        }
                    }

                } else {


                    // Full validation: the first-panel checks are repeated on a fresh snapshot,
                    // followed by the job description and URL checks.
                    strCompName = edCompname.getText().toString();
                    strJobDomain = edjobDomain.getText().toString();
                    strDesignation = edPosDesignnation.getText().toString();
                    strLocation = edLocation.getText().toString();
                    strfromExp = fromExp.getText().toString();
                    strtoExp = toExp.getText().toString();
                    strBranch = edPrefBranches.getText().toString();
                    strDeadline = edApplicationDeadline.getText().toString();
                    strSalfrom = expSalFrom.getText().toString();
                    strSalto = expSalTo.getText().toString();
                    strContinfo = edcontactInfor.getText().toString();
                    strWebsite = edComWebsite.getText().toString();
                    strReferencelink = edExtreferencelink.getText().toString();
                    strJobDesc = edJobsDesc.getText().toString();
                    currencyStr = currency.getText().toString();
                    if (strCompName.trim().equals("")) {


                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the company name", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else if (strJobDomain.trim().equals("")) {
                        Snackbar snackbar = Snackbar
                                .make(main, "Please select the job domain", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else if (strDesignation.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the designation", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();

                        reg = false;
                    } else if (strfromExp.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the from experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();

                        reg = false;

                    } else if (strtoExp.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the to experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;

                    } else if (strJobDesc.trim().equals("")) {

                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the job description", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        reg = false;
                    } else if (!strWebsite.equals("") && !URLUtil.isValidUrl(strWebsite)) {
                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the valid website", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();

                    } else if (!strReferencelink.equals("") && !URLUtil.isValidUrl(strReferencelink)) {
                        Snackbar snackbar = Snackbar
                                .make(main, "Please enter the valid reference link", Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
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
                        // Valid until one of the checks below fails
                        reg = true;
                        // The salary rules match the first panel: with both salary fields filled,
                        // a currency is required and from must not exceed to.
                        if (!strSalfrom.trim().equals("") && !strSalto.trim().equals("")) {
                            if (currencyStr.equals("")) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "Please select the currency type", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else if (Integer.parseInt(strSalfrom) > Integer.parseInt(strSalto)) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "From salary should be less than to salary", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else {
                                reg = true;
                            }
                        }
                        if (!strSalfrom.trim().equals("") && !strSalto.trim().equals("")) {
                            if (Integer.parseInt(strfromExp) > Integer.parseInt(strtoExp)) {

                                Snackbar snackbar = Snackbar
                                        .make(main, "From experience should be less than to to experience", Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(PostNewJob.this, R.color.pure_white1));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                                snackbar.setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                                reg = false;

                            } else {
                                reg = true;
                            }
                        }
                        // A passing form starts subRegistration1 to update the job in edit mode,
                        // or subRegistration to create a new one. Both report back through flag
                        // and msg.
                        if (reg) {

                            if (jobs.equals("1")) {
                                new subRegistration1().execute();


                            } else {
                                new subRegistration().execute();
                            }

                        }
                    }

                }

            }
        });

        // Starts the document picker; the chosen file is handled in onActivityResult under
        // REQUEST_CODE_DOC.
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDocument();
            }
        });
        edApplicationDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // SetDate runs before showDialog so that the minimum date used by onDateChanged is
                // reset to tomorrow on every open, even after an earlier pick overwrote myear,
                // mmonth and mday.
                SetDate();
                showDialog(DATE_DIALOG_ID);
            }

        });
        // Opens JobFunctionalArea with domainsedit set to 001. Like the currency picker, it is
        // started without a request code, so no result for it is handled here.
        edjobDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostNewJob.this, JobFunctionalArea.class);
                intent.putExtra("domainsedit", "001");
                startActivity(intent);

            }
        });

    }

    /**
     * Asks the system for an openable document through ACTION_GET_CONTENT. The result returns to
     * onActivityResult with request code REQUEST_CODE_DOC (2).
     */
    private void getDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/msword,application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_DOC);
    }

    /**
     * Resolves a picked document's Uri to a file path. A content Uri is resolved by querying the
     * provider's DATA column and reading the first row. A file Uri is turned into a File, and the
     * result is checked for a pdf path. Any other scheme falls back to the Uri's path. When a file
     * Uri points to a missing file the path stays empty, which leads to the pdf toast.
     */
    private String getFileNameByUri(Context context, Uri uri) {
        String filePath = "";
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Images.Media.ORIENTATION}, null, null,
                    null);
            // getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor has no
            // DATA column; moveToFirst positions the cursor on the first row before reading.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
            cursor.close();
        } else if (uri.getScheme().compareTo("file") == 0) {
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    filePath = file.getAbsolutePath();
                // texattachDoc is updated only on this file-scheme branch; a content Uri returns
                // its path without changing the label. For example, /sdcard/cv.pdf is shown, while
                // /sdcard/cv.doc triggers the pdf toast.
                if (filePath.contains(".pdf")){
                    texattachDoc.setText(filePath);
                    System.out.println("filePath:"+filePath);}
                else{
                    Toast.makeText(getApplicationContext(), "Please attach the pdf document", Toast.LENGTH_SHORT).show();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else {
            // Other schemes return the path part of the Uri unchanged.
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Set Date
     */
    private void SetDate() {
        // Loads the earliest selectable deadline from the current calendar.
        final Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);

        // The day is today plus one. On the 15th of a month, mday becomes 16, so the picker opens
        // on the 16th and the clamp in onDateChanged rejects the 15th and earlier. mdayAfter holds
        // today's day plus 30.
        mday = c.get(Calendar.DAY_OF_MONTH) + 1;
        mdayAfter = c.get(Calendar.DAY_OF_MONTH) + 30;

    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // Runs when the user confirms a date. The chosen values replace myear, mmonth and mday,
        // and the deadline field shows year, month and day joined by hyphens with a trailing
        // space. Calendar months are zero-based, hence mmonth + 1: month index 2 and day 5 give
        // text ending in -3-5 and a space.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Switches the picker to spinner mode without the calendar view; onDateChanged repeats
            // the same two calls.
            _date.getDatePicker().setSpinnersShown(true);
            _date.getDatePicker().setCalendarViewShown(false);

            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;
            edApplicationDeadline.setText(new StringBuilder().append(myear)
                    .append("-").append(mmonth + 1).append("-").append(mday)
                    .append(" "));
        }
    };

    /**
     * Only DATE_DIALOG_ID gets a dialog. It is stored in _date because the set listener and
     * onDateChanged reach its DatePicker through that field.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:

                // Opens on myear, mmonth and mday as set by SetDate, using the Holo light theme.
                _date = new DatePickerDialog(this,
                        AlertDialog.THEME_HOLO_LIGHT, datePickerListener, myear,
                        mmonth, mday) {

                    // Clamps scrolling to the minimum date. Each of the three checks resets the
                    // picker to myear, mmonth, mday when the picked year is earlier, the month is
                    // earlier within that year, or the day is earlier within that month. For
                    // example, with a minimum of day 16 in month index 4, moving to day 10 of that
                    // month snaps back to day 16, while any day in a later month is left alone.
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        _date.getDatePicker().setSpinnersShown(true);
                        _date.getDatePicker().setCalendarViewShown(false);


                        if (year < myear)
                            view.updateDate(myear, mmonth, mday);

                        if (monthOfYear < mmonth && year == myear)
                            view.updateDate(myear, mmonth, mday);

                        if (dayOfMonth < mday && year == myear
                                && monthOfYear == mmonth)
                            view.updateDate(myear, mmonth, mday);

                    }
                };
                return _date;
        }
        // Any id other than DATE_DIALOG_ID has no dialog.
        return null;
    }

    /* Background process to get domains */
    public class Domains extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostNewJob.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Fetches jobdomains.php and, when status is OK, copies results.job_domains into yr. Any
         * exception is only logged and leaves upflag unchanged; onPostExecute then picks between
         * an offline toast and a generic error toast.
         */
        protected String doInBackground(Void... params) {
            try {
                // Sets a permitAll StrictMode thread policy on this worker thread, so network and
                // disk access raise no StrictMode violations here. The other network tasks repeat
                // the same block.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // yr is replaced before the status check, so a non-OK response leaves an empty
                // list rather than the previous one.
                yr = new ArrayList<String>();

                if (json.getString("status").equals("OK")) {
                    JSONObject results = json.getJSONObject("results");
                    JSONArray ja = results.getJSONArray("job_domains");
                    for (int i = 0; i < ja.length(); i++) {
                        yr.add(ja.getString(i));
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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Shows the domains in a plain list dialog; picking one puts it in the job domain
            // field and closes the dialog.
            if (upflag) {
                /** Implementing Spinner **/
                final Dialog dialog = new Dialog(PostNewJob.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.spinner_list);
                final ListView lv = (ListView) dialog.findViewById(R.id.list);
                dialog.show();

                lv.setAdapter(new ArrayAdapter<String>(PostNewJob.this,
                        R.layout.spinner_layout, R.id.spinnerTarget, yr));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {

                        itemValueDomain = (String) lv.getItemAtPosition(arg2);

                        edjobDomain.setText(itemValueDomain);
                        dialog.cancel();

                    }
                });

            } else {
                // cd distinguishes a missing connection from a server or parse failure when
                // choosing the error text.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /* Submission of Job openings to DB */
    class subRegistration1 extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostNewJob.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        /**
         * Builds the update request from the snapshot fields and posts it to editjob.php. flag and
         * msg are reset first, so a failed run never reports a previous success.
         */
        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                flag = false;
                msg = "Sorry, Something went wrong";
                // The user id comes from the app preferences; an empty string is sent when none is
                // stored.
                String userId = sharePref.getString("userId", "");

                JSONObject newRegister = new JSONObject();
                String city = "", state = "", country = "";
                // fullAddress is split into city, state and country, on hyphens if it contains one
                // and on commas otherwise. For example, "X, Y, Z" gives city X, state Y and
                // country Z after the trims below. "X, Y" gives X and Y, with country left empty
                // because the inner try catches the missing third part.
                if (fullAddress.contains("-")) {

                    String[] parts = fullAddress.split("-");
                    city = parts[0];
                    state = parts[1];
                    try {
                        country = parts[2];
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }

                } else {
                    String[] parts = fullAddress.split(",");
                    try {
                        city = parts[0];
                        state = parts[1];
                        country = parts[2];
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }
                }

                // job_id identifies the record to update. The rest mirrors the form, with the
                // domain taken from strJobDomain, the domain field's text at press time.
                newRegister.put("job_id", jobId);
                newRegister.put("user_id", userId);
                newRegister.put("companyname", strCompName);
                newRegister.put("jobdomain", strJobDomain);
                newRegister.put("designation", strDesignation);
                newRegister.put("location", strLocation);
                newRegister.put("experiencefrom", strfromExp);
                newRegister.put("experienceto", strtoExp);
                newRegister.put("branch", strBranch);
                newRegister.put("deadlinedate", strDeadline);
                newRegister.put("expectedsalaryfrom", strSalfrom);
                newRegister.put("salaryto", strSalto);
                newRegister.put("contactinfo", strContinfo);
                newRegister.put("jobdescription", strJobDesc);
                newRegister.put("companysite", strWebsite);
                newRegister.put("externaljoblink", strReferencelink);
                // JSONObject.put replaces an existing key, so location ends up holding fullAddress
                // rather than the edLocation text put above.
                newRegister.put("location", fullAddress);
                newRegister.put("city", city.trim());
                newRegister.put("state", state.trim());
                newRegister.put("country", country.trim());
                newRegister.put("cityurl", cityUrl);
                newRegister.put("latitude", latitude);
                newRegister.put("longitude", longitude);
                newRegister.put("place_id", placeId);
                newRegister.put("currency", currencyStr);

                // check is only ever set to 1 or 2 in this class, so exactly one referencetype is
                // sent.
                if (check == 1) {
                    newRegister.put("referencetype", "personal");
                } else if (check == 2) {
                    newRegister.put("referencetype", "public");
                }

                // Sends the JSON as the raw request body with a JSON content type, then parses the
                // whole response body as a JSON object. A body that is not JSON throws
                // JSONException, which keeps the failure flag and message.
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String message = newRegister.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:logV");
                String url_ad_devices = Utils.MasterUrl1 + "editjob.php";
                HttpPost httpPost = new HttpPost(url_ad_devices);
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(newRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                String responseString = EntityUtils.toString(resEntity);
                JSONObject jsonResponse = new JSONObject(responseString);

                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);
                // The outcome is carried in the fields flag and msg for onPostExecute. If an
                // exception is caught above, both keep the failure values set at the start.
                if (jsonResponse.getString("status").equals("OK")) {

                    // msg is taken before results is read. An OK response without a results object
                    // therefore throws here, leaving flag false while msg already holds the server
                    // message.
                    msg = jsonResponse.getString("message").toString();
                    JSONObject job = jsonResponse.getJSONObject("results");

                    flag = true;
                } else {
                    flag = false;
                    msg = jsonResponse.getString("message").toString();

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

        /**
         * On success, opens JobsMainActivity on tab 2 and finishes this screen before showing the
         * server message. On failure the form stays open and shows the server message or the
         * generic failure text.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            if (flag) {

                Intent intent1 = new Intent(PostNewJob.this, JobsMainActivity.class);
                intent1.putExtra("tabValidation", "2");
                startActivity(intent1);
                finish();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /* Submission of Job openings to DB */
    class subRegistration extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            // This task keeps its progress dialog in the activity's dialog field, and
            // onPostExecute dismisses that same field.
            dialog = ProgressDialog.show(PostNewJob.this, "", "Please wait...", true);

        }

        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // The flow matches subRegistration1, but job_id is not sent and the request goes
                // to postjob.php.
                flag = false;
                msg = "Sorry, Something went wrong";
                String userId = sharePref.getString("userId", "");


                JSONObject newRegister = new JSONObject();
                String city = "", state = "", country = "";
                if (fullAddress.contains("-")) {

                    String[] parts = fullAddress.split("-");
                    city = parts[0];
                    state = parts[1];
                    try {
                        country = parts[2];
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }

                } else {
                    String[] parts = fullAddress.split(",");
                    try {
                        city = parts[0];
                        state = parts[1];
                        country = parts[2];
                    } catch (Exception ae) {
                        ae.printStackTrace();
                    }
                }


                newRegister.put("user_id", userId);
                newRegister.put("companyname", strCompName);
                // Unlike the update task, the domain sent here is the static strJobDomainS, not
                // the domain field's text.
                newRegister.put("jobdomain", strJobDomainS);
                newRegister.put("designation", strDesignation);
                newRegister.put("location", strLocation);
                newRegister.put("experiencefrom", strfromExp);
                newRegister.put("experienceto", strtoExp);
                newRegister.put("branch", strBranch);
                newRegister.put("deadlinedate", strDeadline);
                newRegister.put("expectedsalaryfrom", strSalfrom);
                newRegister.put("salaryto", strSalto);
                newRegister.put("contactinfo", strContinfo);
                newRegister.put("jobdescription", strJobDesc);
                newRegister.put("companysite", strWebsite);
                newRegister.put("externaljoblink", strReferencelink);
                newRegister.put("location", fullAddress);
                newRegister.put("city", city.trim());
                newRegister.put("state", state.trim());
                newRegister.put("country", country.trim());
                newRegister.put("cityurl", cityUrl);
                newRegister.put("latitude", latitude);
                newRegister.put("longitude", longitude);
                newRegister.put("place_id", placeId);
                newRegister.put("currency", currencyStr);

                if (check == 1) {
                    newRegister.put("referencetype", "personal");
                } else if (check == 2) {
                    newRegister.put("referencetype", "public");
                }

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String message = newRegister.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:logV");
                String url_ad_devices = Utils.MasterUrl1 + "postjob.php";
                HttpPost httpPost = new HttpPost(url_ad_devices);
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(newRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                String responseString = EntityUtils.toString(resEntity);
                JSONObject jsonResponse = new JSONObject(responseString);

                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK")) {

                    msg = jsonResponse.getString("message").toString();
                    JSONObject job = jsonResponse.getJSONObject("results");

                    flag = true;
                } else {
                    flag = false;
                    msg = jsonResponse.getString("message").toString();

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

        /**
         * A successful post opens JobsMainActivity on tab 0, the same tab the back arrow uses
         * outside edit mode.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (flag) {

                Intent intent1 = new Intent(PostNewJob.this, JobsMainActivity.class);
                intent1.putExtra("tabValidation", "0");
                startActivity(intent1);
                finish();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Branch
     */

    class Branch extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostNewJob.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Loads courses.php and refills the shared Utils degree, branch and specialization lists,
         * plus the local branchList that the picker dialog shows.
         */
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                url = Utils.MasterUrl + "courses.php";
                // The Utils lists are cleared before the request, so they stay empty if the
                // request or parse fails.
                Utils.degreedet.clear();
                Utils.branchdet.clear();
                Utils.specdet.clear();

                JSONObject json = JSONfunctions.getJSONfromURL(url);

                if (json.getString("status").equals("OK")) {

                    JSONObject results = json.getJSONObject("results");
                    JSONArray ja = results.getJSONArray("courses");


                    branchList = new ArrayList<String>();

                    // Every course adds its degree and branch. A specialization is added only when
                    // non-empty, so specdet can be shorter than degreedet, and its positions need
                    // not match the other two lists.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject oc = ja.getJSONObject(i);
                        Utils.degreedet.add(oc.getString("degree"));
                        Utils.branchdet.add(oc.getString("branch"));
                        branchList.add(oc.getString("branch"));

                        if (!oc.getString("specialization").equals("")) {
                            Utils.specdet.add(oc.getString("specialization"));
                        }
                    }
                    reg_flag = true;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows branchList in the same list dialog layout as the domain picker; a pick fills the
         * preferred branches field.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (reg_flag) {
                /** Implementing Spinner **/
                final Dialog dialog = new Dialog(PostNewJob.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.spinner_list);
                final ListView lv = (ListView) dialog.findViewById(R.id.list);
                dialog.show();

                lv.setAdapter(new ArrayAdapter<String>(PostNewJob.this,
                        R.layout.spinner_layout, R.id.spinnerTarget, branchList));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {

                        itemValueBranch = (String) lv.getItemAtPosition(arg2);

                        edPrefBranches.setText(itemValueBranch);
                        dialog.cancel();

                    }
                });
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to get course details", Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    /* Loads the details of the job being edited */
    class accountCheck extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostNewJob.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Posts user_id and job_id to editjobdetails.php and, on status OK, copies results.details
         * into the activity fields. The views are filled later in onPostExecute because
         * doInBackground runs off the main thread.
         */
        protected String doInBackground(Void... params) {
            try {

                String userId1 = sharePref.getString("userId", "");
                JSONObject newRegister = new JSONObject();
                newRegister.put("user_id", userId1);
                newRegister.put("job_id", jobId);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String message = newRegister.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:logV");
                String url_ad_devices = Utils.MasterUrl1 + "editjobdetails.php";
                HttpPost httpPost = new HttpPost(url_ad_devices);
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(newRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                String responseString = EntityUtils.toString(resEntity);
                JSONObject jsonResponse = new JSONObject(responseString);

                // A missing key in details throws JSONException, which leaves acc_flag false;
                // fields read before that key keep their new values.
                if (jsonResponse.getString("status").equals("OK")) {

                    JSONObject results = jsonResponse.getJSONObject("results");
                    JSONObject jsonObject = results.getJSONObject("details");

                    System.out.println("idVal:" + jsonObject.getString("j_company"));

                    id = jsonObject.getString("id");
                    j_token = jsonObject.getString("j_token");
                    j_user_id = jsonObject.getString("j_user_id");
                    // Runs of whitespace, newlines included, are collapsed to one space: X, a
                    // newline and two spaces, then Y becomes X Y.
                    j_company = jsonObject.getString("j_company").replaceAll("\\s+", " ");
                    j_domain = jsonObject.getString("domain_name");
                    j_branches = jsonObject.getString("j_branches");
                    j_position = jsonObject.getString("position_name");

                    // Loading fullAddress, the coordinates, place id and cityUrl here means an
                    // update resends the saved location unless the user picks a new place.
                    fullAddress = jsonObject.getString("j_location");
                    city_e = jsonObject.getString("city");
                    state_e = jsonObject.getString("state");
                    country_e = jsonObject.getString("country");
                    cityUrl = jsonObject.getString("cityurl");
                    latitude = jsonObject.getString("latitude");
                    longitude = jsonObject.getString("longitude");
                    placeId = jsonObject.getString("place_id");
                    j_deadline = jsonObject.getString("j_deadline");
                    j_efrom = jsonObject.getString("j_efrom");
                    j_eto = jsonObject.getString("j_eto");
                    j_sfrom = jsonObject.getString("j_sfrom");
                    j_sto = jsonObject.getString("j_sto");
                    j_contact = jsonObject.getString("j_contact");
                    j_description = jsonObject.getString("j_description");
                    j_c_web = jsonObject.getString("j_c_web");
                    j_ref_link = jsonObject.getString("j_ref_link");
                    j_type = jsonObject.getString("j_type");
                    // The saved currency goes into currencyStr, which onPostExecute shows in the
                    // currency field; the button handler reads that field again before submitting.
                    currencyStr = jsonObject.getString("j_currency");

                    acc_flag = true;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Copies the loaded job into the form on the main thread, collapsing whitespace in most
         * fields.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (acc_flag) {

                edCompname.setText(j_company);
                // Moves the cursor to the end of the company name.
                edCompname.setSelection(edCompname.getText().length());
                edjobDomain.setText(j_domain.replaceAll("\\s+", " "));
                // strJobDomainS gets the same collapsed domain text shown in the field, which is
                // the value subRegistration would send.
                strJobDomainS = j_domain.replaceAll("\\s+", " ");
                edPosDesignnation.setText(j_position.replaceAll("\\s+", " "));
                edLocation.setText(fullAddress.replaceAll("\\s+", " "));
                fromExp.setText(j_efrom.replaceAll("\\s+", " "));
                toExp.setText(j_eto.replaceAll("\\s+", " "));
                edPrefBranches.setText(j_branches.replaceAll("\\s+", " "));
                edApplicationDeadline.setText(j_deadline.replaceAll("\\s+", " "));
                expSalFrom.setText(j_sfrom.replaceAll("\\s+", " "));
                expSalTo.setText(j_sto.replaceAll("\\s+", " "));
                edcontactInfor.setText(j_contact.replaceAll("\\s+", " "));
                edComWebsite.setText(j_c_web.replaceAll("\\s+", ""));
                edExtreferencelink.setText(j_ref_link.replaceAll("\\s+", ""));
                edJobsDesc.setText(j_description.replaceAll("\\s+", " "));
                currency.setText(currencyStr);

                // Any j_type other than personal is shown as public, with check set to 2.
                if (j_type.equals("personal")) {
                    personal.setImageResource(R.mipmap.check_green_on);
                    publi.setImageResource(R.mipmap.unselected_address);
                    check = 1;
                } else {
                    personal.setImageResource(R.mipmap.unselected_address);
                    publi.setImageResource(R.mipmap.check_green_on);
                    check = 2;
                }
            } else {

                Toast.makeText(getApplicationContext(), "Sorry, Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Fetches place details for placeId and stores result.url in cityUrl. It runs after an
     * autocomplete pick and updates cityUrl only when it finishes, so cityUrl keeps its earlier
     * value until then. Errors are only logged.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            try {
                String urlC = Utils.placeDetails + "?placeid=" + placeId + "&key=YOUR_GOOGLE_API_KEY";

                HttpClient clientC = new DefaultHttpClient();
                HttpGet getC = new HttpGet(urlC);
                System.out.println("lkfgjdklg:" + placeId);
                ResponseHandler<String> resHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for status codes of
                // 300 or above, which the catch below logs.
                String responseC = clientC.execute(getC, resHandler);
                JSONObject temp = new JSONObject(responseC);
                JSONObject jsonObjectc = temp.getJSONObject("result");

                cityUrl = jsonObjectc.getString("url");
                System.out.println("urlCity:" + cityUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Downloads a JSON document from the given URL, notes whether the URL mentions state, and
     * fills the shared city list from results.city. The shared list is also the return value.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {

        String type = "";

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            String uri = params[0];
            BufferedReader reader;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(uri);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity responseEntity = response.getEntity();
                InputStream stream = responseEntity.getContent();
                reader = new BufferedReader(new InputStreamReader(stream,
                        "UTF-8"));
                StringBuilder sb = new StringBuilder();
                // The first line is appended before the loop, and the remaining lines follow, each
                // with a newline.
                sb.append(reader.readLine() + "\n");
                String line = "0";
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                // type is set to state when the URL contains state and to city otherwise.
                if (uri.contains("state")) {
                    type = "state";
                } else {
                    type = "city";
                }

                stream.close();
                String result = sb.toString();

                JSONObject jsonObject = new JSONObject(result);


                // Both types read the same results.city array.
                JSONObject first = jsonObject.getJSONObject("results");
                JSONArray job = first.getJSONArray("city");

                // The shared list is cleared just before refilling, so a failure before this point
                // leaves its previous contents.
                city.clear();
                for (int i = 0; i < jsonObject.length(); i++) {

                    JSONObject obj = job.getJSONObject(i);
                    // Keys are one-based strings: the object at index 0 is read with key "1", and
                    // index 1 with key "2".
                    city.add( obj.getString(""+(i+1)));


                }

            } catch (Exception e) {
                // All failures are only logged; city keeps whatever was added before the failure.
                Log.v("MUGBUG4", e.getMessage());
            }
            return city;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<String> sortedList) {


            // Duplicates are removed by passing through a HashSet, which also drops the original
            // order. For example, A, B, A becomes two entries in no fixed order.
            Set<String> hs = new HashSet<>();
            hs.addAll(city);
            city.clear();
            city.addAll(hs);

            if (!city.isEmpty())
            {
                Log.v("ADPTER LIST", city.toString());
            }
            else
            {
                Log.v("ADPTER LIST", "No VALUES");
            }

        }
    }

    public void SpinnerPop(ArrayList<String> list, final EditText edt) {
    }

    /**
     * Handles the two screens launched for a result, matched by request code: the Places
     * autocomplete (1) and the document picker (2).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check that the result was from the autocomplete widget.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                Log.i("SampleActivityBase", "Place: " + place.getName() + ", " + place.getId() + ", " + place.getAddress() + place.getLatLng());


                List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID, Place.Field.PHONE_NUMBER);
                Log.i("SampleActivityBase", "PlaceFields: " + Place.Field.ADDRESS);

                // getLatLng is available because LAT_LNG was among the fields requested when the
                // autocomplete intent was built. The values are kept as strings for the JSON body.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                placeId = place.getId();
                fullAddress = place.getAddress();
                edLocation.setText(place.getAddress());

                // cityUrl is resolved separately through getPlaceUrl, since the requested place
                // fields do not include a URL.
                new getPlaceUrl().execute();

            }
        } else if (requestCode == REQUEST_CODE_DOC) {
            if (resultCode == RESULT_OK) {
                // data is only read on RESULT_OK, and getFileNameByUri updates texattachDoc itself
                // for file Uris.
                getFileNameByUri(this, data.getData());
            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Log.i("SampleActivityBase", status.getStatusMessage());
        }


    }


    /**
     * On the second panel, Back returns to the first panel and resets the label to Next instead of
     * leaving. Only from the first panel does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (post.getText().toString().equals("Post")) {
            relativeLayout1.setVisibility(View.VISIBLE);
            relative1.setVisibility(View.GONE);
            post.setText("Next");

        } else if (post.getText().toString().equals("Update")) {
            relativeLayout1.setVisibility(View.VISIBLE);
            relative1.setVisibility(View.GONE);
            post.setText("Next");
        } else {
            // finish does not return early from this method, so the jobs reassignment below still
            // runs.
            finish();
            // When closing, this applies the same mode-to-tab mapping as the back arrow: edit
            // mode becomes "2" and every other mode becomes "0".
            if (jobs.equals("1")) {
                jobs = "2";
            } else {
                jobs = "0";
            }
        }
    }

}
