/*
 * Collects alumni search filters over ten category positions, stores the picks and opens the
 * results screen. Tapping a category sets phpFile and serviceCheck and starts the year task. That
 * task posts every current selection as JSON, refills one value list from the reply and wraps it
 * in a FilterValRecyclerAdapter; that adapter's callbacks edit the category's selected-token list
 * and the shared chipsArray. Removing a chip, and for some categories unchecking a value, starts
 * the same task again with the narrowed selection. Submit joins each selected list into a
 * comma-separated string, writes them to SharedPreferences and starts AlumCatSearchRes; back and
 * up route by the stored filter1 value.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.FilterDefaultMultipleListModel;
import com.ixnerex.adapter.FilterRecyclerAdapter;
import com.ixnerex.adapter.FilterValRecyclerAdapter;
import com.ixnerex.adapter.MainFilterModel;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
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
 * Each category runs through several parallel names that don't share a stem. Position p in the
 * category list sets serviceCheck to p+1. Values 1, 2 and 3 fill sizeMultipleListModels,
 * styleMultipleListModels and colorMultipleListModels, and 4 through 10 fill YEAR, DEGREE, COURSE,
 * CITY, STATE, COUNTRY and Profession. Checks on those lists go, in the same order, to
 * sizeSelected, styleSelected, colorSelected and yearselected through professionselected. Changing
 * one category means editing filterItemListClicked, doInBackground and onPostExecute together, or
 * the names fall out of step.
 */
public class MultipleFilterActivity extends AppCompatActivity {

    /**
     * Left-hand category list. Its FilterRecyclerAdapter is built over filterModels and reports
     * taps to filterItemListClicked through the listener set at the end of onCreate.
     */
    RecyclerView filterListView = null;
    private FilterRecyclerAdapter adapter;
    LayoutInflater inflater;
    /**
     * Search box above the value list. Every edit passes its lowercased text to the current
     * filterValAdapter.
     */
    EditText filter;
    /**
     * Shows the value list of the category loaded last. It gets a fresh FilterValRecyclerAdapter
     * after every run that ends with upFlag true.
     */
    private RecyclerView filterValListView;
    private FilterValRecyclerAdapter filterValAdapter;
    /**
     * Titles come from the filter_category string array. Their order fixes the position each title
     * reports, and so which branch of filterItemListClicked runs when it is tapped.
     */
    private List<String> rootFilters;
    private Button btnFilter;
    private ArrayList<String> sizes = new ArrayList<>();
    private ArrayList<String> styles = new ArrayList<>();
    private ArrayList<String> colors = new ArrayList<>();

    private Button btnClear;
    /**
     * Value models for serviceCheck 1. doInBackground swaps in a new empty list before each
     * request, and domains appends to whatever list this field holds at that time.
     */
    private ArrayList<FilterDefaultMultipleListModel> sizeMultipleListModels = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel> styleMultipleListModels = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel> colorMultipleListModels = new ArrayList<>();

    /**
     * Value models for serviceCheck 4 to 10. Like the three lists above, each is replaced by a new
     * instance at the start of every year run. An adapter built earlier keeps pointing at the old
     * instance while the field points at the new one.
     */
    private ArrayList<FilterDefaultMultipleListModel>YEAR = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>DEGREE = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>COURSE = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>CITY = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>STATE = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>COUNTRY = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel>Profession = new ArrayList<>();
    /**
     * One MainFilterModel per rootFilters entry, in the same order, each starting with "All" as
     * its subtitle. The checked-token loops append into these through the MainFilterModel index
     * constants.
     */
    private ArrayList<MainFilterModel> filterModels = new ArrayList<>();
    private ArrayList<FilterDefaultMultipleListModel> sizeMultipleListModels1 = new ArrayList<>();
    /**
     * Tokens the user has checked, one list per category. They survive loads because
     * doInBackground never replaces them. add does not look for duplicates and remove(Object)
     * drops only the first equal entry, so a token added twice needs two removals.
     */
    private ArrayList<String> sizeSelected =new ArrayList<>();
    private ArrayList<String> colorSelected =new ArrayList<>();
    private ArrayList<String> styleSelected =new ArrayList<>();
    private ArrayList<String> yearselected =new ArrayList<>();
    private ArrayList<String> degreeselected =new ArrayList<>();
    private ArrayList<String> courseselected =new ArrayList<>();
    private ArrayList<String> cityselected =new ArrayList<>();
    private ArrayList<String> stateselected =new ArrayList<>();
    private ArrayList<String> countryselected =new ArrayList<>();
    private ArrayList<String> professionselected =new ArrayList<>();
    private ArrayList<String> tagsListitems =new ArrayList<>();
    /**
     * Written by doInBackground and read by onPostExecute of the same or a later run, and never
     * reset at the start of a run. It becomes true only when an OK reply has at least one filter
     * item, and false only on a non-OK status. An exception leaves the value it had before.
     */
    boolean upFlag = false;
    /**
     * File name appended to Utils.MasterUrl1 by the next year run. This field and serviceCheck are
     * read when doInBackground executes, not when execute is called, so the request uses whatever
     * the two fields hold at that moment.
     */
    String phpFile = "";
    /**
     * A string from "1" to "10" that selects which value list the reply fills and which adapter
     * branch onPostExecute builds. Any other value stores no models and builds no new adapter.
     */
    String serviceCheck = "0";
    /**
     * Comma-joined forms of the selected lists, rebuilt only while their list is non-empty. Once a
     * list empties, its string keeps the last joined value, so every place that sends or stores
     * one of these strings first checks its list's size.
     */
    String professionString = "";
    String listString="";
    String postionString="";
    String yearString="";
    String degreeString="";
    String courseString="";
    String cityString="";
    String stateString="";
    String countryString="";
    /**
     * Every checked token from all categories in click order, plus the mac_tv text added on
     * submit. All chip adapters are built over this one list, so removing a chip edits it
     * directly.
     */
    ArrayList<String> chipsArray  =new ArrayList<>();
    String[] checkedValues =new String[50];
    private ArrayList<String> sizeSelectedValues =new ArrayList<>();
    /**
     * Static, so it outlives this activity instance. Submit clears the list it refers to at that
     * moment and then points it at this instance's chipsArray, so afterwards the two names share
     * one list.
     */
    public static ArrayList<String> chipsArrayNext  =new ArrayList<>();
    /**
     * Unlike the other joined strings, this one starts as null rather than "" and stays null until
     * colorSelected is joined for the first time.
     */
    String domainString;
    MultiAutoCompleteTextView multiContentText;
    /**
     * Rebuilt on every check or uncheck. Chip clicks pass this field back to recycler.setAdapter
     * to redraw the row after a token is removed.
     */
    ListChipsAdapter chipadapter;
    LinearLayout tokens;
    /**
     * Private preferences file named "app". It holds filter1, read for back and up navigation, and
     * the filter keys that submit writes and chip removal deletes.
     */
    SharedPreferences sharePref;
    ImageView closeAll;
    /**
     * Chip row, static. Each check callback looks it up again and sets a new layout manager and
     * chip adapter on it.
     */
    public static RecyclerView recycler;
    /**
     * Free-text field. When non-empty, its text is sent as key k in every year request, and submit
     * stores it as nameE and adds it to chipsArray.
     */
    EditText mac_tv;
    ArrayList<String>filterDegree;
    Toolbar mToolbar;
    TextView shareIcon;

