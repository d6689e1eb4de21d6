package unnamed;

import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.LoginProfileTime;
import com.jalrinex.hotspotfinder.models.TimeVolume;

/**
 * Seconds left in a login profile's time quota, for the quota's frequency.
 */
public final class ProfileTimeCalculator {

    /**
     * Null when the profile has no time quota or no time left for its frequency.
     */
    public static Long calculate(LoginProfile profile) {
        LoginProfileTime time = profile.getTime();
        if (time == null || time.left == null || time.frequency == null) {
            return null;
        }
        TimeVolume left = time.left;
        switch (time.frequency.toLowerCase()) {
            case "daily":
                return left.daily;
            case "weekly":
                return left.weekly;
            case "monthly":
                return left.monthly;
            case "yearly":
                return left.yearly;
            case "total":
                return left.total;
            default:
                return null;
        }
    }
}
