/*
 * Stand-in for the Google Maps SDK's UiSettings (the real SDK needs Google Play services on the device).
 * Only the members the app calls. The stand-in map draws zoom buttons (bottom right) while zoom controls are on,
 * and after a marker tap it handles by default a toolbar button that opens the marker's place in a maps app.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean zoomControlsEnabled = true;

    boolean mapToolbarEnabled = true;

    private final Runnable onChange;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        onChange.run();
    }
}
