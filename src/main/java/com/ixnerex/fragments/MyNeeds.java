/*
 * Declares an empty fragment with no layout or behavior.
 */
package com.ixnerex.fragments;

import androidx.fragment.app.Fragment;

public class MyNeeds extends Fragment {

}
