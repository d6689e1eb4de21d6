package unnamed;

/**
 * The last session check: a session means the device is behind an operator hotspot, a session
 * with a current login profile means it is logged in there.
 */
public class ConnectionGate {

    public static boolean hotspotConnected = false;
    public static boolean online = false;

    /**
     * Whether the last check found an operator hotspot.
     */
    public static boolean isHotspotConnected() {
        return hotspotConnected;
    }

    /**
     * Whether the last check found the device logged in at the hotspot.
     */
    public static boolean isOnline() {
        return online;
    }
}
