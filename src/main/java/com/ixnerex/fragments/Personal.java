/*
 * Loads the signed-in user's personal profile from the server, shows it in an editable form, and
 * posts the edited values back. On create, editProfileLoad sends the stored userId and fills both
 * the form and shared activity fields (placeId, fullAddress, latitude, longitude, cityUrl) from
 * the reply. The location and city fields open a full-screen Places autocomplete; onActivityResult
 * uses placess to route the pick, then starts getPlaceUrl to refresh cityUrl. Tapping Update
 * validates the fields in a fixed order, splits the date into day, month and year, and runs
 * subPersonal, which also splits fullAddress into city, state and country before posting. The
 * tasks take no parameters and read these activity fields directly, so each one sends whatever the
 * fields hold when it runs.
 */
package com.ixnerex.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SplashActivity;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.alumbook.YearListRegister;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EditProfileSetters;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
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
 * Editing screen for the personal section of a profile. Views are bound in onCreate, and most
 * state lives in package-private fields shared with the inner tasks.
 */
public class Personal extends AppCompatActivity {
     EditText editFname, editLname,editLocCoun;
     RadioButton editMale, editFemale,editSingle,editMrg;
     EditText editText1, editAddr, editFatname;
     EditText pincode;
     /**
      * Hold the trimmed text captured when Update is tapped, or values copied from the load reply;
      * subPersonal sends these fields, not the views' current text.
      */
     String dob, fname, lanme, gender, cty,toDateStr,fromDateStr,key_skills,bGroup;
     String fatname;
     /**
      * martial is set only by the marital radio listeners, while day, mth and yr come from
      * splitting the date text when Update is tapped.
      */
     String martial, day, mth, yr, addr, stat;
     /**
      * Location details for the current-location field, from the load reply or from a pick with
      * placess 0; subPersonal sends them unchanged.
      */
     String latitude, longitude,placeId,desc,destinationStr,pVisit;
     EditText enter_key_skills,cityInput;
     LinearLayout main;
     /**
      * flag is shared by both server tasks: editProfileLoad sets it true only after a full OK
      * reply, and subPersonal clears it before each submit and sets it from the reply status.
      */
     boolean reg = true,flag=false;
     ArrayList<String> arr = new ArrayList<>();
     Button updPersl;
     EditProfileSetters editprof;
     /**
      * Static, so it outlives any one activity instance and points at the view bound by the most
      * recent onCreate.
      */
     public static EditText bloodGroup;
     SharedPreferences sharePref;
     ConnectionDetector cd;
     /**
      * cityf receives the city part split out by subPersonal, and is saved lower-cased to
      * preferences after a successful update. cityUrl comes from the load reply or from
      * getPlaceUrl.
      */
     String cityf = "",country,state,cityUrl,city1;
     ArrayAdapter<String> cty_adapter;
     String address_city;
     String address_pincode;
     String country1;
    /**
     * Seeds the date picker: it starts at the current date and then keeps the last picked date, so
     * reopening the dialog starts there.
     */
    Calendar myCalendar = Calendar.getInstance();
    ArrayList<String> city = new ArrayList<>();
    /**
     * Server message from the last update reply, shown in a toast whether or not the update
     * succeeded; it stays empty until a reply carries one.
     */
    String msg="";
    /**
     * Tells onActivityResult which field opened the picker: 1 for the city field, 0 for the
     * current-location field.
     */
    int placess=0;
    boolean falg=true;
    /**
     * Both autocomplete launches share this code, so the result itself cannot say which field
     * asked; placess carries that instead.
     */
    private int AUTOCOMPLETE_REQUEST_CODE=1;
    /**
     * Binds the views, wires the pickers, radio pairs and date dialog, starts the profile load,
     * and installs the Update handler that validates and submits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_new_info);
        // Keeps the soft keyboard hidden when the screen opens, so it does not pop up over the
        // form before the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title = (TextView) findViewById(R.id.title);
        TextView cancelTxt = (TextView) findViewById(R.id.cancel);
        TextView upTxt = (TextView) findViewById(R.id.ver_mob);
        title.setText("Personal info");
        upTxt.setText("Update");
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// Hides the keyboard before finishing, so it does not stay open over the screen underneath.
SplashActivity.hideKeyboard(Personal.this);
                finish();
            }
        });
        editFname = (EditText) findViewById(R.id.edit_fname);
        editLname = (EditText) findViewById(R.id.edit_lname);
        editMale = (RadioButton) findViewById(R.id.edit_male);
        editFemale = (RadioButton) findViewById(R.id.edit_female);
        editText1 = (EditText) findViewById(R.id.editText1);
        editSingle = (RadioButton) findViewById(R.id.edit_single);
        editMrg = (RadioButton) findViewById(R.id.edit_mrg);
        editLocCoun = (EditText) findViewById(R.id.edit_loc_coun);
        bloodGroup = (EditText) findViewById(R.id.bloodGroup);
        cityInput = (EditText) findViewById(R.id.city);
        pincode = (EditText) findViewById(R.id.pincode);
        main = (LinearLayout) findViewById(R.id.main);
         enter_key_skills = (EditText) findViewById(R.id.enter_key_skills);
        cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before the picker starts, because onActivityResult reads it later to
                // choose the target field.
                placess=1;
                // The Places client has to be initialized once before an autocomplete intent is
                // built; the check skips initialization on later taps.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);
                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(Personal.this);
                // The chosen place comes back through onActivityResult, and a pick from this field
                // updates only cityInput.
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
            }
        });
        editAddr = (EditText) findViewById(R.id.edit_addr);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(this);
        editprof = new EditProfileSetters();
        // Starts fetching the saved profile right away; its progress dialog cannot be cancelled,
        // so the form stays blocked until the request ends.
        new editProfileLoad().execute();
        editLocCoun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // placess 0 routes the pick to editLocCoun and also replaces latitude, longitude,
                // placeId and fullAddress.
                placess=0;
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);
                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(Personal.this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
            }
        });
        bloodGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with startActivity rather than for a result, so onActivityResult never
                // receives anything from this list screen.
                Intent intent = new Intent(Personal.this, YearListRegister.class);
                intent.putExtra("checkProfession","00p");
                startActivity(intent);
            }
        });

        // Each pair of radio buttons is kept exclusive by hand: checking one clears the other.
        // gender changes only when a button becomes checked, so unchecking leaves the last value
        // in place.
        editMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    gender = "male";
                    editFemale.setChecked(false);
                }
            }
        });
        editFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    gender = "female";
                    editMale.setChecked(false);
                }
            }
        });
        editSingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    martial = "single";
                    editMrg.setChecked(false);
                }
            }
        });
        editMrg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    martial = "married";
                    editSingle.setChecked(false);
                }
            }
        });
        // Writes the picked date into myCalendar before formatting it, so the next dialog opens on
        // that date.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }

        };

        editText1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Clears the field before the dialog opens. If the dialog is dismissed without a
                // choice, the field stays empty and Update then stops at the date-of-birth check.
                editText1.setText("");
                new DatePickerDialog(Personal.this, AlertDialog.THEME_HOLO_LIGHT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Reports this screen view through the application's tracking helper.
        MyApplication.getInstance().trackScreenView("Edit Personal information  Screen - Android");
        upTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Copies every field, trimmed, into the shared strings, then checks them in order:
                // first name, last name, date of birth, then location. Only the first failure is
                // shown, and nothing is sent until all of these pass.
                reg = true;
                fname = editFname.getText().toString().trim();
                lanme = editLname.getText().toString().trim();
                country = editLocCoun.getText().toString().trim();
                addr = editAddr.getText().toString().trim();
                dob = editText1.getText().toString().trim();
                key_skills = enter_key_skills.getText().toString().trim();
                bGroup = bloodGroup.getText().toString().trim();
                address_city = cityInput.getText().toString().trim();
                address_pincode = pincode.getText().toString().trim();
                if (fname.trim().equals("")) {
                    // Each validation snackbar uses the same styling, a white background with red
                    // text, and its Dismiss action replaces the placeholder "Action" set just
                    // above.
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the first name", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Personal.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(com.ixnerex.alumbook.R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.show();
                }

                else if (lanme.trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the last name", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Personal.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(com.ixnerex.alumbook.R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.show();
                }
                else if (dob.equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the date of birth", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Personal.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(com.ixnerex.alumbook.R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.show();
                }
                else if (country.equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the current location", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Personal.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(com.ixnerex.alumbook.R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });

                    snackbar.show();
                }
                else if (editAddr.getText().toString().trim().equals("")&&address_city.equals("")&&address_pincode.equals("")) {
                    try {
                        // The date text is month/day/year, whether it came from updateLabel or
                        // from the load. For example, "07/04/1990" gives mth "07", day "04" and yr
                        // "1990". If the text has fewer parts, the exception is caught and the
                        // earlier values, null on a first submit, are sent.
                        String[] sp = editText1.getText().toString().split("/");
                        day = sp[1];
                        mth = sp[0];
                        yr = sp[2];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    new subPersonal().execute();
                    falg=true;
                }
                else if(editAddr.getText().toString().trim().equals("")&&address_city.equals("")&&address_pincode.equals("")){
                    if(falg){
                        try {
                            String[] sp = editText1.getText().toString().split("/");
                            day = sp[1];
                            mth = sp[0];
                            yr = sp[2];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        new subPersonal().execute();
                    }
                }else {
                    System.out.println("addreVa:"+addr);
                    System.out.println("addreVa:"+addr+", "+address_city+", "+address_pincode);
                    // Example: address "12 Main St", city "Pune" and pincode "411001" all filled
                    // lets the submit go ahead. Blanking only the pincode falls to the snackbar
                    // below.
                    if ((!editAddr.getText().toString().trim().equals("")&&!address_city.equals("")&&!address_pincode.equals(""))) {
                        try {
                            String[] sp = editText1.getText().toString().split("/");
                            day = sp[1];
                            mth = sp[0];
                            yr = sp[2];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        new subPersonal().execute();
                        falg=true;
                    }
                    else{
                        System.out.println("addreVa:"+addr+", "+address_city+", "+address_pincode);
                        final Snackbar snackbar = Snackbar.make(main, "Please fill the address, city and pincode", Snackbar.LENGTH_LONG)
                                .setAction("Action", null)
                                .setActionTextColor(getResources().getColor(R.color.pure_black1));

                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(Personal.this, R.color.pure_white1));
                        TextView textView = (TextView) snackbarView.findViewById(com.ixnerex.alumbook.R.id.snackbar_text);
                        textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                        snackbar.setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        });

                        snackbar.show();
                    }
                }

            }
        });
    }

    /**
     * Uses Locale.US so the digits and the "/" separators are always ASCII, which keeps the split
     * in the Update handler giving month, day and year in that order.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText1.setText(sdf.format(myCalendar.getTime()));
    }
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter filter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(filter)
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
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Log tag used for the autocomplete results below.
     */
    public static final String TAG = "SampleActivityBase";

