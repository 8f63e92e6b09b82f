/*
 * Fetches the course names for a degree and lets the user narrow the list and pick one. The
 * checkHouse extra identifies the caller: it selects both where degreeToken reads the degree and
 * which static course fields receive the tap. The download runs in Courses, which fills courses
 * and then installs the adapter on the main thread; only after that can the text watcher filter
 * it.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.Academic;
import com.ixnerex.fragments.EducationinfoCollege;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Course picker, sibling of DegreeList: lists the courses of the degree the caller has picked
 * and writes the chosen one back into the caller ("checkHouse" "1" register, "2" academic,
 * "2c" college education).
 */
public class CourseList extends AppCompatActivity {
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayList<String> courses = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    Toolbar mToolbar;
    /**
     * Replaced by the intent extra in onCreate; callers must pass it, since the code calls equals
     * on it.
     */
    String checkHouse = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView menu_text = (TextView) mToolbar.findViewById(R.id.title);
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        menu_text.setText("Select Course");
        editText.setHint("Search Course");
        checkHouse = getIntent().getStringExtra("checkHouse");

        ((LinearLayout) mToolbar.findViewById(R.id.navigateview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                // A code that matches none of the branches writes nothing and just closes the
                // screen.
                if (checkHouse.equals("1")) {
                    RegisterActivitySci.course.setText(value);
                    // Both the visible field and the string copy are updated, so the caller sees
                    // the course on screen and in its stored value.
                    RegisterActivitySci.courseStr = value;
                } else if (checkHouse.equals("2")) {
                    Academic.courseEd.setText(value);
                    Academic.course = value;
                } else if (checkHouse.equals("2c")) {
                    EducationinfoCollege.courseEd.setText(value);
                    EducationinfoCollege.course = value;
                }
                finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // Before the adapter exists this does nothing; typed text only narrows the
                    // list once the load has finished.
                    adapter.getFilter().filter(editText.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        });

        new Courses().execute();
    }

    /** The degree token the caller holds. */
    String degreeToken() {
        if (checkHouse.equals("2")) {
            return Academic.degreestr;
        } else if (checkHouse.equals("2c")) {
            return EducationinfoCollege.degreestr;
        }
        // Any code other than "2" and "2c", "1" included, reads the register screen's degree.
        return RegisterActivitySci.degreeStr;
    }

    public class Courses extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CourseList.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Emptied first so that a second run of the task does not append a second copy of
                // the list.
                courses.clear();
                // The degree token is URL-encoded as UTF-8; if the token is null, encode throws,
                // the catch logs it, and the list stays empty.
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "courselist.php?degree="
                        + URLEncoder.encode(degreeToken(), "UTF-8"));
                if (jsonObject.getString("status").equals("OK")) {
                    JSONArray array = jsonObject.getJSONObject("results").getJSONArray("courses");
                    for (int i = 0; i < array.length(); i++) {
                        courses.add(array.getJSONObject(i).getString("course"));
                    }
                }
            } catch (Exception e) {
                // Reports the failure to the app's tracker as well as the log.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Built whether or not the request worked, so a failed load shows an empty list with
            // no message.
            adapter = new ArrayAdapter<String>(CourseList.this, android.R.layout.simple_list_item_1, courses);
            listSearch.setAdapter(adapter);
            pd.dismiss();
        }
    }
}
