/*
 * Declares an empty fragment with no views or behaviour of its own.
 */
package com.ixnerex.fragments;

import androidx.fragment.app.Fragment;

public class Followed extends Fragment{
}
