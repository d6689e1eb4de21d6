package com.jalrinex.hotspotfinder.models;

/**
 * Marker type for a point at the user's current location.
 */
public class PointMyLocation {
}
