/*
 * Stores and reads string and boolean preferences through a PrefsStore named ".tmp", built with
 * the device's ANDROID_ID. A null context makes every method return null, do nothing or return the
 * given default.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Represents static methods for storing/getting preferences that can not be read without a valid context.
 */
public abstract class SecurePrefs {

    public static final PrefsStore openStore(Context context) {
        // A new PrefsStore is built on each call, and nothing is cached between calls.
        return context == null ? null :
                new PrefsStore(context, ".tmp", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), true);
    }

    public static final void putString(Context context, String key, String value) {
        if (context == null) return;
        openStore(context).putString(key, value);
    }

    public static final String getString(Context context, String key) {
        return context == null ? null : openStore(context).getString(key);
    }

    public static final void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        // Booleans are kept as the strings "true" or "false".
        openStore(context).putString(key, String.valueOf(value));
    }

    public static final boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) return defaultValue;
        PrefsStore store = openStore(context);
        String value = store.getString(key);
        // Boolean.valueOf treats any stored text other than "true" (ignoring case) as false; a
        // missing key gives defaultValue.
        return value != null ? Boolean.valueOf(value) : defaultValue;
    }
}
