/*
 * Activity screen where a user updates profile location, gender and work details, which are then
 * posted as JSON to a server. Extras from the launching intent supply the user id and email
 * status. A place picker fills the location field, stores latitude, longitude, place id and
 * address, and starts a background lookup of a place-details URL. The update action requires the
 * location field, needs a connected network, and runs updateProfile, which splits the stored
 * address into city, state and country, posts everything, and on success moves to the next screen.
 * Fields such as fullAddress, placeId, cityUrl, up and msg carry state between the UI thread and
 * the AsyncTask subclasses.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo extends SampleActivityBase {
    /**
     * Tag for the log calls in this activity; openAutocompleteActivity and onActivityResult pass
     * it to Log.
     */
    public static final String TAG = "SampleActivityBase";
    EditText countryEd;
    AutoCompleteTextView cty, states;
    ArrayAdapter<String> cty_adapter;
    ConnectionDetector cd;
    Button update;
    String user_id;
    /**
     * upflag is set true by the domains and update tasks when the server answers OK and is never
     * reset here; up is set by updateProfile from the server status; reg holds the result of the
     * required-field check in the update click handler.
     */
    boolean upflag = false, up = false, reg = true;
    RadioButton female, male;
    Bundle savedExtras;
    String gender;
    ImageView back;
    /**
     * Country names appended by the update task; entries are never cleared, so running that task
     * twice appends the list again.
     */
    ArrayList<String>ctry = new ArrayList();
    String email_str = "";
    String email = "";

    /**
     * Public static, so the field holds the view of the most recently created instance of this
     * activity.
     */
    public static EditText yr ;
    public static EditText dom;
    String yer;
    String domain;
    EditText cmpy, des;
    /**
     * Sent as the "domain" value in the profile post, in place of the lowercased domain string
     * built in the click handler.
     */
    public static String tokenDoamin="";
    String cm, design;
    String fullAddress;
    /**
     * Replaced with a fresh list by the domains task, so it is empty after any run whose status is
     * not OK.
     */
    public static ArrayList<String> doms = new ArrayList<String>();
    String latitude;
    String longitude;
    String cityUrl;
    /**
     * Holds the years 1897 to 2017 as strings, filled in onCreate.
     */
    ArrayList<String> year = new ArrayList<String>();
    /**
     * Shared result list: MyAsyncTask clears and refills this same instance, returns it, and
     * onPostExecute deduplicates it in place.
     */
    ArrayList<String> city = new ArrayList<String>();
    String msg = "";
    /**
     * Both request codes are 1, so results from either picker launch enter the same branch of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    private int AUTOCOMPLETE_REQUEST_CODE = 1;
    String country;
    String state;
    String citystr;
    String placeId;

    protected void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_info);


        // Extras are optional; without them user_id and email stay null and email_str keeps its
        // empty default.
        Bundle extras = getIntent().getExtras();
        savedExtras = extras;
        if (extras != null) {

            user_id = savedExtras.getString("user_id");
            email_str = savedExtras.getString("emailVal");
            email = savedExtras.getString("email");

        }

        MyApplication.getInstance().trackScreenView("Update Profile Info Screen - Android");

        TextView titleText = findViewById(R.id.title);
        TextView cancel = findViewById(R.id.cancel);
        // This local TextView shadows the update Button field, so the listener attached further
        // down is on the ver_mob view, while the upd_prf button is only stored in the field.
        TextView update = findViewById(R.id.ver_mob);

        titleText.setText("Update Info");

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = connManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        /**
         * Checking for all possible internet providers
         * **/
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
            Intent intent = new Intent(UpdateInfo.this, NoInternetConnection.class);
            intent.putExtra("findActvity", "6");
            startActivity(intent);
        }
        countryEd = findViewById(R.id.upd_ctry);
        states = findViewById(R.id.upd_state);
        cty = findViewById(R.id.upd_cty);
        this.update = findViewById(R.id.upd_prf);
        male = findViewById(R.id.upd_gn_mal);
        female = findViewById(R.id.upd_gn_fe);
        back = findViewById(R.id.back);
        cmpy = findViewById(R.id.curr_cmpy);
        des = findViewById(R.id.curr_role);
        // Assigns the static dom field through this; it is shared across instances.
        this.dom = findViewById(R.id.curr_dom);
        yr = findViewById(R.id.sel_yr);


        countryEd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Places is initialised once per process with the key from resources; later taps
                // skip this.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                // onActivityResult reads the id, address and coordinates, so these fields must be
                // requested or those getters return null.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // The picker result comes back through onActivityResult with
                // AUTOCOMPLETE_REQUEST_CODE.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(UpdateInfo.this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

            }
        });

        TextView rl = findViewById(R.id.TextView01);
        rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cd = new ConnectionDetector(getApplicationContext());

        year.clear();
        // Inclusive loop, giving 121 entries from "1897" to "2017".
        for (int i = 1897; i <= 2017; i++) {

            year.add(i + "");

        }

        yr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Year choice happens on a separate screen; "checkProfession" set to "00" is
                // passed to it.
                Intent intent = new Intent(UpdateInfo.this, SelectYearWorkInfo.class);
                intent.putExtra("checkProfession", "00");
                startActivity(intent);
            }
        });

        dom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Domain choice happens on a separate screen, launched with "domainsedit" set to
                // "00".
                Intent intent = new Intent(UpdateInfo.this, JobFunctionalArea.class);
                intent.putExtra("domainsedit", "00");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
            }
        });


        update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // reg is reset on every tap so a failed check from an earlier tap does not block
                // this one.
                reg = true;
                ArrayList<EditText> reqEdit = new ArrayList();
                // Only the location field is required; company, role, domain and year may be
                // empty.
                reqEdit.add(countryEd);

                for (EditText input : reqEdit) {
                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                        input.setError("This item should not be empty");
                        reg = false;
                    }
                }
                cm = cmpy.getText().toString();
                design = des.getText().toString();
                // Lowercases and replaces spaces with hyphens, e.g. "Software Development" becomes
                // "software-development".
                domain =String.valueOf(dom.getText().toString().toLowerCase()).replace(" ","-");
                yer = yr.getText().toString();

                // The post runs only when every required field passed the emptiness check above.
                if (reg == true) {

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                    /**
                     * Checking for all possible internet providers
                     * **/
                    if (wifi != null && wifi.isConnected()) {

                        new updateProfile().execute();

                    } else if (mobile != null && mobile.isConnected()) {

                        new updateProfile().execute();

                    } else if (bluetooth != null && bluetooth.isConnected()) {

                        new updateProfile().execute();

                    } else {
                        Intent intent = new Intent(UpdateInfo.this, NoInternetConnection.class);
                        intent.putExtra("findActvity", "6");
                        startActivity(intent);
                    }

                }
            }
        });


        // Default gender

        gender = "male";
        // Each listener unchecks the other button when its own becomes checked, so gender always
        // follows the most recently checked option.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    gender = "male";
                    female.setChecked(false);
                }

            }
        });

        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender = "female";

                    male.setChecked(false);
                }

            }
        });

        cty.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String term = s.toString();

                // Only terms longer than three characters trigger a search: "Pune" (4) searches,
                // "Goa" (3) does not.
                if (term.length() > 3) {

                    MyAsyncTask m = new MyAsyncTask();
                    try {

                        // The term is URL-encoded as UTF-8; get() makes the listener wait until
                        // doInBackground finishes, and its returned list is ignored because the
                        // dropdown is set in onPostExecute.
                        m.execute(Utils.MasterUrl + "searchcity.php?item=" + URLEncoder.encode(term, "UTF-8")).get();

                    } catch (UnsupportedEncodingException e1) {

                        android.util.Log.v("catch", e1.getMessage());
                    } catch (InterruptedException e1) {

                        android.util.Log.v("catch", e1.getMessage());
                    } catch (ExecutionException e1) {

                        android.util.Log.v("catch2", e1.getMessage());
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Shows list s in a dialog; tapping a row writes that string into e and closes the dialog.
     */
    public void SpinnerPop(ArrayList<String> s, final EditText e) {

        final Dialog dialog = new Dialog(UpdateInfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.spinnerTarget, s);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Reads the row text from the list's adapter, which is the same ArrayList s.
                String st = (String) listView.getItemAtPosition(position);
                e.setText(st);
                dialog.cancel();

            }
        });
    }


    //places API

    private void openAutocompleteActivity() {
        // Launches the older PlaceAutocomplete picker with a type filter; its result arrives under
        // request code 1 and is parsed by onActivityResult with the newer Autocomplete API.
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(5)
                    .build();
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
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            // The message combines a fixed prefix with the Play Services error text for the code
            // carried by the exception.
            Log.e(TAG, message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 only RESULT_OK is handled; a cancel or error result for this code
        // does nothing. The else-if branch applies only to other request codes returning
        // RESULT_ERROR.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    android.util.Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", "+ place.getAddress()+ place.getLatLng() );
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID, Place.Field.PHONE_NUMBER);

                    android.util.Log.i(TAG, "PlaceFields: " + Place.Field.ADDRESS);

                    // Coordinates are kept as strings because they go straight into the JSON
                    // payload.
                    latitude = String.valueOf(place.getLatLng().latitude);
                    longitude = String.valueOf(place.getLatLng().longitude);
                    placeId = place.getId();
                    // fullAddress is the string updateProfile later splits into city, state and
                    // country.
                    fullAddress = place.getAddress();

                    countryEd.setText(place.getAddress());

                    // cityUrl is filled asynchronously, so the profile post sends whatever value
                    // cityUrl holds when updateProfile runs.
                    new getPlaceUrl().execute();

                    break;
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            android.util.Log.i(TAG, status.getStatusMessage());

        }
    }

    /**
     * Fetches place details for placeId and stores the "url" of the "result" object in cityUrl; on
     * any failure the stack trace is printed and cityUrl keeps its previous value.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                String url = Utils.placeDetails + "?placeid=" + placeId + "&key=YOUR_API_KEY";


                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                System.out.println("lkfgjdklg:"+url);

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for non-success
                // HTTP statuses, which lands in the generic catch.
                String response = client.execute(httpGet, responseHandler);
                JSONObject obj = new JSONObject(response);
                JSONObject results = obj.getJSONObject("result");
                cityUrl = results.getString("url");
                System.out.println("urlCity:"+cityUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is done with the result; the useful output is the cityUrl field.
            super.onPostExecute(result);


        }
    }

    /**
     * Loads the job domain list into the static doms list, showing a blocking progress dialog
     * while it runs.
     */
    class domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UpdateInfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // setThreadPolicy applies to the calling thread, here the AsyncTask worker,
                // allowing network access on it.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";
                JSONObject json = JSONfunctions
                        .getJSONfromURL(url);
                doms = new ArrayList();
                // Only an OK status fills the list and sets upflag; any other status leaves doms
                // empty.
                if (json.getString("status").equals("OK")) {
                    JSONArray userproducts = json
                            .getJSONObject("results")
                            .getJSONArray("job_domains");


                    for (int i = 0; i < userproducts.length(); i++) {


                        // Each array entry is a plain string domain name.
                        doms.add(userproducts.getString(i));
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Because upflag is shared and never reset, a previous success by either loader
            // suppresses these messages.
            if (upflag == false) {
                // Distinguishes a missing connection from a server or parse failure when choosing
                // the toast text.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error while getting account", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }





    /**
     * Loads country names from the server and appends them to ctry under a blocking progress
     * dialog.
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UpdateInfo.this);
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
                url = Utils.MasterUrl + "country.php";
                JSONObject json = JSONfunctions
                        .getJSONfromURL(url);

                if (json.getString("status").equals("OK")) {
                    JSONArray userproducts = json
                            .getJSONObject("results")
                            .getJSONArray("country");


                    for (int i = 0; i < userproducts.length(); i++) {
                        JSONObject c = userproducts.getJSONObject(i);

                        // Each array entry is an object whose "country_name" value is added.
                        ctry.add(c.getString("country_name"));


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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (upflag == false) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error while getting account", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }

    /**
     * Builds the profile JSON from the activity fields, posts it, and records success in up and
     * the server message in msg.
     */
    class updateProfile extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UpdateInfo.this);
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
                JSONObject jsonObject = new JSONObject();

                String city,state,country;
                String[] splitedAddress = null;
                int splitLength;
                // Addresses without a hyphen split on commas: "Pune, Maharashtra, India" gives
                // city "Pune", state " Maharashtra", country " India", trimmed when put into the
                // JSON.
                if (!fullAddress.contains("-")) {
                    splitedAddress = fullAddress.split(",");
                    System.out.println("splitLength:"+splitedAddress.length);
                    splitLength =splitedAddress.length;
                    // Parts missing from the address stay empty
                    city = "";
                    state = "";
                    country = "";
                    // Indexes past the end throw and stop the assignments, so earlier parts stay
                    // set: "Maharashtra, India" gives city "Maharashtra", state " India", country
                    // "".
                    try{
                        city = splitedAddress[0];
                        state = splitedAddress[1];
                        country = splitedAddress[2];
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // Hyphenated addresses split on hyphens instead of commas.
                    splitedAddress = fullAddress.split("-");
                    System.out.println("splitLength:"+splitedAddress.length);
                    splitLength = splitedAddress.length;
                    // Two parts reuse the second for both state and country: "Koregaon Park-Pune"
                    // gives city "Koregaon Park", state and country "Pune".
                    if (splitLength == 2) {
                        try{
                            city = splitedAddress[0];
                            state = splitedAddress[1];
                            country =  splitedAddress[1];
                        }catch (Exception e){
                            e.printStackTrace();
                            city = "";
                            state = "";
                            country = "";
                        }
                    } else {
                        // With one part, index 1 throws and all three are reset to ""; parts
                        // beyond the third are ignored.
                        try{
                            city = splitedAddress[0];
                            state = splitedAddress[1];
                            country = splitedAddress[2];
                        }catch (Exception e){
                            e.printStackTrace();
                            city = "";
                            state = "";
                            country = "";
                        }
                    }

                }

                // Fills an empty country from the second part when there are at least two, so
                // "Maharashtra, India" ends with country "India".
                if (country.equals("") && splitedAddress.length > 1){
                    country = splitedAddress[1].trim();
                }

                // With org.json, putting a null value removes the key, so null fields such as an
                // unset cityUrl or latitude are left out of the payload.
                jsonObject.put("gender",gender);
                jsonObject.put("user_id", user_id);

                jsonObject.put("company",cm);
                jsonObject.put("role", design);
                // The domain value sent is the static tokenDoamin, not the domain field computed
                // in the click handler.
                jsonObject.put("domain", tokenDoamin);
                jsonObject.put("year", yer);

                jsonObject.put("location", fullAddress);
                jsonObject.put("city",city.trim());
                jsonObject.put("state",state.trim());
                jsonObject.put("country",country.trim());
                jsonObject.put("cityurl",cityUrl);

                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("place_id", placeId);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String logV = jsonObject.toString();

                System.out.println("loginValid1234566:"+logV);

                System.out.println("loginValid12:"+"logV");
                System.out.println("loginValid123456:"+jsonObject.toString());

                // The body is the JSON text encoded as UTF-8 with a JSON content type.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "locationform.php");
                post.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity);

                HttpResponse response = client.execute(post);
                String resp = EntityUtils.toString(response.getEntity());
                JSONObject responseObject = new JSONObject(resp);

                System.out.println("messageRegister123:" + responseObject.toString());

                // msg is set from "message" in both cases, so the toast in onPostExecute shows the
                // server's text whether or not the update succeeded.
                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();
                    up = true;
                } else {
                    msg = responseObject.getString("message").toString();
                    up = false;
                }

                android.util.Log.i("tag", resp);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // On success the next screen depends on email_str: anything other than "OK" opens
            // VerifyEmailAll with the user id and email, otherwise InviteBeginApp opens; finish()
            // in both branches removes this screen from the back stack.
            if (up == true) {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                if(!email_str.equals("OK")) {
                    Intent intent = new Intent(UpdateInfo.this, VerifyEmailAll.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("email", email);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(UpdateInfo.this, InviteBeginApp.class);
                    startActivity(intent);
                    finish();
                }


            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Runs a GET on the given URL, reads the JSON body, and refills the shared city list from it.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {
        String type = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {


            try {

                String myURL = params[0];
                HttpClient myClient = new DefaultHttpClient();
                // Create an Http get request that contains the myURL String as URL
                HttpGet myGet = new HttpGet(myURL);

                // Only the first params value is used as the URL.
                HttpResponse myResponse = myClient.execute(myGet);

                // Retrieve a response entity
                HttpEntity myEntity = myResponse.getEntity();

                // Read this InputStream
                InputStream myStream = myEntity.getContent();
                // Build a BufferedReader to help read each line of the response
                BufferedReader reader = new BufferedReader(new InputStreamReader(myStream, "UTF-8"));
                // Create something to store our response
                StringBuilder builder = new StringBuilder();
                // And a temporary string to contain the current line of the response
                String line = null;
                // Store the first line in
                line = reader.readLine();
                builder.append(line + "\n");
                // While we're not at the end of the file, keep reading
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }

                // The array key is "state" when the URL contains "state", otherwise "city";
                // onPostExecute uses the same value to decide whether to set the adapter.
                if (myURL.contains("state")) {
                    type = "state";
                } else {
                    type = "city";
                }

                myStream.close();
                String URLResult = builder.toString();
                // Create a new JSONObject from the string above
                JSONObject myObject = new JSONObject(URLResult);

                JSONObject object = myObject.getJSONObject("results");
                JSONArray state = object.getJSONArray(type);

                // The list is cleared only after the array is found, so a failure before this
                // point returns the previous entries unchanged.
                city.clear();

                for (int i = 0; i < state.length(); i++) {

                    JSONObject islist = state.getJSONObject(i);

                    // Each object is read by a one-based key matching its position: element 0 by
                    // key "1", element 1 by key "2".
                    city.add(islist.getString(i+1+""));
                }

            } catch (Exception e) {
                // If there's an error, log it
                android.util.Log.v("MUGBUG4", e.getMessage());
            }
            // The shared list is returned even after an error, possibly filled only partly.
            return city;
        }


        protected void onPostExecute(ArrayList<String> city_ar) {

            // A HashSet removes duplicates but does not keep order, so the dropdown order can
            // differ from the server's.
            Set<String> s = new HashSet<String>();
            s.addAll(city_ar);
            city_ar.clear();
            city_ar.addAll(s);

            if (!city_ar.isEmpty()) {

                android.util.Log.v("ADPTER LIST", city_ar.toString());

                cty_adapter = new ArrayAdapter<String>(UpdateInfo.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city_ar);

                // Only city results go to the city field's dropdown; state results build an
                // adapter that is not attached.
                if (!type.equals("state")) {

                    cty.setAdapter(cty_adapter);
                }

            } else {
                android.util.Log.v("ADPTER LIST", "No VALUES");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
