/*
 * Holds a map area parsed from JSON: shared attribute labels, version and revision, logo and image
 * base strings, and a list of points whose value type is left open. setEmptyPoints replaces the
 * list with a new empty one. toString reports the version, revision and point count, treating a
 * null list as 0.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Representing a set of map points.
 */
public final class MapArea {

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


    /**
     * The wildcard lets one list hold points whose values are PointSingle, PointCluster or
     * PointCollective, as PointDeserializer produces them.
     */
    @SerializedName("points")
    public List<Point<?>> points;

    public Attributes getAttributes() {
        return attributes;
    }


    /**
     * The points on this map area.
     */
    public final List<Point<?>> points() {
        return this.points;
    }

    /**
     * Replaces points with a new empty list and drops any parsed points.
     */
    public final void setEmptyPoints() {
        this.points = new ArrayList<>();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The output begins with MapData, the same prefix MapData.toString uses, so log lines from
        // the two classes look alike.
        builder.append("MapData [version=");
        builder.append(version);
        builder.append(", revision=");
        builder.append(revision);
        builder.append(", points.size=");
        builder.append(this.points == null ? 0 : this.points.size());
        builder.append("]");
        return builder.toString();
    }

}
