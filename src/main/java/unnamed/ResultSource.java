package unnamed;

/**
 * Implementations hand out their current ResultHolder to callers.
 */
public interface ResultSource {

    ResultHolder getResult();

}
