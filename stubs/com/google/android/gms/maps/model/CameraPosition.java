/*
 * Stand-in for the Google Maps SDK's CameraPosition (the real SDK needs Google Play services on the device).
 * Only the members the app calls: the camera's target and zoom (the stand-in map has no tilt or bearing).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
