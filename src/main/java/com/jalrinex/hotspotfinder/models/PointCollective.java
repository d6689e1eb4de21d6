/*
 * Holds one grouped map position with a count, bound to the lat, lng and count keys. It acts as a
 * ClusterItem for the maps clustering library through getPosition. PointDeserializer creates it
 * for type -1.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Representing a collection of points.
 */
public class PointCollective implements ClusterItem {

    @SerializedName("lat")
    public Double latitude;

    @SerializedName("lng")
    public Double longitude;

    @SerializedName("count")
    public Integer count;

    public Integer count() {
        return count;
    }

    @Override
    public LatLng getPosition() {
        // Both Doubles are unboxed here, so latitude and longitude must be set before the
        // clustering code asks for the position.
        return new LatLng(latitude, longitude);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // type=-1 is fixed text matching the code that PointDeserializer maps to this class; the
        // value is not stored in a field.
        builder.append("Point [type=-1, count=");
        builder.append(count);
        builder.append("]");
        return builder.toString();
    }

}
