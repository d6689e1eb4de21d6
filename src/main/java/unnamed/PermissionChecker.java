/*
 * Checks a set of runtime permissions against what the app holds.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {

    /**
     * True when every permission of the set is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty set returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