    /**
     * Builds the two lists and the chip controls and wires the buttons. It starts two year runs
     * before returning: one set up with filtercompany.php and serviceCheck 1, then, through
     * filterItemListClicked(0, null), one with filteryear.php and serviceCheck 1. Both fill
     * sizeMultipleListModels. Each run reads the fields when it executes, so the first run may
     * already see filteryear.php.
     */
    @Override
    protected void onCreate(Bundle saveInstaneState) {
        super.onCreate(saveInstaneState);
        setContentView(R.layout.activity_main_multiple_filter);
        // Keeps the soft keyboard hidden when the window first gets focus, although the layout has
        // text fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView text_title = (TextView) mToolbar.findViewById(R.id.title);
        text_title.setText("Alumni Search");
        // The tick icon and shareIcon sit inside the toolbar layout. shareIcon is relabelled here
        // and works as the submit control wired further down.
        ImageView tickbtn = (ImageView) mToolbar.findViewById(R.id.tick);

        tickbtn.setVisibility(View.VISIBLE);

        shareIcon = (TextView) mToolbar.findViewById(R.id.shareIcon);
        shareIcon.setText("Submit");
        // The navigation listener is set after setSupportActionBar, so the toolbar calls it
        // directly when the up arrow is pressed, instead of going through onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Routes the same way onBackPressed does. sharePref is assigned later in onCreate, but
        // this listener reads it only on click, by which time it is set. Routing by filter1: "0"
        // and "4" reopen AlumniDirectory with the incoming tab extra, "5" opens AlumMapDir, "6"
        // opens AlumniHomeMapDirectory with the tab, and "05" opens Messages with check "2".
        // Anything else, including a missing key read as "", opens HomeDashboardActivity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from;
                from = sharePref.getString("filter1", "");
                String tab = getIntent().getStringExtra("tab");
                if(from.equals("0")){
                    Intent intent = new Intent(MultipleFilterActivity.this, AlumniDirectory.class);
                    intent.putExtra("tab", tab);
                    startActivity(intent);
                    finish();
                }  else   if(from.equals("4")){
                    Intent intent = new Intent(MultipleFilterActivity.this, AlumniDirectory.class);
                    intent.putExtra("tab", tab);
                    startActivity(intent);
                    finish();
                } else   if(from.equals("5")){
                    Intent intent = new Intent(MultipleFilterActivity.this, AlumMapDir.class);
                    startActivity(intent);
                    finish();
                } else   if(from.equals("6")){
                    getIntent().getStringExtra("tab");
                    Intent intent = new Intent(MultipleFilterActivity.this, AlumniHomeMapDirectory.class);
                    intent.putExtra("tab", tab);
                    startActivity(intent);
                    finish();
                }else   if(from.equals("05")){
                    Intent intent = new Intent(MultipleFilterActivity.this, Messages.class);
                    intent.putExtra("check", "2");
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(MultipleFilterActivity.this, HomeDashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Alumni Directory Search Filter Screen - Android");
        mac_tv = (EditText) findViewById(R.id.mac_tv);
        tokens = (LinearLayout) findViewById(R.id.tokens);
        closeAll = (ImageView) findViewById(R.id.closeAll);

        // chipsArray is a field set to a new empty list, and nothing adds to it before this point,
        // so the clear-all button always starts hidden. The check callbacks show it once a chip
        // exists.
        if(chipsArray.size() == 0) {
            closeAll.setVisibility(View.GONE);
        } else {
            closeAll.setVisibility(View.VISIBLE);
        }
        // Clear-all starts a new instance of this activity with empty selected lists and chips,
        // sets RESULT_CANCELED and finishes the current instance. Joined-string keys already
        // written to preferences stay as they are.
        closeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MultipleFilterActivity.this, MultipleFilterActivity.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            }
        });

