/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (its native library cannot load on the JVM): the base of the
 * stand-in's database exceptions.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
