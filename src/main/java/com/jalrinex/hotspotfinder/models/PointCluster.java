/*
 * A group of hotspots that share one map position, filled by Gson from its JSON fields and usable
 * as a map cluster item through getPosition.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

/**
 * Representing hotspots that stand at one position (type -2), with the hotspots themselves.
 */
public class PointCluster implements ClusterItem {

    @SerializedName("lat")
    public Double latitude;

    @SerializedName("lng")
    public Double longitude;

    @SerializedName("count")
    public Integer count;

    @SerializedName("points")
    public List<PointSingle> points;

    public Integer count() {
        return count;
    }

    public List<PointSingle> getPoints() {
        return points;
    }

    @Override
    public LatLng getPosition() {
        // Both coordinates must have been read, because a missing lat or lng makes the unboxing
        // throw.
        return new LatLng(latitude, longitude);
    }
}
