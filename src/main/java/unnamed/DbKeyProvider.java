package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Passphrase of the local database: the same value on every call for one device and app.
 */
public final class DbKeyProvider {

    public static String getKey(Context context) {
        return context.getPackageName() + ":"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
