/*
 * Wraps an SQLCipher database, opened through DatabaseHelper with the key from DbKeyProvider, and
 * maps PointSingle objects to and from rows of the points table. The columns array ties both
 * directions together: toValues writes by column name, readPoint reads by position in the same
 * order, so adding or moving a column means changing both. close() closes the helper; open() must
 * run again after it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.jalrinex.hotspotfinder.models.PointSingle;

import net.sqlcipher.database.DatabaseObjectNotClosedException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the hotspots in the "points" table, one row per PointSingle keyed by its id. open() must
 * run before any other method.
 */
public final class PointDataSource {

    /**
     * Null until open() succeeds; a failed open only logs and leaves it as it was.
     */
    public SQLiteDatabase db;

    public final DatabaseHelper dbHelper;

    /**
     * readPoint reads the cursor by these positions.
     */
    public final String[] columns = {"_id", "name", "street", "postcode", "city", "lat", "lng", "east", "north",
            "type", "ssid", "apptext", "appurl", "logo", "flags", "attributeorder", "hotspot_id"};

    public PointDataSource(final Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public final PointDataSource open() {
        try {
            // SQLCipher needs the key to open the encrypted file, so each open asks DbKeyProvider
            // for it with the helper's context.
            this.db = this.dbHelper.getWritableDatabase(DbKeyProvider.getKey(this.dbHelper.context));
        } catch (DatabaseObjectNotClosedException | SQLiteException e) {
            Log.e("PointDataSource", "open failed", e);
        }
        // Returns itself so a caller can chain open() onto the constructor.
        return this;
    }

    public final PointDataSource close() {
        // Closing goes through the helper that opened the database db refers to.
        this.dbHelper.close();
        return this;
    }

    /**
     * Replaces the whole table by the given points, so a full reload drops points the server no
     * longer lists.
     */
    public void storePoints(List<PointSingle> points) {
        // The delete and the inserts share one transaction: if any replace throws, endTransaction
        // runs without setTransactionSuccessful, everything rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete("points", null, null);
            for (PointSingle point : points) {
                // replace rather than insert, so two points with the same id in the list leave
                // only the last one.
                db.replace("points", null, toValues(point));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the point, or replaces the row with the same id.
     */
    public void storePoint(PointSingle point) {
        db.replace("points", null, toValues(point));
    }

    public void removePoints(String[] ids) {
        // One delete per id, outside a transaction; an id with no row deletes nothing.
        for (String id : ids) {
            db.delete("points", "_id = ?", new String[]{id});
        }
    }

    public List<PointSingle> findByType(int type) {
        List<PointSingle> points = new ArrayList<>();
        Cursor cursor = db.query("points", columns, "type = ?", new String[]{String.valueOf(type)}, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            points.add(readPoint(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return points;
    }

    /**
     * Reads by the positions of columns; each nullable numeric column is checked with isNull
     * first, so a missing value stays null instead of becoming a number.
     */
    public PointSingle readPoint(Cursor cursor) {
        PointSingle point = new PointSingle();
        point.setId(cursor.getString(0));
        point.setName(cursor.getString(1));
        point.street = cursor.getString(2);
        point.postcode = cursor.getString(3);
        point.setCity(cursor.getString(4));
        point.latitude = cursor.isNull(5) ? null : cursor.getDouble(5);
        point.longitude = cursor.isNull(6) ? null : cursor.getDouble(6);
        point.east = cursor.isNull(7) ? null : cursor.getDouble(7);
        point.north = cursor.isNull(8) ? null : cursor.getDouble(8);
        point.type = cursor.isNull(9) ? null : cursor.getInt(9);
        point.ssid = cursor.getString(10);
        point.setAppText(cursor.getString(11));
        point.setAppUrl(cursor.getString(12));
        point.setLogo(cursor.getString(13));
        point.setFlags(cursor.isNull(14) ? null : cursor.getInt(14));
        point.setAttributeOrder(cursor.getString(15));
        point.setHotspotId(cursor.getString(16));
        return point;
    }

    private ContentValues toValues(PointSingle point) {
        ContentValues values = new ContentValues();
        values.put(columns[0], point.id());
        values.put(columns[1], point.name());
        values.put(columns[2], point.street);
        values.put(columns[3], point.postcode);
        values.put(columns[4], point.getCity());
        values.put(columns[5], point.latitude);
        values.put(columns[6], point.longitude);
        values.put(columns[7], point.east);
        values.put(columns[8], point.north);
        values.put(columns[9], point.type);
        values.put(columns[10], point.ssid);
        values.put(columns[11], point.getAppText());
        values.put(columns[12], point.getAppUrl());
        values.put(columns[13], point.logo);
        values.put(columns[14], point.getFlags());
        // The attribute order is stored as one string joined with comma and space; readPoint hands
        // that string back to setAttributeOrder.
        values.put(columns[15], point.getAttributeOrder() == null ? null : TextUtils.join(", ", point.getAttributeOrder()));
        values.put(columns[16], point.hotspotId());
        return values;
    }
}
