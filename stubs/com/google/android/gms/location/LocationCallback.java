// Stand-in for Google Play services' LocationCallback (play-services-location): the fused location
// stand-in calls onLocationResult for each location the LocationManager delivers.
package com.google.android.gms.location;

/**
 * Unlike the SDK, this stub has no onLocationAvailability.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
