// Stand-in for the old Google Places API's PlaceAutocompleteFragment (play-services-places, not
// served). The app only declares fields of this type and never shows one.
package com.google.android.gms.location.places.ui;

/**
 * Empty body: unlike the Places API's fragment, it has no search box and no place-selected
 * listener.
 */
public class PlaceAutocompleteFragment extends android.app.Fragment {
}
