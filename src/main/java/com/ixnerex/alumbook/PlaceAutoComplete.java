/*
 * Has no layout: onCreate starts the full-screen Places search, and onActivityResult splits the
 * chosen address and writes it straight into General's static views and fields. Which set is
 * written depends on the "editpro" extra; any other value, a cancel or an error writes nothing.
 * The screen always finishes after the result.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the Places autocomplete for General and writes the chosen place back into it: "editpro"
 * "1" the city of the address, "2" the current location.
 */
public class PlaceAutoComplete extends AppCompatActivity {
    private int AUTOCOMPLETE_REQUEST_CODE = 1;
    String editpro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editpro = getIntent().getStringExtra("editpro");
        // The Places client needs one initialization per process; the check skips it when another
        // screen has already done it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }
        // Only these four fields come back, and the ID, address and coordinates used below all
        // rely on being listed here.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            // "City, State, Country": the parts missing from the address stay empty.
            String[] parts = place.getAddress().split(",");
            String cityName = parts[0].trim();
            String state = parts.length > 1 ? parts[1].trim() : "";
            String country = parts.length > 2 ? parts[2].trim() : state;
            // "1" fills the city field and the unsuffixed fields; "2" shows the full address in
            // currentLocation and fills the fields ending in 1.
            if (editpro.equals("1")) {
                General.city.setText(cityName);
                General.citystr = cityName;
                General.fullAddress = place.getAddress();
                General.placeId = place.getId();
                General.latitude = String.valueOf(place.getLatLng().latitude);
                General.longitude = String.valueOf(place.getLatLng().longitude);
                General.state = state;
                General.country = country;
            } else if (editpro.equals("2")) {
                General.currentLocation.setText(place.getAddress());
                General.citystr1 = cityName;
                General.fullAddress1 = place.getAddress();
                General.placeId1 = place.getId();
                General.latitude1 = String.valueOf(place.getLatLng().latitude);
                General.longitude1 = String.valueOf(place.getLatLng().longitude);
                General.state1 = state;
                General.country1 = country;
            }
        }
        finish();
    }
}
