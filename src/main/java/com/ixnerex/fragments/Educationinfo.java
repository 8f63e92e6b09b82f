/*
 * Lets a signed-in user add one education entry, made up of college, degree, course,
 * specialisation, country, city and a from/to year, and post it to a server. onCreate wires the
 * form, and each location or year field opens a separate picker screen. The submit view checks the
 * fields in a fixed order and, once they pass, starts subAcademic. subAcademic reads the values
 * that the click handler stored in instance fields, posts them as JSON, and then returns to
 * UserProfile or shows the server message. The other tasks and helpers handle a Places
 * autocomplete result, load a country list, load a city or state list, and look up a place's URL;
 * they share results through fields such as placeId, cityUrl, ctry1 and city.
 */
package com.ixnerex.fragments;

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
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.alumbook.Log;
import com.ixnerex.alumbook.LogWrapper;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchCity;
import com.ixnerex.alumbook.SelectCountryProfile;
import com.ixnerex.alumbook.SelectYearWorkInfo;
import com.ixnerex.alumbook.SplashActivity;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Educationinfo extends AppCompatActivity {
    /**
     * Form inputs that are read only when the user submits.
     */
    EditText addPrfDeg, addPfSpe, addPfCr, prdAddCn;
    /**
     * These are static fields, so they always point at the views of the most recently created
     * instance of this screen.
     */
    public static EditText addPfLoc, addPfCty, addPfBt;
    public static EditText addPfBtTo;
    /**
     * Request code for the Places autocomplete screen; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    public static final String TAG = "SampleActivityBase";
    /**
     * Snapshot of the form taken by the submit click handler. subAcademic reads these fields on
     * its worker thread, so they must be set before the task is executed.
     */
    String clg, ctry, cty, fyear, tyear, course, degree, desc, pVisit, special, city1, country1;
    Button addEduInfo;
    AutoCompleteTextView addPfSte;
    /**
     * Set by subAcademic and read in its onPostExecute. It is reset to true before each submit and
     * set to false if the request fails with an exception.
     */
    boolean reg = true;
    SharedPreferences sharePref;
    LinearLayout main;
    /**
     * Working lists: yr is filled in onCreate, city is shared by MyAsyncTask's background and UI
     * steps, and ctry1 is filled by update.
     */
    ArrayList<String> arr = new ArrayList<String>();
    ArrayList<String> yr = new ArrayList<String>();
    ArrayList<String> city = new ArrayList<String>();
    ArrayList<String> ctry1 = new ArrayList<String>();
    ListView workList;
    /**
     * placeId, fullAddress, latitude and longitude are set from a Places autocomplete result;
     * cityUrl is set later by getPlaceUrl from that placeId.
     */
    String placeId, cityUrl, latitude, longitude, fullAddress;
    /**
     * Becomes true once update has parsed an OK country response; onPostExecute reads it to choose
     * between the adapter and the error toast.
     */
    boolean upflag = false;
    /**
     * stat is sent as the "state" value. msg holds the server message that subAcademic shows in a
     * toast.
     */
    String state, msg, year, stat;
    String fromDateStr, toDateStr;
    String destinationStr;
    /**
     * Adapter over the deduplicated city list, built in MyAsyncTask.onPostExecute.
     */
    ArrayAdapter<String> cty_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_education_new);

        // Keeps the soft keyboard hidden when the screen opens, so the first field does not pop it
        // up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView header = (TextView) findViewById(butterknife.R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView ver_mob = (TextView) findViewById(R.id.ver_mob);
        header.setText("Add Education");

        // A view keeps only one click listener, so the listener set on cancel further down
        // replaces this one.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(Educationinfo.this);
                finish();
            }
        });

        prdAddCn = (EditText) findViewById(R.id.prd_add_cn);
        addPfLoc = (EditText) findViewById(R.id.add_pf_loc);
        addPfCty = (EditText) findViewById(R.id.add_pf_cty);
        addEduInfo = (Button) findViewById(R.id.edit_update);
        addPrfDeg = (EditText) findViewById(R.id.add_prf_deg);
        addPfCr = (EditText) findViewById(R.id.add_pf_cr);
        addPfSpe = (EditText) findViewById(R.id.add_pf_spe);
        addPfBt = (EditText) findViewById(R.id.add_pf_bt);
        addPfBtTo = (EditText) findViewById(R.id.add_pf_bt_to);
        main = (LinearLayout) findViewById(R.id.main);

        // Private preferences file "app"; subAcademic reads the logged-in user's id from it.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);


        // Counted once for each creation of the activity. onResume logs a separate screen name
        // each time the screen comes to the front.
        MyApplication.getInstance().trackScreenView("Add Education Information Screen - Android");


        // This replaces the earlier cancel listener: tapping cancel opens UserProfile and finishes
        // this screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Educationinfo.this, UserProfile.class);
                startActivity(i);
                finish();
            }

        });

        // Fills yr with every year from 1897 to 2022 inclusive as strings, 126 entries, for
        // example "1897", "1898", …, "2022".
        for (int i = 1897; i <= 2022; i++)
            yr.add("" + i);


        // Country is chosen on a separate screen, which is started with editpro "2"; nothing in
        // this class receives a result from it.
        addPfLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Educationinfo.this, SelectCountryProfile.class);
                i.putExtra("editpro", "2");
                startActivity(i);
            }
        });


        // City is chosen on SearchCity, which gets the same editpro "2" extra as the country
        // picker.
        addPfCty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Educationinfo.this, SearchCity.class);
                i.putExtra("editpro", "2");
                startActivity(i);
            }
        });
        // The from-year and to-year fields start the same SelectYearWorkInfo screen. The from
        // field tags the request with checkProfession "03" and the to field with "04".
        addPfBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("valuesS:34343443");

                Intent i = new Intent(Educationinfo.this, SelectYearWorkInfo.class);
                i.putExtra("checkProfession", "03");
                startActivity(i);
            }
        });

        addPfBtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Educationinfo.this, SelectYearWorkInfo.class);
                i.putExtra("checkProfession", "04");
                startActivity(i);
            }
        });

        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any failure left by an earlier submit before the new attempt.
                reg = true;
                // Copies every field into instance fields so that subAcademic's background thread
                // sees the values that were present at tap time.
                clg = prdAddCn.getText().toString();
                ctry = addPfLoc.getText().toString();
                cty = addPfCty.getText().toString();
                degree = addPrfDeg.getText().toString();
                course = addPfCr.getText().toString();
                special = addPfSpe.getText().toString();
                fyear = addPfBt.getText().toString();
                tyear = addPfBtTo.getText().toString();

                // The checks run in this order: college, degree, course, country, city, from year,
                // to year, then year order. Only the first failing check shows a snackbar, and
                // nothing is sent. College, degree and course are trimmed, so a value of only
                // spaces fails; country, city and the years are compared untrimmed.
                if (clg.trim().equals("")) {

                    // Long snackbar with a white background and red message text. The later
                    // setAction("Dismiss", …) replaces the "Action" placeholder action, so the
                    // button reads Dismiss and closes the bar.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter the college name", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (degree.trim().toString().equals("")) {

                    // Same styled snackbar, reached only when the college name is present but the
                    // degree is blank after trimming.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter the degree", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (course.trim().equals("")) {

                    // Reached once college and degree pass; course is also trimmed before it is
                    // tested.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter the course", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (ctry.equals("")) {
                    // Country is not trimmed, so any non-empty text, even spaces, passes this
                    // check.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the country", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (cty.equals("")) {
                    // City is not trimmed either; an empty field stops the submit here.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the city", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();


                } else if (fyear.toString().equals("")) {

                    // The from year must be non-empty before the numeric comparison below parses
                    // it.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the from year", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();

                } else if (tyear.equals("")) {
                    // The to year must be non-empty as well, because both years are passed to
                    // Integer.parseInt next.
                    Snackbar snackbar = Snackbar
                            .make(main, "Please select the to year", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
                else if (Integer.parseInt(tyear) < Integer.parseInt(fyear)) {
                    // Both fields must hold integer text, because Integer.parseInt throws
                    // otherwise. Example: from 2015 and to 2012 gives 2012 < 2015, so this
                    // snackbar shows. From 2012 and to 2015 falls through to the submit, and equal
                    // years also pass.
                    Snackbar snackbar = Snackbar
                            .make(main, "Time Period(To) is Greater than Time Period(From)", Snackbar.LENGTH_LONG).setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black1));

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Educationinfo.this, R.color.pure_white1));

                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));

                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else {
                    // An AsyncTask instance can run only once, so each valid tap creates a new
                    // subAcademic.
                    new subAcademic().execute();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Add Education Fragment");
    }

    /**
     * Shows al_list in a dialog without a title. Tapping a row copies that row's string into name
     * and cancels the dialog. Nothing else is returned, and any earlier text in name is
     * overwritten.
     */
    public void SpinnerPop(ArrayList<String> al_list, final EditText name) {
        // custom dialog
        final Dialog dialog;
        final ListView listView;

        dialog = new Dialog(Educationinfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);

        // The list is looked up from the dialog's own content view, not from the activity layout.
        listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        listView.setAdapter(new ArrayAdapter<String>(Educationinfo.this, R.layout.spinner_layout, R.id.spinnerTarget, al_list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = (String) listView.getItemAtPosition(position);
                name.setText(value);

                dialog.cancel();
            }
        });
    }

    /**
     * Builds and runs the intent for PlaceAutocomplete.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(5)
                    .build();
            // The full-screen autocomplete result comes back through onActivityResult with
            // REQUEST_CODE_AUTOCOMPLETE.
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter)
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

            Log.e(TAG, message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete request code is handled; any other request code is ignored after
        // the super call.
        switch (requestCode) {
            case REQUEST_CODE_AUTOCOMPLETE:
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    Log.i(TAG, "Place Selected: " + place.getName());

                    // The chosen place's address is written into the country field, replacing
                    // whatever was there.
                    addPfLoc.setText(place.getAddress().toString());

                    System.out.println("placesVariations:" + place.getAddress() + ", " + place.getLatLng() + ", " + place.getId() + ", " + place.getLocale() + ", ");

                    // placeId must be set before getPlaceUrl starts, because that task reads it on
                    // its worker thread to build the details request.
                    placeId = place.getId().toString();


                    fullAddress = place.getAddress().toString();
                    latitude = String.valueOf(place.getLatLng().latitude);
                    longitude = String.valueOf(place.getLatLng().longitude);

                    System.out.println("latitit:" + place.getLatLng().latitude);
                    System.out.println("longitide:" + place.getLatLng().longitude);
                    System.out.println("latlongitude:" + place.getAddress());


                    new getPlaceUrl().execute();

                    // The reverse geocode asks for at most one address at the place's coordinates
                    // and prints that address's URL once for each result. An I/O failure here
                    // leaves the fields above as they are.
                    if (Geocoder.isPresent()) {
                        try {
                            String location = (String) place.getName();
                            Geocoder gc = new Geocoder(this);
                            List<Address> addresses = gc.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1); // get the found Address Objects

                            List<LatLng> ll = new ArrayList<LatLng>(addresses.size());
                            for (Address a : addresses) {
                                System.out.println("placeUrlll:" + addresses.get(0).getUrl());
                            }
                        } catch (IOException ex) {
                            // lookup failure is ignored
                        }
                    }

                    place.getAttributions();
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    // On an autocomplete error the status is only logged; none of the place fields
                    // change.
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.e(TAG, "Error: Status = " + status.toString());
                }
                break;
        }
    }

    /**
     * Helper method to format information about a place nicely.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        // Formats the place_details string resource with the six arguments and logs it at error
        // level. It then formats the same resource again and parses the result as HTML for the
        // returned Spanned.
        Log.e(TAG, res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }

    /**
     * Installs a LogWrapper as the node of the app's Log class, then logs "Ready" under TAG
     * through that chain.
     */
    public void initializeLogging() {
        // Wraps Android's native log framework.
        LogWrapper logWrapper = new LogWrapper();
        // Using Log, front-end to the logging chain, emulates android.util.log method signatures.
        Log.setLogNode(logWrapper);

        Log.i(TAG, "Ready");
    }

    /**
     * Loads the country names from the master URL's country.php into ctry1 while a progress dialog
     * that cannot be cancelled is shown.
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Educationinfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                // On API levels above 9 this sets a permit-all StrictMode thread policy for the
                // thread running the task.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";
                // If the status key is missing, JSONException is thrown and caught below. Any
                // other exception is also reported through trackException. In both cases upflag
                // keeps its current value.
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // ctry1 is cleared before parsing, so a reload replaces the earlier names rather
                // than appending to them.
                ctry1.clear();

                if (json.getString("status").equals("OK")) {

                    JSONObject msgObj = json.getJSONObject("results");

                    // Expects results.country to be an array of objects, each with a country_name
                    // string, and adds them in server order.
                    JSONArray profTypes = msgObj.getJSONArray("country");
                    for (int i = 0; i < profTypes.length(); i++) {
                        JSONObject c = profTypes.getJSONObject(i);
                        ctry1.add(c.getString("country_name"));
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
            // The progress dialog is dismissed first, so it closes whether or not the load worked.
            pd.dismiss();
            if (upflag) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Educationinfo.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, ctry1);

            } else {
                Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a URL given as params[0] and collects names from its JSON into the shared city list.
     * The list is deduplicated on the UI thread afterwards.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {

        String type = "";

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            try {
                // Only the first parameter is used; the request is a plain GET to that URL.
                String query = params[0];
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet(query);
                HttpResponse getResponse = httpClient.execute(getRequest);
                HttpEntity getResponseEntity = getResponse.getEntity();
                InputStream inputStream;


                inputStream = getResponseEntity.getContent();


                // Reads the entire response body as UTF-8 text, adding a newline after each line,
                // before parsing it as one JSON object.
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder total = new StringBuilder();
                String line;
                line = r.readLine();
                total.append(line + "\n");
                while ((line = r.readLine()) != null) {
                    total.append(line + "\n");
                }
                // The JSON key to read is picked from the URL text. A URL containing "state" reads
                // results.state; any other URL reads results.city.
                if (query.contains("state")) {
                    type = "state";

                } else {
                    type = "city";

                }
                inputStream.close();

                String jsonString = total.toString();
                JSONObject jo = new JSONObject(jsonString);

                JSONObject msgObj = jo.getJSONObject("results");
                JSONArray profTypes = msgObj.getJSONArray(type);
                // city is cleared before it is refilled, so each run replaces the previous names.
                city.clear();
                for (int i = 0; i < jo.length(); ) {
                    JSONObject c1 = profTypes.getJSONObject(i);
                    city.add(c1.getString("" + ++i));
                }

            } catch (Exception ex) {
                // Any failure while fetching or parsing is logged and swallowed. The city list is
                // still returned in whatever state it reached.
                android.util.Log.v("MUGBUG4", ex.getMessage());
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
        protected void onPostExecute(ArrayList<String> result2) {

            // Removes duplicate names by passing the list through a HashSet. Example: [Pune,
            // Delhi, Pune] becomes two entries, and the order afterwards follows the set's
            // iteration order, not the server's order.
            Set<String> set = new HashSet<String>();
            set.addAll(city);
            city.clear(); // clear the list
            city.addAll(set); // add each element once


            if (!city.isEmpty()) {
                android.util.Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(Educationinfo.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);

                // The new adapter is attached to addPfSte only for state lookups; for a city
                // lookup it is only stored in cty_adapter.
                if (type.equals("state")) {
                    addPfSte.setAdapter(cty_adapter);
                }

            } else {
                android.util.Log.v("ADPTER LIST", "No VALUES");
            }
        }
    }

    /**
     * Posts the form snapshot to addeduinfo.php as a JSON body. It then shows the server message
     * and returns to the profile on success or stays on the form on failure.
     */
    class subAcademic extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Educationinfo.this);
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
                // The user id comes from the "app" preferences; if no id is stored, an empty
                // string is sent.
                String userId = sharePref.getString("userId", "");
                JSONObject jsonobj = new JSONObject();


                jsonobj.put("col_name", clg);
                jsonobj.put("f_year", fyear);
                jsonobj.put("degree", degree);
                jsonobj.put("course", course);
                jsonobj.put("special", special);
                // stat is assigned nowhere in this class. JSONObject.put with a null value leaves
                // the key out, so while stat is null the body has no "state" entry.
                jsonobj.put("state", stat);
                jsonobj.put("country", ctry);
                jsonobj.put("city", cty);
                jsonobj.put("t_year", tyear);
                jsonobj.put("user_id", userId);
                final org.apache.http.params.HttpParams httpParameters = new BasicHttpParams();
                HttpResponse response;

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String logV = jsonobj.toString();

                System.out.println("loginValid1234566:" + logV);

                System.out.println("loginValid12:logV");

                // This request uses Utils.MasterUrl1, while the country list uses Utils.MasterUrl.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "addeduinfo.php");
                request.setHeader("Content-type", "application/json; charset=UTF-8");
                // The body is encoded as UTF-8, and the Content-type header names that charset.
                StringEntity se = new StringEntity(jsonobj.toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                response = httpclient.execute(request);


                // The whole response body must be a JSON object. Text that is not JSON raises
                // JSONException, which sets reg to false below.
                final String responseBody = EntityUtils.toString(response.getEntity());
                final JSONObject jsonResponse = new JSONObject(responseBody);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);

                // Any status other than "OK" counts as a failure. msg is read from "message" in
                // both cases, so the toast shows the server's own text.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();
                    reg = true;

                } else {
                    reg = false;
                    msg = jsonResponse.getString("message").toString();
                }
                android.util.Log.i("tag", responseBody);
            } catch (ClientProtocolException e) {
                reg = false;
                e.printStackTrace();
            } catch (IOException e) {
                reg = false;
                e.printStackTrace();
            } catch (JSONException e) {
                reg = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // On success the screen opens UserProfile with reloadIntent "2" and finishes, so
            // pressing back does not return to the filled form. On failure the form stays open
            // with its values.
            if (reg) {
                Intent i = new Intent(Educationinfo.this, UserProfile.class);
                i.putExtra("reloadIntent", "2");
                startActivity(i);
                finish();
                Toast.makeText(Educationinfo.this, msg, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(Educationinfo.this, msg, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Requests place details for the current placeId from Utils.placeDetails and stores the
     * result's url field in cityUrl.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {


            try {

                String urrrrl = Utils.placeDetails + "?" +
                        "placeid=" + placeId + "&key=YOUR_API_KEY";


                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(urrrrl);
                System.out.println("lkfgjdklg:" + urrrrl);

                ResponseHandler<String> httpResponse = new BasicResponseHandler();

                // BasicResponseHandler returns the body as a string and throws on an error status;
                // that exception is caught by the general handler below.
                String response = httpClient.execute(get, httpResponse);

                JSONObject ja = new JSONObject(response);
                // Expects a top-level "result" object that contains a "url" string. If either is
                // missing, cityUrl keeps its previous value.
                JSONObject jz = ja.getJSONObject("result");
                cityUrl = jz.getString("url");


                System.out.println("urlCity:" + cityUrl);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Nothing is done on the UI thread when the task ends; the only output is the cityUrl
            // field set in the background.
            super.onPostExecute(file_url);


        }
    }
}
