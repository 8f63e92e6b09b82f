/*
 * Shows the static primary_layout, inflated without a parent, and holds no state or logic of its
 * own.
 */
package com.ixnerex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixnerex.alumbook.R;

public class PrimaryFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.primary_layout, null);
        return view;

    }
}
