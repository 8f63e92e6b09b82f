/*
 * Lets the user pick a currency code for another screen's form. Four fixed codes fill a list
 * through an array adapter, and each edit of the search box re-filters that adapter. A tap on a
 * row writes the row's text into a static currency field of the calling screen, chosen by the
 * "checkcurrency" intent extra, and then closes this activity.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CurrencyList extends AppCompatActivity {
    ArrayList<String> city = new ArrayList<>();
    ArrayList<String> ctry = new ArrayList<>();
    ArrayAdapter<String> cty_adapter;
    ListView listSearch;
    AutoCompleteTextView editText;
    ArrayList<String> phoneCode = new ArrayList<>();
    boolean upflag = false;
    String phonecode = "";
    Toolbar mToolbar;
    List<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    SimpleAdapter adapt;
    /**
     * The caller must supply this extra, because every row tap compares it against "1" and "3".
     */
    String checkcurrency = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView text = (TextView) mToolbar
                .findViewById(R.id.title);
        text.setText("Select Currency");
        editText = (AutoCompleteTextView) findViewById(R.id.editText);
        listSearch = (ListView) findViewById(R.id.listSearch);
        // Setting hint field
        editText.setHint("Search Currency");
        LinearLayout navigate = (LinearLayout) mToolbar
                .findViewById(R.id.navigateview);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(CurrencyList.this);
                finish();
            }
        });

        // These four codes, in this order, are the whole list; the adapter below is built over
        // this list, so they are added before it.
        city.add("INR");
        city.add("USD");
        city.add("AED");
        city.add("EUR");
        Intent intent = getIntent();
        // "1" = job posting, "3" = bazaar edit, anything else = new bazaar post
        checkcurrency = intent.getStringExtra("checkcurrency");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SplashActivity.hideKeyboard(CurrencyList.this);
                // The text is read back through the list view, so after filtering the position
                // maps to the visible filtered row rather than to an index in the city list.
                String itemss = listSearch.getItemAtPosition(position)
                        .toString();
                System.out.println("itemssss:" + itemss);
                // "1" fills the job post form, "3" the bazaar edit form, and any other value the
                // new bazaar post form; each target is a static field on its screen, so that
                // screen must already have set it.
                if (checkcurrency.equals("1")) {
                    PostNewJob.currency.setText(itemss);
                    finish();
                } else if (checkcurrency.equals("3")) {
                    EditBazaar.currency.setText(itemss);
                    finish();
                } else {
                    PostBazzar.currency.setText(itemss);
                    finish();
                }
            }
        });

        cty_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                android.R.id.text1, city);
        listSearch.setAdapter(cty_adapter);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter's built-in filter keeps items starting with the typed text, ignoring
                // case, so typing "u" leaves only "USD" and "e" leaves only "EUR"; an empty box
                // brings back all four codes.
                String text = editText.getText().toString()
                        .toLowerCase(Locale.getDefault());
                cty_adapter.getFilter().filter(text);
            }
        });
    }

}