        recycler = (RecyclerView) findViewById(R.id.recycler);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // Each title becomes a MainFilterModel with subtitle "All". The category adapter is given
        // these models, not rootFilters, and the checked-token loops append to them.
        rootFilters = Arrays.asList(getResources().getStringArray(R.array.filter_category));
        for (int i = 0; i < rootFilters.size(); i++) {
            MainFilterModel mainFilterModel = new MainFilterModel();
            mainFilterModel.setTitle(rootFilters.get(i));
            mainFilterModel.setSub("All");
            filterModels.add(mainFilterModel);
        }
        filter = (EditText) findViewById(R.id.filter);
        filterListView = (RecyclerView) findViewById(R.id.filter_dialog_listview);
        // Built here so that the initial selection at the end of onCreate can call setItemSelected
        // on it.
        adapter = new FilterRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_item_layout, filterModels);
        // Inputs for the year run started next. serviceCheck 1 routes its reply into
        // sizeMultipleListModels.
        serviceCheck = "1";
        phpFile = "filtercompany.php";
        new year().execute();
        // setHasFixedSize(true) tells RecyclerView that changes to the list's contents do not
        // change the view's own size, so it can skip a layout pass of the parent.
        filterListView.setAdapter(adapter);
        filterListView.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));
        filterListView.setHasFixedSize(true);


        // No adapter is set here. The first run that ends with upFlag true supplies one in
        // onPostExecute.
        filterValListView = (RecyclerView) findViewById(R.id.filter_value_listview);
        filterValListView.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));
        filterValListView.setHasFixedSize(true);

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // filterValAdapter is only assigned after a successful load. Typing before then
            // is ignored.
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than the s argument and lowercases it with the
                // default locale. Typing "Ab" sends "a", then "ab".
                String text = filter.getText().toString().toLowerCase(Locale.getDefault());
                if (filterValAdapter != null) {
                    filterValAdapter.filter(text);
                }
            }
        });

        btnFilter = (Button) findViewById(R.id.btn_filter);
        btnClear = (Button) findViewById(R.id.btn_clear);
        // Unchecks every model in the three lists for serviceCheck 1 to 3 only. YEAR through
        // Profession, the selected-token lists, chipsArray and the stored preferences keep their
        // state. Both adapters are then told to redraw so the boxes match the models.
        // filterValAdapter must already have been built by a load that ended with upFlag true.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilterDefaultMultipleListModel listModel : sizeMultipleListModels) {
                    listModel.setChecked(false);
                }
                for (FilterDefaultMultipleListModel listModel : styleMultipleListModels) {
                    listModel.setChecked(false);
                }
                for (FilterDefaultMultipleListModel listModel : colorMultipleListModels) {
                    listModel.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                filterValAdapter.notifyDataSetChanged();
            }
        });


        // Submit: copies checked tokens into the category subtitles, joins each selected list,
        // writes the results to preferences and opens AlumCatSearchRes, then finishes this screen.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the list the static field refers to at this moment, which after an
                // earlier submit is that earlier instance's chipsArray. The field is then pointed
                // at this instance's list.
                chipsArrayNext.clear();
                // Appends the token of each checked model to the matching filterModels entry. Each
                // year run leaves only the list of the category it loaded non-empty, so in
                // practice these loops see only that category's models. Neither this pass nor
                // filterItemListClicked clears the subtitle lists first, so tokens checked at each
                // pass are appended again.
                for (FilterDefaultMultipleListModel listModel1 : sizeMultipleListModels) {

                    if (listModel1.isChecked()) {

                        filterModels.get(MainFilterModel.INDEX_SIZE).getSubtitles().add(listModel1.getToken());

                    }
                }

                for (FilterDefaultMultipleListModel listModel2 : colorMultipleListModels) {
                    if (listModel2.isChecked()) {
                        filterModels.get(MainFilterModel.INDEX_COLOR).getSubtitles().add(listModel2.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel3 : styleMultipleListModels) {
                    if (listModel3.isChecked()) {
                        filterModels.get(MainFilterModel.INDEX_STYLE).getSubtitles().add(listModel3.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel : YEAR) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.YEAR).getSubtitles().add(listModel.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel : DEGREE) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.DEGREE).getSubtitles().add(listModel.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel : COURSE) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.COURSE).getSubtitles().add(listModel.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel : CITY) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.CITY).getSubtitles().add(listModel.getToken());
                    }
                }

                for (FilterDefaultMultipleListModel listModel : STATE) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.STATE).getSubtitles().add(listModel.getToken());
                    }
                }
                for (FilterDefaultMultipleListModel listModel : COUNTRY) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.COUNTRY).getSubtitles().add(listModel.getToken());
                    }
                }
                for (FilterDefaultMultipleListModel listModel : Profession) {
                    if (listModel.isChecked()) {
                        filterModels.get(MainFilterModel.PROFESSION).getSubtitles().add(listModel.getToken());
                    }
                }
                if (sizeSelected.isEmpty() == true && colorSelected.isEmpty() == true && styleSelected.isEmpty() == true) {
                }

                if (sizeSelected.isEmpty() == true && colorSelected.isEmpty() == true && styleSelected.isEmpty() == true) {
                }

                // Joins a selected list into one comma-separated string. For example,
                // ["a","b","c"] builds "a", then "a,b", then "a,b,c". An empty list skips the
                // block and leaves the earlier string in place.
                if (sizeSelected.size() != 0) {
                    System.out.println("arrayListPref:" + sizeSelected.toString());
                    listString = "";
                    for (String s : sizeSelected)
                    {
                        if (listString.equals("")) {
                            listString =s;
                        } else {
                            listString += "," + s;
                        }
                    }
                }
                if (styleSelected.size() != 0) {
                    postionString = "";
                    System.out.println("arrayListPref:" + styleSelected.toString());
                    for (String position : styleSelected)
                    {
                        if (postionString.equals("")) {
                            postionString =position;
                        } else {
                            postionString += "," + position;
                        }
                    }
                }
                // colorSelected is joined into domainString, the string that starts as null. While
                // colorSelected is empty, domainString may still be null, and the ternary below
                // stores "" in that case.
                if (colorSelected.size() != 0) {
                    domainString = "";
                    System.out.println("arrayListPrefDomaintest:" + colorSelected.toString()+", "+colorSelected.size());

                    for(String domain : colorSelected){
                        if (domainString.equals("")) {
                            domainString =domain;
                        } else {
                            domainString += "," + domain;
                        }
                    }

                }
                // yearselected feeds yearString, which the year request sends under key company.
                // List, string and JSON key names differ from category to category.
                if (yearselected.size() != 0) {
                    yearString = "";
                    System.out.println("arrayListPrefDomain:" + yearselected.toString());
                    for (String year : yearselected)
                    {
                        if (yearString.equals("")) {
                            yearString =year;
                        } else {
                            yearString += "," + year;
                        }
                    }
                }
                if (degreeselected.size() != 0) {
                    degreeString = "";
                    System.out.println("arrayListPrefDomain:" + degreeselected.toString());
                    for (String degree : degreeselected)
                    {
                        if (degreeString.equals("")) {
                            degreeString =degree;
                        } else {
                            degreeString += "," + degree;
                        }
                    }
                }
                if (courseselected.size() != 0) {
                    courseString = "";
                    System.out.println("arrayListPrefDomain:" + courseselected.toString());
                    for (String course : courseselected)
                    {
                        if (courseString.equals("")) {
                            courseString =course;
                        } else {
                            courseString += "," + course;
                        }
                    }
                }
                if (cityselected.size() != 0) {
                    cityString = "";
                    System.out.println("arrayListPrefDomain:" + cityselected.toString());
                    for (String city : cityselected)
                    {
                        if (cityString.equals("")) {
                            cityString =city;
                        } else {
                            cityString += "," + city;
                        }
                    }
                }
                if (stateselected.size() != 0) {
                    stateString = "";
                    System.out.println("arrayListPrefDomain:" + stateselected.toString());
                    for (String state : stateselected)
                    {
                        if (stateString.equals("")) {
                            stateString =state;
                        } else {
                            stateString += "," + state;
                        }
                    }
                }
                if (countryselected.size() != 0) {
                    countryString = "";
                    System.out.println("arrayListPrefDomain:" + countryselected.toString());
                    for (String country : countryselected)
                    {
                        if (countryString.equals("")) {
                            countryString =country;
                        } else {
                            countryString += "," + country;
                        }
                    }
                }
                if (professionselected.size() != 0) {
                    professionString = "";
                    System.out.println("arrayListPrefDomain:" + professionselected.toString());
                    for (String profession : professionselected)
                    {
                        if (professionString.equals("")) {
                            professionString =profession;
                        } else {
                            professionString += "," + profession;
                        }
                    }
                }
                // One editor collects every write. commit writes to storage synchronously, so
                // every key below is stored before AlumCatSearchRes is started.
                SharedPreferences.Editor editor = sharePref.edit();
                // An empty list stores "" instead of its joined string, which may still hold an
                // earlier selection. For example, check "a", tap another category (its run joins
                // listString to "a"), then uncheck "a": listString is still "a" while sizeSelected
                // is empty.
                editor.putString("listString", sizeSelected.isEmpty() ? "" : listString);
                editor.commit();
                editor.putString("postionString", styleSelected.isEmpty() ? "" : postionString);
                editor.commit();

                editor.putString("domainString", colorSelected.isEmpty() ? "" : domainString);
                editor.commit();
                editor.putString("yearString", yearselected.isEmpty() ? "" : yearString);
                editor.commit();
                editor.putString("degreeString", degreeselected.isEmpty() ? "" : degreeString);
                editor.commit();
                editor.putString("courseString", courseselected.isEmpty() ? "" : courseString);
                editor.commit();
                editor.putString("cityString", cityselected.isEmpty() ? "" : cityString);
                editor.commit();
                editor.putString("stateString", stateselected.isEmpty() ? "" : stateString);
                editor.commit();
                editor.putString("countryString", countryselected.isEmpty() ? "" : countryString);
                editor.commit();
                editor.putString("professionString", professionselected.isEmpty() ? "" : professionString);
                editor.commit();
                // An empty field leaves any earlier nameE value in preferences untouched. A
                // non-empty one overwrites nameE and becomes an extra chip, passed on through
                // chipsArrayNext.
                if(mac_tv.getText().toString().equals("")){


                }else{
                    editor.putString("nameE", mac_tv.getText().toString());
                    editor.commit();
                    System.out.println("nameE:" + mac_tv.getText().toString());
                    chipsArray.add(mac_tv.getText().toString());
                }


                System.out.println("filterValuesqwrewrwer:"+sizeSelected.toString());
                System.out.println("position:"+postionString);
                System.out.println("company:"+listString);
                System.out.println("domain:"+domainString);
                System.out.println("year:"+yearString);
                System.out.println("degree:"+degreeString);
                System.out.println("course:"+courseString);
                System.out.println("city:"+cityString);
                System.out.println("state:"+stateString);
                System.out.println("country:"+countryString);
                // Copies the reference, not the list, so later changes to this instance's
                // chipsArray show through chipsArrayNext.
                chipsArrayNext = chipsArray;
                Intent intent = new Intent(MultipleFilterActivity.this, AlumCatSearchRes.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if AlumCatSearchRes is already in this task's back
                // stack, the activities above it are closed instead of a second copy being stacked
                // on top. finalClose goes along as "1".
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("finalClose","1");
                startActivity(intent);
                finish();

            }
        });

        // A tap first loads the tapped category and then marks it selected in the list.
        adapter.setOnItemClickListener(new FilterRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterItemListClicked(position, view);
                adapter.setItemSelected(position);
            }
        });
        // Starts on position 0 with no view. filterItemListClicked reads only its position
        // argument.
        filterItemListClicked(0, null);
        adapter.setItemSelected(0);
    }

    /**
     * Loads the value list for a category position. Before choosing the file it appends checked
     * tokens to the category subtitles, the same pass submit makes. Positions 0 to 9 each set
     * serviceCheck to the position plus one and pick a PHP file. Any other position changes
     * nothing and starts no request, so the current value list stays on screen.
     */
    private void filterItemListClicked(int position, View view) {
        for (FilterDefaultMultipleListModel listModel : sizeMultipleListModels) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.INDEX_SIZE).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : colorMultipleListModels) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.INDEX_COLOR).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : styleMultipleListModels) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.INDEX_STYLE).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : YEAR) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.YEAR).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : DEGREE) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.DEGREE).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : COURSE) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.COURSE).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : CITY) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.CITY).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : STATE) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.STATE).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : COUNTRY) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.COUNTRY).getSubtitles().add(listModel.getToken());
            }
        }
        for (FilterDefaultMultipleListModel listModel : Profession) {
            if (listModel.isChecked()) {
                filterModels.get(MainFilterModel.PROFESSION).getSubtitles().add(listModel.getToken());
            }
        }
        // Logs listString as it stands, which is the value from the last join, possibly older than
        // the current selection.
        System.out.println("filterValues:"+listString);
        // Each category position loads its values from its own service
        if (position == 0) {
            // The target list is decided by serviceCheck and the branch in doInBackground, not by
            // the file name. Position 0 posts to filteryear.php, its reply fills
            // sizeMultipleListModels, and checks there go to sizeSelected and are sent as
            // grad_year.
            serviceCheck = "1";
            phpFile = "filteryear.php";
            new year().execute();
        } else if (position == 1) {
            serviceCheck = "2";
            phpFile = "filterdegree.php";
            new year().execute();
        } else if (position == 2) {
            serviceCheck = "3";
            phpFile = "filtercourse.php";
            new year().execute();
        } else if (position == 3) {
            serviceCheck = "4";
            phpFile = "filtercompany.php";
            new year().execute();
        } else if (position == 4) {
            // Position 4 sets serviceCheck 5. The reply fills DEGREE, and checks go to
            // degreeselected, joined into degreeString and sent as key position.
            serviceCheck = "5";
            phpFile = "filterposition.php";
            new year().execute();
        } else if (position == 5) {
            serviceCheck = "6";
            phpFile = "filterdomain.php";
            new year().execute();
        } else if (position == 6) {
            serviceCheck = "7";
            phpFile = "filtercity.php";
            new year().execute();
        } else if (position == 7) {
            serviceCheck = "8";
            phpFile = "filterstate.php";
            new year().execute();

        } else if (position == 8) {
            serviceCheck = "9";
            phpFile = "filtercountry.php";
            new year().execute();
        }else if (position == 9) {
            serviceCheck = "10";
            phpFile = "filterprofession.php";
            new year().execute();
        }

    }

    /**
     * Marks a row of the current value adapter as selected. This relies on filterValAdapter having
     * been built by an earlier load that ended with upFlag true.
     */
    private void filterValitemListClicked(int position) {
        filterValAdapter.setItemSelected(position);
    }

    @Override
    public void onBackPressed() {
        String from;
        from = sharePref.getString("filter1", "");
        String tab = getIntent().getStringExtra("tab");
        if(from.equals("0")){
            Intent intent = new Intent(MultipleFilterActivity.this, AlumniDirectory.class);
            intent.putExtra("tab", tab);
            startActivity(intent);
            finish();
        }  else   if(from.equals("4")){
            Intent intent = new Intent(MultipleFilterActivity.this, AlumniDirectory.class);
            intent.putExtra("tab", tab);
            startActivity(intent);
            finish();
        } else   if(from.equals("5")){
            Intent intent = new Intent(MultipleFilterActivity.this, AlumMapDir.class);
            startActivity(intent);
            finish();
        } else   if(from.equals("6")){
            getIntent().getStringExtra("tab");
            Intent intent = new Intent(MultipleFilterActivity.this, AlumniHomeMapDirectory.class);
            intent.putExtra("tab", tab);
            startActivity(intent);
            finish();
        }else   if(from.equals("05")){
            Intent intent = new Intent(MultipleFilterActivity.this, Messages.class);
            intent.putExtra("check", "2");
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(MultipleFilterActivity.this, HomeDashboardActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * One reload of the value list. It shows a progress dialog the user cannot dismiss, posts the
     * current selections on a worker thread, fills the list picked by serviceCheck, and builds the
     * value adapter and its callbacks on the UI thread. A new instance is created for every run
     * because an AsyncTask can execute only once.
     */
    class year extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url,userid="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MultipleFilterActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {
                // Every value list is replaced by a new empty one before loading, not just the one
                // for this category. The lists an adapter on screen still shows are left as they
                // are; onPostExecute builds the new adapter on the new list.
                sizeMultipleListModels = new ArrayList<>();
                colorMultipleListModels = new ArrayList<>();
                styleMultipleListModels = new ArrayList<>();
                YEAR = new ArrayList<>();
                DEGREE = new ArrayList<>();
                COUNTRY = new ArrayList<>();
                COURSE = new ArrayList<>();
                CITY = new ArrayList<>();
                STATE = new ArrayList<>();
                Profession = new ArrayList<>();
                System.out.println("arrayListPref:"+sizeSelected.size());
                System.out.println("arrayListPref:"+styleSelected.size());
                // The same comma join as on submit, redone here because the selections may have
                // changed. Each string is rebuilt only while its list is non-empty.
                if (sizeSelected.size() != 0) {
                    System.out.println("arrayListPref:" + sizeSelected.toString());
                    listString = "";
                    for (String s : sizeSelected)
                    {
                        if (listString.equals("")) {
                            listString =s;
                        } else {
                            listString += "," + s;
                        }
                    }
                }
                System.out.println("listStringValues:" + listString);
                if (styleSelected.size() != 0) {
                    System.out.println("arrayListPref:" + styleSelected.toString());
                    postionString = "";
                    for (String position : styleSelected)
                    {
                        if (postionString.equals("")) {
                            postionString =position;
                        } else {
                            postionString += "," + position;
                        }
                    }
                }
                if (colorSelected.size() != 0) {
                    domainString = "";
                    System.out.println("arrayListPrefDomain:" + colorSelected.toString());
                    for (String domain : colorSelected)
                    {
                        if (domainString.equals("")) {
                            domainString =domain;
                        } else {
                            domainString += "," + domain;
                        }
                    }
                }
                if (yearselected.size() != 0) {
                    yearString = "";
                    System.out.println("arrayListPrefDomain:" + yearselected.toString());
                    for (String year : yearselected)
                    {
                        if (yearString.equals("")) {
                            yearString =year;
                        } else {
                            yearString += "," + year;
                        }
                    }
                }
                if (degreeselected.size() != 0) {
                    degreeString = "";
                    System.out.println("arrayListPrefDomain:" + degreeselected.toString());
                    for (String degree : degreeselected)
                    {
                        if (degreeString.equals("")) {
                            degreeString =degree;
                        } else {
                            degreeString += "," + degree;
                        }
                    }
                }
                if (courseselected.size() != 0) {
                    courseString = "";
                    System.out.println("arrayListPrefDomain:" + courseselected.toString());
                    for (String course : courseselected)
                    {
                        if (courseString.equals("")) {
                            courseString =course;
                        } else {
                            courseString += "," + course;
                        }
                    }
                }
                if (cityselected.size() != 0) {
                    cityString = "";
                    System.out.println("arrayListPrefDomain:" + cityselected.toString());
                    for (String city : cityselected)
                    {
                        if (cityString.equals("")) {
                            cityString =city;
                        } else {
                            cityString += "," + city;
                        }
                    }
                }
                if (stateselected.size() != 0) {
                    stateString = "";
                    System.out.println("arrayListPrefDomain:" + stateselected.toString());
                    for (String state : stateselected)
                    {
                        if (stateString.equals("")) {
                            stateString =state;
                        } else {
                            stateString += "," + state;
                        }
                    }
                }
                if (countryselected.size() != 0) {
                    countryString = "";
                    System.out.println("arrayListPrefDomain:" + countryselected.toString());
                    for (String country : countryselected)
                    {
                        if (countryString.equals("")) {
                            countryString =country;
                        } else {
                            countryString += "," + country;
                        }
                    }
                }
                if (professionselected.size() != 0) {
                    professionString = "";
                    System.out.println("arrayListPrefDomain:" + professionselected.toString());
                    for (String profession : professionselected)
                    {
                        if (professionString.equals("")) {
                            professionString =profession;
                        } else {
                            professionString += "," + profession;
                        }
                    }
                }
                System.out.println("position:"+postionString);
                System.out.println("company:"+listString);
                System.out.println("domain:"+domainString);
                System.out.println("year:"+yearString);
                System.out.println("degree:"+degreeString);
                System.out.println("course:"+courseString);
                System.out.println("city:"+cityString);
                System.out.println("state:"+stateString);
                System.out.println("country:"+countryString);
                // Request body: one key per category that has selections, plus k for the typed
                // text. Keys follow the joined strings, not the list names: listString goes as
                // grad_year, postionString as degree, domainString as course, yearString as
                // company, degreeString as position and courseString as domain. city, state,
                // country and profession match their strings. With nothing selected and mac_tv
                // empty, the body is {}.
                JSONObject jsonObject = new JSONObject();

                // A key is added only when its string is non-empty and its list has entries, so a
                // string left over from an earlier selection is not sent once its list is empty.
                try {
                    if (!listString.equals("") && sizeSelected.size() != 0) {
                        try {
                            jsonObject.put("grad_year", listString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                try {
                    if (!postionString.equals("") && styleSelected.size() != 0) {
                        try {
                            jsonObject.put("degree", postionString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                try {
                    // domainString starts as null, so until colorSelected has been joined once,
                    // this test throws NullPointerException. The surrounding catch prints it and
                    // the course key is left out.
                    if (!domainString.equals("") && colorSelected.size() != 0) {
                        try {
                            jsonObject.put("course", domainString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                // Example: yearselected ["b","c"] with nothing else selected gives a body holding
                // only company: "b,c".
                try {
                    if (!yearString.equals("") && yearselected.size() != 0) {
                        try {
                            jsonObject.put("company", yearString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                try {
                    if (!degreeString.equals("") && degreeselected.size() != 0) {
                        try {
                            jsonObject.put("position", degreeString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!courseString.equals("") && courseselected.size() != 0) {
                        try {
                            jsonObject.put("domain", courseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!cityString.equals("") && cityselected.size() != 0) {
                        try {
                            jsonObject.put("city", cityString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!stateString.equals("") && stateselected.size() != 0) {
                        try {
                            jsonObject.put("state", stateString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!countryString.equals("") && countryselected.size() != 0) {
                        try {
                            jsonObject.put("country", countryString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    if (!professionString.equals("") && professionselected.size() != 0) {
                        try {
                            jsonObject.put("profession", professionString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                // k carries the mac_tv text exactly as typed. An empty field adds nothing.
                try {
                    if (!mac_tv.getText().toString().equals("")) {
                        jsonObject.put("k", mac_tv.getText().toString());
                    }
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                // A new DefaultHttpClient with default parameters is created for each run.
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String message = jsonObject.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:logV");

                // Posts to Utils.MasterUrl1 plus the file chosen for the category. domains uses
                // Utils.MasterUrl instead.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + phpFile);
                httpPost.setHeader("Content-type", "application/json");
                // StringEntity(String) encodes the body with the library's default charset. The
                // body is the same text logged above as message.
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                // Blocks until the reply arrives. An IOException or ClientProtocolException here
                // jumps to the catches; the value lists stay empty from the reset above and upFlag
                // keeps its earlier value.
                HttpResponse response = httpclient.execute(httpPost);
                // Reads the whole response body into one string before parsing.
                String data = EntityUtils.toString(response.getEntity());
                // The body must be a JSON object with a status string. A non-JSON body or a
                // missing status throws JSONException, which is caught below.
                JSONObject jsonObjectDB = new JSONObject(data);

                System.out.println("messageRegister123:" + jsonObjectDB.toString());
                if (jsonObjectDB.getString("status").equals("OK")) {
                    // Expected shape: status "OK", with results.filter an array of objects that
                    // each carry token, value and checked as strings. A missing field in any item
                    // throws and stops the loop; items already added stay in the list.
                    JSONArray jsonArray = jsonObjectDB.getJSONObject("results").getJSONArray("filter");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jobj = jsonArray.getJSONObject(j);

                        String token = jobj.getString("token");
                        String name = jobj.getString("value");
                        String checkedVal = jobj.getString("checked");
                        // Each item becomes one model holding the display name, the token that
                        // selections and chips use, and the server's checked value.
                        FilterDefaultMultipleListModel listModel = new FilterDefaultMultipleListModel();
                        listModel.setName(name);
                        listModel.setToken(token);
                        listModel.setCheckedValue(checkedVal);
                        // serviceCheck is read from the field for every item. Values 1 to 10 pick
                        // the list as set out at the class declaration; any other value builds the
                        // model without storing it.
                        if (serviceCheck.equals("1")) {

                            sizeMultipleListModels.add(listModel);
                        } else if (serviceCheck.equals("2")) {
                            styleMultipleListModels.add(listModel);

                        } else if (serviceCheck.equals("3")) {
                            colorMultipleListModels.add(listModel);
                        }else if (serviceCheck.equals("4")) {
                            System.out.println("yearValues:"+listModel);

                            YEAR.add(listModel);
                        }else if (serviceCheck.equals("5")) {
                            DEGREE.add(listModel);
                        }else if (serviceCheck.equals("6")) {
                            COURSE.add(listModel);
                        }else if (serviceCheck.equals("7")) {
                            CITY.add(listModel);
                        }else if (serviceCheck.equals("8")) {
                            STATE.add(listModel);
                        }else if (serviceCheck.equals("9")) {
                            COUNTRY.add(listModel);
                        }else if (serviceCheck.equals("10")) {
                            Profession.add(listModel);
                        }
                        // Set inside the loop, so an OK reply with an empty filter array leaves
                        // upFlag as an earlier run left it. For example, a first load of three
                        // items sets true; a later OK reply with no items keeps true, and
                        // onPostExecute shows the empty list without the error toast.
                        upFlag = true;
                    }
                } else {
                    // Only a non-OK status clears the flag. The raw body is logged under tag
                    // "tag".
                    upFlag = false;
                    android.util.Log.i("tag", data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed first, so the dialog closes whatever the outcome.
            pd.dismiss();
            if (upFlag) {
                if(serviceCheck.equals("1")){

                    // serviceCheck 1: wraps sizeMultipleListModels with MainFilterModel.SIZE and
                    // records checks in sizeSelected, which doInBackground joins into listString
                    // and sends as grad_year.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, sizeMultipleListModels, MainFilterModel.SIZE, new FilterValRecyclerAdapter.onItemclick() {

                        @Override
                        public void onItemClick(int position,String data,CheckBox cb) {
                            System.out.println("sizeToken:"+data);
                            sizeSelected.add(data);
                            System.out.println("companyTokenadd:"+data);

                            // Every callback looks recycler up again and gives it a new
                            // LinearLayoutManager before setting a new chip adapter.
                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            //adding item to the list
                            chipsArray.add(data);

                            // The chip adapter is built over chipsArray itself. Its ChipClick is
                            // tied to sizeSelected, and chipadapter is replaced on every callback,
                            // so every chip on screen, whatever its category, removes from the
                            // selected list of whichever callback built the adapter last.
                            // remove(Object) changes nothing if the token isn't in that list.
                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    // Removes one occurrence of the token from chipsArray and from
                                    // sizeSelected, then sets the same adapter again so the row
                                    // redraws without it.
                                    chipsArray.remove(postionVl);
                                    sizeSelected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    // When the last chip is gone, all eleven stored filter keys,
                                    // nameE included, are removed, each followed by a synchronous
                                    // commit. Any exception is printed, and the chip row and
                                    // clear-all button are hidden either way.
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                        } catch (Exception e) {

                                                e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }

                                    // Reloads with the current phpFile and serviceCheck, which
                                    // belong to the category tapped last, not necessarily this
                                    // one.
                                    new year().execute();

                    }
                    });
                            // Right after an add, chipsArray has at least one entry, so the chip
                            // row and clear-all button become visible here.
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void removeItemClick(int position,String data,CheckBox cb) {
                            sizeSelected.remove(data);
                            System.out.println("companyTokenremove:"+data);
                            System.out.println("companyTokenremove:"+sizeSelected.size());

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));
                            chipsArray.remove(data);

                            // The progress dialog appears now, while the chip row below is rebuilt
                            // and the request is in flight.
                            new year().execute();
                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    sizeSelected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    if (chipsArray.size() == 0) {
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(serviceCheck.equals("2")){

                    // serviceCheck 2: wraps styleMultipleListModels with MainFilterModel.STYLE and
                    // records checks in styleSelected, which doInBackground joins into
                    // postionString and sends as degree.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, styleMultipleListModels, MainFilterModel.STYLE, new FilterValRecyclerAdapter.onItemclick() {


                        @Override
                        public void onItemClick(int position,String data,CheckBox cb) {
                            System.out.println("styleToken:"+data);
                            styleSelected.add(data);
                            System.out.println("styleToken:"+data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            //adding item to the list
                            chipsArray.add(data);

                            // This chip handler does not remove the stored keys when the last chip
                            // goes. Before reloading it sets serviceCheck back to "2", while
                            // phpFile keeps the file of the category tapped last.
                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    styleSelected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    // Sends the reply into styleMultipleListModels and the STYLE
                                    // adapter, whatever category was loaded last.
                                    serviceCheck = "2";
                                    new year().execute();

                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {

                                try {
                                    SharedPreferences.Editor editor = sharePref.edit();
                                    editor.remove("listString");
                                    editor.commit();
                                    editor.remove("postionString");
                                    editor.commit();
                                    editor.remove("domainString");
                                    editor.commit();
                                    editor.remove("yearString");
                                    editor.commit();
                                    editor.remove("degreeString");
                                    editor.commit();
                                    editor.remove("courseString");
                                    editor.commit();
                                    editor.remove("cityString");
                                    editor.commit();
                                    editor.remove("stateString");
                                    editor.commit();
                                    editor.remove("countryString");
                                    editor.commit();
                                    editor.remove("nameE");
                                    editor.commit();
                                    editor.remove("professionString");
                                    editor.commit();
                                    editor.commit();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void removeItemClick(int position,String data,CheckBox cb) {
                            styleSelected.remove(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            chipsArray.remove(data);

                            // This chip handler clears the eleven stored keys when the last chip
                            // is removed, then sets serviceCheck to "2" and reloads.
                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    styleSelected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {
                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    serviceCheck = "2";
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(serviceCheck.equals("3")){

                    // serviceCheck 3: wraps colorMultipleListModels with MainFilterModel.COLOR.
                    // Checks go to colorSelected, which is joined into domainString and sent as
                    // course.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, colorMultipleListModels, MainFilterModel.COLOR, new FilterValRecyclerAdapter.onItemclick() {

                        @Override
                        public void onItemClick(int position,String data,CheckBox cb) {
                            colorSelected.add(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            //adding item to the list
                            chipsArray.add(data);

                            // Chip handler built on a check: clears the stored keys when the last
                            // chip goes, then reloads with the current fields.
                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    colorSelected.remove(postionVl);
                                    System.out.println("postionVl001:" + postionVl+", "+colorSelected.size());
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);

                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void removeItemClick(int position,String data,CheckBox cb) {
                            colorSelected.remove(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            chipsArray.remove(data);

                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    colorSelected.remove(postionVl);
                                    System.out.println("postionVl00:" + postionVl+", "+colorSelected.size());
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            // Clears the eleven stored keys when this uncheck left no chips at
                            // all, in any category.
                            if(chipsArray.size() == 0) {

                                try {
                                    SharedPreferences.Editor editor = sharePref.edit();
                                    editor.remove("listString");
                                    editor.commit();
                                    editor.remove("postionString");
                                    editor.commit();
                                    editor.remove("domainString");
                                    editor.commit();
                                    editor.remove("yearString");
                                    editor.commit();
                                    editor.remove("degreeString");
                                    editor.commit();
                                    editor.remove("courseString");
                                    editor.commit();
                                    editor.remove("cityString");
                                    editor.commit();
                                    editor.remove("stateString");
                                    editor.commit();
                                    editor.remove("countryString");
                                    editor.commit();
                                    editor.remove("nameE");
                                    editor.commit();
                                    editor.remove("professionString");
                                    editor.commit();
                                    editor.commit();
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(serviceCheck.equals("4")){

                    // serviceCheck 4: wraps YEAR with MainFilterModel.YEAR. Checks go to
                    // yearselected, which is joined into yearString and sent as company.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, YEAR, MainFilterModel.YEAR, new FilterValRecyclerAdapter.onItemclick() {

                        @Override
                        public void onItemClick(int position,String data,CheckBox cb) {
                            yearselected.add(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            //adding item to the list
                            chipsArray.add(data);

                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    yearselected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    // cb is the CheckBox passed to the onItemClick that built this
                                    // chip adapter, so any chip click unchecks that one box. It
                                    // may belong to a different token than the chip being removed.
                                    cb.setChecked(false);
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void removeItemClick(int position,String data,CheckBox cb) {
                            yearselected.remove(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            chipsArray.remove(data);

                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    yearselected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    cb.setChecked(false);
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(serviceCheck.equals("5")){

                    // serviceCheck 5: wraps DEGREE with MainFilterModel.DEGREE. Checks go to
                    // degreeselected, which is joined into degreeString and sent as position. Both
                    // chip handlers here clear the stored keys when the last chip goes and then
                    // reload.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, DEGREE, MainFilterModel.DEGREE, new FilterValRecyclerAdapter.onItemclick() {

                        @Override
                        public void onItemClick(int position,String data,CheckBox cb) {
                            degreeselected.add(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            //adding item to the list
                            chipsArray.add(data);

                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    degreeselected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void removeItemClick(int position,String data,CheckBox cb) {
                            degreeselected.remove(data);

                            recycler = (RecyclerView) findViewById(R.id.recycler);
                            recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                            chipsArray.remove(data);

                            chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                                @Override
                                public void ChipClick(String postionVl) {
                                    chipsArray.remove(postionVl);
                                    degreeselected.remove(postionVl);
                                    System.out.println("postionVl:" + postionVl);
                                    recycler.setAdapter(chipadapter);
                                    if(chipsArray.size() == 0) {

                                        try {
                                            SharedPreferences.Editor editor = sharePref.edit();
                                            editor.remove("listString");
                                            editor.commit();
                                            editor.remove("postionString");
                                            editor.commit();
                                            editor.remove("domainString");
                                            editor.commit();
                                            editor.remove("yearString");
                                            editor.commit();
                                            editor.remove("degreeString");
                                            editor.commit();
                                            editor.remove("courseString");
                                            editor.commit();
                                            editor.remove("cityString");
                                            editor.commit();
                                            editor.remove("stateString");
                                            editor.commit();
                                            editor.remove("countryString");
                                            editor.commit();
                                            editor.remove("nameE");
                                            editor.commit();
                                            editor.remove("professionString");
                                            editor.commit();
                                            editor.commit();
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                        closeAll.setVisibility(View.GONE);
                                        tokens.setVisibility(View.GONE);
                                    } else {
                                        closeAll.setVisibility(View.VISIBLE);
                                        tokens.setVisibility(View.VISIBLE);
                                    }
                                    new year().execute();
                                }
                            });
                            recycler.setAdapter(chipadapter);
                            if(chipsArray.size() == 0) {
                                closeAll.setVisibility(View.GONE);
                                tokens.setVisibility(View.GONE);
                            } else {
                                closeAll.setVisibility(View.VISIBLE);
                                tokens.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(serviceCheck.equals("6")){

                    // serviceCheck 6: wraps COURSE with MainFilterModel.COURSE. Checks go to
                    // courseselected, which is joined into courseString and sent as domain. The
                    // chip handlers work like the DEGREE ones.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, COURSE, MainFilterModel.COURSE , new FilterValRecyclerAdapter.onItemclick() {

                    @Override
                    public void onItemClick(int position,String data,CheckBox cb) {
                        courseselected.add(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        //adding item to the list
                        chipsArray.add(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                courseselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {

                                    try {
                                        SharedPreferences.Editor editor = sharePref.edit();
                                        editor.remove("listString");
                                        editor.commit();
                                        editor.remove("postionString");
                                        editor.commit();
                                        editor.remove("domainString");
                                        editor.commit();
                                        editor.remove("yearString");
                                        editor.commit();
                                        editor.remove("degreeString");
                                        editor.commit();
                                        editor.remove("courseString");
                                        editor.commit();
                                        editor.remove("cityString");
                                        editor.commit();
                                        editor.remove("stateString");
                                        editor.commit();
                                        editor.remove("countryString");
                                        editor.commit();
                                        // nameE and professionString are both removed before the
                                        // next commit, which writes every edit pending on this
                                        // editor.
                                        editor.remove("nameE");
                                        editor.remove("professionString");
                                        editor.commit();
                                        editor.commit();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void removeItemClick(int position,String data,CheckBox cb) {
                        courseselected.remove(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        chipsArray.remove(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                courseselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {

                                    try {
                                        SharedPreferences.Editor editor = sharePref.edit();
                                        editor.remove("listString");
                                        editor.commit();
                                        editor.remove("postionString");
                                        editor.commit();
                                        editor.remove("domainString");
                                        editor.commit();
                                        editor.remove("yearString");
                                        editor.commit();
                                        editor.remove("degreeString");
                                        editor.commit();
                                        editor.remove("courseString");
                                        editor.commit();
                                        editor.remove("cityString");
                                        editor.commit();
                                        editor.remove("stateString");
                                        editor.commit();
                                        editor.remove("countryString");
                                        editor.commit();
                                        editor.remove("nameE");
                                        editor.commit();
                                        editor.remove("professionString");
                                        editor.commit();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }
                });
                }else if(serviceCheck.equals("7")){

                    // serviceCheck 7: wraps CITY with MainFilterModel.CITY. Checks go to
                    // cityselected, which is joined into cityString and sent as city. Both chip
                    // handlers clear the stored keys when the last chip goes.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, CITY, MainFilterModel.CITY, new FilterValRecyclerAdapter.onItemclick() {

                    @Override
                    public void onItemClick(int position,String data,CheckBox cb) {
                        cityselected.add(data);
                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        //adding item to the list
                        chipsArray.add(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                cityselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {

                                    try {
                                        SharedPreferences.Editor editor = sharePref.edit();
                                        editor.remove("listString");
                                        editor.commit();
                                        editor.remove("postionString");
                                        editor.commit();
                                        editor.remove("domainString");
                                        editor.commit();
                                        editor.remove("yearString");
                                        editor.commit();
                                        editor.remove("degreeString");
                                        editor.commit();
                                        editor.remove("courseString");
                                        editor.commit();
                                        editor.remove("cityString");
                                        editor.commit();
                                        editor.remove("stateString");
                                        editor.commit();
                                        editor.remove("countryString");
                                        editor.commit();
                                        editor.remove("nameE");
                                        editor.commit();
                                        editor.remove("professionString");
                                        editor.commit();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void removeItemClick(int position,String data,CheckBox cb) {
                        // Unchecking starts no reload. Besides the chip handler's own clearing,
                        // the stored keys are also cleared right after the rebuild if this removal
                        // left chipsArray empty.
                        cityselected.remove(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        chipsArray.remove(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                cityselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {

                                    try {
                                        SharedPreferences.Editor editor = sharePref.edit();
                                        editor.remove("listString");
                                        editor.commit();
                                        editor.remove("postionString");
                                        editor.commit();
                                        editor.remove("domainString");
                                        editor.commit();
                                        editor.remove("yearString");
                                        editor.commit();
                                        editor.remove("degreeString");
                                        editor.commit();
                                        editor.remove("courseString");
                                        editor.commit();
                                        editor.remove("cityString");
                                        editor.commit();
                                        editor.remove("stateString");
                                        editor.commit();
                                        editor.remove("countryString");
                                        editor.commit();
                                        editor.remove("nameE");
                                        editor.commit();
                                        editor.remove("professionString");
                                        editor.commit();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {

                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");
                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }
                });
                }else if(serviceCheck.equals("8")){

                    // serviceCheck 8: wraps STATE with MainFilterModel.STATE. Checks go to
                    // stateselected, which is joined into stateString and sent as state. The chip
                    // handlers here only toggle visibility and reload; they leave the stored keys
                    // alone.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, STATE, MainFilterModel.STATE, new FilterValRecyclerAdapter.onItemclick() {

                    @Override
                    public void onItemClick(int position,String data,CheckBox cb) {
                        stateselected.add(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        //adding item to the list
                        chipsArray.add(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                stateselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }

                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");
                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void removeItemClick(int position,String data,CheckBox cb) {
                        // Unchecking removes the token from stateselected and chipsArray without a
                        // reload. If that emptied chipsArray, the eleven stored keys are cleared
                        // below.
                        stateselected.remove(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        chipsArray.remove(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                stateselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {

                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");
                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }
                });
                }else if(serviceCheck.equals("9")){

                    // serviceCheck 9: wraps COUNTRY with MainFilterModel.COUNTRY. countryselected
                    // is joined into countryString and sent as country, with the same callback
                    // handling as STATE.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, COUNTRY, MainFilterModel.COUNTRY, new FilterValRecyclerAdapter.onItemclick() {

                    @Override
                    public void onItemClick(int position,String data,CheckBox cb) {
                        countryselected.add(data);
                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));
                        //adding item to the list
                        chipsArray.add(data);
                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                countryselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");
                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void removeItemClick(int position,String data,CheckBox cb) {
                        // As for STATE: no reload on uncheck, and the stored keys are cleared
                        // below only when chipsArray has become empty.
                        countryselected.remove(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        chipsArray.remove(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                countryselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {
                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");

                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }
                });
                }else if(serviceCheck.equals("10")){

                    // serviceCheck 10: wraps Profession with MainFilterModel.PROFESSION.
                    // professionselected is joined into professionString and sent as profession,
                    // with the same callback handling as STATE and COUNTRY.
                    filterValAdapter = new FilterValRecyclerAdapter(MultipleFilterActivity.this, R.layout.filter_list_val_item_layout, Profession, MainFilterModel.PROFESSION, new FilterValRecyclerAdapter.onItemclick() {

                    @Override
                    public void onItemClick(int position,String data,CheckBox cb) {
                        professionselected.add(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        //adding item to the list
                        chipsArray.add(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                professionselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {

                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("nameE");
                                editor.commit();
                                editor.remove("professionString");
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void removeItemClick(int position,String data,CheckBox cb) {
                        // Unchecking removes the token without a reload. An empty chipsArray
                        // afterwards clears the stored keys below, in a slightly different key
                        // order that has the same effect.
                        professionselected.remove(data);

                        recycler = (RecyclerView) findViewById(R.id.recycler);
                        recycler.setLayoutManager(new LinearLayoutManager(MultipleFilterActivity.this));

                        chipsArray.remove(data);

                        chipadapter = new ListChipsAdapter(chipsArray, new ListChipsAdapter.ChipClick() {
                            @Override
                            public void ChipClick(String postionVl) {
                                chipsArray.remove(postionVl);
                                professionselected.remove(postionVl);
                                System.out.println("postionVl:" + postionVl);
                                recycler.setAdapter(chipadapter);
                                if(chipsArray.size() == 0) {
                                    closeAll.setVisibility(View.GONE);
                                    tokens.setVisibility(View.GONE);
                                } else {
                                    closeAll.setVisibility(View.VISIBLE);
                                    tokens.setVisibility(View.VISIBLE);
                                }
                                new year().execute();
                            }
                        });
                        recycler.setAdapter(chipadapter);
                        if(chipsArray.size() == 0) {

                            try {
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.remove("listString");
                                editor.commit();
                                editor.remove("postionString");
                                editor.commit();
                                editor.remove("domainString");
                                editor.commit();
                                editor.remove("yearString");
                                editor.commit();
                                editor.remove("degreeString");
                                editor.commit();
                                editor.remove("courseString");
                                editor.commit();
                                editor.remove("cityString");
                                editor.commit();
                                editor.remove("stateString");
                                editor.commit();
                                editor.remove("countryString");
                                editor.commit();
                                editor.remove("professionString");

                                editor.commit();
                                editor.remove("nameE");

                                editor.commit();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            closeAll.setVisibility(View.GONE);
                            tokens.setVisibility(View.GONE);
                        } else {
                            closeAll.setVisibility(View.VISIBLE);
                            tokens.setVisibility(View.VISIBLE);
                        }
                    }
                });
                }
                filterValListView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Replaces the value list's adapter. If serviceCheck matched none of the branches,
                // filterValAdapter still holds the previous adapter, which is set again.
                filterValListView.setAdapter(filterValAdapter);

                filterValAdapter.setOnItemClickListener(new FilterValRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        FilterDefaultMultipleListModel model = new FilterDefaultMultipleListModel();
                        String token = model.getToken();
                        System.out.println("tokenValues:"+token);
                    }
                });

                filterValAdapter.notifyDataSetChanged();
            } else {
                // Shown when upFlag is false: after a non-OK status, or after a failure before any
                // run had set the flag true.
                Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }


    }

    /**
     * Loads the filtercompany.php list with a GET through JSONfunctions and appends the value
     * names to sizeMultipleListModels. Its onPostExecute builds no adapter from them; it only
     * reports failure.
     */
    class domains extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url,userid="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MultipleFilterActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Uses Utils.MasterUrl rather than the MasterUrl1 the year task uses, and sends no
                // selections.
                url = Utils.MasterUrl + "filtercompany.php";
                System.out.println("jobjValuesurl:" + url);

                // The fetch runs on this worker thread. Any exception from the call or from
                // reading the result, including a missing status field, lands in the catch blocks
                // below.
                JSONObject jobj = JSONfunctions.getJSONfromURL(url);
                System.out.println("jobjValues:" + jobj.toString());
                if (jobj.getString("status").equals("OK")) {
                    JSONArray jsonArray = jobj.getJSONObject("results").getJSONArray("filter");
                    System.out.println("jobjValues:" + jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Only the value text is stored, so these models carry a name and no token
                        // or checked value.
                        obj.getString("token");
                        String name = obj.getString("value");
                        FilterDefaultMultipleListModel listModel = new FilterDefaultMultipleListModel();
                        listModel.setName(name);
                        // Appends without clearing first, so running this twice lists each name
                        // twice unless a year run has replaced the list in between.
                        sizeMultipleListModels.add(listModel);
                    }
                    // As in the year task, the flag is only raised here. A non-OK status or an
                    // exception leaves the earlier value.
                    upFlag = true;
                }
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
            // Dismisses the progress dialog. The toast appears only when upFlag is false, and the
            // value list view is not touched on success.
            pd.dismiss();
            if (!upFlag) {
                Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }


    }

}
