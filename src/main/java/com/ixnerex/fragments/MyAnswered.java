/*
 * Empty Fragment subclass; it adds no view, state or behaviour.
 */
package com.ixnerex.fragments;

import androidx.fragment.app.Fragment;

public class MyAnswered extends Fragment {
}
