/*
 * Shows a fixed list of nine need categories that the user can narrow by typing. A tap turns the
 * shown label into a lowercase hyphenated slug and stores it in a static field on another screen,
 * and the "needTab" extra decides which field and which screen. With "6" the slug goes to
 * OneFragment.catString, HomeDashboardActivity opens and this screen finishes. Otherwise the slug
 * goes to one of AlumniNeeds.categoryStr0 to categoryStr4 and AlumniNeeds is reopened with the
 * same tab value. The static helpers hideKeyboard and highlight can be called from other screens.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.fragments.OneFragment;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectNeedCategory extends AppCompatActivity {
    Toolbar mToolbar;
    AutoCompleteTextView editText;
    ListView listSearch;
    ArrayAdapter<String> adapt;
    ArrayAdapter<String> cty_adapter;
    ArrayList<String> city = new ArrayList<String>();
    boolean upflag=false;
    ArrayList<String> ctry = new ArrayList<String>();
    ArrayList<String> phoneCode = new ArrayList<String>();
    String phonecode = "", needTabs;
    List<HashMap<String, Object>> hashMaps;
    ArrayList<String> arrayList = new ArrayList<>();
    boolean reg_flag = false;
    String checkProfession = "";
    /**
     * Holds the "needTab" extra once onCreate runs; the "0" default is replaced by whatever
     * getStringExtra returns.
     */
    String intentVal="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        // Keeps the soft keyboard hidden when the screen opens, so the category list is fully
        // visible until the user taps the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hashMaps = new ArrayList<HashMap<String, Object>>();

        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Select Category");

        editText = findViewById(R.id.editText);
        listSearch = findViewById(R.id.listSearch);
        editText.setHint("Search Category");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout backPress = mToolbar.findViewById(R.id.navigateview);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                SplashActivity.hideKeyboard(SelectNeedCategory.this);
                SelectNeedCategory.this.finish();
            }
        });

        System.out.println("valuesS:" + checkProfession);

        Intent intent = getIntent();
        // This value drives both the destination screen and which static category field the click
        // handler writes.
        intentVal = intent.getStringExtra("needTab");
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                // After filtering, the adapter view maps the position to the filtered list, so the
                // label is the row the user actually tapped and not the one at that index in
                // arrayList.
                String value = adapter.getItemAtPosition(position).toString();
                hideKeyboard(SelectNeedCategory.this);

                // Tab "6" feeds the dashboard fragment's single category field rather than one of
                // the five per-tab fields on AlumniNeeds.
                if(intentVal.equals("6")) {
                    if (value.equals("Career Guidance")) {
                        OneFragment.catString = "career-guidance";
                    } else if (value.equals("Higher Studies")) {
                        OneFragment.catString = "higher-studies";
                    } else if (value.equals("Internship")) {
                        OneFragment.catString = "internship";
                    } else if (value.equals("Mentoring")) {
                        OneFragment.catString = "mentoring";
                    } else if (value.equals("Give Aways")) {
                        OneFragment.catString = "give-aways";
                    } else if (value.equals("Job Search")) {
                        OneFragment.catString = "job-search";
                    } else if (value.equals("Business Association")) {
                        OneFragment.catString = "business-association";
                    } else if (value.equals("Others")) {
                        OneFragment.catString = "others";
                    } else if (value.equals("All")) {
                        OneFragment.catString = "";
                    }else{
                        OneFragment.catString = "";
                    }

                    // The "commentnavigation" value "3" is handed to HomeDashboardActivity, and
                    // this screen finishes so Back does not return to the picker.
                    Intent intent=new Intent(SelectNeedCategory.this,HomeDashboardActivity.class);
                        intent.putExtra("commentnavigation","3");
                        startActivity(intent);
                    finish();
                }else {
                    // In this branch a label that matches none of the cases leaves every field
                    // unchanged. A tab value outside "0" to "4", for example "5", still opens
                    // AlumniNeeds but writes no field. Either way the branches set only the field
                    // whose suffix equals the tab digit.
                    if (value.equals("Career Guidance")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "career-guidance";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "career-guidance";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "career-guidance";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "career-guidance";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "career-guidance";
                        }
                    } else if (value.equals("Higher Studies")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "higher-studies";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "higher-studies";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "higher-studies";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "higher-studies";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "higher-studies";
                        }
                    } else if (value.equals("Internship")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "internship";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "internship";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "internship";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "internship";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "internship";
                        }
                    } else if (value.equals("Mentoring")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "mentoring";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "mentoring";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "mentoring";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "mentoring";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "mentoring";
                        }
                    } else if (value.equals("Give Aways")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "give-aways";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "give-aways";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "give-aways";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "give-aways";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "give-aways";
                        }
                    } else if (value.equals("Job Search")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "job-search";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "job-search";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "job-search";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "job-search";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "job-search";
                        }
                    } else if (value.equals("Business Association")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "business-association";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "business-association";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "business-association";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "business-association";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "business-association";
                        }
                    } else if (value.equals("Others")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "others";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "others";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "others";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "others";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "others";
                        }
                    } else if (value.equals("All")) {
                        if (intentVal.equals("0")) {
                            AlumniNeeds.categoryStr0 = "";
                        } else if (intentVal.equals("1")) {
                            AlumniNeeds.categoryStr1 = "";
                        } else if (intentVal.equals("2")) {
                            AlumniNeeds.categoryStr2 = "";
                        } else if (intentVal.equals("3")) {
                            AlumniNeeds.categoryStr3 = "";
                        } else if (intentVal.equals("4")) {
                            AlumniNeeds.categoryStr4 = "";
                        }
                    }

                    hideKeyboard(SelectNeedCategory.this);
                    // Passing intentVal back as "needTab" lets AlumniNeeds reopen on the same tab
                    // whose category was just set. This branch does not call finish, so the picker
                    // stays on the back stack.
                    Intent intent = new Intent(SelectNeedCategory.this, AlumniNeeds.class);
                    intent.putExtra("needTab", intentVal);
                    startActivity(intent);


                }
            }
        });

        // These labels must match the string literals in the click handler exactly, or a tap falls
        // through without setting a slug.
        arrayList.add("Career Guidance");
        arrayList.add("Higher Studies");
        arrayList.add("Internship");
        arrayList.add("Mentoring");
        arrayList.add("Give Aways");
        arrayList.add("Job Search");
        arrayList.add("Business Association");
        arrayList.add("Others");
        arrayList.add("All");
        // simple_list_item_1 shows each string in a single-line text row.
        adapt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList);
        listSearch.setAdapter(adapt);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // ArrayAdapter's built-in filter ignores case and keeps items whose whole text or
                // any space-separated word starts with the typed prefix. For example, "st" keeps
                // "Higher Studies" and "se" keeps "Job Search". The filter runs asynchronously and
                // then refreshes the list.
                String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                adapt.getFilter().filter(text);
            }
        });
    }

    /**
     * Casts ctx to Activity, so it must be called with an Activity. It uses the focused view's
     * window token because hideSoftInputFromWindow needs a token from the window holding the
     * keyboard.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        // With no focused view there is no window token to pass, so the method returns and leaves
        // the keyboard as it is.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * Returns originalText unchanged when search is empty or not found. Otherwise it returns a
     * SpannableString with a gray background span over each non-overlapping match. Matching is
     * done against an accent-stripped lowercase copy, so search must already be lowercased and
     * stripped the same way. For example, with search "an" and "Banana", the normalized text is
     * "banana": the spans cover 1–3 and 3–5, and the next lookup from 5 returns -1.
     */
    public static CharSequence highlight(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text


        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();;

        // Offsets found in the normalized text are used directly on the original. This lines up
        // when each accented character collapses back to one character, as with a precomposed "é",
        // which becomes "e" plus a mark and then just "e".
        int start = normalizedText.indexOf(search);
        if (start < 0 || search.isEmpty()) {
            // not found, nothing to to
            return originalText;
        } else {
            // highlight each appearance in the original text
            // while searching in normalized text
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // Clamps both ends to the original length, because the normalized text can be
                // shorter when the original already held separate combining marks, and its offsets
                // can then run past the end.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new BackgroundColorSpan(Color.parseColor("#d7d7d7")), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Searching from spanEnd skips past the current match so the loop advances; an
                // empty search returns early above, since indexOf would keep returning spanEnd.
                start = normalizedText.indexOf(search, spanEnd);
            }

            return highlighted;
        }
    }
}
