/*
 * Empty fragment with no view of its own and no behavior.
 */
package com.ixnerex.fragments;

import androidx.fragment.app.Fragment;

public class Needs extends Fragment {
    public Needs() {
    }

}
