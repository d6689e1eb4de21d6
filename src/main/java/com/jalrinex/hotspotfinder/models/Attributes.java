/*
 * Holds the labels for map point attributes as Gson binds them from JSON, with one holder per
 * attribute key and each holder carrying a German text and an image string. combineAttributes lays
 * a newer set over an existing one, field by field. setAttributes then writes the German text of
 * each present holder into SettingsStore, using the same key the JSON uses. All thirteen attribute
 * fields go through both methods, so a new attribute has to be added in the field list, in
 * combineAttributes and in setAttributes.
 */
package com.jalrinex.hotspotfinder.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import unnamed.SettingsStore;

/**
 * Each of the thirteen attribute fields below is bound to its own JSON key. Only two of them carry
 * a Java name that differs from that key: flatHome stands for flat+home, and noguest keeps the
 * key's lower case.
 */
public class Attributes {

    /**
     * Every holder class here has the same shape, a Text object and an image string; the classes
     * differ only in which attribute field uses them.
     */
    public class FreeMinutes {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;

    }

    public class Outdoor {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;

    }

    public class Flat {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;

    }

    public class FlatHome {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;

    }

    public class Indoor {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;

    }

    public class NoComfort {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class NoGuest {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class Relogin {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class Unlimited {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class F30Min {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class FreeRelogin {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class HomespotInfo {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    public class CommunityAd {
        @SerializedName("text")
        public Text text = new Text();
        @SerializedName("image")
        public String image;
    }

    /**
     * Only the deDE key is bound, so any other locale keys in the JSON object are skipped by Gson
     * and never reach setAttributes.
     */
    public class Text {

        @SerializedName("deDE")
        public String deDE;

    }

    @SerializedName("freeMinutes")
    public FreeMinutes freeMinutes;

    @SerializedName("outdoor")
    public Outdoor outdoor;

    @SerializedName("flat")
    public Flat flat;

    /**
     * The plus sign in this key cannot appear in a Java name, which is why the field is called
     * flatHome; setAttributes stores it under flat+home again.
     */
    @SerializedName("flat+home")
    public FlatHome flatHome;

    @SerializedName("noguest")
    public NoGuest noguest;

    @SerializedName("noComfort")
    public NoComfort noComfort;

    @SerializedName("indoor")
    public Indoor indoor;

    /**
     * The Java type Relogin is bound here to the key relogin2h, and setAttributes stores the label
     * under relogin2h.
     */
    @SerializedName("relogin2h")
    public Relogin relogin2h;

    @SerializedName("unlimited2")
    public Unlimited unlimited2;

    @SerializedName("f30min")
    public F30Min f30min;

    @SerializedName("freeRelogin")
    public FreeRelogin freeRelogin;

    @SerializedName("homespotInfo")
    public HomespotInfo homespotInfo;

    @SerializedName("communityAd")
    public CommunityAd communityAd;

    /**
     * Overlays another set onto this one. Each non-null holder in other replaces the one here, and
     * a null holder leaves the current value in place, so a partial update keeps earlier labels.
     * Holders are assigned by reference, not copied. A null other throws.
     */
    public void combineAttributes(Attributes other) {
        // Each field is checked on its own, so the order of these checks has no effect on the
        // result.
        if (other.freeMinutes != null) {
            freeMinutes = other.freeMinutes;
        }
        if (other.outdoor != null) {
            outdoor = other.outdoor;
        }
        if (other.flat != null) {
            flat = other.flat;
        }
        if (other.flatHome != null) {
            flatHome = other.flatHome;
        }
        if (other.noguest != null) {
            noguest = other.noguest;
        }
        if (other.noComfort != null) {
            noComfort = other.noComfort;
        }
        if (other.indoor != null) {
            indoor = other.indoor;
        }
        if (other.homespotInfo != null) {
            homespotInfo = other.homespotInfo;
        }
        if (other.communityAd != null) {
            communityAd = other.communityAd;
        }
        if (other.freeRelogin != null) {
            freeRelogin = other.freeRelogin;
        }
        if (other.unlimited2 != null) {
            unlimited2 = other.unlimited2;
        }
        if (other.relogin2h != null) {
            relogin2h = other.relogin2h;
        }
        if (other.f30min != null) {
            f30min = other.f30min;
        }
    }


    /**
     * Makes one SettingsStore call per non-null holder, keyed by its JSON name; for example, a set
     * with only outdoor and flat present makes two calls. A null set returns at once, and a null
     * holder gets no call. A holder's text must not be null, because text.deDE is read without a
     * check, while a null deDE is passed on as it is.
     */
    public static void setAttributes(Attributes attributes, Context context) {
        if (attributes == null) return;

        if (null != attributes.freeMinutes) {
            SettingsStore.setI18nString(context, "freeMinutes", attributes.freeMinutes.text.deDE);
        }

        if (null != attributes.outdoor) {
            SettingsStore.setI18nString(context, "outdoor", attributes.outdoor.text.deDE);
        }

        if (null != attributes.flat) {
            SettingsStore.setI18nString(context, "flat", attributes.flat.text.deDE);
        }

        if (null != attributes.flatHome) {
            SettingsStore.setI18nString(context, "flat+home", attributes.flatHome.text.deDE);
        }

        if (null != attributes.noguest) {
            SettingsStore.setI18nString(context, "noguest", attributes.noguest.text.deDE);
        }

        if (null != attributes.noComfort) {
            SettingsStore.setI18nString(context, "noComfort", attributes.noComfort.text.deDE);
        }

        if (null != attributes.indoor) {
            SettingsStore.setI18nString(context, "indoor", attributes.indoor.text.deDE);
        }

        if (null != attributes.relogin2h) {
            SettingsStore.setI18nString(context, "relogin2h", attributes.relogin2h.text.deDE);
        }

        if (null != attributes.unlimited2) {
            SettingsStore.setI18nString(context, "unlimited2", attributes.unlimited2.text.deDE);
        }

        if (null != attributes.f30min) {
            SettingsStore.setI18nString(context, "f30min", attributes.f30min.text.deDE);
        }

        if (null != attributes.freeRelogin) {
            SettingsStore.setI18nString(context, "freeRelogin", attributes.freeRelogin.text.deDE);
        }

        if (null != attributes.homespotInfo) {
            SettingsStore.setI18nString(context, "homespotInfo", attributes.homespotInfo.text.deDE);
        }

        if (null != attributes.communityAd) {
            SettingsStore.setI18nString(context, "communityAd", attributes.communityAd.text.deDE);
        }
    }


}
