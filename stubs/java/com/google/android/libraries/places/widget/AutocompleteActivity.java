// Stand-in for the Google Places SDK's AutocompleteActivity (a Google web service no registry
// serves). The user types a place and taps OK (or the keyboard's Done); the typed text comes back
// as the place's name and address, with the coordinates the device's Geocoder finds for it
// (0,0 when it finds none) and an id derived from the text. The old Places API's
// PlaceAutocomplete stand-in opens this screen too.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    public static final String EXTRA_ID = "place_id", EXTRA_NAME = "place_name",
            EXTRA_ADDRESS = "place_address", EXTRA_LAT = "place_lat", EXTRA_LNG = "place_lng";

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new EditText(this);
        query.setId(android.R.id.edit);
        query.setHint("Search a place");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_DONE);
        query.setOnEditorActionListener((v, actionId, event) -> {
            choose();
            return true;
        });
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> choose());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(query);
        root.addView(ok);
        setContentView(root);
    }

    private void choose() {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            query.setError("Type a place");
            return;
        }
        double lat = 0, lng = 0;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(this).getFromLocationName(text, 1);
                if (found != null && !found.isEmpty() && found.get(0).hasLatitude()) {
                    lat = found.get(0).getLatitude();
                    lng = found.get(0).getLongitude();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The id is a hex hash of the lower-cased text, not a Places place ID, so "Paris" and
        // "paris" give the same id.
        Intent data = new Intent()
                .putExtra(EXTRA_ID, Integer.toHexString(text.toLowerCase(Locale.ROOT).hashCode()))
                .putExtra(EXTRA_NAME, text)
                .putExtra(EXTRA_ADDRESS, text)
                .putExtra(EXTRA_LAT, lat)
                .putExtra(EXTRA_LNG, lng);
        // Always RESULT_OK: the SDK's screen can hand back RESULT_ERROR, and this one never does.
        setResult(RESULT_OK, data);
        finish();
    }
}
