/*
 * Names four connection states; the enum carries no data or behaviour.
 */
package com.jalrinex.hotspotfinder.models;

public enum ConnectionState {
    NOT_CONNECTED,
    CONNECTED_WITH_KD,
    LOGGED_IN,
    CONNECTED_WITH_WIFI
}
