/*
 * Holds the state returned by the session endpoint, filled from JSON by Gson: hotspot names,
 * styling, app text and link, expiry, MAC and partner values, the session string, login profiles
 * and landing-page elements. loginProfile() resolves the active profile by looking up
 * currentLoginProfile in the loginProfiles map. Fields default to null, apart from logoutDisabled,
 * which starts as false, and the two names that the constructor sets. Getters that return
 * primitives therefore need their field to be set first.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * This model provides the data from the session endpoint
 */
public class Session {

    @SerializedName("appText")
    public String appText = null;

    @SerializedName("appUrl")
    public String appUrl = null;

    @SerializedName("css")
    public String css = null;

    @SerializedName("cssUrl")
    public String cssUrl = null;

    @SerializedName("currentLoginProfile")
    public String currentLoginProfile = null;

    @SerializedName("expires")
    public Long expires = null;

    @SerializedName("hotspotName")
    public String hotspotName = null;

    @SerializedName("hotspotExtName")
    public String hotspotExtName = null;

    public List<Element<?>> landingPageElements = null;

    /**
     * Looked up by the value of currentLoginProfile in loginProfile().
     */
    @SerializedName("loginProfiles")
    public Map<String, LoginProfile> loginProfiles = null;

    @SerializedName("macAssigned")
    public Integer macAssigned = null;

    @SerializedName("partnerId")
    public Integer partnerId = null;

    @SerializedName("session")
    public String session = null;

    @SerializedName("logoutDisabled")
    public Boolean logoutDisabled = false;

    /**
     * Sets only the two names; every other field keeps its initializer.
     */
    public Session(String hotspotName, String hotspotExtName) {
        this.hotspotName = hotspotName;
        this.hotspotExtName = hotspotExtName;
    }

    public Long expires() {
        return expires;
    }

    public String getAppText() {
        return appText;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCss() {
        return css;
    }

    public String getCssUrl() {
        return cssUrl;
    }

    public String getCurrentLoginProfile() {
        return currentLoginProfile;
    }

    public String getExtHotspotName() {
        return hotspotExtName;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public List<Element<?>> getLandingPageElements() {
        return landingPageElements;
    }

    public Map<String, LoginProfile> getLoginProfiles() {
        return loginProfiles;
    }

    /**
     * Unboxes macAssigned, so it throws NullPointerException when the field was never set.
     */
    public int getMacAssigned() {
        return macAssigned;
    }

    /**
     * Unboxes partnerId, so it throws NullPointerException when the field was never set.
     */
    public int getPartnerId() {
        return partnerId;
    }

    public String getSession() {
        return session;
    }

    /**
     * A null logoutDisabled counts as false.
     */
    public boolean isLogoutDisabled() {
        return logoutDisabled == null ? false : logoutDisabled.booleanValue();
    }

    /**
     * Returns null when no current profile name is set or when the name has no entry in the map.
     * If loginProfiles itself is null, the exception from the lookup is printed and null is
     * returned as well.
     */
    public final LoginProfile loginProfile() {

        LoginProfile loginProfile = null;

        try {
            loginProfile = currentLoginProfile != null ? loginProfiles.get(currentLoginProfile) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginProfile;
    }

    public void setAppText(String appText) {
        this.appText = appText;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setCssUrl(String cssUrl) {
        this.cssUrl = cssUrl;
    }

    public void setCurrentLoginProfile(String currentLoginProfile) {
        this.currentLoginProfile = currentLoginProfile;
    }

    public void setExtHotspotName(String hotspotExtName) {
        this.hotspotExtName = hotspotExtName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public void setLandingPageElements(List<Element<?>> landingPageElements) {
        this.landingPageElements = landingPageElements;
    }

    public void setLoginProfiles(Map<String, LoginProfile> loginProfiles) {
        this.loginProfiles = loginProfiles;
    }

    /**
     * Boxes the int into macAssigned, after which getMacAssigned() no longer throws.
     */
    public void setMacAssigned(int macAssigned) {
        this.macAssigned = macAssigned;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public String toString() {
        // A missing loginProfiles or landingPageElements prints a size of 0.
        return "Session [hotspotName=" + hotspotName + ", loginProfiles.size=" + (loginProfiles == null ? 0 : loginProfiles.size())
                + ", landingPageElement.size=" + (landingPageElements == null ? 0 : landingPageElements.size()) + ", session=" + session + "]";
    }
}
