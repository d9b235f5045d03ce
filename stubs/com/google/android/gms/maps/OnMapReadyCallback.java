// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): called once the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
