/*
 * Models one hotspot location filled from JSON by Gson, with address, name, SSID, logo, flag and
 * app-link fields, and acts as a ClusterItem so the maps clustering utility can place it through
 * getPosition(). Coordinates come from lat/lng when present and otherwise from north/east, and
 * position() and calculateDistance() both apply that rule. The distance to a reference point is
 * computed once with Location.distanceBetween and kept in mCachedDistance. distance() then turns
 * it into display text through formatDist and formatDec.
 */
package com.jalrinex.hotspotfinder.models;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This model contains the basic info for a hotspotfinder point
 */
public class PointSingle implements ClusterItem {

    @SerializedName("id")
    public String id;

    @SerializedName("street")
    public String street;

    @SerializedName("postcode")
    public String postcode;

    @SerializedName("city")
    public String city;

    @SerializedName("hotspot_name")
    public String hotspot_name;

    @SerializedName("lat")
    public Double latitude;

    @SerializedName("lng")
    public Double longitude;

    @SerializedName("east")
    public Double east;

    @SerializedName("north")
    public Double north;

    @SerializedName("type")
    public Integer type;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("appText")
    public String appText;

    @SerializedName("appUrl")
    public String appUrl;

    @SerializedName("logo")
    public String logo;

    @SerializedName("flags")
    public Integer flags;

    @SerializedName("attributeOrder")
    public List<String> attributeOrder;

    @SerializedName("hotspot_id")
    public String hotspot_id;

    /**
     * Distance in meters to the reference point, where 0 stands for not yet computed.
     */
    public float mCachedDistance;

    public PointSingle() {
        mCachedDistance = 0;
    }

    /**
     * Builds a fixed-point string by hand from the integer part, a dot, and the first dec
     * fractional digits taken as an integer. With val 2.345 and dec 1, factor is 10, front is 2
     * and back is (int) 23.45 % 10 = 3, giving "2.3".
     */
    public static String formatDec(float val, int dec) {
        int factor = (int) Math.pow(10, dec);
        int front = (int) (val);
        int back = (int) Math.abs(val * (factor)) % factor;
        return front + "." + back;
    }

    /**
     * Below 1000 the meters are truncated, so 850.7 gives "850 m". From 1000 up the value is shown
     * in kilometers with one decimal, so 2345 gives "2.3 km".
     */
    public static String formatDist(float distance) {
        if (distance < 1000) {
            return (int) distance + " m";
        } else {
            return formatDec(distance / 1000, 1) + " km";
        }
    }

    /**
     * Returns the cached distance in meters when it is nonzero, and otherwise computes it from
     * (lat, lng) to this point and caches it. Because 0 means not cached, later calls with other
     * coordinates still return the first result, and a true distance of 0 is recomputed on each
     * call. Any exception, such as unboxing when both coordinate fields are null, is printed and 0
     * is returned.
     */
    public final float calculateDistance(double lat, double lng) {
        float res = 0;
        try {
            if (mCachedDistance == 0) {
                // distanceBetween writes the distance into results[0]; the other slots receive
                // bearings, which are not read here.
                float[] results = new float[3];
                // "north" holds the fallback latitude, "east" the fallback longitude
                double asLatitude = latitude == null ? north : latitude;
                double asLongitude = longitude == null ? east : longitude;
                Location.distanceBetween(lat, lng, asLatitude, asLongitude, results);
                mCachedDistance = results[0];
            }
            res = mCachedDistance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fills the cache first if needed, then formats it. If computing fails, the cache stays 0 and
     * the result is "0 m".
     */
    public final String distance(double lat, double lng) {
        if (mCachedDistance == 0) {
            calculateDistance(lat, lng);
        }
        return formatDist(mCachedDistance);
    }

    public String getAppText() {
        return appText;
    }

    public void setAppText(String appText) {
        this.appText = appText;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public List<String> getAttributeOrder() {
        return attributeOrder;
    }

    public void setAttributeOrder(List<String> attributeOrder) {
        this.attributeOrder = attributeOrder;
    }

    /**
     * Replaces the list with the parts of a comma-and-space separated string, so "wifi, power"
     * gives [wifi, power] while "a,b" stays one item. A null argument leaves the current list
     * untouched.
     */
    public void setAttributeOrder(String attributeOrder) {
        if (attributeOrder == null) {
            return;
        }

        String[] vals = attributeOrder.split(", ");

        if (vals == null) {
            return;
        }

        ArrayList<String> values = new ArrayList<>();
        for (String s : vals) {
            values.add(s);
        }
        this.attributeOrder = values;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String hotspotId() {
        return hotspot_id;
    }

    public void setHotspotId(String hotspotId) {
        this.hotspot_id = hotspotId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public String name() {
        return hotspot_name;
    }

    public LatLng position() {
        // "north" holds the fallback latitude, "east" the fallback longitude
        double asLatitude = latitude == null ? north : latitude;
        double asLongitude = longitude == null ? east : longitude;
        return new LatLng(asLatitude, asLongitude);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Adds a ".png" suffix unless the name already contains ".png" anywhere, so "logo" becomes
     * "logo.png" and "logo.png" is returned as is.
     */
    public String getLogo() {
        if (logo == null) {
            return null;
        }
        return logo.contains(".png") ? logo : logo + ".png";
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Called by the clustering library to place the item, using the same lat/lng-or-north/east
     * choice as position().
     */
    @Override
    public LatLng getPosition() {
        return position();
    }

    public void setName(String name) {
        this.hotspot_name = name;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PointSingle{" +
                "id='" + id + '\'' +
                ", street='" + street + '\'' +
                ", postcode='" + postcode + '\'' +
                ", city='" + city + '\'' +
                ", hotspot_name='" + hotspot_name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", latitude2=" + east +
                ", longitude2=" + north +
                ", type=" + type +
                ", ssid='" + ssid + '\'' +
                ", appText='" + appText + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", logo='" + logo + '\'' +
                ", flags=" + flags +
                ", attributeOrder=" + attributeOrder +
                ", hotspot_id='" + hotspot_id + '\'' +
                ", mCachedDistance=" + mCachedDistance +
                '}';
    }
}
