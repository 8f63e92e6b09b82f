/*
 * Runs the first page of an alumni membership card form. On start it fetches the signed-in user's
 * stored membership details in the background, prefills the text fields and radio buttons, and
 * lets the user change the values through picker screens and a date dialog. The background task
 * writes into the activity's fields and into three static lists: GeneralInfo for this page, and
 * currentWorkinfoList and contactinfoList, which are filled here but not read in this class.
 * Tapping the next area refills empty fields from the fetched values, checks the required ones in
 * a fixed order, rebuilds GeneralInfo as ten entries and opens the current work page. A second
 * task can load the course catalogue into shared lists and remove duplicates.
 */
package com.ixnerex.alumbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split between instance fields, which live only as long as this screen, and static
 * fields. The static fields stay after the screen is gone and can be reached from other classes
 * without a reference to this instance.
 */
public class MemberShipActivity extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * Static view references, so they can be reached from other classes without an instance of
     * this screen. Their click handlers below open other screens to pick their values.
     */
    public static EditText input_batch,  branch, degree,specialization, input_bloodgroup;
    EditText input_lastName, dateofBirth;
    EditText input_firstname, input_rollno;
    /**
     * After a successful Next tap GeneralInfo holds ten entries in this order: first name, last
     * name, batch, roll number, degree, branch, date of birth, gender, marital status, blood
     * group. Until then, the fetch task and any failed Next taps only append to it.
     */
    public static ArrayList<String> GeneralInfo = new ArrayList<String>();
    public static ArrayList<String> currentWorkinfoList = new ArrayList<String>();
    public static ArrayList<String> contactinfoList = new ArrayList<String>();
    TextInputLayout input_firstName_layout, input_layout_bloodGroup, input_layout_lastName;
    ArrayList<String> year = new ArrayList<String>();
    /**
     * Set to true by the Branch task once the course list parses. Nothing in this class sets it
     * back to false.
     */
    boolean reg_flag = false;
    ArrayList<String> branchList,degreeList;
    ArrayList<String> generalArrayList = new ArrayList<String>();
    /**
     * Hold the values fetched from the membership info call. The empty defaults mean "nothing
     * fetched", and every prefill check tests for them. a_marital starts as "Single", so the
     * Single button is checked even when the fetch fails.
     */
    String a_fname = "", a_lname = "", a_user_token = "", a_roll_no = "", a_special = "", a_grad_year = "", a_city = "", a_state = "",
            a_country = "", a_dob = "", blood_group = "", a_marital = "Single", a_gender = "";
    TextView next;
    RadioButton male, female, married, single;
    RelativeLayout relative1;


    String a_fathername = "", a_address = "", a_mobile = "", a_email_address = "", approval_status = "", a_official_email = "", a_official_address = "";
    String a_company = "", a_position = "";

    /**
     * The date the picker opens on, with a zero-based month as Calendar and DatePicker use. They
     * are set by SetDate and updated when the user picks a date.
     */
    private int myear;
    private int mmonth;
    private int mday;
    private int mdayAfter;
    /**
     * The id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Shared by the fetch task, which shows it in onPreExecute and dismisses it in onPostExecute.
     */
    android.app.ProgressDialog dialog;
    /**
     * Kept as a field so the date listener and the onDateChanged override can reach the picker
     * inside the dialog.
     */
    DatePickerDialog _date;
    SharedPreferences sharePref;
    ImageView arrow;
    /**
     * Static like a_degree, so the last fetched course survives after this screen is gone.
     */
    public static String a_course = "";

    public static String a_degree = "";
    String current_job,c_country = "",c_state,c_city,from_month,from_yearc_domain,user_city,user_state,user_country,user_degree = "",user_course,user_special;
    ArrayList<String> specdet;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below rely on this layout, which holds the toolbar, the form
        // fields and the radio buttons.
        setContentView(R.layout.forms);
        mToolbar = findViewById(R.id.toolbar);
        TextView heading = mToolbar.findViewById(R.id.title);
        heading.setText("Alumni Membership Card");
        TextView shareIcon = mToolbar.findViewById(R.id.shareIcon);
        shareIcon.setText("TERMS");
        // The TERMS label gets a click listener below but is made invisible, so the terms screen
        // can't be reached through it while it stays hidden.
        shareIcon.setVisibility(View.INVISIBLE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(MemberShipActivity.this,MemberShipTermsConditions.class);
                startActivity(intent);
            }
        });

        //id assigning

        input_firstname = findViewById(R.id.input_firstname);
        input_lastName = findViewById(R.id.input_lastName);

        input_batch = findViewById(R.id.input_batch);
        input_rollno = findViewById(R.id.input_rollno);
        degree = findViewById(R.id.degree);
        branch = findViewById(R.id.branch);
        specialization = findViewById(R.id.specialization);
        dateofBirth = findViewById(R.id.dateofBirth);
        input_bloodgroup = findViewById(R.id.input_bloodgroup);
        next = findViewById(R.id.next);

        arrow = findViewById(R.id.nextImg);
        relative1 = findViewById(R.id.relative1);


        male = findViewById(R.id.edit_male);
        female = findViewById(R.id.female);

        single = findViewById(R.id.single);
        married = findViewById(R.id.married);

        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        //layout find
        input_firstName_layout = findViewById(R.id.input_firstName_layout);
        input_layout_lastName = findViewById(R.id.input_layout_lastName);
        input_layout_bloodGroup = findViewById(R.id.input_layout_bloodGroup);

        // The loading dialog from onPreExecute appears at once. The fetched values arrive later on
        // the main thread through onPostExecute, which writes into the views found above.
        MemberShipInfo memberShipInfo = new MemberShipInfo();
        memberShipInfo.execute();





        // Fills year with 29 strings, "1988" through "2016" inclusive, in ascending order.
        for (int i =1988; i <= 2016; i++) {
            year.add("" + i);
        }
        input_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "000" extra selects what YearListRegister lists. The screen is started
                // without a result callback, so no picked value comes back through this class.
                Intent i = new Intent(MemberShipActivity.this, YearListRegister.class);
                i.putExtra("checkProfession", "000");
                startActivity(i);

            }
        });

        input_bloodgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same picker screen with "0000" for the blood group field.
                Intent i = new Intent(MemberShipActivity.this, YearListRegister.class);
                i.putExtra("checkProfession", "0000");
                startActivity(i);

            }
        });


        dateofBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SetDate has to run first, so that myear, mmonth and mday hold the start date
                // when onCreateDialog builds the picker. Managed dialogs are built on the first
                // showDialog call for an id and reused after that, so only the first opening is
                // built from these values.
                SetDate();
                showDialog(DATE_DIALOG_ID);

            }
        });

        degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkHouse selects the list that DegreeCourseandSpecial shows: "1" for degree,
                // "2" for branch and "3" for specialization.
                Intent i = new Intent(MemberShipActivity.this, DegreeCourseandSpecial.class);
                i.putExtra("checkHouse", "1");
                startActivity(i);

            }
        });


        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MemberShipActivity.this, DegreeCourseandSpecial.class);
                i.putExtra("checkHouse", "2");
                startActivity(i);

            }
        });

        specialization.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MemberShipActivity.this, DegreeCourseandSpecial.class);
                i.putExtra("checkHouse", "3");
                startActivity(i);

            }
        });


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing dashboard to the front and removes the screens
                // above it, and finish closes this one too, so back doesn't return to the form.
                Intent i = new Intent(MemberShipActivity.this, HomeDashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });


        //Next  button

        relative1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Puts the fetched values back into any fields left empty before checking them and
                // appends each one restored to the shared GeneralInfo list. These appends only last
                // until the success branch below clears the list and rebuilds it.
                if (!a_fname.equals("") && input_firstname.getText().toString().equals("")) {
                    input_firstname.setText(a_fname);
                    GeneralInfo.add(a_fname);
                }
                if (!a_lname.equals("") && input_lastName.getText().toString().equals("")) {
                    input_lastName.setText(a_lname);
                    GeneralInfo.add(a_lname);

                }

                if (!a_grad_year.equals("") && input_batch.getText().toString().equals("")) {
                    input_batch.setText(a_grad_year);
                    GeneralInfo.add(a_grad_year);

                }
                if (!a_roll_no.equals("") && input_rollno.getText().toString().equals("")) {
                    input_rollno.setText(a_roll_no);
                    GeneralInfo.add(a_roll_no);

                }
                if (!a_degree.equals("") && degree.getText().toString().equals("")) {
                    degree.setText(a_degree);
                    GeneralInfo.add(a_degree);

                }
                if (!a_course.equals("") && branch.getText().toString().equals("")) {
                    branch.setText(a_course);
                    GeneralInfo.add(a_course);

                }

                if (!a_dob.equals("") && dateofBirth.getText().toString().equals("")) {
                    dateofBirth.setText(a_dob);
                    GeneralInfo.add(a_dob);

                }

                // Checking a button that is already checked changes nothing. When male is not
                // checked, female is forced on, so exactly one gender string is always appended,
                // and it is "Female" when neither button was selected.
                if (male.isChecked()) {
                    male.setChecked(true);
                    GeneralInfo.add("Male");

                } else {
                    female.setChecked(true);
                    GeneralInfo.add("Female");

                }

                // Works like the gender case: unless Single is checked, Married is forced on, so
                // "Married" is recorded whenever single is off.
                if (single.isChecked()) {
                    single.setChecked(true);
                    GeneralInfo.add("Single");

                } else {
                    married.setChecked(true);
                    GeneralInfo.add("Married");

                }

                GeneralInfo.add(input_bloodgroup.getText().toString());

                // The checks run top to bottom, and only the first empty field gets a toast. Roll
                // number and specialization are not checked, so the roll number can be an empty
                // string in GeneralInfo.
                if (input_firstname.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a firstname", Toast.LENGTH_SHORT).show();
                } else if (input_lastName.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a lastname", Toast.LENGTH_SHORT).show();
                }
                else if (input_batch.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a batch", Toast.LENGTH_SHORT).show();
                }
                else if (degree.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a degree", Toast.LENGTH_SHORT).show();
                }
                else if (branch.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a branch", Toast.LENGTH_SHORT).show();
                }
                else if (dateofBirth.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a date of birth", Toast.LENGTH_SHORT).show();
                }
                else if (input_bloodgroup.getText().toString().equals("")) {
                    Toast.makeText(MemberShipActivity.this, "You need to enter a blood group", Toast.LENGTH_SHORT).show();
                } else {
                    // The list is rebuilt from what is now on screen, so only these ten entries,
                    // in this order, reach the next page. With a first name of "Asha", the list
                    // starts ["Asha", last name, batch, ...] whatever was appended before.
                    GeneralInfo.clear();

                    GeneralInfo.add(input_firstname.getText().toString());
                    GeneralInfo.add(input_lastName.getText().toString());
                    GeneralInfo.add(input_batch.getText().toString());
                    GeneralInfo.add(input_rollno.getText().toString());
                    GeneralInfo.add(degree.getText().toString());
                    GeneralInfo.add(branch.getText().toString());
                    GeneralInfo.add(dateofBirth.getText().toString());

                    if (male.isChecked()) {
                        male.setChecked(true);
                        GeneralInfo.add("Male");

                    } else {
                        female.setChecked(true);
                        GeneralInfo.add("Female");

                    }
                    if (single.isChecked()) {
                        single.setChecked(true);
                        GeneralInfo.add("Single");

                    } else {
                        married.setChecked(true);
                        GeneralInfo.add("Married");

                    }

                    GeneralInfo.add(input_bloodgroup.getText().toString());

                    // MemberShipCurrentWorkInfo is started without a result callback, and this
                    // screen stays on the back stack underneath it.
                    Intent intent = new Intent(MemberShipActivity.this, MemberShipCurrentWorkInfo.class);
                    startActivity(intent);
                }
            }
        });

    }

    //spinner popup
    public void SpinnerPop(final ArrayList<String> list, final EditText text) {
        // Shows the given strings as a titleless list dialog. Picking a row writes that string
        // into the given EditText and closes the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = dialog.findViewById(R.id.list);
        dialog.show();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MemberShipActivity.this, R.layout.spinner_layout, R.id.spinnerTarget, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                String selected_name = (String) listView.getItemAtPosition(position);
                text.setText(selected_name);
                dialog.cancel();
            }
        });
    }

    //Getting the details from the MemberShipinfo API
    public class MemberShipInfo extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // Stored in the activity's dialog field rather than in the task, so onPostExecute can
            // dismiss it.
            dialog = android.app.ProgressDialog.show(MemberShipActivity.this, "", "Loading", true);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {


            // Without a saved userId the default "" is used, and the request ends in "user_id="
            // with no value.
            String userId = sharePref.getString("userId", "");
            String urlString = Utils.MasterUrl1 + "membershipcardinfo.php?user_id=" + userId;

            JSONObject jsonVal = JSONfunctions.getJSONfromURL(urlString);
            System.out.println("jsonVal:"+jsonVal);
            try {

                // A missing key makes getString throw a JSONException, which stops parsing at that
                // key. Fields read before it keep their new values, later ones keep their
                // defaults, and the static lists stay partly appended.
                if (jsonVal.getString("status").equals("OK")) {

                    JSONObject jsonObject = jsonVal.getJSONObject("results");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                    a_fname = jsonObject1.getString("a_fname");
                    a_lname = jsonObject1.getString("a_lname");
                    a_user_token = jsonObject1.getString("a_user_token");
                    a_roll_no = jsonObject1.getString("a_roll_no");
                    a_degree = jsonObject1.getString("a_degree");
                    a_course = jsonObject1.getString("a_course");
                    a_special = jsonObject1.getString("a_special");
                    a_grad_year = jsonObject1.getString("a_grad_year");
                    a_city = jsonObject1.getString("a_city");
                    a_state = jsonObject1.getString("a_state");
                    a_country = jsonObject1.getString("a_country");
                    a_dob = jsonObject1.getString("a_dob");
                    blood_group = jsonObject1.getString("blood_group");
                    a_marital = jsonObject1.getString("a_marital");
                    a_gender = jsonObject1.getString("a_gender");
                    a_fathername = jsonObject1.getString("a_fathername");
                    a_address = jsonObject1.getString("a_address");
                    a_mobile = jsonObject1.getString("a_mobile");
                    a_email_address = jsonObject1.getString("a_email_address");
                    a_official_email = jsonObject1.getString("a_official_email");
                    a_official_address = jsonObject1.getString("a_official_address");

                    if(jsonObject1.getString("a_company")!=null){
                        a_company = jsonObject1.getString("a_company");
                        // currentWorkinfoList is never cleared here, so each run appends again. On
                        // success it gets company, position, country, state, city, start month,
                        // start year and domain, in that order. current_job is read but not added.
                        currentWorkinfoList.add(jsonObject1.getString("a_company"));
                    }

                    a_position = jsonObject1.getString("a_position");
                    currentWorkinfoList.add(jsonObject1.getString("a_position"));
                    c_country = jsonObject1.getString("c_country");
                    currentWorkinfoList.add(jsonObject1.getString("c_country"));
                    c_state = jsonObject1.getString("c_state");
                    currentWorkinfoList.add(jsonObject1.getString("c_state"));
                    c_city = jsonObject1.getString("c_city");
                    currentWorkinfoList.add(jsonObject1.getString("c_city"));
                    current_job = jsonObject1.getString("current_job");
                    from_month = jsonObject1.getString("from_month");
                    currentWorkinfoList.add(from_month);
                    currentWorkinfoList.add(jsonObject1.getString("from_year"));
                    from_yearc_domain = jsonObject1.getString("c_domain");
                    currentWorkinfoList.add(jsonObject1.getString("c_domain"));
                    user_city = jsonObject1.getString("user_city");
                    user_state = jsonObject1.getString("user_state");
                    user_country = jsonObject1.getString("user_country");

                    user_degree = jsonObject1.getString("user_degree");
                    user_course = jsonObject1.getString("user_course");
                    user_special = jsonObject1.getString("user_special");

                    // contactinfoList is appended in this order: mobile, email, official email,
                    // city, state, country, official address, home address. Like the work list, it
                    // is not cleared before each run.
                    contactinfoList.add(a_mobile);
                    contactinfoList.add(a_email_address);
                    contactinfoList.add(a_official_email);


                    contactinfoList.add(user_city);
                    contactinfoList.add(user_state);
                    contactinfoList.add(user_country);
                    contactinfoList.add(a_official_address);
                    contactinfoList.add(a_address);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns null, and onPostExecute never reads its result argument.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dialog.dismiss();
            super.onPostExecute(result);
            System.out.println("currentInfo:"+currentWorkinfoList.toString());
            System.out.println("contactInfo:"+contactinfoList.toString());
            // Runs on the main thread, so the views can be set directly. Each non-empty fetched
            // value is also appended to GeneralInfo, on top of anything already there.
            if (!a_fname.equals("")) {
                input_firstname.setText(a_fname);
                GeneralInfo.add(a_fname);
            }
            if (!a_lname.equals("")) {
                input_lastName.setText(a_lname);
                GeneralInfo.add(a_lname);            }

            if (!a_grad_year.equals("")) {
                input_batch.setText(a_grad_year);
                GeneralInfo.add(a_grad_year);
            }
            if (!a_roll_no.equals("")) {
                input_rollno.setText(a_roll_no);
                GeneralInfo.add(a_roll_no);
            }
            if (!a_degree.equals("")) {
                degree.setText(a_degree);
                GeneralInfo.add(a_degree);
            }
            if (!a_course.equals("")) {
                branch.setText(a_course);
                GeneralInfo.add(a_course);
            }


            if (!a_dob.equals("")) {
                dateofBirth.setText(a_dob);
                GeneralInfo.add(a_dob);
            }

            // The comparison is exact and case-sensitive. "male" checks Male, while "Male",
            // "female" or an empty value after a failed fetch all check Female, and the raw value
            // is appended either way.
            if (a_gender.equals("male")) {
                male.setChecked(true);
                GeneralInfo.add(a_gender);


            } else {
                female.setChecked(true);
                GeneralInfo.add(a_gender);

            }

            // The comparison ignores case, so "SINGLE" and "single" both check Single. A value
            // that is neither single nor married checks no button and appends nothing.
            if (a_marital.equalsIgnoreCase("single")) {
                single.setChecked(true);
                GeneralInfo.add(a_marital);

            }

            if (a_marital.equalsIgnoreCase("married")) {
                married.setChecked(true);
                GeneralInfo.add(a_marital);

            }
            if (!blood_group.equals("")) {
                input_bloodgroup.setText(blood_group);
                GeneralInfo.add(blood_group);
            }
        }

    }




    //Date picker dialog
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker r_view, int year, int month, int day) {
            // Keeps the picker in spinner mode rather than calendar view each time a date is
            // chosen.
            _date.getDatePicker().setSpinnersShown(true);
            _date.getDatePicker().setCalendarViewShown(false);

            myear = year;
            mmonth = month;
            mday = day;
            // DatePicker months are zero-based, so 1 is added. Picking 5 January 1990 gives
            // "1990-1-5 ", with no zero padding and with a trailing space.
            dateofBirth.setText(new StringBuilder().append(myear).append("-")
                    .append(mmonth+1).append("-").append(mday).append(" "));
        }

    };

    // Start date for the picker: the stored date of birth, or tomorrow if none is stored
    private void SetDate() {
        try {
            if (a_dob.equals("")) {
                Calendar cal = Calendar.getInstance();
                myear = cal.get(Calendar.YEAR);
                mmonth = cal.get(Calendar.MONTH);
                mday = cal.get(Calendar.DAY_OF_MONTH) + 1;
                mdayAfter = cal.get(Calendar.DAY_OF_MONTH) + 30;

            } else {
                // The stored date is read as year-month-day and the month is made zero-based for
                // the picker. For example "1990-07-15" gives myear 1990, mmonth 6 and mday 15.
                String[] sepDate = a_dob.split("-");

                myear = Integer
                        .parseInt(sepDate[0]);
                mmonth = Integer
                        .parseInt(sepDate[1]) - 1;
                mday = Integer.parseInt(sepDate[2]);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity's managed dialog mechanism calls this only for ids that don't have a built
        // dialog yet. Any id other than DATE_DIALOG_ID gets null.
        switch (id) {
            case DATE_DIALOG_ID:
                // set date set dialog
                _date = new DatePickerDialog(this,
                        AlertDialog.THEME_HOLO_LIGHT, datePickerListener,
                        myear, mmonth, mday) {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int day) {
                        // Overrides the superclass handling of date changes. It only puts the
                        // picker back into spinner mode, with the calendar view hidden.
                        _date.getDatePicker().setSpinnersShown(true);
                        _date.getDatePicker().setCalendarViewShown(false);
                    }

                };
                return _date;

        }
        return null;
    }

    // adding the degree, branch  from the api
    class Branch extends AsyncTask<Void, String, String> {

        /**
         * A non-cancelable progress dialog that stays up from onPreExecute until onPostExecute
         * dismisses it.
         */
        ProgressDialog pd;

        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MemberShipActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Lifts every StrictMode restriction on the thread that runs doInBackground, so
                // the network call on it is not flagged.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Uses Utils.MasterUrl, a different base than the membership info call, which uses
                // MasterUrl1.
                url = Utils.MasterUrl + "courses.php";

                // The shared Utils lists are emptied before the request, so a failed fetch leaves
                // them empty rather than holding stale courses.
                Utils.degreedet.clear();
                Utils.branchdet.clear();
                Utils.specdet.clear();

                JSONObject jsonVal = JSONfunctions.getJSONfromURL(url);

                if (jsonVal.getString("status").equals("OK")) {

                    JSONObject jsonResults = jsonVal.getJSONObject("results");

                    JSONArray jsonCourses = jsonResults.getJSONArray("courses");

                    branchList = new ArrayList<String>();
                    degreeList = new ArrayList<String>();
                    specdet = new ArrayList<String>();
                    specdet.clear();

                    // Each course adds its degree and branch to both the shared Utils lists and
                    // the local lists, so repeated values appear once per course until
                    // deduplicated.
                    for (int i = 0; i < jsonCourses.length(); i++) {

                        JSONObject obj = jsonCourses.getJSONObject(i);
                        Utils.degreedet.add(obj.getString("degree"));
                        Utils.branchdet.add(obj.getString("branch"));

                        branchList.add(obj.getString("branch"));
                        degreeList.add(obj.getString("degree"));

                        // Empty specializations are skipped, so specdet can end up shorter than
                        // the degree and branch lists.
                        if(!obj.getString("specialization").equals("")) {
                            specdet.add(obj.getString("specialization"));
                        }

                    }
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as a null response, is also reported through the
                // application's exception tracker before the task returns.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // If the courses parsed, the local lists are deduplicated. Otherwise a failure toast
            // is shown.
            if (reg_flag) {

                final Dialog dialog = new Dialog(MemberShipActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.spinner_list);
                final ListView listView = dialog.findViewById(R.id.list);
                // Copying through a HashSet removes duplicates but also drops the server's order.
                // For example, ["B.Tech", "M.Tech", "B.Tech"] becomes two entries in HashSet
                // iteration order. The shared Utils lists are left as they are.
                Set<String> deg = new HashSet<String>();
                deg.addAll(degreeList);
                degreeList.clear();
                degreeList.addAll(deg);

                Set<String> branch1 = new HashSet<String>();
                branch1.addAll(branchList);
                branchList.clear();
                branchList.addAll(branch1);

                Set<String> spec1 = new HashSet<String>();
                spec1.addAll(specdet);
                specdet.clear();
                specdet.addAll(spec1);

            } else {

                Toast.makeText(getApplicationContext(),
                        "Failed to get course details",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


}
