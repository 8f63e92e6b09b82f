// Stand-in for the old Google Places API's Place (com.google.android.gms.location.places, from
// play-services-places, which no registry serves). It holds the place the user typed in the
// stand-in autocomplete screen: the text as name and address, an id derived from it, the
// coordinates found for it; a typed place has no third-party attributions.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * A concrete class built with a constructor. The old Places API's Place is an interface with many
 * more getters, such as types, phone, website, rating and viewport.
 */
public class Place {
    private final String id;
    private final CharSequence name, address;
    private final LatLng latLng;

    public Place(String id, CharSequence name, CharSequence address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Always the device's default locale, whereas the real Place gives the locale of the place's
     * own data.
     */
    public Locale getLocale() {
        return Locale.getDefault();
    }

    public CharSequence getAttributions() {
        return null;
    }
}
