/*
 * Lets the user edit one of their trips: on start it loads the trip named by the stored trip_id
 * from the server and fills the form, and on submit it validates the fields and posts the edited
 * trip back. GetDetails fills fullAddress, the text fields and the raw yyyy-MM-dd dates fromDateE
 * and toDateE, which the date dialogs later use as starting points. Tapping the destination opens
 * the Places autocomplete screen; onActivityResult stores the coordinates, place id and address,
 * and getPlaceUrl then fetches the place's URL into cityUrl. PostFeed reads all these shared
 * fields, splits the address into city, state and country, and on success returns to
 * TripsDrawerActivity. The background tasks report their outcome only through the login_flag and
 * msg fields.
 */
package com.ixnerex.alumbook;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the UI thread, the three AsyncTasks and the date dialogs, so
 * each task sends or shows whatever values those fields hold at the moment it runs.
 */
public class EditPostTrips extends SampleActivityBase {
    /**
     * Request code passed to startActivityForResult for the autocomplete screen;
     * AUTOCOMPLETE_REQUEST_CODE, which onActivityResult compares against, also holds 1, so the two
     * match.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    private int AUTOCOMPLETE_REQUEST_CODE = 1;
    EditText destination, purposeVisit, fromDate, toDate, description;

    ImageView tick, backArrow;
    /**
     * Which date field the picker serves: 1 for fromDate, 2 for toDate. onDateSet uses it to
     * choose the EditText to write, and onCreateDialog uses it to choose the stored date to start
     * from.
     */
    int i = 1;
    /**
     * destinationStr, pVisit, fromDateStr, toDateStr and desc are copied from the form just before
     * PostFeed runs. latitude, longitude, placeId, fullAddress and cityUrl come from the place
     * picker and getPlaceUrl, and fullAddress is also filled by GetDetails.
     */
    String destinationStr, pVisit, fromDateStr, toDateStr, latitude, longitude, gPlace, placeId, city, country, state, desc, fullAddress, cityUrl;
    Context context = this;
    /**
     * Current picker date, with a zero-based month. onDateChanged also reads these fields as the
     * earliest date the picker may move to, so whatever they hold at the time acts as the floor.
     */
    private int myear, mmonth, mday, mdayAfter;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog, one for each date field.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    ProgressDialog dialog;
    DatePickerDialog _date;
    SharedPreferences sharePref;
    LinearLayout main;
    PlaceAutocompleteFragment autocompleteFragment;
    private PlacesAutoCompleteAdapter mAdapter;
    /**
     * Success flag written on the background thread by both tasks and read in their onPostExecute;
     * GetDetails sets it when the trip loads and PostFeed when the edit is accepted.
     */
    boolean login_flag = false;
    /**
     * Server message shown after PostFeed. If a request throws before a message is read, it keeps
     * its earlier value, which starts empty.
     */
    String msg = "", edittrips;

    HandlerThread mHandlerThread;
    Handler mThreadHandler;
    Toolbar mToolbar;

    private TextView mPlaceDetailsText;

    private TextView mPlaceAttribution;

    /**
     * Raw trip values from GetDetails. fromDateE and toDateE are in yyyy-MM-dd form and stay null
     * until the load succeeds.
     */
    String locationE, purposeE, fromDateE, toDateE, descriptionsE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trips);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        final TextView title = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        final TextView mobile = (TextView) findViewById(R.id.ver_mob);

        title.setText("Post Request");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditPostTrips.this);
                finish();
            }
        });

        destination = (EditText) findViewById(R.id.destination);
        purposeVisit = (EditText) findViewById(R.id.purposeVisit);
        fromDate = (EditText) findViewById(R.id.fromDate);
        toDate = (EditText) findViewById(R.id.toDate);
        description = (EditText) findViewById(R.id.description);
        tick = (ImageView) findViewById(R.id.tick);
        final TextView submit = (TextView) findViewById(R.id.submit);

        backArrow = (ImageView) findViewById(R.id.backArrow);
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        title.setText("Edit Trip");

        main = (LinearLayout) findViewById(R.id.main);
        // Both tasks read userId and trip_id from this "app" preferences file, so the trip being
        // edited is whichever trip_id was stored there before this screen opened.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        // Validates and submits from the ver_mob view. It checks the same fields in the same order
        // as the submit handler below, but it reports a missing field with a styled Snackbar
        // instead of a Toast.
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before the empty test, so input made only of spaces counts
                // as empty. The first empty field ends the chain, and nothing is sent.
                if( destination.getText().toString().trim().equals("") ) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the destination", Snackbar.LENGTH_LONG)

                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));
