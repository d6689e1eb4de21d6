/*
 * Describes one login profile as Gson parses it from JSON: its time and volume limits, display
 * text with localised descriptions, icon, access type, three URLs and flags for first use, relogin
 * and auto login. Most members are plain getters and setters. getMinutesLeft derives the remaining
 * minutes by passing the profile to ProfileTimeCalculator and that result on to
 * AppServices.PrivacyChecker. internalId is transient, so it is set in code and is neither read
 * from nor written to JSON.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import unnamed.AppServices;
import unnamed.ProfileTimeCalculator;

/**
 * Representing the type of a profile that can be used to login.
 */
public final class LoginProfile {

    public static final String ID_TICKET = "11";


    @SerializedName("time")
    public LoginProfileTime time;

    @SerializedName("volume")
    public LoginProfileVolume volume;

    @SerializedName("display")
    public Boolean display;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("description")
    public String description;

    @SerializedName("descriptionI18N")
    public Map<String, String> descriptionI18N;

    @SerializedName("icon")
    public String icon;

    /**
     * The class has an implicit no-argument constructor that Gson uses, so this initializer runs
     * and getAccessType returns an empty string when the JSON has no accessType key.
     */
    @SerializedName("accessType")
    public String accessType = "";

    @SerializedName("urlTerms")
    public String urlTerms;

    @SerializedName("urlInfo")
    public String urlInfo;

    @SerializedName("urlHome")
    public String urlHome;

    @SerializedName("firstUse")
    public Boolean firstUse;

    @SerializedName("limitation")
    public String limitation;

    @SerializedName("allowRelogin")
    public String allowRelogin;

    /**
     * Starts as false for the same reason, so a profile whose JSON has no autoLogin key reports
     * auto login as off.
     */
    @SerializedName("autoLogin")
    public Boolean autologin = false;


    /**
     * Not bound to JSON, because Gson skips transient fields; it also does not appear in toString.
     */
    public transient String internalId = null;

    public String getAccessType() {
        return accessType;
    }

    public String getAllowRelogin() {
        return allowRelogin;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getDescriptionI18N() {
        return descriptionI18N;
    }

    public Boolean getDisplay() {
        return display;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean getFirstUse() {
        return firstUse;
    }

    public String getIcon() {
        return icon;
    }

    public final String getInternalId() {
        return internalId;
    }

    public String getLimitation() {
        return limitation;
    }

    /**
     * This returns the minutes that are left to use the hot spot.
     */
    public final long getMinutesLeft() {
        // This class adds no rounding or clamping of its own: the value is whatever
        // remainingMinutes returns for the calculated result.
        return AppServices.PrivacyChecker.remainingMinutes(ProfileTimeCalculator.calculate(this));
    }

    public LoginProfileTime getTime() {
        return time;
    }

    public String getUrlHome() {
        return urlHome;
    }

    public String getUrlInfo() {
        return urlInfo;
    }

    public String getUrlTerms() {
        return urlTerms;
    }

    public LoginProfileVolume getVolume() {
        return volume;
    }

    public boolean isAutoLoginEnabled() {

        // The Boolean is unboxed here, so autologin must not be null when this is called.
        return autologin;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAllowRelogin(String allowRelogin) {
        this.allowRelogin = allowRelogin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionI18N(Map<String, String> descriptionI18n) {
        this.descriptionI18N = descriptionI18n;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstUse(Boolean firstUse) {
        this.firstUse = firstUse;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setLimitation(String limitation) {
        this.limitation = limitation;
    }

    public void setTime(LoginProfileTime time) {
        this.time = time;
    }

    public void setUrlHome(String urlHome) {
        this.urlHome = urlHome;
    }

    public void setUrlInfo(String urlInfo) {
        this.urlInfo = urlInfo;
    }

    public void setUrlTerms(String urlTerms) {
        this.urlTerms = urlTerms;
    }

    public void setVolume(LoginProfileVolume volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {

        // Lists the JSON-bound fields except autoLogin, and leaves internalId out as well; time
        // and volume print through their own toString methods.
        StringBuilder builder = new StringBuilder();
        builder.append("LoginProfile [time=").append(this.time)
                .append(", volume=").append(this.volume).append(", display=")
                .append(this.display).append(", displayName=")
                .append(this.displayName).append(", description=")
                .append(this.description).append(", descriptionI18N=")
                .append(this.descriptionI18N).append(", icon=").append(this.icon)
                .append(", accessType=").append(this.accessType)
                .append(", urlTerms=").append(this.urlTerms).append(", urlInfo=")
                .append(this.urlInfo).append(", urlHome=").append(this.urlHome)
                .append(", firstUse=").append(this.firstUse)
                .append(", limitation=").append(this.limitation)
                .append(", allowRelogin=").append(this.allowRelogin).append("]");

        return builder.toString();
    }
}
