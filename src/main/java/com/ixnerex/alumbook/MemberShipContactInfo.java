/*
 * Runs one step of a membership-card form, showing contact fields pre-filled from the shared
 * static list MemberShipActivity.contactinfoList. On the way forward it checks the required
 * fields, writes all eight values back into that list in a fixed order and opens ImageCropping.
 * When the screen opens, the inner domains task loads domain names from the server into yr for a
 * pick-list dialog on chooseDomail. The back key and the toolbar up arrow both ask for
 * confirmation before returning to HomeDashboardActivity. Tapping the city, state or country field
 * opens a search screen with the extra "placeIntent" set to "2".
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberShipContactInfo extends AppCompatActivity {
    Toolbar mToolbar;
    RelativeLayout relative1, relative2;
    /**
     * Domain names for the picker; starts empty for each new instance and is filled by
     * domains.doInBackground on a worker thread, then read on the UI thread when the dialog opens.
     */
    ArrayList<String> yr = new ArrayList<String>();
    TextView prev, next;
    /**
     * Becomes true only when the server answers with status "OK" and the array is parsed; it is
     * never reset, and onPostExecute reads it in place of the task result.
     */
    Boolean upflag = false;
    String itemValueDomain;
    EditText chooseDomail, officialAddress, input_email, input_mobile, input_address, input_official;
    /**
     * Static fields keep a reference to the views of the most recently created instance, so other
     * classes can reach these fields without a reference to this activity.
     */
    public static EditText input_city, input_state, input_country;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.membership_contact_info);

        // ADJUST_PAN moves the window so the focused field stays visible, instead of resizing the
        // layout, when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Alumni Membership Card");
        final TextView shareIcon = (TextView) mToolbar.findViewById(R.id.shareIcon);
        shareIcon.setText("TERMS");
        // The terms link is set up but hidden; an invisible view gets no touch events, so its
        // click listener below has no effect while the visibility stays INVISIBLE.
        shareIcon.setVisibility(View.INVISIBLE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
                 Intent i = new Intent(MemberShipContactInfo.this, MemberShipTermsConditions.class);

                 startActivity(i);

             }
         });


        prev = (TextView) findViewById(R.id.prev);
        input_city = (EditText) findViewById(R.id.input_city_name);
        input_state = (EditText) findViewById(R.id.input_state);
        input_country = (EditText) findViewById(R.id.input_country);
        input_email= (EditText) findViewById(R.id.input_email);
        input_mobile = (EditText) findViewById(R.id.input_mobile);
        input_official = (EditText) findViewById(R.id.input_officialmain);
        input_address = (EditText) findViewById(R.id.input_address);
       officialAddress = (EditText) findViewById(R.id.officialAddress);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        chooseDomail = (EditText) findViewById(R.id.chooseDomail);
        next = (TextView) findViewById(R.id.next);


        // The list comes from yr, which only the domains task fills. It runs when the screen
        // opens; if it has failed, the dialog opens with no rows.
        new domains().execute();
        // Tapping the domain field opens the list dialog; the row the user picks replaces the
        // field's text.
        chooseDomail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                SpinnerPop(yr, chooseDomail);

            }
        });

        // Fields are filled from contactinfoList by fixed position: 0 mobile, 1 email, 2 official,
        // 3 city, 4 state, 5 country, 6 official address, 7 address. The list must hold at least
        // eight entries before this screen opens, or get(7) throws IndexOutOfBoundsException.
        input_mobile.setText(MemberShipActivity.contactinfoList.get(0).toString());
        input_email.setText(MemberShipActivity.contactinfoList.get(1).toString());
        input_official.setText(MemberShipActivity.contactinfoList.get(2).toString());
        input_city.setText(MemberShipActivity.contactinfoList.get(3).toString());
        input_state.setText(MemberShipActivity.contactinfoList.get(4).toString());
        input_country.setText(MemberShipActivity.contactinfoList.get(5).toString());
        input_address.setText(MemberShipActivity.contactinfoList.get(7).toString());
        officialAddress.setText(MemberShipActivity.contactinfoList.get(6).toString());

        relative2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run top-down and stop at the first trimmed field that is empty, so only
                // one toast shows per tap; for example, "   " in mobile gives the mobile message
                // even if email is also blank. The official and official-address fields are
                // optional.
                if(input_mobile.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a mobile number", Toast.LENGTH_SHORT).show();
                }
                else if(input_email.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a email", Toast.LENGTH_SHORT).show();
                }
                else if(input_city.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a city", Toast.LENGTH_SHORT).show();
                }
                else if(input_state.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a state", Toast.LENGTH_SHORT).show();
                }
                else if(input_country.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a counry", Toast.LENGTH_SHORT).show();
                }
                else if(input_address.getText().toString().trim().equals("")){
                    Toast.makeText(MemberShipContactInfo.this, "You need to enter a address", Toast.LENGTH_SHORT).show();
                }

                else {

                    // The shared list is emptied only once every check has passed, so a failed
                    // check keeps the stored values for the reads above. The add order must match
                    // the index order read in onCreate, because the same list is read back by
                    // position.
                    MemberShipActivity.contactinfoList.clear();
                    MemberShipActivity.contactinfoList.add(input_mobile.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_email.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_official.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_city.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_state.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_country.getText().toString());
                    MemberShipActivity.contactinfoList.add(officialAddress.getText().toString());
                    MemberShipActivity.contactinfoList.add(input_address.getText().toString());

                    // This activity is not finished here, so going back from ImageCropping returns
                    // to these fields with their current text.
                    Intent i = new Intent(MemberShipContactInfo.this, ImageCropping.class);
                    startActivity(i);
                }
            }
        });

        // The toolbar up arrow repeats the confirmation dialog from onBackPressed rather than
        // finishing directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MemberShipContactInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");

                TextView h1 = (TextView) dialog.findViewById(R.id.cancelRequestText);
                h1.setText("Progress will be lost, Are you sure to Quit?");

                Button yesButton = (Button) dialog.findViewById(R.id.ok);
                ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
                Button noButton = (Button) dialog.findViewById(R.id.cancel);

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent go = new Intent(MemberShipContactInfo.this, HomeDashboardActivity.class);
                        // CLEAR_TOP removes every activity above an existing HomeDashboardActivity
                        // in the task, and finish() then closes this one as well.
                        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(go);
                        finish();
                    }
                });
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Dismissing keeps the user on this screen with all entered text intact.
                        dialog.dismiss();
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });

        relative1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the back key and the up arrow, this control finishes at once without the
                // confirmation dialog.
                finish();
            }
        });

        // City uses SearchPlaces; state and country below use CountrySearch and StateSearch, all
        // with the same extra value "2".
        input_city.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MemberShipContactInfo.this, SearchPlaces.class);
                i.putExtra("placeIntent", "2");
                startActivity(i);
            }
        });

        input_state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MemberShipContactInfo.this, CountrySearch.class);
                i.putExtra("placeIntent", "2");
                startActivity(i);
            }
        });

        input_country.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(MemberShipContactInfo.this, StateSearch.class);
                i.putExtra("placeIntent", "2");
                startActivity(i);
            }
        });

    }

    /**
     * Shows a title-less dialog and binds items to its list through an ArrayAdapter that uses the
     * spinner_layout row and its spinnerTarget text view. Choosing a row copies that row's text
     * into v and closes the dialog. If items is empty, the list has no rows and the dialog can
     * only be closed by cancelling it.
     */
    public void SpinnerPop(ArrayList<String> items, final EditText v) {

        final Dialog dialog = new Dialog(MemberShipContactInfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);

        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();

        final ArrayAdapter adapter = new ArrayAdapter(MemberShipContactInfo.this, R.layout.spinner_layout, R.id.spinnerTarget, items);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The cast to String holds because the adapter's items come from a String list.
                String selectedItem = (String) listView.getItemAtPosition(position);

                v.setText(selectedItem);
                dialog.cancel();

            }
        });
    }

    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(MemberShipContactInfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Confirmation");

        TextView h1 = (TextView) dialog.findViewById(R.id.cancelRequestText);
        h1.setText("Progress will be lost, Are you sure to Quit?");

        Button yesButton = (Button) dialog.findViewById(R.id.ok);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
        Button noButton = (Button) dialog.findViewById(R.id.cancel);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent go = new Intent(MemberShipContactInfo.this, HomeDashboardActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go);
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // leaving is decided by the confirmation dialog
        dialog.show();
    }

    /**
     * Loads the domain list in the usual AsyncTask order: onPreExecute shows a blocking progress
     * dialog on the UI thread, doInBackground fetches and parses the list on a worker thread, and
     * onPostExecute closes the dialog and reports failure. The String result is always null, so
     * success is passed through the outer upflag field.
     */
    class domains extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MemberShipContactInfo.this);
            pd.setMessage("Please wait...");
            // With cancelable false, the back key cannot close the progress dialog; only
            // onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(Void... arg0) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "jobdomains.php";
                // Any exception from the fetch or from parsing, such as a missing key, is caught
                // below and printed. upflag then stays false, and yr may be partly filled if the
                // error happens partway through the loop.
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // yr is cleared only after the fetch returns, so each run rebuilds it from the
                // response rather than adding to what is there.
                yr.clear();
                String status = json.getString("status");
                // The expected shape is {"status":"OK","results":{"job_domains":[...]}}; a status
                // of "FAIL", for example, adds no items and leaves upflag false.
                if (status.equals("OK")) {
                    JSONObject results = json.getJSONObject("results");
                    JSONArray jobdomain = results.getJSONArray("job_domains");
                    for (int i = 0; i < jobdomain.length(); i++) {
                        yr.add(jobdomain.getString(i));
                    }
                    upflag = true;
                }
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return value is unused; onPostExecute decides by upflag alone.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the check, so it closes whether the load
            // worked or not.
            pd.dismiss();

                // On failure only a toast is shown; the screen stays usable and the domain picker
                // opens with no rows.
                if (!upflag) {
                    Toast.makeText(getApplicationContext(), "Error while getting account",
                            Toast.LENGTH_SHORT).show();


            }

        }
    }
}
