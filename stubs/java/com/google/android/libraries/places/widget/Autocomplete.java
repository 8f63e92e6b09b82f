// Stand-in for the Google Places SDK's Autocomplete (com.google.android.libraries.places.widget):
// the intent opens the stand-in AutocompleteActivity, whose result holds the place the user typed.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent data) {
        return new Place(data.getStringExtra(AutocompleteActivity.EXTRA_ID),
                data.getStringExtra(AutocompleteActivity.EXTRA_NAME),
                data.getStringExtra(AutocompleteActivity.EXTRA_ADDRESS),
                new LatLng(data.getDoubleExtra(AutocompleteActivity.EXTRA_LAT, 0),
                        data.getDoubleExtra(AutocompleteActivity.EXTRA_LNG, 0)));
    }

    /**
     * Ignores data and always gives an error status, while the SDK reads the status its screen put
     * in the intent.
     */
    public static Status getStatusFromIntent(Intent data) {
        // The stand-in screen never fails; a result without a place means none was chosen.
        return new Status(CommonStatusCodes.ERROR, "No place was chosen");
    }

    public static class IntentBuilder {
        /**
         * Mode and fields are ignored, unlike in the SDK.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
