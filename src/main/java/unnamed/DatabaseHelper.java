/*
 * Creates and versions the encrypted local store for hotspots, their attributes and map metadata
 * through SQLCipher's open helper. Because the version is given as 1, the helper calls onCreate on
 * a new file and calls onUpgrade when the stored version is lower.
 */
package unnamed;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The encrypted "hotspotfinder.db" with the tables points, attributes and mapmeta. Columns are in
 * the order the data sources read them by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "hotspotfinder.db";
    public static final int DATABASE_VERSION = 1;

    public Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Here _id is a text key supplied by whoever writes the row, unlike the generated integer
        // ids of the other two tables.
        db.execSQL("CREATE TABLE points (_id TEXT PRIMARY KEY, name TEXT, street TEXT, postcode TEXT, city TEXT, "
                + "lat REAL, lng REAL, east REAL, north REAL, type INTEGER, ssid TEXT, apptext TEXT, appurl TEXT, "
                + "logo TEXT, flags INTEGER, attributeorder TEXT, hotspot_id TEXT)");
        db.execSQL("CREATE TABLE attributes (_id INTEGER PRIMARY KEY AUTOINCREMENT, attribute_id INTEGER, image TEXT, text TEXT)");
        db.execSQL("CREATE TABLE mapmeta (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, revision TEXT, "
                + "incremental INTEGER, updatefinished INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops all three tables with their rows and rebuilds them empty, so every
        // cached point and all metadata must be loaded again.
        db.execSQL("DROP TABLE IF EXISTS points");
        db.execSQL("DROP TABLE IF EXISTS attributes");
        db.execSQL("DROP TABLE IF EXISTS mapmeta");
        onCreate(db);
    }
}
