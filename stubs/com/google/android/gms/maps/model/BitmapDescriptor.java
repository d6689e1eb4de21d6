/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (the real SDK needs Google Play services on the device).
 * An icon for a marker; made by BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in plumbing (not SDK API): the stand-in map draws and hit-tests markers with it. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