    /**
     * Only request code 1 is handled. A result other than RESULT_OK, such as the user backing out,
     * leaves every field and location value as it was.
     */
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {

                     // The place carries only the fields asked for when the intent was built (ID,
                     // NAME, ADDRESS and LAT_LNG), which is why getLatLng and getAddress are read
                     // here.
                     Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i(TAG, "Place: " + place.getName() + ", " + place.getId()+", "+place.getAddress()+place.getLatLng());
                    List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS,
                            Place.Field.ID, Place.Field.PHONE_NUMBER);
                    Log.i(TAG, "PlaceFields: " + Place.Field.ADDRESS);

                    // latitude, longitude, placeId and fullAddress are replaced only when the
                    // current-location field was picked.
                    // placess 0 fills the current-location field and any other value fills the
                    // city field. Both show the full address text, not just the place name.
                    if(placess==0){
                        latitude = String.valueOf(place.getLatLng().latitude);
                        longitude =String.valueOf(place.getLatLng().longitude);
                        placeId= place.getId();
                        fullAddress=place.getAddress();
                        editLocCoun.setText(place.getAddress().toString());
                    }else{
                        cityInput.setText(place.getAddress().toString());
                    }
                    // Looks up the place URL for placeId in the background. cityUrl is
                    // only replaced when that request finishes, so a submit made earlier sends the
                    // previous value.
                    new getPlaceUrl().execute();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    /**
     * Fetches the saved profile. It posts {"user_id": ...} as JSON, and on status "OK" copies
     * results.personal into editprof and into the activity's location, address, skills and
     * blood-group fields. Every exception is only logged, leaving flag false so onPostExecute
     * leaves the form untouched.
     */
    class editProfileLoad extends AsyncTask<Void, String, String> {
        private String userid = "", url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(Personal.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                JSONObject jsonObject, jobj;
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Falls back to an empty id when none is stored, and the request is still sent
                // with it.
                String userId = sharePref.getString("userId", "");
                JSONObject js = new JSONObject();
                js.put("user_id", userId);

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String msg = js.toString();
                System.out.println("loginValid1234566:" + msg);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "editprofileinfo.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject json = new JSONObject(result);
                System.out.println("valuesSss:" + json);

                // Only an exact "OK" counts as success. Any other status returns with flag
                // unchanged and nothing copied.
                if (json.getString("status").equals("OK")) {
                    jsonObject = json.getJSONObject("results");
                    jobj = jsonObject.getJSONObject("personal");
                    // Each getString throws if its key is missing. Values copied before that point
                    // stay in editprof and in the fields, but flag stays false and nothing is
                    // shown.
                    editprof.setP_fname(jobj.getString("fname"));
                    editprof.setP_lname(jobj.getString("lname"));
                    editprof.setP_gender(jobj.getString("gender"));
                    editprof.setP_day(jobj.getString("day"));
                    editprof.setP_mnth(jobj.getString("month"));
                    editprof.setP_year(jobj.getString("year"));
                    editprof.setP_martial(jobj.getString("marital"));
                    editprof.setP_country(jobj.getString("country"));
                    editprof.setP_cty(jobj.getString("city"));
                    editprof.setP_state(jobj.getString("state"));
                    editprof.setP_father(jobj.getString("father_name"));
                    editprof.setP_addr(jobj.getString("address"));
                    placeId=jobj.getString("place_id");
                    fullAddress=jobj.getString("location");
                    latitude=jobj.getString("latitude");
                    longitude=jobj.getString("longitude");
                    cityUrl=jobj.getString("cityurl");
                    address_city=jobj.getString("address_city");
                    address_pincode=jobj.getString("address_pincode");
                   key_skills=jobj.getString("key_skills");
                   bGroup=jobj.getString("blood_group");
                    // Reached only after every key above was read, so flag true means the whole
                    // personal block was present.
                    flag = true;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the flag check, so the dialog closes on failure too.
            pd.dismiss();
            if (!flag) {
                return;
            }
            // replaceAll collapses every run of whitespace, newlines included, into one space; for
            // example "Ann  \n Lee" becomes "Ann Lee". setSelection then puts the cursor after the
            // last character.
            editFname.setText(editprof.getP_fname().replaceAll("\\s+", " "));
            editFname.setSelection(editFname.getText().length());
            editLname.setText(editprof.getP_lname().replaceAll("\\s+", " "));
                // Any gender other than "male", including an empty one, checks female. Checking a
                // button fires its listener, so gender and martial get values here even if the
                // user never touches the radios.
                if (editprof.getP_gender().equals("male")) {
                    editMale.setChecked(true);
                } else {
                    editFemale.setChecked(true);
                }
                if (editprof.getP_martial().equals("single")) {
                    editSingle.setChecked(true);
                } else {
                    editMrg.setChecked(true);
                }
                editLocCoun.setText(fullAddress.replaceAll("\\s+", " "));
                cityInput.setText(address_city.replaceAll("\\s+", " "));
                pincode.setText(address_pincode.replaceAll("\\s+", " "));
                enter_key_skills.setText(key_skills.replaceAll("\\s+", " "));
            bloodGroup.setText(bGroup.replaceAll("\\s+", " "));
            editAddr.setText(editprof.getP_addr().replaceAll("\\s+", " "));
            // The date is shown only when all three parts are non-empty, and it is joined
            // month/day/year to match the split done on Update.
            if ((!editprof.getP_mnth().toString().equals("")) && (!editprof.getP_day().equals("") && (!editprof.getP_year().equals("")))) {
                    editText1.setText(editprof.getP_mnth() + "/" + editprof.getP_day() + "/" + editprof.getP_year());
                }
        }
    }

