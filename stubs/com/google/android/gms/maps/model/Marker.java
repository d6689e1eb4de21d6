/*
 * Stand-in for the Google Maps SDK's Marker (the real SDK needs Google Play services on the device).
 * Only the members the app calls, plus the getters the stand-in map reads (isVisible: a real SDK name)
 * and the constructor GoogleMap.addMarker uses.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final String id;

    private final List<Marker> owner;

    private final Runnable onChange;

    private LatLng position;

    private BitmapDescriptor icon;

    private boolean visible = true;

    /** Stand-in plumbing (not SDK API): a marker of the map whose marker list is owner; onChange redraws it. */
    public Marker(String id, MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.owner = owner;
        this.onChange = onChange;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latlng;
        onChange.run();
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
        onChange.run();
    }

    /** Stand-in plumbing (not SDK API): the icon the map draws, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }
}
