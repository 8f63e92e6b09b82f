/*
 * Runs a registration form. onCreate wires the fields and pickers and loads profession and course
 * lists. When the intent's userId is non-empty, it also fetches that account to prefill the form.
 * Submit checks the required fields in a fixed order. A confirmation dialog then starts one of two
 * registration tasks, picked by j, which post the form as JSON and, on an OK status, store the
 * returned token and otp_type and open a verification screen. The location comes from Places
 * autocomplete plus a details lookup for cityUrl. The tasks share reg_flag, msg, message and the
 * form snapshot, and AsyncTask.execute runs them one at a time in start order.
 */
package com.ixnerex.alumbook;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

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
 * The fields below carry data between the UI thread and the AsyncTasks. Click handlers copy
 * EditText values into the string fields before a task starts. The tasks write their results into
 * userId, verType, msg, message, acc_code1 and the flags, which their own onPostExecute methods
 * then read on the main thread.
 */
public class RegisterActivitySci extends AppCompatActivity {
    /**
     * Log tag used when onActivityResult reports the chosen place or an autocomplete error status.
     */
    public static final String TAG = "SampleActivityBase";
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;

    /**
     * The Submit handler fills these with trimmed copies of the form fields. The registration
     * tasks read these copies rather than the views, so a request always carries the values as
     * they were at the last Submit press, even if the user edits the form while the progress
     * dialog is up.
     */
    String first_name_str, last_name_s, email_address_s, graduating_class_s, house_senior_school_s, date_birth_s, select_country_s = "", mobile_no_s, blood_group_s, password_s, cpassword_s, choose_profession_s, city1, state, country1, other_s;
    /**
     * latitude, longitude and fullAddress come from the Places result, cityUrl from the place
     * details lookup, and phoneCode_s from the phoneCode view at Submit. acc_code1 is the account
     * token: it starts as the intent's userId extra, accountCheck can replace it, and both
     * registration tasks send it under the token key.
     */
    String fromDateStr, toDateStr, chapterStr = "", desc, latitude, longitude, fullAddress, destinationStr, msg, cityUrl, pVisit, phoneCode_s, acc_code1 = "";
    /**
     * Id passed to showDialog and matched in onCreateDialog; the two must agree or no date picker
     * is built.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Success flag shared by several tasks. subRegistration and subRegistration1 reset it to false
     * at the start of doInBackground. register, profession and getCourseDetails only ever set it
     * to true. Each onPostExecute branches on whatever value the latest writer left.
     */
    Boolean reg_flag = false;
    /**
     * Set by accountCheck from the checkaccount response status and read only by its
     * onPostExecute.
     */
    boolean acc_flag = false;
    Bundle b;
    /**
     * check and social mirror whether other_checkbox and other_social are shown, as 1 or 0. j
     * picks the registration task in dialognew: 0 starts subRegistration and any other value
     * starts subRegistration1. j becomes 5 once register or accountCheck succeeds. confirmregister
     * decides whether onBackPressed restores the layout or finishes.
     */
    int check = 0, social = 0, j = 0, checkVal = 0, confirmregister = 0;

    ArrayList<String> year = new ArrayList<>();
    /**
     * Filled by the profession task with one entry per row of the response, in response order,
     * duplicates kept.
     */
    ArrayList<String> profession = new ArrayList<>();

    /**
     * message holds the server text for the register and accountCheck toasts, with runs of
     * whitespace collapsed to single spaces. tokenVal and emailormob come from intent extras; a
     * non-empty tokenVal makes onCreate prefill the email field with emailormob.
     */
    String checkIds = "", userId, otherSoc = "", otherChe = "", otherF = "", message = "", verType, token = "", tokenVal = "", emailormob = "", rollNoStr = "";

    /**
     * These lists are emptied whenever a Submit attempt stops: on each failed validation, on the
     * confirmation dialog's Cancel, and on a non-OK registration result.
     */
    ArrayList<String> checkId = new ArrayList<>();
    ArrayList<String> checkIdSocial = new ArrayList<>();

    boolean submitflag = false;

    /**
     * Opened in onCreate on the private "MyPref" file; both registration tasks write token and
     * otp_type to it on success.
     */
    SharedPreferences sharePref;
    ScrollView scrollView;
    LinearLayout btn_linear, relative1, lin;

    TextView text1Button;
    /**
     * placeId is set from the Places result and sent as place_id. employeeTyp defaults to Employed
     * and is changed by the employed, selfEmployed and others radio buttons. activeS is changed by
     * the active and retired buttons.
     */
    String placeId, activeS = "Active", employeeTyp = "Employed";
    private int mdayAfter;

    /**
     * Being public static, these fields can be reached through the class from anywhere, and each
     * onCreate overwrites them with the newest instance's views. other starts hidden in onCreate
     * and is shown again when SpinnerPop1 picks Others.
     */
    public static EditText other, college, course, graduating_class, house_senior_school, choose_profession, blood_group, select_country;
    EditText first_name, last_name, email_address, mobile_no, select_location;
    EditText password, cpassword;
    EditText other_checkbox, other_social, date_birth, rollNo, email_address_confirm;
    /**
     * phoneCode's text is copied at Submit and sent as country_code; as a public static view it
     * can be filled from outside this class.
     */
    public static TextView phoneCode, degreeInput, plus;
    ImageView arrow;
    RadioButton employed, retired, retired1, selfEmployed, others, active;
    /**
     * Two independent groups. checkBox10 clears checkBox1 to checkBox9 and checkBox11. checkBox16
     * clears checkBox12 to checkBox15 and checkbox17. Clicking any member of a group in turn
     * unchecks that group's clearing box.
     */
    CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9, checkBox10, checkBox11, checkbox17, checkBox13, checkBox12, checkBox14, checkBox15, checkBox16;