// Changing message text color
                    View sbView = snackbar.getView();
                    // The snackbar gets a white background and red message text. The Dismiss
                    // action set below replaces the earlier "Action" one, whose listener is null.
                    sbView.setBackgroundColor(ContextCompat.getColor(EditPostTrips.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();



                }
                else if( purposeVisit.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the purpose of visit", Snackbar.LENGTH_LONG)

                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));
// Changing message text color
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(EditPostTrips.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();



                }

                else if( fromDate.getText().toString().trim().equals("") ) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the from date", Snackbar.LENGTH_LONG)

                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));
// Changing message text color
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(EditPostTrips.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();



                }

                else if( toDate.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the to date", Snackbar.LENGTH_LONG)

                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));
// Changing message text color
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor( ContextCompat.getColor(EditPostTrips.this, R.color.pure_white1) );
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();



                }

                else if( description.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the description", Snackbar.LENGTH_LONG)

                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));
// Changing message text color
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor( ContextCompat.getColor(EditPostTrips.this, R.color.pure_white1) );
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


                    // The date strings are left untrimmed here; the parse below strips their
                    // whitespace instead.
                    destinationStr = destination.getText().toString().trim();
                    pVisit = purposeVisit.getText().toString().trim();
                    fromDateStr = fromDate.getText().toString();
                    toDateStr = toDate.getText().toString();
                    desc = description.getText().toString().trim();

                    destinationStr = destination.getText().toString().trim();
                    pVisit = purposeVisit.getText().toString().trim();
                    fromDateStr = fromDate.getText().toString();
                    toDateStr = toDate.getText().toString();
                    desc = description.getText().toString().trim();


                    // The picker writes dates as day/month/year followed by a space, so day 5 with
                    // month index 2 becomes "5/3/yyyy ". All whitespace is removed before parsing
                    // with this pattern, and dates loaded by GetDetails are already dd/MM/yyyy.
                    SimpleDateFormat familyangSdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date familyangDate1 = null;
                    Date familyangDate2 = null;
                    // check stays 0 if either date fails to parse, so an unreadable date reaches
                    // the same error toast as a reversed range.
                    int check = 0;
                    try {
                        familyangDate1 = familyangSdf.parse(fromDateStr.replaceAll("\\s+", ""));
                        familyangDate2 = familyangSdf.parse(toDateStr.replaceAll("\\s+", ""));
                        System.out.println("datess:" + familyangDate1 + ", " + familyangDate2);


                        System.out.println(familyangSdf.format(familyangDate1));
                        // A to date after the from date gives 1, and one before it gives 2. The
                        // equality test that follows sets 1 again, so a trip that starts and ends
                        // on the same day is accepted.
                        if (familyangDate2.after(familyangDate1)) {
                            System.out.println("Date1 is after Date2");
                            check = 1;

                        }
                        else if (familyangDate2.before(familyangDate1))
                        {
                            System.out.println("Date1 is before Date2");
                            check = 2;

                        }
                        if(familyangDate2.equals(familyangDate1))
                        {

                            System.out.println("Date1 is equal Date2");
                            check = 1;

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Only check == 1 posts the edit. PostFeed reads the fields assigned above, so
                    // they must be set before execute().
                    if (check == 1) {
                        PostFeed post = new PostFeed();
                        post.execute();


                    } else {

                        Toast.makeText(EditPostTrips.this, "Select To date greater than or equal to From date", Toast.LENGTH_SHORT).show();
                    }

                }

        }
    });



        MyApplication.getInstance().trackScreenView("Edit Trip Screen - Android");

        // Same flow as the ver_mob handler, but it reports with Toasts. Destination and purpose
        // are copied here without trimming, so PostFeed sends them with any surrounding spaces.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( destination.getText().toString().trim().equals("") ) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your Destination", Toast.LENGTH_SHORT).show();
                }
                else if( purposeVisit.getText().toString().trim().equals("")) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your Purpose Of Visit", Toast.LENGTH_SHORT).show();
                }
                else if( fromDate.getText().toString().trim().equals("") ) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your From Date", Toast.LENGTH_SHORT).show();
                }

                else if( toDate.getText().toString().trim().equals("")) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your To Date", Toast.LENGTH_SHORT).show();
                }

                else if( description.getText().toString().equals("")) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your To Description", Toast.LENGTH_SHORT).show();
                }
                else if( description.getText().toString().trim().isEmpty()) {
                    Toast.makeText(EditPostTrips.this, "Please Enter Your To Description", Toast.LENGTH_SHORT).show();
                } else {

                    destinationStr = destination.getText().toString();
                    pVisit = purposeVisit.getText().toString();
                    fromDateStr = fromDate.getText().toString();
                    toDateStr = toDate.getText().toString();
                    desc = description.getText().toString().trim();

                    destinationStr = destination.getText().toString();
                    pVisit = purposeVisit.getText().toString();
                    fromDateStr = fromDate.getText().toString();
                    toDateStr = toDate.getText().toString();
                    desc = description.getText().toString().trim();


                    // Same date rule as in the handler above: an equal or later to date posts the
                    // edit, and anything else, including a parse failure, shows the message below.
                    SimpleDateFormat familyangSdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date familyangDate1 = null;
                    Date familyangDate2 = null;
                    int check = 0;
                    try {
                        familyangDate1 = familyangSdf.parse(fromDateStr.replaceAll("\\s+", ""));
                        familyangDate2 = familyangSdf.parse(toDateStr.replaceAll("\\s+", ""));
                        System.out.println("datess:" + familyangDate1 + ", " + familyangDate2);


                        System.out.println(familyangSdf.format(familyangDate1));
                        if (familyangDate2.after(familyangDate1)) {
                            System.out.println("Date1 is after Date2");
                            check = 1;

                        }
                        else if (familyangDate2.before(familyangDate1))
                        {
                            System.out.println("Date1 is before Date2");
                            check = 2;

                        }
                        if(familyangDate2.equals(familyangDate1))
                        {

                            System.out.println("Date1 is equal Date2");
                            check = 1;

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (check == 1) {
                        PostFeed post = new PostFeed();
                        post.execute();


                    } else {

                        Toast.makeText(EditPostTrips.this, "To Date is Before From Date", Toast.LENGTH_SHORT).show();
                    }

                }



            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        // SetDate resets myear, mmonth and mday to today before the dialog is shown, and i records
        // which field the picker result goes to.
        fromDate.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                i = 1;
                SetDate();
                // showDialog creates a dialog through onCreateDialog only the first time an id is
                // shown and reuses it afterwards. The stored-date start point therefore applies
                // only to the first opening of each picker, and later openings keep the reused
                // dialog with the floor reset to today.
                showDialog(DATE_DIALOG_ID);
            }

        });

        toDate.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                i = 2;
                SetDate();
                showDialog(DATE_DIALOG_ID1);
            }

        });


        // Loads the trip after the listeners are set. Until it finishes, fromDateE and toDateE are
        // null, so a date picker opened meanwhile starts at today.
        GetDetails getDetails = new GetDetails();
        getDetails.execute();

        // The destination is chosen only through the autocomplete screen, which sets the
        // coordinates and place id that PostFeed sends along with the text.
        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAutocompleteActivity();
            }
        });
    }
    /**
     * Sends the edited trip to edittrip.php. It reads the fields filled by the form handlers, the
     * place picker and getPlaceUrl, and sets login_flag and msg for onPostExecute.
     */
    public class PostFeed extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // the flag may still be set by GetDetails
            login_flag = false;
            // Kept in the activity field dialog, which onPostExecute dismisses on both the success
            // and the failure path.
            dialog = ProgressDialog.show(EditPostTrips.this, "", "loading",
                    true);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                System.out.println("loginValid12:logV");
                // Both values default to empty when absent, and the request is sent anyway.
                String userid = sharePref.getString("userId", "");
                JSONObject obj = new
                        JSONObject();
                String city = "";
                String state = "";
                String country = "";
                String address[];
                // fullAddress stays null when neither GetDetails nor the place picker has set it;
                // splitting "" then leaves city, state and country empty.
                String add = fullAddress != null ? fullAddress : "";
                // A dash-separated address splits into city, state and country by position.
                if (add.contains("-")) {


                    address = add.split("-");

                    city = address[0];
                    state = address[1];
                    try {
                        country = address[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With only two parts, such as "A-B", reading address[2] throws and is caught,
                    // so country stays empty and this fallback sets it to the trimmed second part,
                    // B.
                    if (country.equals("") && address.length > 1) {
                        country = address[1].trim();

                    }
                } else {
                    // For "X, Y, Z", city is X, while state and country are " Y" and " Z" with
                    // their leading spaces kept. A single part with no comma sets only city,
                    // because reading address[1] throws and is caught.
                    address = add.split(",");
                    try {
                        city = address[0];
                        state = address[1];
                        country = address[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (country.equals("") && address.length > 1) {
                        // For "X, Y", country is empty after the try block, so it becomes the
                        // trimmed second part, Y.
                        country = address[1].trim();

                    }
                }

                // The same trip_id GetDetails loaded, so the server updates that trip rather than
                // creating a new one.
                obj.put("trip_id", sharePref.getString("trip_id", ""));
                obj.put("user_id", userid);
                obj.put("location", fullAddress);
                obj.put("city", city);
                obj.put("state", state);
                obj.put("country", country);
                obj.put("cityurl", cityUrl);
                obj.put("latitude", latitude);
                obj.put("longitude", longitude);
                obj.put("place_id", placeId);
                obj.put("purpose", pVisit);
                obj.put("from_date", fromDateStr);
                obj.put("to_date", toDateStr);
                obj.put("description", desc);


                BasicHttpParams httpParameters = new
                        BasicHttpParams();

                HttpClient client = new DefaultHttpClient(
                        httpParameters);

                // Holds the JSON body, not a URL; it is only printed.
                String endpoint_url = obj.toString();
                System.out.println("loginValid1234566:" +endpoint_url);
                System.out.println("loginValid12:logV");


                // The JSON object is sent as the request body, with its content type declared as
                // JSON on both the request and the entity.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "edittrip.php");

                httpPost.setHeader("Content-type",
                        "application/json");
                StringEntity entity = new
                        StringEntity(obj.toString());

                entity.setContentEncoding(new
                        BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpPost.setEntity(entity);


                // Runs on the background thread. A network or parse failure lands in the catch
                // blocks below, leaving login_flag false and msg unchanged.
                HttpResponse response = client.execute(httpPost);

                String responseBody = EntityUtils.toString(response.getEntity());


                JSONObject jsonObj = new JSONObject(responseBody);

                System.out.println("messageRegister123:" + jsonObj.toString());

                // The message is read on both branches. getJSONObject("results") throws
                // JSONException when that key is absent, which skips setting login_flag even
                // though the status is OK.
                if (jsonObj.getString("status").equals("OK")) {


                    msg = jsonObj
                            .getString("message")
                            .toString();

                    JSONObject results = jsonObj
                            .getJSONObject("results");


                    login_flag = true;
                } else {
                    msg = jsonObj.getString("message").toString();

                }

                android.util.Log.i("tag", responseBody);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }

            // Always null; the outcome reaches onPostExecute only through login_flag and msg.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the drawer activity opens and this screen finishes. On failure the screen
            // stays open with the form intact so the user can submit again.
            if (login_flag) {


                dialog.dismiss();
                Intent intent = new Intent(EditPostTrips.this, TripsDrawerActivity.class);
                startActivity(intent);
                finish();

                Toast.makeText(EditPostTrips.this, msg,
                        Toast.LENGTH_SHORT)
                        .show();


            } else {
                dialog.dismiss();
                Toast.makeText(EditPostTrips.this, msg,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Loads the saved trip from edittripdetails.php and fills the form. Its raw dates are kept in
     * fromDateE and toDateE for the date dialogs.
     */
    public class GetDetails extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the form can't be used until the load finishes and onPostExecute
            // dismisses it.
            pd = new ProgressDialog(EditPostTrips.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                System.out.println("loginValid12:logV");

                String userid = sharePref.getString("userId", "");
                JSONObject obj = new JSONObject();
                // The request names the user and the trip; the trip comes from the same preference
                // PostFeed later sends.
                obj.put("user_id", userid);
                obj.put("trip_id", sharePref.getString("trip_id", ""));

                BasicHttpParams httpParameters = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParameters);

                String endpoint_url = obj.toString();
                System.out.println("loginValid1234566:" + endpoint_url);
                System.out.println("loginValid12:logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "edittripdetails.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(obj.toString());

                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpPost.setEntity(entity);

                HttpResponse response = client.execute(httpPost);

                String responseBody = EntityUtils.toString(response.getEntity());

                JSONObject jsonObj = new JSONObject(responseBody);

                System.out.println("messageRegister123:" + jsonObj.toString());

                // Fields are copied only when the status is OK. A missing key throws
                // JSONException, leaving login_flag false and the form empty.
                if (jsonObj.getString("status").equals("OK")) {
                    JSONObject results = jsonObj.getJSONObject("results");
                    JSONObject details = results.getJSONObject("details");


                    fullAddress = details.getString("location");
                    purposeE = details.getString("purpose");
                    // These arrive as yyyy-MM-dd, the form both the parse in onPostExecute and the
                    // split in onCreateDialog expect.
                    fromDateE= details.getString("from_date");
                    toDateE = details.getString("to_date");
                    descriptionsE = details.getString("description");



                    login_flag = true;
                }

                android.util.Log.i("tag", responseBody);
            }
            catch (ClientProtocolException e) {

                e.printStackTrace();

            }
            catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }
            catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The form is filled only after a successful load; otherwise it stays empty and the
            // date pickers start at today.
            if (login_flag) {

                // Runs of whitespace, including line breaks, collapse to single spaces.
                destination.setText(fullAddress.replaceAll("\\s+", " ").toString());

                purposeVisit.setText(purposeE.replaceAll("\\s+", " "));
                // Puts the cursor at the end of the loaded purpose text.
                purposeVisit.setSelection(purposeVisit.getText().length());
                // Converts the server's yyyy-MM-dd dates to dd/MM/yyyy, the pattern the submit
                // handlers parse. For example, month 03 and day 05 become "05/03/yyyy".
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");


                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = inputFormat.parse(fromDateE);
                    endDate = inputFormat.parse(toDateE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

                String finalFromDate = outputFormat.format(startDate);
                String finalTodate = outputFormat.format(endDate);



                fromDate.setText(finalFromDate);
                toDate.setText(finalTodate);

                // ": " is first collapsed to ":", and the result goes through
                // Emojione.shortnameToUnicode before whitespace is collapsed for display.
                String str= Emojione.shortnameToUnicode(descriptionsE.replaceAll(": ", ":"), true);

                description.setText(str.replaceAll("\\s+", " "));
            }
        }
    }


    /**
     * Sets the picker fields to today. Callers run it before showDialog so an opening starts from,
     * and is floored at, the current date unless onCreateDialog overrides them.
     */
    private void SetDate()
    {
        Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);
        mday = c.get(Calendar.DAY_OF_MONTH);

        mdayAfter = c.get(Calendar.DAY_OF_MONTH) + 30;

    }

    /**
     * Shared by both date dialogs. It stores the chosen date in the picker fields, so the next
     * onDateChanged floor becomes this chosen date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            // Keeps the dialog in spinner mode with the calendar view hidden.
            _date.getDatePicker().setSpinnersShown(true);
            _date.getDatePicker().setCalendarViewShown(false);
            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;


            // The month is stored zero-based, so index 0 is written as 1. The trailing space is
            // why the submit handlers strip whitespace before parsing.
            if(i==1)
                fromDate.setText(new StringBuilder().append(mday)
                        .append("/").append(mmonth + 1).append("/").append(myear)
                        .append(" "));
            else
                toDate.setText(new StringBuilder().append(mday)
                        .append("/").append(mmonth + 1).append("/").append(myear)
                        .append(" "));
        }
    };

    /**
     * Builds a date dialog the first time an id is shown. It starts at the trip's stored date when
     * both stored dates are known, and otherwise at the values SetDate left.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id)
    {

        System.out.println("dateEEEE:" +id);

        // If either stored date is still null, the switch uses 0, which matches no case, so the
        // dialog opens at today's date from SetDate.
        switch (fromDateE != null && toDateE != null ? id : 0)
        {
            case DATE_DIALOG_ID:
                // Splitting "yyyy-MM-dd" on "-" gives year, month and day, in that order.
                String[] format = fromDateE.split("-");

                myear = Integer.parseInt(format[0]);
                // The month is reduced by one because the picker counts months from 0.
                mmonth = Integer.parseInt(format[1]) - 1;
                mday = Integer.parseInt(format[2]);

                System.out.println("dateEEEE:" +fromDateE);
                // falls through: the picker starts at the trip's stored date
            case DATE_DIALOG_ID1:

                // i, not the dialog id, decides which stored date is used, so both cases end with
                // the date for the field being edited.
                if(i==1)
                {

                    String[] format1 = fromDateE.split("-");
                    myear = Integer.parseInt(format1[0]);
                    mmonth = Integer.parseInt(format1[1]) - 1;
                    mday = Integer.parseInt(format1[2]);
                }
                else
                {

                    String[] format1 = toDateE.split("-");
                    myear = Integer.parseInt(format1[0]);
                    mmonth = Integer.parseInt(format1[1]) - 1;
                    mday = Integer.parseInt(format1[2]);
                }
                break;
        }
        System.out.println("dateEEEEgdfgdgdfgdfg:" +mday);

        // The override snaps the picker back whenever it moves before the date held in myear,
        // mmonth and mday, so that date acts as a minimum.
        _date = new DatePickerDialog(this,DatePickerDialog.THEME_HOLO_LIGHT, datePickerListener, myear, mmonth, mday){
            @Override
            public void onDateChanged(@NonNull DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                _date.getDatePicker().setSpinnersShown(true);
                _date.getDatePicker().setCalendarViewShown(false);
                // Earlier year, or same year with an earlier month, or same year and month with an
                // earlier day: each resets to the floor. Any later date is left as picked.
                if (year < myear)
                    view.updateDate(myear, mmonth, mday);

                if (monthOfYear < mmonth && year == myear)
                    view.updateDate(myear, mmonth, mday);

                if (dayOfMonth < mday && year == myear && monthOfYear==mmonth)
                    view.updateDate(myear, mmonth, mday);
            }
        };
        return _date;
    }

    /**
     * Opens the fullscreen Places autocomplete screen, limited to cities. The result returns to
     * onActivityResult.
     */
    private void openAutocompleteActivity() {
        try {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter).build(this);

            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e("SampleActivityBase", message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used only with RESULT_OK; a cancelled search leaves the loaded destination
        // and coordinates unchanged.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {


            if (resultCode == RESULT_OK) {
                com.google.android.gms.location.places.Place place = PlaceAutocomplete.getPlace(this, data);
                android.util.Log.i("SampleActivityBase", "Place: " + place.getName() + ", " + place.getId() + ", "
                        + place.getAddress()+place.getLatLng());

                List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID,
                        Place.Field.PHONE_NUMBER);
                android.util.Log.i("SampleActivityBase", "PlaceFields: " + Place.Field.ADDRESS);

                // These, together with placeId, are sent by PostFeed in place of any values from
                // before the pick.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                placeId = place.getId();
                // Replaces the address loaded by GetDetails, so PostFeed splits this new address
                // into city, state and country.
                fullAddress = String.valueOf(place.getAddress());
                destination.setText(place.getAddress().toString());

                // cityUrl is set only when this lookup finishes; a submit before then sends
                // whatever cityUrl held at that time.
                getPlaceUrl getPlaceUrl = new getPlaceUrl();
                getPlaceUrl.execute();

            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            android.util.Log.i("SampleActivityBase", status.getStatusMessage());
        }

    }
    /**
     * Fetches the place details for placeId and stores the place's "url" field in cityUrl for
     * PostFeed.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            try {
                String detailsUrl = Utils.placeDetails + "?placeid="+placeId+"&key=YOUR_PLACES_API_KEY";

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(detailsUrl);
                System.out.println("lkfgjdklg:" +detailsUrl);


                // BasicResponseHandler throws for an unsuccessful HTTP status. That is caught
                // below, leaving cityUrl unchanged.
                String httpResponse = httpClient.execute(httpGet,
                        new BasicResponseHandler());

                JSONObject json = new JSONObject(httpResponse);
                JSONObject result = json.getJSONObject("result");

                // Only the url field is used; a missing "result" or "url" key throws JSONException
                // and leaves cityUrl as it was.
                cityUrl = result.getString("url").toString();


                System.out.println("urlCity:" +cityUrl);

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
}
