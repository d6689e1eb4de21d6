/*
 * Holds the time part of a login profile: whether it is limited, a frequency string, and free and
 * left amounts as TimeVolume objects, all bound by Gson. Apart from getters and setters, only
 * toString has logic; it quotes the frequency and hands free and left to their own toString.
 * LoginProfile.toString uses this output for its time entry.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class LoginProfileTime {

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
     * @param limited The limited
     */
    public void setLimited(Boolean limited) {

        this.limited = limited;
    }

    /**
     * @return The frequency
     */
    public String getFrequency() {

        return frequency;
    }

    /**
     * @param frequency The frequency
     */
    public void setFrequency(String frequency) {

        this.frequency = frequency;
    }

    /**
     * @return The free
     */
    public TimeVolume getFree() {

        return free;
    }

    /**
     * @param free The free
     */
    public void setFree(TimeVolume free) {

        this.free = free;
    }

    /**
     * @return The left
     */
    public TimeVolume getLeft() {

        return left;
    }

    /**
     * @param left The left
     */
    public void setLeft(TimeVolume left) {

        this.left = left;
    }

    @Override
    public String toString() {

        final StringBuilder sb = new StringBuilder();
        sb.append("LoginProfileTime{");
        sb.append("limited=").append(limited);
        // The frequency is wrapped in single quotes, and a null frequency prints as 'null', since
        // StringBuilder appends null as that text.
        sb.append(", frequency='").append(frequency)
                .append('\'');
        sb.append(", free=").append(free);
        sb.append(", left=").append(left);
        sb.append('}');
        return sb.toString();
    }
}
