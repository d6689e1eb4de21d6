/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: what the stand-in's SQLiteDatabase and
 * SQLiteOpenHelper throw where android.database.sqlite throws its SQLiteException.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
