package com.jalrinex.hotspotfinder.models;

/**
 * Enum which indicates the type of a map entry
 */
public enum PointTypeEnum {
    /**
     * Reordering these constants changes each one's ordinal().
     */
    INDOOR,
    OUTDOOR,
    HOME,
    COLLECTIVE,
    CLUSTERED,
    SEARCHED
}
