/*
 * Holds the volume part of a login profile with the same four JSON keys as LoginProfileTime, but
 * it has only getters, so its fields are set by Gson or by writing the public fields directly.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class LoginProfileVolume {

    @SerializedName("limited")
    public Boolean limited;
    @SerializedName("frequency")
    public String frequency;
    @SerializedName("free")
    public TimeVolume free;
    @SerializedName("left")
    public TimeVolume left;

    /**
     * @return The limited
     */
    public Boolean getLimited() {

        return limited;
    }

    /**
     * @return The frequency
     */
    public String getFrequency() {

        return frequency;
    }

    /**
     * @return The free
     */
    public TimeVolume getFree() {

        return free;
    }

    public TimeVolume getLeft() {
        return left;
    }
}
