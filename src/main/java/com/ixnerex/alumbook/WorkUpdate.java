/*
 * Collects the work part of a profile as one step of a material stepper: profession, company,
 * role, job domain, working-since year, country and city. Each picker field opens its own activity
 * with startActivity, not startActivityForResult, so no result comes back through this class. A
 * chosen value can reach the step only if the picker changes the public static views. The stepper
 * reads the typed values through profession(), company() and role(), and nextIf() blocks moving on
 * until a profession is present.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.google.android.material.snackbar.Snackbar;

/**
 * Work step of the profile completion (UpdateInformationTabs): profession, company, role, job
 * domain, working since and the place of work. The pickers write straight into the static
 * fields.
 */
public class WorkUpdate extends AbstractStep {
    /**
     * Static, so each new onCreateView replaces them with the views of the newest layout; a picker
     * that writes to them always hits the current step.
     */
    public static EditText country, city, chooseProfession, sel_yr, curr_dom;
    public static View layoutOther;
    /**
     * Cleared on every onCreateView so a domain token from an earlier view does not carry over
     * into a new one.
     */
    public static String tokenDoamin = "";
    EditText otherProfession, company, role;
    LinearLayout linear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root's layout parameters come only from the XML and
        // the stepper attaches the view itself.
        View rootView = inflater.inflate(R.layout.work_update, null);
        linear = (LinearLayout) rootView.findViewById(R.id.mainLinear);
        chooseProfession = (EditText) rootView.findViewById(R.id.chooseProfession);
        layoutOther = rootView.findViewById(R.id.layoutOther);
        otherProfession = (EditText) rootView.findViewById(R.id.otherProfession);
        company = (EditText) rootView.findViewById(R.id.curr_cmpy);
        role = (EditText) rootView.findViewById(R.id.curr_role);
        curr_dom = (EditText) rootView.findViewById(R.id.curr_dom);
        sel_yr = (EditText) rootView.findViewById(R.id.sel_yr);
        country = (EditText) rootView.findViewById(R.id.country);
        city = (EditText) rootView.findViewById(R.id.city);
        tokenDoamin = "";

        chooseProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is sent as a fixed string and never read here; the fragment waits for
                // no reply.
                Intent intent = new Intent(getActivity(), YearListRegister.class);
                intent.putExtra("checkProfession", "002");
                startActivity(intent);
            }
        });
        curr_dom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JobFunctionalArea.class);
                intent.putExtra("domainsedit", "00");
                startActivity(intent);
            }
        });
        sel_yr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectYearWorkInfo.class);
                intent.putExtra("checkProfession", "00");
                startActivity(intent);
            }
        });
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCountryProfile.class);
                intent.putExtra("editpro", "04");
                startActivity(intent);
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCity.class);
                intent.putExtra("editpro", "04");
                startActivity(intent);
            }
        });
        return rootView;
    }

    /** The profession, or the typed one when "Others" was chosen. */
    public String profession() {
        String profession = chooseProfession.getText().toString().trim();
        return profession.equals("Others") ? otherProfession.getText().toString().trim() : profession;
    }

    public String company() {
        return company.getText().toString().trim();
    }

    public String role() {
        return role.getText().toString().trim();
    }

    @Override
    public String name() {
        return "Work";
    }

    /**
     * Left empty because nothing is saved when the step changes; the values are read later through
     * the getters.
     */
    @Override
    public void onNext() {
    }

    @Override
    public void onPrevious() {
    }

    /**
     * Called by the stepper before it advances; returning false keeps the user on this step.
     */
    @Override
    public boolean nextIf() {
        if (profession().equals("")) {
            Snackbar.make(linear, "Please choose the profession", Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
