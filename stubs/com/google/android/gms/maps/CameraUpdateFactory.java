/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (the real SDK needs Google Play services on the device).
 * Only the members the app calls. Positions are worked out in Web Mercator with 256-px tiles (see Projection).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    /** Centres the box and picks the largest zoom at which it fits into the map view less padding px on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
            }
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0; // the box crosses the 180th meridian
            }
            double north = Projection.worldY(bounds.northeast.latitude);
            double south = Projection.worldY(bounds.southwest.latitude);
            double spanX = (east - west) * Projection.TILE_SIZE;
            double spanY = (south - north) * Projection.TILE_SIZE;
            double availableX = Math.max(1, width - 2 * padding);
            double availableY = Math.max(1, height - 2 * padding);
            double zoom = Math.min(Math.log(availableX / spanX), Math.log(availableY / spanY)) / Math.log(2);
            LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
            return CameraPosition.fromLatLngZoom(centre, (float) zoom);
        });
    }
}
