/*
 * Declares a fragment subclass that adds no members of its own.
 */
package com.ixnerex.fragments;

import androidx.fragment.app.Fragment;

public class Completed extends Fragment {}
