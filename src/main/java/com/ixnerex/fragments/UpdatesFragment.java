/*
 * Shows a static updates screen; the fragment only inflates its layout, with no data loading or
 * listeners.
 */
package com.ixnerex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixnerex.alumbook.R;

public class UpdatesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters are not matched to the container.
        View inflate = inflater.inflate(R.layout.updates_layout, null);

        return inflate;
    }
}
