/*
 * Keeps one row of map meta data (version, revision, incremental and update-finished flags) in the
 * "mapmeta" table of a SQLCipher database opened with a key from DbKeyProvider. open() must be
 * called before resetMeta or loadMeta, since both use the database field it sets, and close()
 * closes through the helper. resetMeta reads the current row through loadMeta, then replaces the
 * table contents with one updated row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalrinex.hotspotfinder.models.MapMeta;

import net.sqlcipher.database.DatabaseObjectNotClosedException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/*
 * Storage for map meta data
 */
public final class MapMetaDataSource {

    public final DatabaseHelper helper;
    public SQLiteDatabase database;

    /**
     * Order matters: loadMeta reads by position, so index 1 is version, 2 revision, 3 incremental
     * and 4 updatefinished; _id at index 0 is not read.
     */
    public final String[] columns = {"_id", "version",
        "revision", "incremental",
        "updatefinished"};

    public MapMetaDataSource(final Context context) {
        this.helper = new DatabaseHelper(context);
    }

    /**
     * Returns this so calls can chain, as in open().loadMeta(). Each failure path retries the open
     * once, and if that retry also fails, database keeps whatever value it had before, possibly
     * null.
     */
    public final MapMetaDataSource open() {
        try {
            this.database = this.helper.getWritableDatabase(DbKeyProvider.getKey(helper.context));
        } catch (final DatabaseObjectNotClosedException e) {
            try {
                this.database.close();
            } catch (final Exception e1) {
                e1.printStackTrace();
            }
            try {
                this.database = this.helper.getWritableDatabase(DbKeyProvider.getKey(helper.context));
            } catch (final Exception e1) {
                e1.printStackTrace();
            }
        } catch (final SQLiteException e) {
            // The open is tried once more after a two-second pause; a lock still held then leaves
            // database at its previous value.
            Log.e(MapMetaDataSource.class.getSimpleName(), "SQLiteException locked! in open");
            e.printStackTrace();
            try {
                Thread.sleep(2000L);
            } catch (final InterruptedException e2) {
                e2.printStackTrace();
            }
            try {
                this.database = this.helper.getWritableDatabase(DbKeyProvider.getKey(helper.context));
            } catch (final SQLiteException e1) {
                Log.e(MapMetaDataSource.class.getSimpleName(), "SQLiteException still locked! in open");
            }
        } catch (final Exception e) {
            try {
                this.database.close();
            } catch (final Exception e1) {
                // a failed close is ignored; the database is reopened below
            } finally {
                try {
                    this.database = this.helper.getWritableDatabase(DbKeyProvider.getKey(helper.context));
                } catch (final SQLiteException e1) {
                    Log.e(MapMetaDataSource.class.getSimpleName(), "SQLiteException still locked! in open");
                }
            }
        }
        return this;
    }

    /**
     * The database field keeps its reference after this, so open() is needed again before further
     * queries.
     */
    public final MapMetaDataSource close() {
        helper.close();
        return this;
    }

    /**
     * When a row exists, its incremental flag is carried over; otherwise a new MapMeta with
     * incremental true is used. Example: a stored row with incremental false, reset with (5,
     * "r2"), ends as one row with version 5, revision r2, incremental false and updatefinished
     * true.
     */
    public MapMetaDataSource resetMeta(final Integer currentVersion, final String revision) {
        MapMeta mapMeta = loadMeta();
        if (mapMeta == null) {
            Log.w(MapMetaDataSource.class.getSimpleName(), "local MapMeta NULL");
            mapMeta = new MapMeta();
            mapMeta.setIncremental(true);
        }
        mapMeta.setVersion(currentVersion);
        mapMeta.setRevision(revision);
        mapMeta.setFinished(true);

        final int version = mapMeta.version();
        final String rev = mapMeta.revision();
        final boolean incremental = mapMeta.incremental();
        final boolean finishedUpdate = mapMeta.finished();

        Log.v(MapMetaDataSource.class.getSimpleName(), "[reset]");
        // Deleting every row before the insert keeps the table at a single row.
        database.delete("mapmeta", null, null);
        Log.v(MapMetaDataSource.class.getSimpleName(), "[storeMeta] " + version + ", " + rev + ", " + incremental);
        final ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("revision", rev);
        values.put("incremental", incremental);
        values.put("updatefinished", finishedUpdate);
        this.database.insert("mapmeta", null, values);
        return this;
    }

    /**
     * Returns the last row the cursor visits, or null when the table is empty or the query throws,
     * which includes the case where open() has not set database; exceptions are only printed.
     */
    public final MapMeta loadMeta() {
        Log.v(MapMetaDataSource.class.getSimpleName(), "[loadMeta]");
        if (database == null) {
            Log.i(MapMetaDataSource.class.getSimpleName(), "database == null");
        }
        if (columns == null) {
            Log.i(MapMetaDataSource.class.getSimpleName(), "allColumns == null");
        }
        MapMeta mapMeta = null;
        try {
            final Cursor cursor = this.database.query("mapmeta", this.columns, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final MapMeta row = new MapMeta();
                row.setVersion(cursor.getInt(1));
                row.setRevision(cursor.getString(2));
                // The flags are read back as integers, and any value above zero counts as true.
                row.setIncremental(cursor.getInt(3) > 0);
                row.setFinished(cursor.getInt(4) > 0);
                mapMeta = row;
                cursor.moveToNext();
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return mapMeta;
    }
}
