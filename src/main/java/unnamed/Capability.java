/*
 * Declares an abstract capability that reports whether it is available.
 */
package unnamed;

public abstract class Capability {

    public abstract boolean isAvailable();

}
