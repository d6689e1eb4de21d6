/*
 * Holds per-period counters (total, daily, weekly, monthly and yearly) filled from JSON by Gson.
 * Each is a nullable Long that stays null when its key is missing. Getters and setters pass the
 * boxed values straight through, so callers must check for null before unboxing.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

public class TimeVolume {

    @SerializedName("daily")
    public Long daily = null;

    @SerializedName("monthly")
    public Long monthly = null;

    @SerializedName("total")
    public Long total = null;

    @SerializedName("weekly")
    public Long weekly = null;

    @SerializedName("yearly")
    public Long yearly = null;

    public Long getDaily() {
        return daily;
    }

    public Long getMonthly() {
        return monthly;
    }

    public Long getTotal() {
        return total;
    }

    public Long getWeekly() {
        return weekly;
    }

    public Long getYearly() {
        return yearly;
    }

    public void setDaily(Long daily) {
        this.daily = daily;
    }

    public void setMonthly(Long monthly) {
        this.monthly = monthly;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setWeekly(Long weekly) {
        this.weekly = weekly;
    }

    public void setYearly(Long yearly) {
        this.yearly = yearly;
    }

    @Override
    public String toString() {
        // Lists total first, then the periods from shortest to longest.
        return "TimeVolume{" +
                "total=" + total +
                ", daily=" + daily +
                ", weekly=" + weekly +
                ", monthly=" + monthly +
                ", yearly=" + yearly +
                '}';
    }
}
