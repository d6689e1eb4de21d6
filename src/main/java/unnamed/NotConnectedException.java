package unnamed;

/**
 * The device has no network connection, so no request was sent.
 */
public class NotConnectedException extends Exception {

    public NotConnectedException(String message) {
        super(message);
    }
}