    /**
     * degreeStr and courseStr are read at Submit instead of the house_senior_school and course
     * text. The course picker refuses to open while degreeStr is empty. onBackPressed clears
     * collegeId when it finishes. Being static, all three keep their values after this activity is
     * gone.
     */
    public static String degreeStr = "", courseStr = "", collegeId = "";
    DatePickerDialog _date;
    public static final boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }
    /**
     * Request code for the Places autocomplete screen, matched in onActivityResult.
     */
    private int AUTOCOMPLETE_REQUEST_CODE = 1;
    Toolbar mToolbar;
    RelativeLayout mainRe;
    /**
     * Date picker state. SetDate seeds these from the current date, and onDateSet overwrites them
     * with the chosen date.
     */
    private int myear;
    private int mmonth;
    private int mday;

    /**
     * Order matters here. The account fetch starts before any view is looked up, the profession
     * and course loads start partway through the wiring, and the Submit listener is set last.
     * Every value the registration tasks send is copied in the Submit handler or set by a picker
     * result, never read straight from a view inside a task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_scindia);
        Intent intent = getIntent();
        acc_code1 = intent.getStringExtra("userId");
        System.out.println("userId:" + acc_code1);
        // A non-empty userId means an existing account, so register fetches it to prefill the
        // form. Its view updates are posted to the main thread and cannot run until onCreate
        // returns, so the views looked up below exist by the time they are filled.
        if (!acc_code1.equals("")) {
            System.out.println("userId123:" + acc_code1);

            new register().execute(acc_code1);
        }

        TextView title = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView ver_mob = (TextView) findViewById(R.id.ver_mob);
        select_location = (EditText) findViewById(R.id.select_location);

        // ver_mob serves as the Submit control; its click listener, set at the end of onCreate,
        // runs the validation chain.
        ver_mob.setText("Submit");
        title.setText("Register");

        // Cancel finishes directly, without the collegeId reset that onBackPressed performs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        email_address = (EditText) findViewById(R.id.email_address);
        select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the fields to specify which types of place data to
                // return after the user has made a selection.

                if (!Places.isInitialized()) {
                    // Places must be initialized before Autocomplete can be used; the check keeps
                    // later taps from initializing it again.
                    Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
                }
                // A returned Place carries only the requested fields, so ID, ADDRESS and LAT_LNG
                // must stay in this list for onActivityResult's getId, getAddress and getLatLng
                // calls to return values.
                java.util.List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields).build(RegisterActivitySci.this);
                // The chosen place comes back through onActivityResult under this request code.
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
            }
        });

        b = getIntent().getExtras();
        sharePref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        lin = (LinearLayout) findViewById(R.id.lin);
        relative1 = (LinearLayout) findViewById(R.id.relative1);
        btn_linear = (LinearLayout) findViewById(R.id.btn_linear);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        mainRe = (RelativeLayout) findViewById(R.id.mainRe);
        first_name = (EditText) findViewById(R.id.first_name);

        last_name = (EditText) findViewById(R.id.last_name);
        graduating_class = (EditText) findViewById(R.id.graduating_class);
        house_senior_school = (EditText) findViewById(R.id.house_senior_school);
        date_birth = (EditText) findViewById(R.id.date_birth);
        select_country = (EditText) findViewById(R.id.select_country);
        mobile_no = (EditText) findViewById(R.id.mobile_no);
        blood_group = (EditText) findViewById(R.id.blood_group);
        password = (EditText) findViewById(R.id.password);
        cpassword = (EditText) findViewById(R.id.cpassword);

        choose_profession = (EditText) findViewById(R.id.choose_profession);
        arrow = (ImageView) findViewById(R.id.arrow);

        text1Button = (TextView) findViewById(R.id.text1);
        email_address_confirm = (EditText) findViewById(R.id.email_address_confirm);
        course = (EditText) findViewById(R.id.course);
        rollNo = (EditText) findViewById(R.id.roll_number);


        tokenVal = getIntent().getStringExtra("tokenVal");
        emailormob = getIntent().getStringExtra("emailormob");
        if (!tokenVal.equals("")) {
            email_address.setText(emailormob);
        }
        // Loads profession names. If register was started above, the serial AsyncTask executor
        // makes this load wait until that request finishes.
        new profession().execute();
        course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course choices depend on the degree, so CourseList opens only once degreeStr
                // holds a value.
                if (degreeStr.equals("")) {
                    Toast.makeText(RegisterActivitySci.this, "Please select the degree", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(RegisterActivitySci.this, CourseList.class);
                    intent.putExtra("checkHouse", "1");
                    startActivity(intent);
                }
            }
        });
        blood_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YearListRegister serves three fields, told apart only by the checkProfession
                // extra: 1 from graduating_class, 2 from choose_profession and 3 from blood_group.
                Intent intent = new Intent(RegisterActivitySci.this, YearListRegister.class);
                intent.putExtra("checkProfession", "3");
                startActivity(intent);
            }
        });


        choose_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivitySci.this, YearListRegister.class);
                intent.putExtra("checkProfession", "2");
                startActivity(intent);
            }
        });
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkbox5);
        checkBox6 = (CheckBox) findViewById(R.id.checkbox6);
        checkBox7 = (CheckBox) findViewById(R.id.checkbox7);
        checkBox8 = (CheckBox) findViewById(R.id.checkbox8);
        checkBox9 = (CheckBox) findViewById(R.id.checkbox9);
        checkBox10 = (CheckBox) findViewById(R.id.checkbox10);
        checkBox11 = (CheckBox) findViewById(R.id.checkbox11);
        employed = (RadioButton) findViewById(R.id.employed);
        selfEmployed = (RadioButton) findViewById(R.id.selfEmployed);
        retired1 = (RadioButton) findViewById(R.id.retired1);
        checkBox12 = (CheckBox) findViewById(R.id.checkbox12);
        checkBox13 = (CheckBox) findViewById(R.id.checkbox13);
        checkBox14 = (CheckBox) findViewById(R.id.checkbox14);
        checkBox15 = (CheckBox) findViewById(R.id.checkbox15);
        checkBox16 = (CheckBox) findViewById(R.id.checkbox16);
        checkbox17 = (CheckBox) findViewById(R.id.checkbox17);
        others = (RadioButton) findViewById(R.id.others);
        phoneCode = (TextView) findViewById(R.id.phoneCode);
        plus = (TextView) findViewById(R.id.plus);
        other_social = (EditText) findViewById(R.id.other_social);
        other_checkbox = (EditText) findViewById(R.id.other_checkbox);
        other = (EditText) findViewById(R.id.other);

        // Toggles other_social from the social counter rather than from isChecked, and always
        // clears checkBox16. Each click flips social, so the first click shows the field (social
        // 1) and the second hides it (social 0). Checking checkBox16 resets social to 0, so the
        // next click here shows the field again.
        checkbox17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox16.setChecked(false);
                if (social == 0) {
                    other_social.setVisibility(View.VISIBLE);
                    social = 1;
                } else {
                    other_social.setVisibility(View.GONE);
                    social = 0;
                }
            }
        });
        checkBox16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkBox16 is the exclusive choice of its group. Checking it clears checkBox12
                // to checkBox15 and checkbox17, resets social and hides other_social. Unchecking
                // it makes those boxes clickable.
                if (checkBox16.isChecked()) {
                    social = 0;
                    checkBox12.setChecked(false);
                    checkBox13.setChecked(false);
                    checkBox14.setChecked(false);
                    checkBox15.setChecked(false);
                    checkbox17.setChecked(false);
                    other_social.setVisibility(View.GONE);
                } else {
                    checkBox12.setClickable(true);
                    checkBox13.setClickable(true);
                    checkBox14.setClickable(true);
                    checkBox15.setClickable(true);
                    checkbox17.setClickable(true);
                }

            }
        });

        // Picking any single member of this group clears the exclusive checkBox16; checkBox13,
        // checkBox14 and checkBox15 below do the same.
        checkBox12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox16.setChecked(false);
            }
        });
        checkBox13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox16.setChecked(false);
            }
        });
        checkBox14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox16.setChecked(false);
            }
        });
        checkBox15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox16.setChecked(false);
            }
        });
        mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Here, unlike checkbox17, visibility follows isChecked. check records the same state: 1
        // while other_checkbox is shown and 0 otherwise. Clicking also clears checkBox10, which is
        // exclusive of this box.
        checkBox11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
                if (checkBox11.isChecked()) {
                    other_checkbox.setVisibility(View.VISIBLE);

                    check = 1;
                } else {
                    other_checkbox.setVisibility(View.GONE);
                    check = 0;
                }
            }
        });

        // checkBox1 to checkBox9 each clear checkBox10 when clicked, keeping it exclusive of the
        // rest of its group.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });
        checkBox9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox10.setChecked(false);
            }
        });

        MyApplication.getInstance().trackScreenView("Registration Screen - Android");


        checkBox10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking checkBox10 clears checkBox1 to checkBox9 and checkBox11 and hides
                // other_checkbox. Unchecking it only makes those boxes clickable again and leaves
                // their checked state alone.
                if (checkBox10.isChecked()) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    checkBox4.setChecked(false);
                    checkBox5.setChecked(false);
                    checkBox6.setChecked(false);
                    checkBox7.setChecked(false);
                    checkBox8.setChecked(false);
                    checkBox9.setChecked(false);
                    checkBox11.setChecked(false);
                    other_checkbox.setVisibility(View.GONE);
                } else {
                    checkBox1.setClickable(true);
                    checkBox2.setClickable(true);
                    checkBox3.setClickable(true);
                    checkBox4.setClickable(true);
                    checkBox5.setClickable(true);
                    checkBox6.setClickable(true);
                    checkBox7.setClickable(true);
                    checkBox8.setClickable(true);
                    checkBox9.setClickable(true);
                    checkBox11.setClickable(true);
                }
            }
        });
        // Each of the four employment listeners sets every button's checked state by hand, so a
        // click leaves only the clicked button checked, whatever their grouping in the layout.
        employed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeTyp = "Employed";
                employed.setChecked(true);
                selfEmployed.setChecked(false);
                retired1.setChecked(false);
                others.setChecked(false);

            }
        });

        selfEmployed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeTyp = "Self Employed";
                employed.setChecked(false);
                selfEmployed.setChecked(true);
                retired1.setChecked(false);
                others.setChecked(false);
            }
        });

        retired1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employed.setChecked(false);
                selfEmployed.setChecked(false);
                retired1.setChecked(true);
                others.setChecked(false);
            }
        });

        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                employeeTyp = "Others";
                employed.setChecked(false);
                selfEmployed.setChecked(false);
                retired1.setChecked(false);
                others.setChecked(true);
            }
        });
        // Activation dialog for an existing account, built here with its listeners. The email
        // typed into it goes to accountCheck, which looks up the account token.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.dialog_activateaccount);
        dialog.setTitle("Activate Your existing Account");
        final EditText txt = (EditText) dialog.findViewById(R.id.code);
        TextView dialogCancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView activateAcc = (TextView) dialog.findViewById(R.id.activateacc);
        TextView forgetRollno = (TextView) dialog.findViewById(R.id.forgetRollno);
        // The text is HTML from the forgotrollNo string resource, and Html.fromHtml renders its
        // markup in the TextView.
        forgetRollno.setText(Html.fromHtml(getString(R.string.forgotrollNo)));
        forgetRollno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before FindRollNumber opens, so it is not left showing
                // over this activity.
                dialog.dismiss();
                Intent intent = new Intent(RegisterActivitySci.this, FindRollNumber.class);
                startActivity(intent);

            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        // Empty input gets its own message. Otherwise the text must pass isValidEmail before the
        // dialog closes and accountCheck runs with it, so only a well-formed address reaches the
        // server.
        activateAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt.getText().toString().equals("")) {
                    Toast.makeText(RegisterActivitySci.this, "Please enter your email address", Toast.LENGTH_SHORT).show();
                } else if (isValidEmail(txt.getText().toString())) {
                    dialog.dismiss();
                    new accountCheck().execute(txt.getText().toString());
                } else {
                    Toast.makeText(RegisterActivitySci.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
            }
        });

        active = (RadioButton) findViewById(R.id.active);
        retired = (RadioButton) findViewById(R.id.retired);
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeS = "active";
            }
        });
        retired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeS = "retired";
            }
        });

        // Hidden until SpinnerPop1 selects Others.
        other.setVisibility(View.GONE);

        // Third background load. It rebuilds the shared Utils degree, branch and specialization
        // collections and runs after the loads started before it.
        new getCourseDetails().execute();
        date_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SetDate runs first so the date fields hold values when onCreateDialog first
                // builds the picker. Activity.showDialog reuses that dialog on later taps, so only
                // the first SetDate call seeds the picker's start date.
                SetDate();
                showDialog(DATE_DIALOG_ID);

            }

        });
        // The degree check at Submit reads degreeStr, not this field's text.
        house_senior_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivitySci.this, DegreeList.class);
                intent.putExtra("checkHouse", "1");
                startActivity(intent);
            }
        });
        graduating_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivitySci.this, YearListRegister.class);
                intent.putExtra("checkProfession", "1");
                startActivity(intent);
            }
        });

        select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectCountry opens with placeIntent set to 1; the Submit check later reads
                // select_country's own text.
                Intent intent = new Intent(RegisterActivitySci.this, SelectCountry.class);
                intent.putExtra("placeIntent", "1");
                startActivity(intent);
            }
        });
        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is copied with trim(), so the checks and the registration tasks see
                // the same values, and whitespace-only input such as "   " counts as empty.
                first_name_str = first_name.getText().toString().trim();
                last_name_s = last_name.getText().toString().trim();
                email_address_s = email_address.getText().toString().trim();
                graduating_class_s = graduating_class.getText().toString().trim();
                house_senior_school_s = house_senior_school.getText().toString().trim();
                mobile_no_s = mobile_no.getText().toString().trim();
                password_s = password.getText().toString().trim();
                cpassword_s = cpassword.getText().toString().trim();
                select_country_s = select_country.getText().toString().trim();
                rollNoStr = rollNo.getText().toString().trim();
                // phoneCode is a TextView, but its text is copied the same way and later sent as
                // country_code.
                phoneCode_s = phoneCode.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure, which shows one
                // red-on-white Snackbar and clears checkIdSocial and checkId. The order is first
                // name, last name, year, degree, course, location, country, mobile, email,
                // password and confirm password, then the two passwords must match.
                if (first_name_str.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the first name", Snackbar.LENGTH_LONG)

                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    // This second setAction replaces the null-listener "Action" from the builder
                    // chain, so the bar shows a single Dismiss button that closes it.
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                } else if (last_name_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the last name", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (graduating_class_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please select the graduated year", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (degreeStr.equals("")) {
                    // Degree and course are checked through the static degreeStr and courseStr,
                    // not through the house_senior_school or course views.
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please select the degree", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (courseStr.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please select the course", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (select_location.getText().toString().equals("")) {
                    // The location is checked on the view's text. fullAddress, which the
                    // registration tasks split, is set together with that text in
                    // onActivityResult.
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please select the current city of residence", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                } else if (select_country_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please select the country", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (mobile_no_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the mobile number", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (email_address_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the email address", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (password_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the password", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (cpassword_s.equals("")) {
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Please enter the confirm password", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else if (!password_s.equals(cpassword_s)) {
                    // The two passwords are compared after trim(), so "abc " and "abc" count as
                    // matching.
                    checkIdSocial.clear();
                    checkId.clear();
                    final Snackbar snackbar = Snackbar.make(mainRe, "Password and confirm password do not match", Snackbar.LENGTH_LONG).setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black1));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(RegisterActivitySci.this, R.color.pure_white1));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar1));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();

                } else {
                    // Passing every check only opens the confirmation dialog; the request is sent
                    // from that dialog's OK button.
                    RegisterActivitySci.this.dialognew();
                }
            }

        });


    }

    /**
     * Confirmation step before sending. Back and outside touches cannot cancel the dialog, so the
     * user must press OK, Cancel or close. OK starts subRegistration while j is 0 and
     * subRegistration1 otherwise. Cancel also clears checkIdSocial and checkId, while close only
     * dismisses.
     */
    public void dialognew() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The flag is set on the activity's window, not the dialog's, and nothing here clears it
        // when the dialog closes.
        RegisterActivitySci.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.setContentView(R.layout.dialog);

        dialog.setTitle("Confirmation");
        TextView mesg = (TextView) dialog.findViewById(R.id.cancelRequestText);
        mesg.setText("Please check the Mobile and Email Address provided. Both will be verified before activating the account");
        Button ok = (Button) dialog.findViewById(R.id.ok);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // j is 5 once register or accountCheck has succeeded in this instance; both tasks
                // post the same set of keys.
                if (j == 0) {
                    new subRegistration().execute();
                } else {
                    new subRegistration1().execute();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIdSocial.clear();
                checkId.clear();
                dialog.dismiss();

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }
    /**
     * Seeds the picker fields from today. The month is 0-based like Calendar.MONTH. The day is
     * today's day of month plus one with no month rollover, so on the 31st mday becomes 32.
     * mdayAfter is today's day plus 30.
     */
    private void SetDate() {
        final Calendar c = Calendar.getInstance();

        myear = c.get(Calendar.YEAR);
        mmonth = c.get(Calendar.MONTH);
        mday = c.get(Calendar.DAY_OF_MONTH) + 1;
        mdayAfter = c.get(Calendar.DAY_OF_MONTH) + 30;
    }

    /**
     * Logs touches reported as ACTION_OUTSIDE and returns false for every event, so this activity
     * consumes no touches itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            System.out.println("TOuch outside the dialog ******************** ");
        }
        return false;
    }

    /**
     * Only DATE_DIALOG_ID builds a dialog; any other id returns null. The anonymous subclass
     * forces spinner mode and hides the calendar view whenever the date changes.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case DATE_DIALOG_ID:

                // The dialog is stored in _date because both onDateChanged and onDateSet reach its
                // DatePicker through this field.
                _date = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, datePickerListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        _date.getDatePicker().setSpinnersShown(true);
                        _date.getDatePicker().setCalendarViewShown(false);
                    }
                };
                return _date;


        }
        return null;
    }

    /**
     * Writes the chosen date as year-month-day without zero padding and with a trailing space.
     * DatePicker months are 0-based, so 5 March 1990 arrives as month 2 and is shown as "1990-3-5
     * ". The chosen values also replace myear, mmonth and mday.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {


        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            _date.getDatePicker().setSpinnersShown(true);
            _date.getDatePicker().setCalendarViewShown(false);

            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;


            // set selected date into textview
            date_birth.setText(new StringBuilder().append(myear).append("-").append(mmonth + 1).append("-").append(mday).append(" "));

        }
    };


    /**
     * Shows a title-less dialog listing the given strings in the order passed, duplicates
     * included. Tapping an item copies it into text and cancels the dialog.
     */
    public void SpinnerPop(final ArrayList<String> List, final EditText text) {
        final Dialog dialog1 = new Dialog(RegisterActivitySci.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog1.findViewById(R.id.list);

        dialog1.show();
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(RegisterActivitySci.this, R.layout.spinner_layout, R.id.spinnerTarget, List);

        listView.setAdapter(stringArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {


                final String selectedFromList = (String) (listView.getItemAtPosition(item));

                text.setText(selectedFromList);
                dialog1.cancel();

            }
        });

    }

    /**
     * Works like SpinnerPop, except that picking exactly "Others" (case-sensitive) also shows the
     * static other field, and any other choice hides it again.
     */
    public void SpinnerPop1(final ArrayList<String> List, final EditText text) {
        final Dialog dialog1 = new Dialog(RegisterActivitySci.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog1.findViewById(R.id.list);

        dialog1.show();
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(RegisterActivitySci.this, R.layout.spinner_layout, R.id.spinnerTarget, List);

        listView.setAdapter(stringArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {


                final String selectedFromList = (String) (listView.getItemAtPosition(item));
                if (selectedFromList.equals("Others")) {
                    other.setVisibility(View.VISIBLE);
                } else {
                    other.setVisibility(View.GONE);
                }
                text.setText(selectedFromList);
                dialog1.cancel();

            }
        });

    }

    /**
     * Sends the registration request from the Submit snapshot, with the token taken from
     * acc_code1, and routes to verification on success. dialognew uses this task once j is
     * non-zero, after an existing account was fetched.
     */
    class subRegistration1 extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so back cannot dismiss it while the request
            // runs; onPostExecute closes it.
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String resulst = null;
            // Reset first, so a failure anywhere below, including a caught exception, leaves this
            // task reporting failure.
            reg_flag = false;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                String cityName = "";
                String country = "";
                String[] addressparts;
                String other = "";
                // Split the chosen address into city and country parts
                if (fullAddress.contains("-")) {
                    addressparts = fullAddress.split("-");
                    cityName = addressparts[0].trim();
                    addressparts[1].trim();
                    // A two-part hyphen address such as "Kathmandu - Nepal" has no third part. The
                    // index error is caught here, other stays empty, and the fallback below takes
                    // "Nepal".
                    try {
                        other = addressparts[2].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    addressparts = fullAddress.split(",");
                    cityName = "";
                    // For a one-part address such as "Tokyo", the second index fails inside this
                    // try. That leaves city "Tokyo", an empty other, and an empty country after
                    // the fallback.
                    try {
                        cityName = addressparts[0].trim();
                        addressparts[1].trim();

                        other = addressparts[2].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Falls back to the second part when no third part was read: "Pune, India" yields
                // country "India". With a single part the country stays empty.
                if (other.equals("") && addressparts.length > 1) {
                    other = addressparts[1].trim();
                }

                country = other;

                // city and state both carry cityName. cityurl, latitude, longitude and place_id
                // hold whatever the last Places selection and details lookup left. A null value
                // makes JSONObject.put drop that key from the body.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("fname", first_name_str);
                jsonObj.put("lname", last_name_s);
                jsonObj.put("email", email_address_s);
                jsonObj.put("year", graduating_class_s);
                jsonObj.put("degree", degreeStr);
                jsonObj.put("course", courseStr);
                jsonObj.put("c_country", select_country_s);
                jsonObj.put("country_code", phoneCode_s);
                jsonObj.put("mobile", mobile_no_s);
                jsonObj.put("password", password_s);
                jsonObj.put("location", fullAddress);
                jsonObj.put("city", cityName);
                jsonObj.put("state", cityName);
                jsonObj.put("country", country);
                jsonObj.put("cityurl", cityUrl);
                jsonObj.put("latitude", latitude);
                jsonObj.put("longitude", longitude);
                jsonObj.put("place_id", placeId);
                jsonObj.put("roll_no", rollNoStr);
                jsonObj.put("token", acc_code1);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "quickregistration.php");
                httpPost.setHeader("Content-type", "application/json");
                // Encoding the body as UTF-8 keeps names outside Latin-1 intact; StringEntity
                // without a charset would use ISO-8859-1.
                StringEntity entity = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(entity);
                // Transport failures surface as ClientProtocolException or IOException. Both are
                // caught below and leave reg_flag false.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String registerResponse = EntityUtils.toString(httpEntity);
                // A body that is not a JSON object throws JSONException, which is caught below
                // with reg_flag still false.
                JSONObject jsonResponse = new JSONObject(registerResponse);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // On OK the response must hold message and otp_type at the top level and token
                // inside results. A missing key throws before reg_flag is set, so the result is
                // reported as a failure.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject jsonObject = jsonResponse.getJSONObject("results");
                    msg = jsonResponse.getString("message").toString();
                    userId = jsonObject.getString("token");
                    verType = jsonResponse.getString("otp_type");
                    reg_flag = true;
                    submitflag = true;
                } else {
                    msg = jsonResponse.getString("message").toString();
                    reg_flag = false;
                }
                Log.i("tag", registerResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }

            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // On success the token and otp_type are stored under "MyPref" preferences before the
            // verification screen opens. This activity then finishes, so back does not return to
            // the form.
            if (reg_flag == true) {
                // msg is the server message in both branches; on success it is shown just before
                // the screen changes.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("token", userId);
                edit.putString("otp_type", verType);
                // commit writes synchronously, so the token is stored before the verification
                // screen starts.
                edit.commit();
                try {
                    // otp_type "email" opens VerifyEmail, and any other value opens VerifyAccount;
                    // both receive the token as userId. A null verType makes equals throw. The
                    // NullPointerException catch then leaves the user on this screen with the
                    // preferences already written.
                    if (verType.equals("email")) {
                        Intent i = new Intent(RegisterActivitySci.this, VerifyEmail.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(RegisterActivitySci.this, VerifyAccount.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        finish();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                // On failure the form stays open for another try, with the id lists emptied as
                // after a failed validation.
                checkIdSocial.clear();
                checkId.clear();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registration request used while j is 0, that is, while neither register nor accountCheck has
     * succeeded in this instance. Its address split, payload keys, response handling and hand-off
     * to verification match subRegistration1.
     */
    class subRegistration extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String resulst = null;
            reg_flag = false;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String cityName = "";
                String country = "";
                String[] addressparts;
                String other = "";
                // Split the chosen address into city and country parts
                if (fullAddress.contains("-")) {
                    // The hyphen test wins over commas: "Delhi-NCR, India" splits into "Delhi" and
                    // "NCR, India", so city becomes "Delhi" and, through the fallback, country
                    // becomes "NCR, India".
                    addressparts = fullAddress.split("-");
                    cityName = addressparts[0].trim();
                    addressparts[1].trim();
                    try {
                        other = addressparts[2].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    addressparts = fullAddress.split(",");
                    cityName = "";
                    try {
                        cityName = addressparts[0].trim();
                        addressparts[1].trim();

                        other = addressparts[2].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (other.equals("") && addressparts.length > 1) {
                    other = addressparts[1].trim();
                }

                country = other;
                JSONObject jsonObj = new JSONObject();

                jsonObj.put("fname", first_name_str);
                jsonObj.put("lname", last_name_s);
                jsonObj.put("email", email_address_s);
                jsonObj.put("year", graduating_class_s);
                jsonObj.put("degree", degreeStr);
                jsonObj.put("course", courseStr);
                jsonObj.put("c_country", select_country_s);
                jsonObj.put("country_code", phoneCode_s);
                jsonObj.put("mobile", mobile_no_s);
                jsonObj.put("password", password_s);
                jsonObj.put("location", fullAddress);
                jsonObj.put("city", cityName);
                jsonObj.put("state", cityName);
                jsonObj.put("country", country);
                jsonObj.put("cityurl", cityUrl);
                jsonObj.put("latitude", latitude);
                jsonObj.put("longitude", longitude);
                jsonObj.put("place_id", placeId);
                // token and roll_no are put in the other order than in subRegistration1; JSON
                // object keys are unordered, so the request content is the same.
                jsonObj.put("token", acc_code1);
                jsonObj.put("roll_no", rollNoStr);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "quickregistration.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(entity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String registerResponse = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse = new JSONObject(registerResponse);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject jsonObject = jsonResponse.getJSONObject("results");
                    msg = jsonResponse.getString("message").toString();
                    userId = jsonObject.getString("token");
                    verType = jsonResponse.getString("otp_type");
                    reg_flag = true;
                    submitflag = true;
                } else {
                    msg = jsonResponse.getString("message").toString();
                    reg_flag = false;
                }
                Log.i("tag", registerResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }
            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // reg_flag was reset at the start of doInBackground, so a true left by a list loader
            // cannot reach this branch after a failed request.
            if (reg_flag == true) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("token", userId);
                edit.putString("otp_type", verType);
                edit.commit();
                try {
                    if (verType.equals("email")) {
                        Intent i = new Intent(RegisterActivitySci.this, VerifyEmail.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(RegisterActivitySci.this, VerifyAccount.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        finish();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                checkIdSocial.clear();
                checkId.clear();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches an existing account by token and copies fname, lname, roll_no, email, mobile and
     * year into the form. It is started from onCreate with the intent's userId and from
     * accountCheck with the returned user_token. Success sets j to 5, so the later registration
     * goes through subRegistration1.
     */
    class register extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String resulst = null;
            try {
                // The token is execute's only argument at both call sites.
                String token = arg0[0];
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject jsonObj = new JSONObject();

                // The request body carries just the token.
                jsonObj.put("token", token);


                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String loginValid = jsonObj.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "dbaccountinfo.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObj.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(entity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String jsonRes = EntityUtils.toString(httpEntity);
                // Final so the UI runnable below can read the parsed response.
                final JSONObject jsonData = new JSONObject(jsonRes);
                System.out.println("jsonData:" + jsonData.toString());
                if (jsonData.getString("status").equals("OK")) {
                    // The views may only be changed on the main thread, so the updates are posted
                    // with runOnUiThread. reg_flag is set inside that runnable, which is queued
                    // before doInBackground returns and so normally runs ahead of onPostExecute.
                    RegisterActivitySci.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = jsonData.getJSONObject("results");
                                System.out.println("joVal:" + jsonObject.toString());

                                first_name.setText(jsonObject.getString("fname"));
                                last_name.setText(jsonObject.getString("lname"));
                                rollNo.setText(jsonObject.getString("roll_no"));
                                email_address.setText(jsonObject.getString("email"));
                                mobile_no.setText(jsonObject.getString("mobile"));
                                graduating_class.setText(jsonObject.getString("year"));


                                // Set only after every field has been read, so a missing key
                                // throws first and skips it.
                                reg_flag = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Collapses whitespace for the toast in onPostExecute: "No\n  account" becomes
                    // "No account".
                    message = jsonData.getString("message").toString().replaceAll("\\s+", " ");

                }
            } catch (JSONException e) {
                // Parsing errors land here, and any other exception, including network errors,
                // lands in the next catch. Either way message keeps its previous value for the
                // failure toast.
                e.printStackTrace();

            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog closes before the result is reported, whatever the outcome.
            pd.dismiss();


            if (reg_flag == true) {
                // From now on dialognew starts subRegistration1.
                j = 5;
            } else {
                // message is the server text from the non-OK branch, or an earlier value if an
                // exception cut the request short.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With confirmregister at 1, back shows lin and the arrow and hides relative1 instead of
     * leaving, then resets the flag so the next press finishes. Otherwise the static collegeId is
     * cleared before finishing, so its value does not carry into a later screen.
     */
    @Override
    public void onBackPressed() {
        if (confirmregister == 1) {
            lin.setVisibility(View.VISIBLE);
            relative1.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
            confirmregister = 0;

        } else {

            collegeId = "";
            finish();
        }

    }

    /**
     * Loads profession names through JSONfunctions.getJSONfromURL into the profession list. A
     * non-OK status or any exception leaves reg_flag as it was. Its onPostExecute then reduces
     * Utils.branchdet and Utils.specdet to distinct values, the same step getCourseDetails ends
     * with, and toasts when reg_flag is false.
     */
    class profession extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String resulst = null;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "profession.php";

                JSONObject jh = com.ixnerex.helpers.JSONfunctions.getJSONfromURL(url);
                String latVal = jh.getString("status");
                if (latVal.equals("OK")) {
                    JSONObject jsonArray = jh.getJSONObject("results");
                    JSONArray computers = jsonArray.getJSONArray("profession");
                    // Each row's profession string is appended in response order; duplicates are
                    // kept.
                    for (int i = 0; i < computers.length(); i++) {
                        JSONObject courseObj = computers.getJSONObject(i);
                        profession.add(courseObj.getString("profession").toString());
                    }
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            if (reg_flag == true) {

                // Passing a list through a HashSet keeps one copy of each value but drops its
                // order: ["CSE", "ECE", "CSE"] becomes two entries in hash order. The same happens
                // to specdet below.
                HashSet hs = new HashSet();
                hs.addAll(Utils.branchdet);
                Utils.branchdet.clear();
                Utils.branchdet.addAll(hs);


                HashSet hss = new HashSet();
                hss.addAll(Utils.specdet);
                Utils.specdet.clear();
                Utils.specdet.addAll(hss);

            } else {
                Toast.makeText(getApplicationContext(), "Failed to get course details", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the Places autocomplete result. It stores the coordinates, place id and address,
     * shows the address in select_location, and starts getPlaceUrl to fill cityUrl. A cancelled
     * pick changes nothing, so the earlier values stay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId()
                        + ", " + place.getAddress() + place.getLatLng());

                List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS, Place.Field.ID, Place.Field.PHONE_NUMBER);

                Log.i(TAG, "PlaceFields: " + Place.Field.ADDRESS);
                // getLatLng has a value because LAT_LNG was among the requested fields;
                // coordinates are kept as decimal strings.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                placeId = place.getId();
                fullAddress = place.getAddress();
                select_location.setText(place.getAddress());
                // Started after placeId is set, because the lookup reads it; cityUrl keeps its old
                // value until the lookup finishes.
                new getPlaceUrl().execute();

            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Log.i(TAG, status.getStatusMessage());
        }
    }

    /**
     * Fetches place details for placeId from Utils.placeDetails and keeps result.url in cityUrl.
     * BasicResponseHandler throws for non-2xx responses, and that error or any parse error is
     * caught, leaving cityUrl unchanged. No progress dialog is shown, so Submit can be pressed
     * before the lookup finishes.
     */
    public class getPlaceUrl extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            try {
                String placeUrl = Utils.placeDetails + "?placeid=" + placeId + "&key=" + "YOUR_GOOGLE_API_KEY";
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(placeUrl);
                System.out.println("lkfgjdklg:" + placeUrl);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String placeJson = client.execute(get, responseHandler);
                JSONObject placeObj = new JSONObject(placeJson);
                JSONObject resultObj = placeObj.getJSONObject("result");
                cityUrl = resultObj.getString("url");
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
     * Rebuilds the shared Utils.degreedet, Utils.branchdet and Utils.specdet collections from the
     * course list under Utils.MasterUrl, then deduplicates branchdet and specdet in onPostExecute.
     * A non-OK status or any exception triggers the failure toast only if reg_flag is still false
     * from other tasks.
     */
    class getCourseDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String resulst = null;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                url = Utils.MasterUrl + "courses.php";
                // Cleared before the request, so a repeat run replaces the collections instead of
                // appending to them. A failed request leaves them empty.
                Utils.degreedet.clear();
                Utils.branchdet.clear();
                Utils.specdet.clear();
                JSONObject jh = com.ixnerex.helpers.JSONfunctions.getJSONfromURL(url);
                String latVal = jh.getString("status");
                if (latVal.equals("OK")) {
                    JSONObject jsonArray = jh.getJSONObject("results");
                    JSONArray computers = jsonArray.getJSONArray("courses");
                    for (int i = 0; i < computers.length(); i++) {
                        JSONObject courseObj = computers.getJSONObject(i);
                        Utils.degreedet.add(courseObj.getString("degree").toString());
                        Utils.branchdet.add(courseObj.getString("branch").toString());
                        // Empty specializations are skipped, so specdet can be shorter than
                        // degreedet and branchdet, and its positions need not match theirs.
                        if (!courseObj.getString("specialization").equals("")) {
                            Utils.specdet.add(courseObj.getString("specialization").toString());
                        }
                    }
                    // Set only on an OK status; the other loaders and the account fetch write the
                    // same field.
                    reg_flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            if (reg_flag == true) {

                // Only branchdet and specdet are reduced to distinct values; degreedet keeps one
                // entry per course row. For example, two rows with the same degree give two equal
                // entries.
                HashSet hs = new HashSet();
                hs.addAll(Utils.branchdet);
                Utils.branchdet.clear();
                Utils.branchdet.addAll(hs);


                HashSet hss = new HashSet();
                hss.addAll(Utils.specdet);
                Utils.specdet.clear();
                Utils.specdet.addAll(hss);

            } else {
                Toast.makeText(getApplicationContext(), "Failed to get course details", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up an existing account by the email from the activation dialog. On OK it stores
     * results.user_token in acc_code1, so both registration tasks send it as token. onPostExecute
     * then sets j to 5 and runs register with that token to prefill the form.
     */
    class accountCheck extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterActivitySci.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String resulst = null;
            try {
                // The email has already passed isValidEmail in the activation dialog.
                String email = arg0[0];

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("item", email);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String loginValid = jsonObj.toString();
                System.out.println("loginValid1234566:" + loginValid);

                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "checkaccount.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObj.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(entity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String registerResponse = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse = new JSONObject(registerResponse);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                // On OK both message and results.user_token must be present. A missing key throws
                // JSONException, which is caught and leaves acc_flag unchanged.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject jsonObject = jsonResponse.getJSONObject("results");
                    // Whitespace is collapsed the same way as in register, for the toast.
                    message = jsonResponse.getString("message").toString().replaceAll("\\s+", " ");
                    acc_code1 = jsonObject.getString("user_token");
                    acc_flag = true;
                } else {
                    message = jsonResponse.getString("message").toString().replaceAll("\\s+", " ");
                    acc_flag = false;
                }
                Log.i("tag", registerResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return resulst;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // Both branches toast the server message; only success changes j and starts the
            // account fetch.
            if (acc_flag == true) {

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // j is set before register runs, so even if that fetch fails, the next confirmed
                // Submit goes through subRegistration1 with the new acc_code1.
                j = 5;
                new register().execute(acc_code1);
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