    /**
     * Submits the edited profile. It clears flag first, builds the JSON from the shared fields,
     * posts it to updatepersonal.php, and sets flag and msg from the reply.
     */
    class subPersonal extends AsyncTask<Void, String, String> {
        private String userid = "", url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd = ProgressDialog.show(Personal.this, "", "loading", true);
            flag = false;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                System.out.println("jobjVal123124:"+12423423);
                String userId = sharePref.getString("userId", "");
                String addComplete=fullAddress;
                String addSplt []=null;
                String city="",state="",country="";
                // Addresses containing "-" are split on dashes, and all others on commas. Parts
                // keep their spaces: "Pune, Maharashtra, India" gives city "Pune", state "
                // Maharashtra" and country " India".
                if(addComplete.contains("-")){
                     addSplt=addComplete.split("-");
                     city=addSplt[0];
                     state=addSplt[1];
                    try {
                        // A two-part dash address has no third part, so this throws and is caught,
                        // leaving country empty for the fallback below.
                        country=addSplt[2];
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else{
                     addSplt=addComplete.split(",");
                    try {
                        city=addSplt[0];
                        state=addSplt[1];
                        country=addSplt[2];
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                cityf=city;
                // Fallback for two-part addresses. For example, "Chennai, India" splits into two
                // parts, so state becomes " India" and country becomes "India".
                if(country.equals("") && addSplt.length > 1){
                    country=addSplt[1].trim();
                }
                JSONObject js = new JSONObject();
                js.put("fname", fname);
                js.put("lname", lanme);
                js.put("gender", gender);
                js.put("day", day);
                js.put("month", mth);
                js.put("year", yr);
                js.put("marital", martial);
                js.put("location", fullAddress);
                js.put("city", city);
                js.put("state", state);
                js.put("country", country);
                js.put("cityurl", cityUrl);
                js.put("latitude", latitude);
                js.put("longitude", longitude);
                js.put("place_id", placeId);
                 // Father's name has no field on this form, so the loaded value is sent back to
                 // keep it.
                 js.put("father_name", editprof.getP_father());
                js.put("address", addr);
                js.put("user_id", userId);
                js.put("address_city", address_city);
                js.put("address_pincode",address_pincode);
                js.put("blood_group",bGroup);
                js.put("key_skills",key_skills);
                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String msg = js.toString();
                System.out.println("loginValid1234566:" + msg);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "updatepersonal.php");
                request.setHeader("Content-type", "application/json");
                // Encoded as UTF-8 so non-ASCII names and addresses reach the server intact.
                StringEntity se = new StringEntity(js.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String result = EntityUtils.toString(response.getEntity());
                JSONObject jsonValues = new JSONObject(result);
                System.out.println("messageRegister123:" + jsonValues.toString());
                System.out.println("jsonResponse:" + jsonValues);
                if (jsonValues.getString("status").equals("OK")) {
                 // msg is read before flag is set. If "message" is missing, the JSONException
                 // leaves flag false even though the status was OK.
                 Personal.this.msg=jsonValues.getString("message").toString();
                    flag = true;

                } else {
                   flag = false;
                    Personal.this.msg=jsonValues.getString("message").toString();
                }
                // Logs the raw reply for both outcomes.
                Log.i("tag", result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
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
            // flag is reset before this request starts. If this request throws before a status is
            // read, the failure branch runs.
            if (flag) {
                 // Saves the city lower-cased, so "Pune" is stored as "pune". commit writes
                 // synchronously before the profile screen opens.
                 SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("city", cityf.toLowerCase());
                editor.commit();
                Toast.makeText(Personal.this, msg, Toast.LENGTH_SHORT).show();
                // This activity is not finished, so Back from the profile screen returns to the
                // form.
                Intent i = new Intent(Personal.this, UserProfile.class);
                startActivity(i);
            } else {
                // On failure msg may still be empty, or hold the message from an earlier reply
                // when no new one was read.
                Toast.makeText(Personal.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the details of placeId through Utils.placeDetails and stores result.url in cityUrl.
     * Every exception is only logged, so a failed lookup keeps the previous cityUrl.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... values) {
            try {

                // placeId is read when the task runs, so it reflects the pick that was just
                // handled in onActivityResult.
                String placeApi = Utils.placeDetails + "?placeid=" + placeId+ "&key=YOUR_API_KEY";
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(placeApi);
                System.out.println("lkfgjdklg:" + placeId);
                ResponseHandler<String> res = new BasicResponseHandler();
                String response = client.execute(httpGet, res);
                JSONObject array = new JSONObject(response);
               JSONObject jsonObject=array.getJSONObject("result");
                cityUrl=jsonObject.getString("url");
                System.out.println("urlCity:"+cityUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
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
     * Full location text, taken from the load reply's "location" or from a place picked for the
     * current-location field; subPersonal sends it and splits it into city, state and country.
     */
    String fullAddress;

    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {
        String type = "";

        @Override
        protected ArrayList<String> doInBackground(String... urls) {
            try {
                String url = urls[0];
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpget);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                sb.append(reader.readLine() + "\n");
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                if (url.contains("state")) {
                    type = "state";
                } else {
                    type = "city";
                }
                is.close();
                String result = sb.toString();
                JSONObject jObject = new JSONObject(result);
                JSONObject newobj = jObject.getJSONObject("results");
                JSONArray jArray = newobj.getJSONArray(type);
                city.clear();
                for (int i = 0; i < jObject.length(); ) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    city.add(jsonObject.getString("" + ++i));
                }
            } catch (Exception e) {
                Log.v("MUGBUG4", e.getMessage());
            }
            return city;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(ArrayList<String> s) {

            Set<String> unique = new HashSet<>();
            unique.addAll(city);
            city.clear();
            city.addAll(unique);
            if (!city.isEmpty()) {
                Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(Personal.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);
                type.equals("state");
            } else {
                Log.v("ADPTER LIST", "No VALUES");
            }
        }
    }
}
