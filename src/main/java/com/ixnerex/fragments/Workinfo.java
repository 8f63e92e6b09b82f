/*
 * Runs a form screen for adding one work entry: company, designation, domain, country, city, a
 * from year and either a to year or the prfCtWrk checkbox. Tapping a picker field starts another
 * activity, and the Post tap copies every field into plain String snapshots. It then checks them
 * in a fixed order and either shows one error snackbar or starts subWork. subWork posts the entry
 * as JSON, and on status OK it opens UserProfile and closes this screen. The check flag is shared
 * between the checkbox, the validation and subWork. Separate paths fetch places (onActivityResult
 * then getPlaceUrl), job domains, countries and cities with AsyncTasks that write into fields of
 * this activity.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.google.android.material.textfield.TextInputLayout;
import com.ixnerex.alumbook.JobFunctionalArea;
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

public class Workinfo extends AppCompatActivity {


    ScrollView scrollView1;
    public static final String TAG = "SampleActivityBase";
    ArrayList<String> arr = new ArrayList<String>();
    /**
     * Replaced with a fresh list on each domains run and filled with the job_domains strings in
     * server order.
     */
    ArrayList<String> doms = new ArrayList<String>();
    /**
     * Built only by MyAsyncTask.onPostExecute, and only when the deduplicated city list is
     * non-empty; otherwise it keeps the adapter it held before.
     */
    ArrayAdapter<String> cty_adapter;
    boolean reg = true;
    /**
     * Mirrors the prfCtWrk checkbox. When true, the to year becomes optional in validation, and
     * subWork sends tokenDomain, t_year "Present" and current "1".
     */
    boolean check = false;
    /**
     * Set only by subWork after a status OK reply; its onPostExecute reads it to choose between
     * opening UserProfile and just showing msg.
     */
    boolean wrk = false;
    EditText prfCmName, prfDes;
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Public static, so any class can reach these fields without an instance; each onCreate points
     * them at the views of the newest instance.
     */
    public static  EditText prfLoc, prfCty, prfDom, prfDtfrm, prtJbTo;
    LinearLayout main;
    /**
     * Year choices built in onCreate.
     */
    ArrayList<String> yr = new ArrayList<>();
    CheckBox prfCtWrk;
    /**
     * cname through yrTo are snapshots taken by the Post handler just before subWork starts;
     * subWork reads these strings, not the views.
     */
    String cname = "";
    String des = "";
    String job = "";
    String coun = "";
    /**
     * Nothing in this class assigns stat after its initial value, so subWork always sends it
     * unchanged.
     */
    String stat = "";
    String cty = "";
    String yrFrm = "";
    String yrTo = "";
    SharedPreferences     sharePref;
    /**
     * Server message from the latest subWork reply; it keeps its earlier value when the request or
     * parsing throws before the message is read.
     */
    String msg = "";
    TextView post;
    /**
     * Sent as the domain only when check is true; the other branch sends the text of prfDom.
     * Nothing in this class writes it.
     */
    public static String tokenDomain = "";
    /**
     * Success flag shared by the domains and update tasks; no code here sets it back to false.
     */
    Boolean upflag = false;
    TextInputLayout textLayout;
    Toolbar toolbar;
    /**
     * Filled by MyAsyncTask on its worker thread and deduplicated on the UI thread in its
     * onPostExecute.
     */
    ArrayList<String> city = new ArrayList<String>();
    /**
     * Country names from update; it is cleared and refilled in place rather than replaced.
     */
    ArrayList<String> ctry = new ArrayList<String>();
    /**
     * placeId, latitude, longitude and fullAddress come from an autocomplete result, and cityUrl
     * comes from getPlaceUrl.
     */
    String placeId, latitude, longitude, fullAddress, destinationStr, cityUrl, pVisit, city1, country1, state;
    Button addWrkInfo;
    TextView cancel, prfTo;
    String toDateStr, fromDateStr, desc;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_desing_add_work);
        // Keeps the soft keyboard closed when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView txt = (TextView) findViewById(R.id.title);
        // These locals shadow the cancel and post fields of the same names, so the fields are not
        // assigned here.
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView post = (TextView) findViewById(R.id.ver_mob);
        txt.setText("Add Work");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(Workinfo.this);
                finish();
            }
        });
        // Shown or hidden by the checkbox listener and by onRestoreInstanceState, following check.
        textLayout = (TextInputLayout) findViewById(R.id.d7);
        
        // Copies every input into the snapshot fields, then runs the checks in a fixed order,
        // showing a snackbar for only the first that fails; the upload starts only when all of
        // them pass.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(Workinfo.this);
                reg = true;
                cname = prfCmName.getText().toString();
                des = prfDes.getText().toString();
                coun = prfLoc.getText().toString();
                cty = prfCty.getText().toString();
                yrFrm = prfDtfrm.getText().toString();
                yrTo = prtJbTo.getText().toString();
                job = prfDom.getText().toString();
                // Company name, designation, domain, country and city are compared after trim, so
                // input of only spaces counts as empty.
                if (cname.trim().equals("")) {
                    // Every error snackbar is styled the same way: white background and red text.
                    // Its Dismiss action replaces the placeholder action set when the snackbar is
                    // made, because a snackbar keeps a single action.
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the company name", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));


                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));


                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else if (des.trim().toString().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please enter the designation", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (job.trim().toString().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the domain", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (coun.trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the country", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (cty.trim().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the city", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (yrFrm.toString().equals("")) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the from year", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (yrTo.equals("") && check == false) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the to year", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));


                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));


                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (prtJbTo.getText().toString().equals("") && check == false) {
                    final Snackbar snackbar = Snackbar.make(main, "Please select the from year", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    final View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } else if (check == false)

                {
                    if (Integer.parseInt(prtJbTo.getText().toString()) < Integer.parseInt(prfDtfrm.getText().toString()) && check == false) {
                        final Snackbar snackbar = Snackbar.make(main, "Time Period(To) is Greater than Time Period(From)", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                        final View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(Workinfo.this, R.color.pure_white1));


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

                        new subWork().execute();
                    }


                } else {
                    new subWork().execute();
                }
            }
        });
        // Looked up after the listeners above are attached. That order works because those
        // listeners read these fields only when tapped, and by then they are assigned.
        prfCmName = (EditText) findViewById(R.id.prf_cm_name);
        prfDes = (EditText) findViewById(R.id.prf_des);
        prfLoc = (EditText) findViewById(R.id.prf_loc);
        prfCty = (EditText) findViewById(R.id.prf_cty);
        prfCtWrk = (CheckBox) findViewById(R.id.prf_ct_wrk);
        prfDom = (EditText) findViewById(R.id.prf_dom);
        prfDtfrm = (EditText) findViewById(R.id.prf_jb_dt);
        prtJbTo = (EditText) findViewById(R.id.prf_jb_dtTo);
        main = (LinearLayout) findViewById(R.id.main);
        // This preferences file supplies the userId that subWork sends.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        MyApplication.getInstance().trackScreenView("Add Work Information Screen - Android");
        // The picker activities are started with startActivity, not for a result, so
        // onActivityResult never sees what they choose.
        prfLoc.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(Workinfo.this, SelectCountryProfile.class);
                in.putExtra("editpro", "0");

                startActivity(in);
            }
        });
        prfCty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Workinfo.this, SearchCity.class);
                in.putExtra("editpro", "0");

                startActivity(in);
            }
        });
        // Replaces the listener set earlier on the same local cancel view, so a cancel tap now
        // finishes without the hideKeyboard call.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fills years 1897 through 2017 inclusive, 121 entries. Clearing first keeps the list from
        // gaining duplicates.
        yr.clear();
        for (int i = 1897; i <= 2017; i++) {
            yr.add("" + i);
        }

        // A click listener runs only on user taps. A checked state restored with the activity is
        // copied into `check` in onRestoreInstanceState.
        prfCtWrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox des = (CheckBox) v;
                // Unchecking shows textLayout again but leaves any earlier text in prtJbTo
                // untouched, so it counts again in validation.
                if (des.isChecked()) {
                    check = true;
                    textLayout.setVisibility(View.GONE);

                } else {
                    check = false;
                    textLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        // Both year fields open the same picker activity; the checkProfession extra, "01" here and
        // "02" for prtJbTo, is what tells them apart.
        prfDtfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Workinfo.this, SelectYearWorkInfo.class);
                in.putExtra("checkProfession", "01");
                startActivity(in);
            }
        });
        prtJbTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Workinfo.this, SelectYearWorkInfo.class);
                in.putExtra("checkProfession", "02");
                startActivity(in);
            }
        });
        // Opens the domain picker with domainsedit "0".
        prfDom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Workinfo.this, JobFunctionalArea.class);
                in.putExtra("domainsedit", "0");
                startActivity(in);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // super restores the view hierarchy first, so isChecked here reflects the saved checkbox
        // state; check and textLayout are then brought back in line with it, which the click
        // listener alone would not do.
        check = prfCtWrk.isChecked();
        textLayout.setVisibility(check ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows arr in a title-less dialog list. Tapping an item copies its string into txt and
     * cancels the dialog, so each showing yields at most one pick. The adapter wraps the caller's
     * list directly.
     */
    public void SpinnerPop(ArrayList<String> arr, final EditText txt) {
        final Dialog dialog = new Dialog(Workinfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Workinfo.this, R.layout.spinner_layout,
                R.id.spinnerTarget, arr);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedFromList = (String) (listView.getItemAtPosition(position));
                txt.setText(selectedFromList);
                dialog.cancel();

            }
        });
    }
    /**
     * Builds an intent to launch the autocomplete (search) activity. The
     * autocomplete activity provides the user interface that lets the user
     * search and browse for a place.
     */
    private void openAutocompleteActivity() {
        try {
            // The autocomplete activity requires Google Play Services to be available. The intent
            // builder checks this and throws an exception if it is not the case.
            AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            // Suggestions are limited to cities by the type filter, and the search covers the
            // whole screen.
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(autocompleteFilter)
                            .build(this);
            // The chosen place comes back through onActivityResult under request code 1.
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

        // Only the autocomplete request code is handled. A cancelled search, which is neither
        // RESULT_OK nor RESULT_ERROR, changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_AUTOCOMPLETE:
                if (resultCode == RESULT_OK) {
                    // A place has been received
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    Log.i(TAG, "Place Selected: " + place.getName());
                    // The chosen address is written into prfLoc, the same field the country picker
                    // is opened from.
                    prfLoc.setText(place.getAddress().toString());

                    System.out.println("placesVariations:"+place.getAddress()+", "+place.getLatLng()+", "+place.getId()+", "+place.getLocale()+", ");
                    // placeId must be stored before getPlaceUrl starts, because the background
                    // task reads this field to build its request.
                    placeId = place.getId();
                    fullAddress = place.getAddress().toString();
                    latitude = String.valueOf(place.getLatLng().latitude);
                    longitude = String.valueOf(place.getLatLng().longitude);
                    System.out.println("latitit:" + place.getLatLng().latitude);
                    System.out.println("longitide:" + place.getLatLng().longitude);
                    System.out.println("latlongitude:" + place.getAddress());
                    // Runs alongside the geocoder lookup below; its only effect is on cityUrl.
                    new getPlaceUrl().execute();
                    // Geocoder.isPresent() is false when the device has no geocoding backend, and
                    // the reverse lookup is then skipped.
                    if (Geocoder.isPresent()) {
                        try {
                            // Get name entered in auto complete and location coordinates
                            String name = (String) place.getName();
                            double lat = place.getLatLng().latitude;
                            double lng = place.getLatLng().longitude;
                            // Translate coordinates to addresses
                            Geocoder coder = new Geocoder(this);
                            // Asks for at most one address for the place's coordinates; an empty
                            // list makes the loop below do nothing.
                            List<Address> address = coder.getFromLocation(lat, lng, 1);
                            List<String> data1 = new ArrayList<String>(address.size());
                            // Prints the URL of the first address once per element, which with a
                            // maximum of one result means at most once.
                            for (Address p : address) {
                                System.out.println("placeUrlll:" + address.get(0).getUrl());
                            }
                        } catch (IOException e1) {
                        }
                    }
                    place.getAttributions();
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.e(TAG, "Error: Status = " + status.toString());

                }
                break;
        }

    }


    /**
     * Fetches place details for placeId over HTTP and keeps result.url in cityUrl. It returns null
     * and onPostExecute does nothing further, so no view changes.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {


        @Override
        protected String doInBackground(Void... params) {
            try {

                String fullUrl = Utils.placeDetails + "?placeid=" + placeId + "&key=YOUR_API_KEY";
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(fullUrl);
                System.out.println("lkfgjdklg:" + placeId);
                String html = "";
                // BasicResponseHandler returns the body as a string and throws
                // HttpResponseException for status codes of 300 and above; the generic catch below
                // absorbs it.
                html = httpClient.execute(httpGet, new BasicResponseHandler());
                JSONObject jsonObject = new JSONObject(html);
                JSONObject results = jsonObject.getJSONObject("result");
                // getJSONObject and getString throw JSONException when result or url is missing,
                // leaving cityUrl at its previous value.
                cityUrl = results.getString("url");
                System.out.println("urlCity:" + cityUrl);

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    public void initializeLogging() {
        // Wraps Android's native log framework.
        LogWrapper logWrapper = new LogWrapper();
        // Using Log, front-end to the logging chain, emulates android.util.log method signatures.
        Log.setLogNode(logWrapper);
        Log.i(TAG, "Ready");
    }

    /**
     * Fills the place_details string resource with the five values in order, logs the text at
     * error level, and returns it parsed as HTML. The resource is formatted twice with the same
     * arguments, so both uses see identical text.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name,
                                              String id,
                                              CharSequence address,
                                              CharSequence phoneNumber, Uri websiteUri) {
        Log.e(TAG, res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }


    /**
     * Fetches the job-domain list into doms behind a progress dialog that cannot be cancelled. A
     * non-OK status or any exception leaves upflag as it was.
     */
    class domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid;

        public domains() {
            userid = "";
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Workinfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relaxes the StrictMode thread policy for the thread running this method, which
                // is the task's worker thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                // doms is replaced before the status check, so a non-OK reply leaves it empty.
                doms = new ArrayList<String>();
                if (jObject.getString("status").equals("OK")) {
                    JSONObject resultsJson = jObject.getJSONObject("results");
                    JSONArray domains = resultsJson.getJSONArray("job_domains");

                    for (int i = 0; i < domains.length(); i++) {
                        doms.add(domains.getString(i));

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
            // Dismissed before the flag test, so the dialog closes on success and on failure.
            pd.dismiss();
            // upflag is shared with update and only ever set to true in this class, so a success
            // recorded earlier by either task keeps this toast from showing.
            if (!upflag) {
                Toast.makeText(Workinfo.this, "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same pattern as domains but for countries: ctry is cleared and refilled with
     * each country_name under a progress dialog.
     */
    class update extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid;

        public update() {
            userid = "";
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Workinfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";
                JSONObject jObject = JSONfunctions.getJSONfromURL(url);
                // Clearing rather than replacing keeps the same list object, so an adapter built
                // over ctry sees the new contents.
                ctry.clear();
                if (jObject.getString("status").equals("OK")) {
                    JSONObject resultsJson = jObject.getJSONObject("results");
                    JSONArray countries = resultsJson.getJSONArray("country");
                    for (int i = 0; i < countries.length(); i++) {
                        JSONObject countryJson = countries.getJSONObject(i);

                        ctry.add(countryJson.getString("country_name"));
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
            // On success an adapter is built over ctry; on failure the toast uses the application
            // context.
            if (upflag) {
                ArrayAdapter<String> madapter =
                        new ArrayAdapter<String>(Workinfo.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, ctry);
            } else {
                Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Downloads a state or city list from the URL passed to execute and gathers the names into the
     * shared city list. onPostExecute then deduplicates that list and wraps it in cty_adapter.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {
        String type = "";

        @Override
        protected ArrayList<String> doInBackground(String... params) {

            try {
                HttpClient client = new DefaultHttpClient();
                String url = params[0];
                HttpGet get = new HttpGet(url);
                HttpResponse rp = client.execute(get);
                HttpEntity resEntity = rp.getEntity();
                InputStream instream = resEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                // The first line is read outside the loop. For an empty body, readLine returns
                // null, so the text null plus a newline is appended and JSON parsing then fails.
                sb.append(reader.readLine() + "\n");
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    sb.append(line + "\n");
                }
                // The list type comes from the URL itself: a URL containing "state" reads
                // results.state, and any other reads results.city.
                if (url.contains("state"))
                    type = "state";
                else
                    type = "city";

                instream.close();
                String result = sb.toString();
                JSONObject object = new JSONObject(result);
                JSONArray categories = object.getJSONObject("results").getJSONArray(type);
                // city is cleared only after the body has been read and parsed, so a failed
                // download or parse leaves the earlier names in place.
                city.clear();
                for (int i = 0; i < object.length(); i++) {
                    JSONObject Json = categories.getJSONObject(i);

                    // Each element is read with its one-based position as the key: element 0 with
                    // key "1", element 1 with key "2".
                    city.add(Json.getString("" + (i + 1)));
                }
            } catch (Exception e) {
                android.util.Log.v("MUGBUG4", e.getMessage());
            }


            return city;
        }


        @Override
        protected void onPostExecute(ArrayList<String> res) {
            // The HashSet drops duplicates but not in a stable order: A, B, A becomes two entries
            // in unspecified order.
            Set<String> unique = new HashSet<String>();
            unique.addAll(city);
            city.clear();

            city.addAll(unique);


            // With an empty list, cty_adapter is left as it was.
            if (!city.isEmpty()) {
                android.util.Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(Workinfo.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);

            } else {
                android.util.Log.v("ADPTER LIST", "No VALUES");
            }

        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Posts the work entry as JSON and stores the server's message in msg, setting wrk on status
     * OK. onPostExecute then either opens UserProfile and finishes, or only shows msg.
     */
    class subWork extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid;

        public subWork() {
            userid = "";
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Workinfo.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                // Built from the snapshot fields that the Post handler filled before execute, so
                // edits made while the task runs are not sent.
                JSONObject mainObject = new JSONObject();

                // Falls back to an empty userId when the preference is missing and sends it as is.
                String userID = sharePref.getString("userId", "");
                // The two branches differ in three keys. Checked: domain is tokenDomain, t_year is
                // "Present" and current is "1". Unchecked: domain is the prfDom text, t_year is
                // yrTo and current is "0".
                if (check) {
                    System.out.println("yeatToo:" + yrTo);
                    mainObject.put("c_name", cname);
                    mainObject.put("position", des);
                    mainObject.put("domain", tokenDomain);
                    mainObject.put("country", coun);
                    mainObject.put("state", stat);
                    mainObject.put("city", cty);
                    mainObject.put("f_year", yrFrm);
                    mainObject.put("t_year", "Present");
                    mainObject.put("current", "1");
                    mainObject.put("user_id", userID);
                } else {
                    System.out.println("yeatToo:" + yrTo);
                    mainObject.put("c_name", cname);
                    mainObject.put("position", des);
                    mainObject.put("domain", job);
                    mainObject.put("country", coun);
                    mainObject.put("state", stat);
                    mainObject.put("city", cty);
                    mainObject.put("f_year", yrFrm);
                    mainObject.put("t_year", yrTo);
                    mainObject.put("current", "0");
                    mainObject.put("user_id", userID);
                }


                HttpParams params1 = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(params1);

                String reqJ = mainObject.toString();
                System.out.println("loginValid1234566:" + reqJ);
                System.out.println("loginValid12:logV");

                // http post
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "addworkinfo.php");
                // The body is UTF-8 JSON, marked as application/json both in the request header
                // and in the entity's encoding header.
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(mainObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                // Execute POST request to the given URL
                HttpResponse response = client.execute(httpPost);

                // Convert response to string
                String result1 = EntityUtils.toString(response.getEntity());

                // Get JSON
                JSONObject jsonResponse = new JSONObject(result1);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);

                // getString throws JSONException when status or message is missing. msg is
                // assigned before wrk, so a missing message leaves wrk false even on status OK.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();

                    wrk = true;

                } else {
                    msg = jsonResponse.getString("message").toString();
                }
                android.util.Log.i("tag", result1);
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
            // Dismissed before branching, so the dialog closes on every outcome.
            pd.dismiss();
            if (wrk) {
                Toast.makeText(Workinfo.this, msg, Toast.LENGTH_SHORT).show();
                // UserProfile receives reloadIntent "1", and this activity finishes so Back does
                // not return to the filled form.
                Intent in = new Intent(Workinfo.this, UserProfile.class);
                in.putExtra("reloadIntent", "1");
                startActivity(in);
                finish();
            } else {
                // msg still holds its earlier value here, which is the initial value when no reply
                // was ever parsed.
                Toast.makeText(Workinfo.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
