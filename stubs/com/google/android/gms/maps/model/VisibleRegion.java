/*
 * Stand-in for the Google Maps SDK's VisibleRegion (the real SDK needs Google Play services on the device).
 * Only the member the app calls: the box around the part of the map on screen.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
