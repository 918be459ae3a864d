// Stand-in for Google Play services' availability check (not served here): it answers that the
// services are there, so the app's own map path runs over the Maps stand-in.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 is success. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0, whatever the device; the real check can also answer missing or outdated.
        return 0;
    }
}
