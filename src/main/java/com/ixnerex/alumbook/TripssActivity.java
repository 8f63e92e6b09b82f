/*
 * Collects a trip's destination, purpose, date range and description, and posts them as JSON to
 * the server. Tapping the destination field opens the Places autocomplete screen, and
 * onActivityResult stores the chosen place's address, coordinates and id. It then starts
 * getPlaceUrl, which fetches that place's details URL into cityUrl in the background. The date
 * fields open spinner pickers that snap back any day before today, and datePickerListener writes
 * the choice into whichever field the flag i names. The ver_mob and submit controls validate the
 * five fields in order, check that the end date is not before the start, and then run PostFeed.
 * PostFeed splits the address into city, state and country, sends everything with the stored user
 * id, and on an OK status moves to a screen chosen by the trips extra.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the UI thread and two AsyncTasks. onActivityResult and
 * getPlaceUrl write the place fields, the two submit handlers write the string snapshot, and
 * PostFeed reads both from its background thread.
 */
public class TripssActivity extends SampleActivityBase {
    /**
     * Holds whichever dialog onCreateDialog built most recently; the change and set callbacks
     * reach the picker through it.
     */
    DatePickerDialog _date;
    PlaceAutocompleteFragment autocompleteFragment;
    EditText destination, purposeVisit,description;
    private PlacesAutoCompleteAdapter mAdapter;
    EditText fromDate,toDate;
    LinearLayout main;
    Toolbar mToolbar;
    /**
     * Ids passed to showDialog: DATE_DIALOG_ID for the from date and DATE_DIALOG_ID_ID for the to
     * date, so each gets its own cached dialog.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID_ID = 123;
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Which field the next date pick fills: 1 means fromDate and any other value means toDate.
     * Each field's click listener sets it just before its dialog opens.
     */
    int i = 1;
    // date and time
    private int myear;
    /**
     * myear, mmonth and mday serve twice: SetDate loads today into them as the lower bound the
     * pickers clamp to, and onDateSet overwrites them with the chosen date. mmonth is zero-based,
     * as in Calendar and DatePicker.
     */
    private int mmonth;
    private int mday;
    private int mdayAfter;
    /**
     * Snapshot of the form, taken when validation passes; PostFeed sends these strings rather than
     * reading the views from its background thread.
     */
    String destinationStr,pVisit,fromDateStr,toDateStr,desc;
    Context context = this;
    ImageView backArrow;
    ImageView tick;
    /**
     * Set to true only when the server replies with status OK and a results object; onPostExecute
     * reads it to decide whether to leave the screen.
     */
    boolean login_flag = false;
    /**
     * Server message from the last PostFeed reply, shown as a toast only on success.
     */
    String msg = "";
    SharedPreferences sharePref;
    private TextView mPlaceDetailsText;
    /**
     * trips comes from the launching Intent's "trips" extra. The value "1" sends a successful post
     * to the home dashboard, and any other value sends it to the trips drawer.
     */
    String trips,edittrips;
    private TextView mPlaceAttribution;
    Handler mThreadHandler;
    HandlerThread mHandlerThread;
    /**
     * Request code for the Places autocomplete screen, matched again in onActivityResult.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * latitude, longitude, placeId and fullAddress are set only in onActivityResult, and cityUrl
     * only by getPlaceUrl. PostFeed declares local city, state and country that shadow the fields
     * of those names.
     */
    String cityUrl,latitude,longitude,placeId,gPlace,fullAddress,
            city,country,state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView title1 = findViewById(R.id.title);
        final TextView cancel = findViewById(R.id.cancel);
        TextView ver_mob = findViewById(R.id.ver_mob);

