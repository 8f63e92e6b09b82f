// Stand-in for the old Google Places API's PlaceAutocomplete (play-services-places, not served).
// Its intent opens the stand-in autocomplete screen of the new Places stand-in
// (com.google.android.libraries.places.widget.AutocompleteActivity), which hands back the place
// the user typed.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = AutocompleteActivity.RESULT_ERROR;

    private PlaceAutocomplete() {
    }

    /**
     * Ignores the context and reads the result through the new API's Autocomplete. So only result
     * intents shaped the way the new API's autocomplete screen sends them can be read.
     */
    public static Place getPlace(Context context, Intent data) {
        com.google.android.libraries.places.api.model.Place p = Autocomplete.getPlaceFromIntent(data);
        return new Place(p.getId(), p.getName(), p.getAddress(), p.getLatLng());
    }

    public static Status getStatus(Context context, Intent data) {
        return Autocomplete.getStatusFromIntent(data);
    }

    public static class IntentBuilder {
        /**
         * The mode is ignored, unlike the real builder, which opens fullscreen or overlay
         * accordingly.
         */
        public IntentBuilder(int mode) {
        }

        /**
         * The filter is ignored, so the typed place is never restricted to cities.
         */
        public IntentBuilder setFilter(AutocompleteFilter filter) {
            return this;
        }

        // Declares what the real builder throws when Play Services is missing, as callers catch it.
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws; it always returns an intent for the new API's AutocompleteActivity.
            return new Intent(activity, AutocompleteActivity.class);
        }
    }
}
