/*
 * Stand-in for the Google Maps SDK's CameraUpdate (the real SDK needs Google Play services on the device).
 * A camera move made by CameraUpdateFactory; GoogleMap applies it to its camera and view size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Step {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }
}
