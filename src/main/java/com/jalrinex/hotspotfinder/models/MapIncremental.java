/*
 * Holds a change set for map points: ids of points to remove, PointSingle values to add, a
 * forceReload flag, version, revision and base strings. Attributes are kept as a raw JsonObject
 * here instead of an Attributes instance. reload turns a missing forceReload into false. Apart
 * from that, the accessors return the parsed fields unchanged, nulls included.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Representing a set of map points that are to be added or removed.<br>
 * All points that are not in this set remain unchanged.
 */
public final class MapIncremental {

    @SerializedName("version")
    public Integer version;

    @SerializedName("revision")
    public String revision;


    @SerializedName("removePoints")
    public List<Integer> removePoints;


    @SerializedName("addPoints")
    public List<PointSingle> addPoints;


    @SerializedName("forceReload")
    public Boolean forceReload;

    @SerializedName("logoBase")
    public String logoBase;


    @SerializedName("imageBase")
    public String imageBase;


    /**
     * Because this is a raw JsonObject, it has to be turned into an Attributes object before it
     * can be passed to combineAttributes.
     */
    @SerializedName("attributes")
    public JsonObject attributes;


    public List<PointSingle> addPoints() {

        return addPoints;
    }


    public Boolean reload() {
        // A missing or null forceReload gives false; for example, no key gives false and true
        // gives true.
        return forceReload == null ? false : forceReload;
    }


    public List<Integer> removePoints() {
        return removePoints;
    }


    public String revision() {
        return revision;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MapIncremental [revision=");
        builder.append(revision);
        builder.append(", remove.removePoints=");
        // Prints 0 for a missing list, as MapData does.
        builder.append(removePoints == null ? 0 : removePoints.size());
        builder.append(", addPoints.size");
        builder.append(addPoints == null ? 0 : addPoints.size());
        builder.append("]");
        return builder.toString();
    }


    public Integer version() {
        return version;
    }

}
