package unnamed;

import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.LoginProfileTime;
import com.jalrinex.hotspotfinder.models.TimeVolume;

/**
 * Seconds left in a login profile's time quota, read from the "left" quota of the profile's
 * frequency (daily, weekly, monthly, yearly or total).
 */
public final class ProfileTimeCalculator {

    public static Long calculate(LoginProfile profile) {
        LoginProfileTime time = profile.getTime();
        if (time == null || time.left == null) {
            return null;
        }
        TimeVolume left = time.left;
        String frequency = time.frequency != null ? time.frequency : "total";
        switch (frequency) {
            case "daily":
                return left.getDaily();
            case "weekly":
                return left.getWeekly();
            case "monthly":
                return left.getMonthly();
            case "yearly":
                return left.getYearly();
            default:
                return left.getTotal();
        }
    }
}
