package unnamed;

/**
 * The last session check: whether it found the operator's hotspot and whether it is logged in there.
 */
public class ConnectionGate {

    static boolean statusKnown;
    static boolean connected;

    /**
     * True when the last check reached the operator's hotspot.
     */
    public static boolean isStatusKnown() {
        return statusKnown;
    }

    /**
     * True when the last check found a logged-in session.
     */
    public static boolean isConnected() {
        return connected;
    }
}
