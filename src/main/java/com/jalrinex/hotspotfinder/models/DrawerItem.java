/*
 * Holds the title, kind and optional icon of one drawer entry; the title text is looked up from a
 * string resource id when the item is built, so later reads need no Context.
 */
package com.jalrinex.hotspotfinder.models;

import android.content.Context;

public class DrawerItem {

    public enum Type {
        MAIN,
        SUB,
        MAIN_DEACTIVATED
    }

    public String mTitle;
    public Type mType;
    public int mIcon;

    /**
     * This constructor leaves mIcon at 0, so icon() returns 0 for items built with it.
     */
    public DrawerItem(Context context, int titleResID, Type type) {
        this.mTitle = context.getResources().getString(titleResID);
        this.mType = type;
    }

    public DrawerItem(Context context, int titleResID, Type type, int iconResID) {
        this.mTitle = context.getResources().getString(titleResID);
        this.mType = type;
        this.mIcon = iconResID;
    }

    public int icon() {
        return mIcon;
    }

    public String title() {
        return mTitle;
    }

    public Type type() {
        return mType;
    }

}
