// Stand-in for the old Google Places API's AutocompleteFilter (play-services-places, not served).
// The stand-in autocomplete screen takes whatever place the user types, so nothing is filtered.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_CITIES = 5;

    public static class Builder {
        /**
         * Ignores the type and returns the builder unchanged, so build() gives an empty filter.
         * The real builder keeps the type to limit predictions.
         */
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
