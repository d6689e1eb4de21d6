/*
 * Stand-in for SQLCipher's net.sqlcipher.database.DatabaseObjectNotClosedException (only caught by the app; the
 * stand-in never throws it, as android.database.sqlite has no such case).
 */
package net.sqlcipher.database;

public class DatabaseObjectNotClosedException extends RuntimeException {
}
