package unnamed;

/**
 * A server answer with a status other than 200. Not an IOException, so the callers' IOException
 * catches let it through.
 */
public class HttpStatusException extends Exception {

    public final int status;

    public HttpStatusException(int status, String message) {
        super(status + " " + message);
        this.status = status;
    }
}
