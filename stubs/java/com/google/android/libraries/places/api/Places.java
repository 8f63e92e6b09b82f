// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which no
// registry serves: Places is a Google web service. Only initialize/isInitialized are called.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        // Only records the key and ignores the context; the SDK uses both to set itself up.
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
