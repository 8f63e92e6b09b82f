/*
 * Collects the general part of a multi-step profile form: birth date, blood group, gender, marital
 * status, a first address, an optional copy of it into a second address, and a current location.
 * Taps on the date, city, blood group and current location fields open a date dialog or other
 * activities instead of accepting typed text. Several views and place strings are public static,
 * so other classes can reach them. Click listeners record choices as the user works. nextIf then
 * checks the fields in a fixed order and, when they pass, fills the static generalList with
 * fifteen values in a fixed order.
 */
package com.ixnerex.alumbook;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

public class General extends AbstractStep {

    public static final String TAG = "SampleActivityBase";
    RadioButton male, female,selfEmployed,retired,employed,others,single,married,active;
    public static EditText city, currentLocation, city1,bloodGroup,dob,chooseProfession;
    EditText selectLoc, pincode, address, otherProfession, address1, pincode1;
    CheckBox check;
    LinearLayout permanentLayout,linear;
    boolean val = false;
    public static String longitude,latitude,placeId,country,state;
    /**
     * The place strings ending in 1 start as empty strings, so generalList receives empty strings
     * rather than null for them unless some other code assigns them.
     */
    public  static String  longitude1 = "",latitude1 = "",placeId1 = "",country1,state1,fullAddress,fullAddress1;
    public static String cityUrl;
   public  static String cityUrl1 = "";
    /**
     * Shared result list. nextIf clears it at the start of every call, so after a failed check it
     * is empty and after a pass it holds exactly fifteen entries.
     */
    public static ArrayList<String> generalList = new ArrayList<>();
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    ScrollView scrollView;
    public static String citystr,citystr1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters of the XML root element are not
        // resolved against the container.
        View rootView = inflater.inflate(R.layout.general_classic_tabs, null);
        // With pan mode the window shifts to keep the focused field visible above the soft
        // keyboard, rather than resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        selectLoc = (EditText) rootView.findViewById(R.id.selectLoc);
        bloodGroup= (EditText) rootView.findViewById(R.id.bloodGroup);
        dob= (EditText) rootView.findViewById(R.id.dob);
        chooseProfession= (EditText) rootView.findViewById(R.id.chooseProfession);
        otherProfession = (EditText) rootView.findViewById(R.id.otherProfession);
        address = (EditText) rootView.findViewById(R.id.address);
        city = (EditText) rootView.findViewById(R.id.city);
        pincode = (EditText) rootView.findViewById(R.id.pincode);
        address1 = (EditText) rootView.findViewById(R.id.address1);
        city1 = (EditText) rootView.findViewById(R.id.city1);
        pincode1 = (EditText) rootView.findViewById(R.id.pincode1);
        currentLocation = (EditText) rootView.findViewById(R.id.currentLocation);
        male = (RadioButton) rootView.findViewById(R.id.male);
        female = (RadioButton) rootView.findViewById(R.id.female);
        single = (RadioButton) rootView.findViewById(R.id.single);
        married = (RadioButton) rootView.findViewById(R.id.married);
        permanentLayout = (LinearLayout) rootView.findViewById(R.id.permanentLayout);
        check = (CheckBox) rootView.findViewById(R.id.check);
        linear=(LinearLayout)rootView.findViewById(R.id.mainLinear);
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollView);
        // Marking the scroll view as not a scroll container keeps the window from treating it as
        // the region to shrink when the soft keyboard opens.
        scrollView.setScrollContainer(false);
        // The extra value tells PlaceAutoComplete which field started it, with "1" here and "2" for
        // current location.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),PlaceAutoComplete.class);
                i.putExtra("editpro","1");
                startActivity(i);

            }
        });
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePicker();

            }
        });
        // Toggles a copy of the first address into the second set of fields. The field i holds 0
        // when nothing is copied and 1 after a copy. A copy needs a non-blank city and address,
        // while the pincode may be blank. Without them, the box is unchecked again and a snackbar
        // explains why. A second tap clears the three copied fields and resets i to 0.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 0) {
                    if (city.getText().toString().trim().equals("") || address.getText().toString().trim().equals("")) {
                        check.setChecked(false);
                        Snackbar snackbar = Snackbar.make(linear, "Please choose the city and address", Snackbar.LENGTH_LONG)
                                .setAction("CLOSE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                        snackbar.show();
                    } else {

                        city1.setText(city.getText().toString());
                        pincode1.setText(pincode.getText().toString());
                        address1.setText(address.getText().toString());
                        i = 1;
                    }
                } else {
                    city1.setText("");       pincode1.setText("");    address1.setText("");

                    i = 0;
                }
            }
        });
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),PlaceAutoComplete.class);
                i.putExtra("editpro","2");
                startActivity(i);
            }
        });
        bloodGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YearListRegister.class);
                intent.putExtra("checkProfession", "003");
                startActivity(intent);
            }
        });
        // The gender and marital radio buttons only write their choice into activeS and singleS.
        // If the user never clicks one, the defaults declared below are what nextIf sends.
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeS = "female";
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeS = "male";
            }
        });
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleS = "Single";
            }
        });
        married.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleS = "Married";
            }
        });
        return rootView;
    }
    /**
     * Instance state written by the listeners above. activeS carries the gender and singleS the
     * marital status into generalList, and i is the check box copy flag.
     */
    String employeeTyp = "Employed",activeS = "male", singleS = "Single";int i= 0;
    String gender = "";
    @Override
    public String name() {
        return "General";
    }

    @Override
    public void onNext() {
        System.out.println("onNext");
    }

    @Override
    public void onPrevious() {
        System.out.println("onPrevious");


    }

    /**
     * Decides whether the step may be left. It returns true only when the inputs pass; otherwise
     * it shows a single snackbar naming the first failing field. Birth date, blood group and
     * current location are checked in that order and are always required. The first address block
     * is all-or-nothing: if address, city and pincode are all blank the step passes, but once any
     * one of them has text, all three must.
     */
    @Override
    public boolean nextIf() {
        generalList.clear();
        if (dob.getText().toString().trim().equals("")) {

            Snackbar snackbar = Snackbar.make(linear, "Please select the date of birth", Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
            // val is the value returned at the end, so each failing branch sets it to false. This
            // keeps a pass from an earlier call from carrying over.
            val = false;

        } else if (bloodGroup.getText().toString().trim().equals("")) {
            Snackbar snackbar = Snackbar.make(linear, "Please select the blood group", Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
            val = false;

        }

            else if (currentLocation.getText().toString().trim().equals("")) {
            Snackbar snackbar = Snackbar.make(linear, "Please select the current location", Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            snackbar.show();
            val = false;

        }else if ((address.getText().toString().trim().equals("")) && (city.getText().toString().trim().equals("")) && (pincode.getText().toString().trim().equals(""))) {
                val = true;

            // List order: birth date, blood group, gender, marital status, address, city, pincode,
            // the three second-address fields, current location, then the place URL, id, latitude
            // and longitude.
            generalList.add(dob.getText().toString());
            generalList.add(bloodGroup.getText().toString());
            generalList.add(activeS);
            generalList.add(singleS);

            generalList.add(address.getText().toString());
                generalList.add(city.getText().toString());
                generalList.add(pincode.getText().toString());
            generalList.add(address1.getText().toString());
            generalList.add(city1.getText().toString());
            generalList.add(pincode1.getText().toString());
                generalList.add(currentLocation.getText().toString());
                generalList.add(cityUrl1);
                generalList.add(placeId1);
                generalList.add(latitude1);
                generalList.add(longitude1);
            } else if (!(address.getText().toString().trim().equals("")) || !(city.getText().toString().trim().equals("")) || !(pincode.getText().toString().trim().equals(""))) {
                val = false;
                if (address.getText().toString().trim().equals("")) {
                    Snackbar snackbar = Snackbar.make(linear, "Please enter the address", Snackbar.LENGTH_LONG)
                            .setAction("CLOSE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                    snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                    snackbar.show();
            } else if (city.getText().toString().trim().equals("")) {
                    Snackbar snackbar = Snackbar.make(linear, "Please select the city", Snackbar.LENGTH_LONG)
                            .setAction("CLOSE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                    snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                    snackbar.show();
            } else if (pincode.getText().toString().trim().equals("")) {
                    Snackbar snackbar = Snackbar.make(linear, "Please enter the pincode", Snackbar.LENGTH_LONG)
                            .setAction("CLOSE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                    snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
                    snackbar.show();
            } else {
                // All three filled: the same fifteen values are added in the same order as the
                // all-blank branch, so positions in generalList mean the same thing in both cases.
                val = true;
                generalList.add(dob.getText().toString());
                    generalList.add(bloodGroup.getText().toString());
                    generalList.add(activeS);
                    generalList.add(singleS);

                    generalList.add(address.getText().toString());
                    generalList.add(city.getText().toString());
                    generalList.add(pincode.getText().toString());
                    generalList.add(address1.getText().toString());
                    generalList.add(city1.getText().toString());
                    generalList.add(pincode1.getText().toString());
                    generalList.add(currentLocation.getText().toString());
                    generalList.add(cityUrl1);
                    generalList.add(placeId1);
                    generalList.add(latitude1);
                    generalList.add(longitude1);
                }
            }
            return val;
        }

    /**
     * Opens the dialog and writes the picked date into dob as day-month-year. For example,
     * choosing 5 March 2001 delivers month 2 and produces "5-3-2001". The listener is attached
     * just after show(). That is still in time, because a pick arrives later as a separate UI
     * event on the same thread.
     */
    public void ShowDatePicker() {

        MyDatePicker myDatePicker = new MyDatePicker(getActivity());
        myDatePicker.show();
        myDatePicker.setDateListener(new MyDatePicker.onDateSet() {
            @Override
            public void onDate(DatePicker datePicker, int year, int month, int day) {
                // Calendar months are zero-based
                dob.setText(day + "-" + (month + 1) + "-" + year);
                Toast.makeText(getActivity(), "date is " + year + ":" + month + ":" + day, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Thin wrapper around DatePickerDialog that forwards the chosen date to one onDateSet
     * listener. setDateListener must be called before the user confirms a date, because the
     * callback calls mOnDateSet without a null check.
     */
    public static class MyDatePicker {
        onDateSet mOnDateSet;
        public void setDateListener(onDateSet onDateSet) {
            mOnDateSet = onDateSet;
        }
        DatePickerDialog mDatePickerDialog;
        public MyDatePicker(Context context) {
            // The dialog opens on 1 February 2000, because DatePickerDialog takes a zero-based
            // month, so 1 here means February.
            mDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    Calendar myCal = Calendar.getInstance();
                     int year = myCal.get(Calendar.YEAR);
                     int month = myCal.get(Calendar.MONTH);
                     int day = myCal.get(Calendar.DAY_OF_MONTH);
                    // i, i1 and i2 are the year, the zero-based month and the day from the picker,
                    // passed on unchanged.
                    mOnDateSet.onDate(datePicker, i, i1, i2);
                    mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                }
            }, 2000, 1, 1);
        }
        public void show() {
            mDatePickerDialog.show();
        }
        /**
         * Callback that receives the date as DatePickerDialog reports it, with the month counted
         * from 0.
         */
        public interface onDateSet {
            void onDate(DatePicker datePicker, int year, int month, int day);
        }
    }


}