        title1.setText("Post Trip");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(TripssActivity.this);
                finish();
            }
        });
        destination = (EditText)findViewById(R.id.destination);
        purposeVisit = (EditText)findViewById(R.id.purposeVisit);
        fromDate = (EditText)findViewById(R.id.fromDate);
        toDate = (EditText)findViewById(R.id.toDate);
        description = (EditText)findViewById(R.id.description);
        tick = (ImageView)findViewById(R.id.tick);
        TextView submit = (TextView)findViewById(R.id.submit);
        backArrow = (ImageView)findViewById(R.id.backArrow);
        main = findViewById(R.id.main);
        trips = getIntent().getStringExtra("trips");
        // The "app" preferences supply userId for the post, and after a successful post on the "1"
        // path three of their keys are cleared.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Checks the fields top to bottom and stops at the first blank one, so only one snackbar
        // shows per tap. A field holding only spaces counts as blank because of trim().
        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (destination.getText().toString().trim().equals("")) {
                    // Each snackbar gets a white background and red message text; the placeholder
                    // "Action" is replaced by a Dismiss action before it is shown.
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the destination", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(TripssActivity.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else if (purposeVisit.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the purpose of visit", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(TripssActivity.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (fromDate.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the from date", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(TripssActivity.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (toDate.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the to date", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(TripssActivity.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (description.getText().toString().trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the description", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(TripssActivity.this, R.color.pure_white1));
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

                    // All five fields are non-blank here. Only desc is trimmed, so destination,
                    // purpose and the two dates keep any surrounding spaces in the snapshot.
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


                    // onDateSet writes day/month/year without zero padding and with a trailing
                    // space, for example 7/4/ then the year and a space. Removing all whitespace
                    // first lets dd/MM/yyyy parse it, and one-digit day or month values still
                    // parse.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    // valDate ends as 1 when the end date is on or after the start and 2 when it
                    // is before, and stays 0 if either date fails to parse. Any value but 1 blocks
                    // the post.
                    int valDate = 0;
                    try {

                        Date strDate = simpleDateFormat.parse(fromDateStr.replaceAll("\\s+", ""));
                        Date endDate = simpleDateFormat.parse(toDateStr.replaceAll("\\s+", ""));
                        System.out.println("datess:" + strDate + ", " + endDate);
                        System.out.println(simpleDateFormat.format(strDate));

                        // For two Dates only one of after, before and equals can hold, so these
                        // three checks never overwrite each other.
                        if (endDate.after(strDate)) {
                            valDate = 1;
                            System.out.println("Date1 is after Date2");
                        }

                        if (endDate.before(strDate)) {
                            valDate = 2;
                            System.out.println("Date1 is before Date2");
                        }

                        if (endDate.equals(strDate)) {
                            valDate = 1;
                            System.out.println("Date1 is equal Date2");
                        }

                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                    // PostFeed reads the snapshot fields assigned above, so they must be set
                    // before execute().
                    if (valDate == 1) {
                        new PostFeed().execute();
                    } else {
                        Toast.makeText(TripssActivity.this, "Select To date greater than or equal to From date", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Reports this screen to the app's analytics through the MyApplication singleton.
        MyApplication.getInstance().trackScreenView("Post Trip Screen - Android");

        // Runs the same checks as ver_mob but reports them with toasts instead of snackbars, then
        // does the same date comparison before posting.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (destination.getText().toString().trim().equals("")) {
                    Toast.makeText(TripssActivity.this, "Please Enter Your Destination", Toast.LENGTH_SHORT).show();
                } else if (purposeVisit.getText().toString().trim().equals("")) {
                    Toast.makeText(TripssActivity.this, "Please Enter Your Purpose Of Visit", Toast.LENGTH_SHORT).show();
                } else if (fromDate.getText().toString().trim().equals("")) {
                    Toast.makeText(TripssActivity.this, "Please Enter Your From Date", Toast.LENGTH_SHORT).show();
                } else if (toDate.getText().toString().trim().equals("")) {
                    Toast.makeText(TripssActivity.this, "Please Enter Your From Date", Toast.LENGTH_SHORT).show();
                } else if (description.getText().toString().trim().equals("")) {
                    Toast.makeText(TripssActivity.this, "Please Enter Your To Description", Toast.LENGTH_SHORT).show();
                } else {

                    destinationStr = destination.getText().toString();
                    pVisit = purposeVisit.getText().toString();
                    fromDateStr = fromDate.getText().toString();
                    toDateStr = toDate.getText().toString();
                    desc = description.getText().toString().trim();


                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    int valDate = 0;
                    try {

                        Date strDate = simpleDateFormat.parse(fromDateStr.replaceAll("\\s+", ""));
                        Date endDate = simpleDateFormat.parse(toDateStr.replaceAll("\\s+", ""));
                        System.out.println("datess:" + strDate + ", " + endDate);
                        System.out.println(simpleDateFormat.format(strDate));

                        if (endDate.after(strDate)) {
                            valDate = 1;
                            System.out.println("Date1 is after Date2");
                        }

                        if (endDate.before(strDate)) {
                            valDate = 2;
                            System.out.println("Date1 is before Date2");
                        }

                        if (endDate.equals(strDate)) {
                            valDate = 1;
                            System.out.println("Date1 is equal Date2");
                        }

                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                    if (valDate == 1) {
                        new PostFeed().execute();
                    } else {
                        Toast.makeText(TripssActivity.this, "To Date is Before From Date", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // SetDate runs before showDialog, so the clamp bound used by onDateChanged is today rather
        // than the last picked date.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i=1;
                SetDate();
                showDialog(DATE_DIALOG_ID);
            }
        });
        // i=2 routes the pick to toDate. Because SetDate runs again, this dialog also clamps to
        // today, not to the chosen from date.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i=2;
                SetDate();
                showDialog(DATE_DIALOG_ID_ID);
            }
        });
        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places must be initialized before the autocomplete intent is built; the check
                // keeps it to a single initialization per process.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                // These are the fields onActivityResult reads: ID for placeId, ADDRESS for
                // fullAddress and the field text, and LAT_LNG for the coordinates.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(TripssActivity.this);

                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

            }
        });



    }
    /**
     * Fetches the Place Details JSON for placeId on a background thread and stores result.url in
     * cityUrl. onActivityResult starts it and nothing waits for it, so cityUrl holds a value only
     * once this task has finished. BasicResponseHandler throws for non-success statuses, and every
     * failure is only printed, leaving cityUrl unchanged.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                String response ="";
                String	url = Utils.placeDetails + "?placeid=" +
                        placeId + "&key=YOUR_API_KEY";
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                System.out.println("lkfgjdklg:" + url);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                response = httpclient.execute(httpGet, responseHandler);
                JSONObject jsonObject = new JSONObject(response);
                // A missing result object or url entry throws JSONException, which the catch below
                // prints.
                JSONObject result = jsonObject.getJSONObject("result");
                cityUrl = result.getString("url");
                System.out.println("urlCity:"+cityUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The return value is unused; the URL reaches PostFeed through the cityUrl field.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Loads today's year, zero-based month and day into the shared date fields, which the pickers
     * open at and clamp to. mdayAfter is the day plus 30 with no month rollover, so day 15 gives
     * 45.
     */
    private void SetDate() {
        final Calendar c = Calendar.getInstance();
        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);
        mday = c.get(Calendar.DAY_OF_MONTH);
        mdayAfter = c.get(Calendar.DAY_OF_MONTH) + 30;
    }
    /**
     * showDialog calls this only the first time each id is used, and later calls reuse the cached
     * dialog. The initial date passed here therefore applies once, while the clamp in
     * onDateChanged reads the fields fresh on every change. Both cases build the same picker and
     * differ only in id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_ID:

                _date = new DatePickerDialog(this, 0x00000003, datePickerListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Keeps the picker in spinner mode with no calendar view on every change.
                        _date.getDatePicker().setSpinnersShown(true);
                        _date.getDatePicker().setCalendarViewShown(false);
                        // Snaps the picker back to the stored bound when the chosen date falls
                        // before it: an earlier year, an earlier month in the same year, or an
                        // earlier day in the same month. For example, with a bound of day 10 in
                        // month 5 of this year, scrolling to day 8 of month 5 jumps back to day
                        // 10, while day 8 of month 6 is kept.
                        if (year < myear)
                            view.updateDate(myear, mmonth, mday);

                        if (monthOfYear < mmonth && year == myear)
                            view.updateDate(myear, mmonth, mday);

                        if (dayOfMonth < mday && year == myear && monthOfYear == mmonth)
                            view.updateDate(myear, mmonth, mday);

                    }
                };
                return _date;

            // Open the datepicker dialog
            case DATE_DIALOG_ID:

                _date = new DatePickerDialog(this, 0x00000003, datePickerListener, myear, mmonth, mday)
                {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        _date.getDatePicker().setSpinnersShown(true);
                        _date.getDatePicker().setCalendarViewShown(false);
                        if (year < myear)
                            view.updateDate(myear, mmonth, mday);

                        if (monthOfYear < mmonth && year == myear)
                            view.updateDate(myear, mmonth, mday);

                        if (dayOfMonth < mday && year == myear && monthOfYear == mmonth)
                            view.updateDate(myear, mmonth, mday);

                    }
                };
                return _date;

        }

        return null;
    }
    /**
     * Runs when the user confirms a date. It copies the pick into the shared fields and writes it
     * into the field chosen by i.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

            _date.getDatePicker().setSpinnersShown(true);
            _date.getDatePicker().setCalendarViewShown(false);
            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;

            // The month is stored zero-based, so one is added: selectedMonth 3 with day 7 shows as
            // 7/4/, then the year and a trailing space, which the submit handlers strip before
            // parsing.
            if(i==1)
                fromDate.setText(mday + "/" + (mmonth + 1) + "/" + myear + " ");
            else
                toDate.setText(mday + "/" + (mmonth + 1) + "/" + myear + " ");


        }
    };
    /**
     * On RESULT_OK for the autocomplete request, stores the place's coordinates, id and address,
     * shows the address in the destination field, and starts getPlaceUrl to look up cityUrl.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("SampleActivityBase", "Place: " + place.getName() + ", " + place.getId() + ", " + place.getAddress() + place.getLatLng());

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID,Place.Field.PHONE_NUMBER);

                Log.i("SampleActivityBase", "PlaceFields: " + Place.Field.ADDRESS);

                // Coordinates are kept as strings because they go straight into the JSON body.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                placeId = place.getId();
                fullAddress = place.getAddress();
                // The field shows the address for the user, but the post sends fullAddress as
                // location and does not send the field text.
                destination.setText(place.getAddress());


                new getPlaceUrl().execute();

            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Log.i("SampleActivityBase", status.getStatusMessage());
        }
    }



    /**
     * Posts the snapshot as JSON behind a blocking progress dialog. doInBackground splits the
     * address and builds the body, and the server's reply sets login_flag and msg. onPostExecute
     * leaves the screen only when the post succeeded; on failure the dialog closes and the form
     * stays as filled in.
     */
    public class PostFeed extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot back out while the request runs;
            // onPostExecute dismisses it.
            pd = new ProgressDialog(TripssActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String response ="";

                System.out.println("loginValid12:" + "logV");

                String user = "";
                String[] words;
                String city, state, country;
                // An address containing a dash is split on it: words[0] becomes city, words[1]
                // state and words[2] country, and a missing third part leaves country empty.
                if(fullAddress.contains("-")) {
                    words = fullAddress.split("-");//splits the string based on string

                     city = words[0];
                     state = words[1];
                    try {
                          country = words[2];
                    }catch (Exception e){
                        e.printStackTrace();
                        country = "";
                    }

                }else {
                    // Otherwise the address is split on commas in the same way, with city and
                    // state starting empty. For "A, B, C", city is "A", state " B" and country "
                    // C", keeping the space after each comma.
                    words = fullAddress.split(",");//splits the string based on string
                    city = "";
                    state = "";
                    try {

                        city = words[0];
                        state = words[1];
                         country = words[2];

                    } catch (Exception e) {
                        e.printStackTrace();
                        country = "";
                    }
                }

                // When there was no third part, the second part is used as country: for "A, B" the
                // catch sets country to empty, and then it becomes "B", trimmed, while state stays
                // " B".
                if(country.equals("") && words.length > 1)
                    country = words[1].trim();

                // userId from the "app" preferences; an empty string is sent if none is stored.
                user = sharePref.getString("userId", "");


                // The body holds the place data from onActivityResult and getPlaceUrl, then the
                // form snapshot. Dates are sent as the raw picker text, trailing space included.
                JSONObject arg1 = new JSONObject();
                arg1.put("user_id", user);
                arg1.put("location", fullAddress);
                arg1.put("city", city);
                arg1.put("state", state);
                arg1.put("country", country);
                arg1.put("cityurl", cityUrl);
                arg1.put("latitude", latitude);
                arg1.put("longitude", longitude);
                arg1.put("place_id", placeId);
                arg1.put("purpose", pVisit);
                arg1.put("from_date", fromDateStr);
                arg1.put("to_date", toDateStr);
                arg1.put("description", desc);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String jsonLogin = arg1.toString();
                System.out.println("loginValid1234566:" + jsonLogin);
                System.out.println("loginValid12:" + "logV");


                // POSTs the JSON body with a JSON content type to posttrip.php under
                // Utils.MasterUrl1.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "posttrip.php");
                post.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(arg1.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(stringEntity);

                HttpResponse register = client.execute(post);


                // The reply must be JSON with a status string. On "OK" it must also contain a
                // results object; otherwise the JSONException skips setting login_flag, though msg
                // is already set.
                response = EntityUtils.toString(register.getEntity());
                JSONObject validMob;
                validMob = new JSONObject(response);
                System.out.println("messageRegister123:" + validMob.toString());
                String status = validMob.getString("status").toString();
                if (status.equals("OK")) {
                    msg = validMob.getString("message").toString();
                    JSONObject result = validMob.getJSONObject("results");

                    login_flag = true;
                } else {
                    msg = validMob.getString("message").toString();
                }


                Log.i("tag", response);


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

        /**
         * Runs on the UI thread after the request and always dismisses the dialog first.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (login_flag) {

                // When trips is "1", clears topicId, communityId and titleCommunity from the
                // preferences and opens HomeDashboardActivity; any other value opens
                // TripsDrawerActivity. Both paths finish this screen and toast the server message.
                if(trips.equals("1")){

                    try {
                        // Each commit writes synchronously. If it throws, the error is printed and
                        // navigation still goes ahead.
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("topicId", "");
                        editor.commit();
                        editor.putString("communityId", "");
                        editor.commit();
                        editor.putString("titleCommunity","");
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(TripssActivity.this,HomeDashboardActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(TripssActivity.this, msg, Toast.LENGTH_SHORT).show();

                } else {

                    Intent intent = new Intent(TripssActivity.this,TripsDrawerActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(TripssActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


}
