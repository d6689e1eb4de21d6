package com.jalrinex.hotspotfinder.models;

/**
 * Names three map modes; the enum carries no data or behaviour.
 */
public enum MapMode {
    BOTH,
    SATELLITE,
    MAP
}
