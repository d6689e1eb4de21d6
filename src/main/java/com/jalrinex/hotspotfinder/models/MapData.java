/*
 * Holds a full map data set parsed from JSON, with the same header fields as MapArea but a list
 * typed as PointSingle. toString gives the version, revision and point count, and reads a missing
 * list as 0 points.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Representing a set of map points.
 */
public final class MapData {

    @SerializedName("attributes")
    public Attributes attributes;


    @SerializedName("version")
    public Integer version;


    @SerializedName("revision")
    public String revision;


    @SerializedName("logoBase")
    public String logoBase;


    @SerializedName("imageBase")
    public String imageBase;


    @SerializedName("points")
    public List<PointSingle> points;

    public Attributes getAttributes() {
        return attributes;
    }


    /**
     * The points on this map area.
     */
    public final List<PointSingle> points() {
        return points;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MapData [version=");
        builder.append(version);
        builder.append(", revision=");
        builder.append(revision);
        builder.append(", points.size=");
        builder.append(points == null ? 0 : points.size());
        builder.append("]");
        return builder.toString();
    }

}
