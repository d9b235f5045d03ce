// Stand-in for Google Play services' fused location provider (play-services-location, not on the
// class path): the client hands on to the platform's android.location.LocationManager, so
// Robolectric's ShadowLocationManager can feed it locations.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
