/*
 * Runs the screen for editing or deleting one work-history entry of the signed-in user. onCreate
 * starts a chain of background tasks: domains loads the job-domain list, and only if it succeeds
 * does it start update (country names) and register (the stored entry, which fills the form). The
 * pickers for country, city, domain and years are separate activities that this screen starts
 * without request codes, and several form views are public static fields. The Update action
 * validates the form in a fixed order and runs subRegistration, while the delete confirmation runs
 * deleteWrk. Instance flags such as check, upflag, reg_flag, wrk and flag, plus msg, carry each
 * task's outcome from its background thread to its onPostExecute on the main thread.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnerex.helpers.ConnectionDetector;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the form views and the results that the inner AsyncTask classes write from background
 * threads, so all of those tasks read and write the same instance fields.
 */
public class EditListWrk extends AppCompatActivity {
    TextView deleteText;
    ImageView back;
    LinearLayout main;
    TextView login;
    Bundle b;
    Button addWrkInfo;
    public static TextView prfTo;
    TextInputLayout textLayout;
    CheckBox prfCtWrk;
    /**
     * Static references to this activity's views, assigned in onCreate; each new instance of the
     * screen overwrites them.
     */
    public static EditText prfDtfrm,prtJbTo;
    public static EditText prfCty,prfLoc,prfDom;
    String sel_cou, sel_spe, sel_deg;
    boolean reg_flag = false;
    boolean reg = true;
    boolean upflag = false;
    String fullAddress, placeId, latitude, longitude;
    ArrayAdapter<String> cty_adapter, domain, adaptyr;
    SharedPreferences sharePref;
    ArrayList<String> year;
    ArrayList<String> ctry;
    /**
     * Snapshot of the form taken when Update is tapped, which subRegistration then sends; stat
     * keeps its empty initial value in this class, so the posted "state" is always an empty
     * string.
     */
    String cname = "", des = "", job = "", coun = "", stat = "", cty = "", yrFrm = "", yrTo = "";
    String ln, fn, desc;
    Context ctx;
    String deg, yr, cour, spe, roll, mail, num, pas, pVisit, country1, city1, state;
    ProgressDialog dialog;
    /**
     * Domain exactly as the server returned it. The posted domain comes from here and not from
     * prfDom, because the shown text has hyphens replaced by spaces (a server value "a-b" is
     * displayed as "a b" but sent back as "a-b").
     */
    public static String tokenDomain = "";
    SharedPreferences.Editor editor;
    EditText prfCmName, prfDes;
    String msg = "";
    /**
     * True while the current-job box is ticked. It hides the to-year field, skips the to-year
     * checks on Update and makes subRegistration send current "1".
     */
    boolean check = false;
    /**
     * Set true by subRegistration only when the server answers status OK; onPostExecute uses it to
     * choose between leaving the screen and showing an error.
     */
    boolean wrk = false;
    /**
     * Outcome of deleteWrk, read in its onPostExecute; it starts false and is set again on every
     * reply that parses.
     */
    boolean flag = false;
    public static final String TAG = "SampleActivityBase";
    /**
     * Request code that onActivityResult matches to recognise the place autocomplete result.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    ConnectionDetector cd;
    /**
     * Replaced with a new list on each domains run, so it is empty after a failed or non-OK load.
     */
    public static ArrayList<String> doms = new ArrayList<>();
    Toolbar mToolbar;
    /**
     * Filled by MyAsyncTask and deduplicated in its onPostExecute.
     */
    ArrayList<String> city = new ArrayList<>();
    String cityUrl;
    EditText prfJbDt;
    AutoCompleteTextView prfSte;
    /**
     * token receives the intent extra "id" and is sent as item_id when saving and as work_id when
     * deleting; it stays null when the activity starts without extras.
     */
    String userId,token;
    String fromDateStr,toDateStr,destinationStr;
    /**
     * Sets up the form, starts the domains task, and wires every picker and button. The entry is
     * not loaded here: register fills the fields later, once domains has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_desing_add_work);
        // Keeps the soft keyboard closed when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title= (TextView) findViewById(R.id.title);
        TextView cancel= (TextView) findViewById(R.id.cancel);
        TextView ver_mob= (TextView) findViewById(R.id.ver_mob);
        title.setText("Edit Work");
        ver_mob.setText("Update");
        // This listener is replaced further down by a second setOnClickListener on the same view,
        // so in practice Cancel hides the keyboard before finishing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        b = getIntent().getExtras();
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // Started before the views below are looked up. execute calls onPreExecute at once, which
        // shows the progress dialog, but onPostExecute is posted to the main thread, so it can
        // only run after onCreate has returned and every view field is set.
        domains domains = new domains();
        domains.execute();
        if (b != null) {
            token= b.getString("id");

        }
        textLayout = (TextInputLayout) findViewById(R.id.d7);
        cd = new ConnectionDetector(getApplicationContext());
        year = new ArrayList<String>();
        // Builds the years 1897 through 2017 inclusive, which gives 121 entries.
        for (int i = 1897; i <= 2017; i++)
            year.add(i + "");
        ctry = new ArrayList<String>();
        prfCmName = (EditText) findViewById(R.id.prf_cm_name);
        prfDes = (EditText) findViewById(R.id.prf_des);
        prfLoc = (EditText) findViewById(R.id.prf_loc);
        prfCty = (EditText) findViewById(R.id.prf_cty);
        prfCtWrk = (CheckBox) findViewById(R.id.prf_ct_wrk);
        addWrkInfo = (Button) findViewById(R.id.edit_update);
        prfDom = (EditText) findViewById(R.id.prf_dom);
        prfDtfrm = (EditText) findViewById(R.id.prf_jb_dt);
        prtJbTo = (EditText) findViewById(R.id.prf_jb_dtTo);
        main=(LinearLayout) findViewById(R.id.main);
        deleteText = (TextView) findViewById(R.id.deleteText);
        deleteText.setVisibility(View.VISIBLE);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; only the OK button starts the delete, while Cancel and the
                // close icon just dismiss it.
                final Dialog dialog = new Dialog(EditListWrk.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
TextView cancelRequestText= (TextView) dialog.findViewById(R.id.cancelRequestText);
                cancelRequestText.setText("Are you sure to delete this information?");
                Button remove = (Button) dialog.findViewById(R.id.ok);

                ImageView clos = (ImageView) dialog.findViewById(R.id.close);
                Button cancel= dialog.findViewById(R.id.cancel);
                remove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The task is started before the dialog is dismissed; deleteWrk shows its
                        // own progress dialog in onPreExecute.
                        new deleteWrk().execute();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                clos.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // The pickers below are started with startActivity and not startActivityForResult, so
        // their choices never pass through onActivityResult in this class.
        prfLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditListWrk.this,SelectCountryProfile.class);
                i.putExtra("editpro","1");
                startActivity(i);
            }
        });
        prfCty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditListWrk.this,SearchCity.class);
                i.putExtra("editpro","1");
                startActivity(i);
            }
        });
        // Only constructs a LogWrapper; see initializeLogging.
        initializeLogging();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditListWrk.this);
                finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Edit Work Information Screen - Android");
        // Toggles the current-job state. The to-year field is only hidden, not cleared, so
        // whatever it holds is still sent as t_year.
        prfCtWrk.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when the view is clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                CheckBox checkBox= (CheckBox) v;
                if(checkBox.isChecked()){
                    check=true;
                    prtJbTo.setVisibility(View.GONE);
                }
                else {
                    check=false;
                    prtJbTo.setVisibility(View.VISIBLE);
                }
            }
        });
        prfDom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditListWrk.this,JobFunctionalArea.class);
                i.putExtra("domainsedit","1");
                startActivity(i);
            }
        });
        // The same year picker serves both fields; the extra "05" selects the from-year and "06"
        // the to-year.
        prfDtfrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditListWrk.this,SelectYearWorkInfo.class);
                i.putExtra("checkProfession","05");
                startActivity(i);
            }
        });
        prtJbTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditListWrk.this,SelectYearWorkInfo.class);
                i.putExtra("checkProfession","06");
                startActivity(i);
            }
        });

        // Reads all fields into the snapshot strings first, then checks them in a fixed order:
        // company, designation, domain, country, city, from year, to year, year order. Only the
        // first failing check shows a message, and the save is started only when every check
        // passes.
        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(EditListWrk.this);
                reg = true;
                cname = prfCmName.getText().toString();
                des = prfDes.getText().toString();
                coun = prfLoc.getText().toString();
                cty = prfCty.getText().toString();
                yrFrm = prfDtfrm.getText().toString();
                yrTo = prtJbTo.getText().toString();
                job=prfDom.getText().toString();
                // Each failing check builds the same style of snackbar: white background, red
                // text, and a Dismiss action that replaces the placeholder "Action" set by make.
                if (cname.trim().equals("")) {
                    Snackbar snckbr = Snackbar.make(main,"Please enter the company name", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }
                else if(des.trim().toString().equals("")){
                    Snackbar snckbr = Snackbar.make(main,"Please enter the designation", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }
                else if(job.trim().toString().equals("")){
                    Snackbar snckbr = Snackbar.make(main,"Please select the domain", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }
                else if (coun.trim().equals("")) {
                    Snackbar snckbr = Snackbar.make(main,"Please select the country", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }  else if (cty.trim().equals("")) {
                    Snackbar snckbr = Snackbar.make(main,"Please select the city", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }
                else if (yrFrm.toString().equals("")){
                        Snackbar snckbr = Snackbar.make(main,"Please select the from year", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                        View view = snckbr.getView();
                        view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                        tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snckbr.setAction("Dismiss", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                snckbr.dismiss();
                            }
                        });
                        snckbr.show();
                }
                else if(yrTo.equals("")&&!check){
                    Snackbar snckbr = Snackbar.make(main,"Please select the to year", Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View view = snckbr.getView();
                    view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snckbr.setAction("Dismiss", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snckbr.dismiss();
                        }
                    });
                    snckbr.show();
                }
                else if(!check){
                    if((Integer.parseInt(prtJbTo.getText().toString())<Integer.parseInt(prfDtfrm.getText().toString()))&&!check){
                        Snackbar snckbr = Snackbar.make(main,"Time Period(To) is Greater than Time Period(From)", Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snckbr.setActionTextColor(getResources().getColor(R.color.pure_black1));
                        View view = snckbr.getView();
                        view.setBackgroundColor(ContextCompat.getColor(EditListWrk.this, R.color.pure_white1));
                        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                        tv.setTextColor(getResources().getColor(R.color.red_snackbar1));
                        snckbr.setAction("Dismiss", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                snckbr.dismiss();
                            }
                        });
                        snckbr.show();
                    }
                    else {
                        subRegistration subRegistration = new subRegistration();
                        subRegistration.execute();
                    }
                }

                else {
                    subRegistration subRegistration = new subRegistration();
                    subRegistration.execute();
                }

            }
        });
    }

    /**
     * Shows the given list in a title-less dialog; tapping a row copies its text into tview and
     * cancels the dialog.
     */
    public void SpinnerPop(final ArrayList<String> al, final EditText tview) {

        final Dialog dialog = new Dialog(EditListWrk.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        final ArrayAdapter<String> ar = new ArrayAdapter<String>(EditListWrk.this, R.layout.spinner_layout, R.id.spinnerTarget, al);
        listView.setAdapter(ar);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                final String item = (String) listView.getItemAtPosition(position);
                tview.setText(item);
                dialog.cancel();
            }

        });
    }
    /**
     * Finishes the activity and then lets the default back handling run.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * First task of the chain. It loads the job-domain names into the static doms list, and its
     * success gates the loading of the countries and of the stored entry.
     */
    class domains extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditListWrk.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObjectFJ = null;
            JSONArray jsonArrayFJ = null;


            try {
                // Relaxes StrictMode thread checks for the thread running this code, on SDK levels
                // above 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";

                jsonObjectFJ = JSONfunctions
                        .getJSONfromURL(url);
                // Replaced before the status is checked, so any failure leaves doms empty and not
                // holding an older list.
                doms = new ArrayList<String>();
                // A status other than OK, a missing key or any other exception leaves upflag
                // false; the catches below only log and report.
                if (jsonObjectFJ.getString("status").equals("OK")) {
                    jsonObjectFJ = jsonObjectFJ.getJSONObject("results");
                    jsonArrayFJ = jsonObjectFJ.getJSONArray("job_domains");
                    for (int i = 0; i < jsonArrayFJ.length(); i++) {
                        String dom = jsonArrayFJ.getString(i);
                        doms.add(dom);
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

        /**
         * On success it starts update and then register, each with its own progress dialog. upflag
         * is not reset here, and update reads the same flag in its own onPostExecute. On failure
         * the toast depends on whether the device has connectivity.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (upflag) {
                update update = new update();
                update.execute();
                register register = new register();
                register.execute();
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Opens the full-screen Places autocomplete limited to cities, with request code 1. If Play
     * Services can be repaired, its error dialog is shown; if it is unavailable, a toast gives the
     * reason.
     */
    private void openAutocompleteActivity() {
        try {
            // The intent builder throws if Google Play Services is not available.
            AutocompleteFilter autocompleteFilter = new AutocompleteFilter
                    .Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            Intent intent =
                    new PlaceAutocomplete
                            .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(autocompleteFilter)
                            .build(EditListWrk.this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Google Play Services is missing or out of date; let the user fix it.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e.getConnectionStatusCode(),
                    0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);


            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles only request code 1. On success it puts the place address into prfLoc, keeps the
     * place id, address and coordinates in fields, starts getPlaceUrl and then tries a reverse
     * geocode. The error status is fetched but not acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                prfLoc.setText(place.getAddress().toString());
                System.out.println("placesVariations:" + place.getAddress() + ", " + place.getLatLng() + ", " + place.getId() +
                ", " + place.getLocale() + ", ");
                placeId=place.getId().toString();
                fullAddress = place.getAddress().toString();
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                System.out.println("latitit:" + (place.getLatLng().latitude));
                System.out.println("longitide:" + (place.getLatLng().longitude));
                System.out.println("latlongitude:" + (place.getAddress()));
                // Must start after placeId is assigned above, because the background task builds
                // its URL from that field.
                getPlaceUrl getPlaceUrl=new getPlaceUrl();
                getPlaceUrl.execute();
                // Reverse-geocodes at most one address for the chosen coordinates, and results are
                // only printed. An IOException is swallowed, so the fields set above keep their
                // values.
                if (Geocoder.isPresent()) {
                    try {
                        String location = (String) place.getName();
                        Geocoder gc = new Geocoder(this);
                        List<Address> addressesA = gc.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
                        List<Address> addresses = new ArrayList<Address>(addressesA.size());
                        for (Address a : addressesA) {

                            System.out.println("placeUrlll:" + addressesA.get(0).getUrl());
                        }
                    } catch (IOException e) {
                    }
                }
                place.getAttributions();
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }
    }
    /**
     * Requests place details for placeId from Utils.placeDetails and keeps the result's "url"
     * value in cityUrl. Any failure is printed and leaves cityUrl unchanged, and onPostExecute
     * does nothing further.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {

                String url = Utils.placeDetails + "?placeid="+placeId+"&key=YOUR_API_KEY";
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                System.out.println("lkfgjdklg:"+url);
                String responseBody = client.execute(httpget, new BasicResponseHandler());
                JSONObject jsnobject=new JSONObject(responseBody);
                JSONObject jsnpobject= jsnobject.getJSONObject("result");
                cityUrl=jsnpobject.getString("url");
                System.out.println("urlCity:"+cityUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;


        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }
    /**
     * Fills the place_details string resource with the given values in that argument order and
     * parses the result as HTML.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }

    /**
     * Constructs a LogWrapper and keeps no reference to it.
     */
    public void initializeLogging() {
        LogWrapper logWrapper = new LogWrapper();
    }
    /**
     * Loads the stored entry and fills the form. The request body carries work_id taken from the
     * "workInfoId" preference, or an empty string if that key is missing, and not the intent's id
     * extra.
     */
    class register extends AsyncTask<Void, String, String> {

               ProgressDialog pd;
                private String userid = "";

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd = new ProgressDialog(EditListWrk.this);
                    pd.setMessage("Please wait...");
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                protected String doInBackground(Void... params) {

                    try {
                        if (Build.VERSION.SDK_INT > 9) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                            StrictMode.setThreadPolicy(policy);
                        }

                        // The entry id is read from shared preferences, so it must have been
                        // stored before this screen opens.
                        String wrkinfoId=sharePref.getString("workInfoId","");
                        JSONObject jobj = new JSONObject();
                        jobj.put("work_id", wrkinfoId);
                        BasicHttpParams params1 = new BasicHttpParams();
                        HttpClient httpclient = new DefaultHttpClient(params1);
                        String logV = jobj.toString();
                        System.out.println("loginValid1234566:" + logV);
                        System.out.println("loginValid12:" + "logV");
                        HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "workinformation.php");

                        httppost.setHeader("Content-type", "application/json");

                        StringEntity se = new StringEntity(jobj.toString());
                        se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httppost.setEntity(se);
                        org.apache.http.HttpResponse response = httpclient.execute(httppost);
                        String jsonResult = EntityUtils.toString(response.getEntity());

                        JSONObject jsonResponse = new JSONObject(jsonResult);
                        // The views may only be touched on the main thread, hence runOnUiThread.
                        // The Runnable is queued before doInBackground returns, so it normally
                        // runs before onPostExecute checks reg_flag.
                        if (jsonResponse.getString("status").equals("OK")) {
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   try {
                                       JSONObject jsonResult123 = jsonResponse.getJSONObject("results");
                                       JSONObject jsonObject = jsonResult123.getJSONObject("workinfo");

                                       // Runs of whitespace collapse to single spaces, and the
                                       // cursor moves to the end of the company name.
                                       prfCmName.setText(jsonObject.getString("company").replaceAll("\\s+", " "));
                                       prfCmName.setSelection(prfCmName.getText().length());
                                       prfDes.setText(jsonObject.getString("postion"));
                                       prfLoc.setText(jsonObject.getString("country").replaceAll("\\s+", " "));
                                       prfCty.setText(jsonObject.getString("city").replaceAll("\\s+", " "));
                                       // Only the string "1" counts as a current job; any other
                                       // value turns the box off and shows the to-year field.
                                       if(jsonObject.getString("current_job").toString().equals("1")){
                                           check=true;
                                           prfCtWrk.setChecked(true);
                                           prtJbTo.setVisibility(View.GONE);
                                       }
                                       else {
                                           check=false;
                                           prfCtWrk.setChecked(false);
                                           prtJbTo.setVisibility(View.VISIBLE);
                                       }
                                       // The raw value is kept for saving, while the view shows
                                       // hyphens replaced by spaces; an empty domain leaves prfDom
                                       // as it was.
                                       tokenDomain=jsonObject.getString("domain");
                                       if(!jsonObject.getString("domain").equals("")){
                                           String dom=jsonObject.getString("domain").toString().replace("-", " ");
                                           EditListWrk.prfDom.setText(dom);
                                       }
                                       // Empty years leave their fields unchanged. A year that is
                                       // present is copied as text, with no check that it is
                                       // numeric.
                                       if(!jsonObject.getString("from_year").equals("")){
                                           prfDtfrm.setText(jsonObject.getString("from_year").toString());
                                       }
                                       if(!jsonObject.getString("to_year").equals("")){
                                           prtJbTo.setText(jsonObject.getString("to_year").toString());
                                   }

                                       // Set only after every field has been read. A JSON error
                                       // partway through leaves the fields filled so far and
                                       // reg_flag false, which leads to the error toast.
                                       reg_flag = true;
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
        /**
         * Shows an error toast unless the Runnable above has already set reg_flag.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (!reg_flag) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Loads country names from country.php into ctry, taking each array element's "country_name".
     */
    class update extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditListWrk.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObjectFJ = null;
            JSONArray jsonArrayFJ = null;


            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "country.php";

                jsonObjectFJ = JSONfunctions
                        .getJSONfromURL(url);
               // Cleared before the status is checked, so a failed load leaves ctry empty.
               ctry.clear();
                if (jsonObjectFJ.getString("status").equals("OK")) {
                    jsonObjectFJ = jsonObjectFJ.getJSONObject("results");
                    jsonArrayFJ = jsonObjectFJ.getJSONArray("country");
                    for (int i = 0; i < jsonArrayFJ.length(); i++) {
                        JSONObject jsonObject = jsonArrayFJ.getJSONObject(i);
                        String dom = jsonObject.getString("country_name");
                        ctry.add(dom);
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

        /**
         * Reports an error only when upflag is false. Because domains sets that flag before
         * starting this task, a failure here does not produce a toast.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (!upflag) {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Sends the edited entry to editworkinfo.php and, on an OK status, returns to the profile
     * screen.
     */
    class subRegistration extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditListWrk.this);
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

                JSONObject jobj = new JSONObject();

                // User id from the "userId" preference, sent as an empty string if it is missing.
                String  userId12=sharePref.getString("userId","");
                // Both branches send the same keys and values; only "current" differs, "1" for a
                // current job and "0" otherwise. t_year is sent in both cases, so a hidden but
                // filled to-year still goes to the server.
                if(check) {
                    jobj.put("c_name", cname);
                    jobj.put("position", des);
                    jobj.put("domain", EditListWrk.tokenDomain);
                    jobj.put("country", coun);
                    jobj.put("state", stat);
                    jobj.put("city", cty);
                    jobj.put("f_year", yrFrm);
                    jobj.put("t_year", yrTo);
                    jobj.put("current", "1");
                    jobj.put("user_id", userId12);
                    // item_id is the intent's "id" extra captured in onCreate.
                    jobj.put("item_id", token);
                }
                else {
                    jobj.put("c_name", cname);
                    jobj.put("position", des);
                    jobj.put("domain", EditListWrk.tokenDomain);
                    jobj.put("country", coun);
                    jobj.put("state", stat);
                    jobj.put("city", cty);
                    jobj.put("f_year", yrFrm);
                    jobj.put("t_year", yrTo);
                    jobj.put("current", "0");
                    jobj.put("user_id", userId12);
                    jobj.put("item_id", token);
                }

                BasicHttpParams params1 = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(params1);
                String logV = jobj.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "editworkinfo.php");

                httppost.setHeader("Content-type", "application/json");

                // This entity is encoded as UTF-8, while the register and delete requests use
                // StringEntity's default charset.
                StringEntity se = new StringEntity(jobj.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);
                org.apache.http.HttpResponse response = httpclient.execute(httppost);
                String jsonResult = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(jsonResult);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // msg takes the server's message in both cases, but wrk turns true only on status
                // OK.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();
                    wrk=true;

                } else {
                    msg = jsonResponse.getString("message").toString();

                }

                Log.i("tag", jsonResult);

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
         * On success it opens UserProfile with reloadIntent "1", finishes this screen and shows
         * the server message. On failure it shows a connectivity message when offline, otherwise
         * msg, which can be empty if no reply was parsed.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (wrk) {
                Intent intent=new Intent(EditListWrk.this,UserProfile.class);
                intent.putExtra("reloadIntent","1");
                startActivity(intent);
                finish();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }}
    /**
     * Downloads the JSON at params[0] and fills city from results under the key "state" or "city",
     * picked by whether the URL contains "state". Element l is read under the key l+1, so the
     * first element's name sits under "1" and the second's under "2".
     */
    private class MyAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {
        String type="";
        protected ArrayList<String> doInBackground(String... params) {
            try {
                String url = params[0];
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                HttpResponse response = client.execute(request);
                HttpEntity responseEntity = response.getEntity();
                InputStream fin = responseEntity.getContent();
                BufferedReader in = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                // The first line is appended outside the loop, and every line gets a trailing
                // newline before parsing.
                String line = in.readLine() + "\n";
                sb.append(line);
                while((line = in.readLine()) != null)
                    sb.append(line).append("\n");
                if(url.contains("state"))
                    type="state";
                else
                    type="city";
                fin.close();
                String result = sb.toString();
                JSONObject mainObj=new JSONObject(result);
                JSONObject resultObj=mainObj.getJSONObject("results");
                JSONArray jsonarry=resultObj.getJSONArray(type);
                // city is cleared only once the response has parsed, so a failure before this
                // point leaves the earlier list. Every exception is caught and logged with its
                // message, and city is returned in whatever state it reached.
                city.clear();
                for(int l=0;l< mainObj.length();l++){
                    JSONObject jsnobject=jsonarry.getJSONObject(l);
                    city.add(jsnobject.getString(""+(l+1)));
                }
        } catch (Exception ex) {
            Log.v("MUGBUG4", ex.getMessage());
        }
        return city;
    }

        protected void onPreExecute() {
        }
        protected void onProgressUpdate(Void... values) {
        }
        /**
         * Removes duplicates through a HashSet, which also drops the server's order. The adapter
         * is built whenever the list is non-empty, but it is attached to prfSte only for the
         * "state" type.
         */
        protected void onPostExecute(ArrayList<String> jsonObject) {
            Set<String> set = new HashSet<String>();
            set.addAll(city);
            city.clear();
            city.addAll(set);
            if(!city.isEmpty())
            {
                Log.v("ADPTER LIST", city.toString());
                cty_adapter = new ArrayAdapter<String>(EditListWrk.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, city);
                if(type.equals("state"))
                    prfSte.setAdapter(cty_adapter);
            }
            else
            {
                Log.v("ADPTER LIST", "No VALUES");
            }
        }
    }
    /**
     * Deletes the entry whose id came in the intent's "id" extra, for the user stored in
     * preferences, through deleteworkinfo.php.
     */
    class deleteWrk extends AsyncTask<Void, String, String> {

        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            // Stores the progress dialog in the activity's dialog field, which onPostExecute
            // dismisses in both branches.
            dialog = ProgressDialog.show(EditListWrk.this, "", "Loading", true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                    StrictMode.setThreadPolicy(policy);
                }


                String userId12=sharePref.getString("userId","");
                JSONObject jobj = new JSONObject();
                // The delete uses token as work_id, while register loads by the "workInfoId"
                // preference, so the two must refer to the same entry.
                jobj.put("work_id",token);
                jobj.put("user_id", userId12);

                BasicHttpParams params1 = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(params1);
                String logV = jobj.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "deleteworkinfo.php");

                httppost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);
                org.apache.http.HttpResponse response = httpclient.execute(httppost);
                String jsonResult = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(jsonResult);
                // flag turns true only on status OK. If an exception happens first, flag and msg
                // keep their earlier values.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();
                    System.out.println("StatusOfDelete:" + jsonResponse.getString("status"));
                   flag=true;

                } else {
                    flag=false;
                    msg = jsonResponse.getString("message").toString();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Both branches dismiss the progress dialog and show msg. On success it also opens
         * UserProfile with reloadIntent "1", but unlike subRegistration it does not finish this
         * activity.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (flag) {
                dialog.dismiss();

                Toast.makeText(EditListWrk.this,msg,Toast.LENGTH_SHORT).show();
                Intent intent =new Intent(EditListWrk.this,UserProfile.class);
                intent.putExtra("reloadIntent","1");
                startActivity(intent);
            }
            else {
               dialog.dismiss();
               Toast.makeText(EditListWrk.this,msg,Toast.LENGTH_SHORT).show();
            }

        }
    }

}
