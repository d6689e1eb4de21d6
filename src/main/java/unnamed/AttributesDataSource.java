/*
 * Keeps a table "attributes" holding one Attributes object as thirteen rows, one per member, each
 * row keyed by an index 0 to 12 in attribute_id with the member's image and its German text. open
 * fetches a writable SQLCipher database from the helper, keyed through DbKeyProvider, and retries
 * after certain failures. storeAttributes replaces every row in one transaction. readAttributes
 * turns one cursor row back into a new Attributes with only the matching member filled. db is null
 * until open has run, so open must be called before resetAttributes or storeAttributes.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalrinex.hotspotfinder.models.Attributes;

import net.sqlcipher.database.DatabaseObjectNotClosedException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public final class AttributesDataSource
{
	// Database fields
	public SQLiteDatabase		db;
	
	public final DatabaseHelper	dbHelper;
	
	/**
	 * Used by position: index 1 is the member index, 2 the image, 3 the German text.
	 * readAttributes reads cursor columns 1 to 3, so a query feeding it must select these columns
	 * in this order.
	 */
	public final String[]		columns	= { "_id", "attribute_id", "image", "text" };
	
	public AttributesDataSource(final Context context)
	{
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * A null where clause deletes every row. storeAttributes calls this inside its transaction, so
	 * the delete is undone if any later insert fails.
	 */
	public final void resetAttributes()
	{
		Log.v("AttributesDataSource", "[reset]");
		this.db.delete("attributes", null, null);
	}
	
	/**
	 * Returns this so that callers can chain a call onto open(). The first catch clause whose type
	 * matches decides the recovery. Each path makes at most one further open attempt, and any
	 * exception it throws is caught, so open itself does not throw from these paths.
	 */
	public final AttributesDataSource open()
	{
		try
		{
			this.db = this.dbHelper.getWritableDatabase( DbKeyProvider.getKey( this.dbHelper.context ) );
		}
		catch ( DatabaseObjectNotClosedException e1 )
		{
			try
			{
				// On a first open db is still null; the NullPointerException from close is caught
				// and printed, and the reopen below still runs.
				this.db.close();
			}
			catch ( final Exception e )
			{
				e.printStackTrace();
			}
			try
			{
				this.db = this.dbHelper.getWritableDatabase( DbKeyProvider.getKey( this.dbHelper.context ) );
			}
			catch ( final Exception e )
			{
				e.printStackTrace();
			}
		}
		catch ( final SQLiteException sqle )
		{
			Log.e( "AttributesDataSource", "SQLiteException locked! in open" );
			sqle.printStackTrace();
			try
			{
				// The open is tried once more after the pause; a lock still held then leaves db at
				// whatever it held before the call.
				Thread.sleep( 2 * 1000 );
			}
			catch ( final InterruptedException e )
			{
				e.printStackTrace();
			}
			try
			{
				// A second SQLiteException is only logged, and db keeps its earlier value, which
				// may be null.
				this.db = this.dbHelper.getWritableDatabase( DbKeyProvider.getKey( this.dbHelper.context ) );
			}
			catch ( final SQLiteException sqle2 )
			{
				Log.e( "AttributesDataSource", "SQLiteException still locked! in open" );
			}
		}
		catch ( final Exception e1 )
		{
			try
			{
				this.db.close();
			}
			catch ( final Exception e )
			{
				// close failures are ignored, the database is reopened below
			}
			finally
			{
				try
				{
					// Placed in finally so that the reopen runs whether or not close succeeded.
					this.db = this.dbHelper.getWritableDatabase( DbKeyProvider.getKey( this.dbHelper.context ) );
				}
				catch ( final SQLiteException sqle2 )
				{
					Log.e( "AttributesDataSource", "SQLiteException still locked! in open" );
				}
			}
		}
		
		return this;
	}
	
	/**
	 * Closes through the helper but does not clear db, so open must run again before the next read
	 * or write.
	 */
	public final AttributesDataSource close()
	{
		this.dbHelper.close();
		return this;
	}
	
	/**
	 * Returns true only when all thirteen inserts succeed, meaning none returned -1. A null attr
	 * throws at toString before any transaction begins.
	 */
	public final boolean storeAttributes(final Attributes attr)
	{
		String attrJsonString = attr.toString();
		// A null string can only come from an overriding toString. In that case the concatenation
		// below calls toString again and logs its null as text.
		if (attrJsonString == null)
			attrJsonString = attr.toString() + " is null!!!";
		Log.i("AttributesDataSource", "[attribute] storeAttribute: "+attrJsonString);
		
		// The old rows are deleted and the new ones inserted in one transaction, so a null member or
		// text in attr, or a failed insert, leaves the table with its old rows.
		db.beginTransaction();
		try {
			this.resetAttributes();
			Log.v("AttributesDataSource", "[storeAttributes]");
		
			ContentValues values = new ContentValues();
			// Member indexes go 0 to 12 in a fixed order that readAttributes mirrors. For example,
			// freeMinutes is stored with attribute_id 0 and read back into freeMinutes when that
			// id is 0.
			values.put(columns[1], 0);
			values.put(columns[3], attr.freeMinutes.text.deDE);
			values.put(columns[2], attr.freeMinutes.image);
			boolean success = db.insert("attributes", null, values) != -1;
			if (success) {
				values = new ContentValues();
				values.put(columns[1], 1);
				values.put(columns[3], attr.outdoor.text.deDE);
				values.put(columns[2], attr.outdoor.image);
				success = db.insert("attributes", null, values) != -1;
				if (success) {
					values = new ContentValues();
					values.put(columns[1], 2);
					values.put(columns[3], attr.flat.text.deDE);
					values.put(columns[2], attr.flat.image);
					success = db.insert("attributes", null, values) != -1;
					if (success) {
						values = new ContentValues();
						values.put(columns[1], 3);
						values.put(columns[3], attr.flatHome.text.deDE);
						values.put(columns[2], attr.flatHome.image);
						success = db.insert("attributes", null, values) != -1;
						if (success) {
							values = new ContentValues();
							values.put(columns[1], 4);
							values.put(columns[3], attr.noguest.text.deDE);
							values.put(columns[2], attr.noguest.image);
							success = db.insert("attributes", null, values) != -1;
							if (success) {
								values = new ContentValues();
								values.put(columns[1], 5);
								values.put(columns[3], attr.noComfort.text.deDE);
								values.put(columns[2], attr.noComfort.image);
								success = db.insert("attributes", null, values) != -1;
								if (success) {
									values = new ContentValues();
									values.put(columns[1], 6);
									values.put(columns[3], attr.indoor.text.deDE);
									values.put(columns[2], attr.indoor.image);
									success = db.insert("attributes", null, values) != -1;
									if (success) {
										values = new ContentValues();
										values.put(columns[1], 7);
										values.put(columns[3], attr.relogin2h.text.deDE);
										values.put(columns[2], attr.relogin2h.image);
										success = db.insert("attributes", null, values) != -1;
										if (success) {
											values = new ContentValues();
											values.put(columns[1], 8);
											values.put(columns[3], attr.unlimited2.text.deDE);
											values.put(columns[2], attr.unlimited2.image);
											success = db.insert("attributes", null, values) != -1;
											if (success) {
												values = new ContentValues();
												values.put(columns[1], 9);
												values.put(columns[3], attr.f30min.text.deDE);
												values.put(columns[2], attr.f30min.image);
												success = db.insert("attributes", null, values) != -1;
												if (success) {
													values = new ContentValues();
													values.put(columns[1], 10);
													values.put(columns[3], attr.freeRelogin.text.deDE);
													values.put(columns[2], attr.freeRelogin.image);
													success = db.insert("attributes", null, values) != -1;
													if (success) {
														values = new ContentValues();
														values.put(columns[1], 11);
														values.put(columns[3], attr.homespotInfo.text.deDE);
														values.put(columns[2], attr.homespotInfo.image);
														success = db.insert("attributes", null, values) != -1;
														if (success) {
															values = new ContentValues();
															values.put(columns[1], 12);
															values.put(columns[3], attr.communityAd.text.deDE);
															values.put(columns[2], attr.communityAd.image);
															success = db.insert("attributes", null, values) != -1;
															if (success) {
																// Marks the delete and all thirteen inserts for
																// commit at endTransaction. Each return false path
																// skips this call, so endTransaction rolls the work
																// back.
																db.setTransactionSuccessful();
																return true;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		
			return false;
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Reads only the cursor's current row and never moves the cursor. Building a full Attributes
	 * needs one call per row; each call returns a separate object. For example, a row with
	 * attribute_id 7 yields an object whose only member is relogin2h, with that row's image and
	 * text.
	 */
	public final Attributes readAttributes(final Cursor cursor)
	{
		Attributes attributes = new Attributes();
		
		// Assigned in every branch that falls through to the text line below. The else branch
		// returns early instead, so the variable is never read unset.
		Attributes.Text text;
		if (cursor.getInt(1) == 0) {
			attributes.freeMinutes = attributes.new FreeMinutes();
			attributes.freeMinutes.image = cursor.getString(2);
			text = attributes.freeMinutes.text;
		} else if (cursor.getInt(1) == 1) {
			attributes.outdoor = attributes.new Outdoor();
			attributes.outdoor.image = cursor.getString(2);
			text = attributes.outdoor.text;
		} else if (cursor.getInt(1) == 2) {
			attributes.flat = attributes.new Flat();
			attributes.flat.image = cursor.getString(2);
			text = attributes.flat.text;
		} else if (cursor.getInt(1) == 3) {
			attributes.flatHome = attributes.new FlatHome();
			attributes.flatHome.image = cursor.getString(2);
			text = attributes.flatHome.text;
		} else if (cursor.getInt(1) == 4) {
			attributes.noguest = attributes.new NoGuest();
			attributes.noguest.image = cursor.getString(2);
			text = attributes.noguest.text;
		} else if (cursor.getInt(1) == 5) {
			attributes.noComfort = attributes.new NoComfort();
			attributes.noComfort.image = cursor.getString(2);
			text = attributes.noComfort.text;
		} else if (cursor.getInt(1) == 6) {
			attributes.indoor = attributes.new Indoor();
			attributes.indoor.image = cursor.getString(2);
			text = attributes.indoor.text;
		} else if (cursor.getInt(1) == 7) {
			attributes.relogin2h = attributes.new Relogin();
			attributes.relogin2h.image = cursor.getString(2);
			text = attributes.relogin2h.text;
		} else if (cursor.getInt(1) == 8) {
			attributes.unlimited2 = attributes.new Unlimited();
			attributes.unlimited2.image = cursor.getString(2);
			text = attributes.unlimited2.text;
		} else if (cursor.getInt(1) == 9) {
			attributes.f30min = attributes.new F30Min();
			attributes.f30min.image = cursor.getString(2);
			text = attributes.f30min.text;
		} else if (cursor.getInt(1) == 10) {
			attributes.freeRelogin = attributes.new FreeRelogin();
			attributes.freeRelogin.image = cursor.getString(2);
			text = attributes.freeRelogin.text;
		} else if (cursor.getInt(1) == 11) {
			attributes.homespotInfo = attributes.new HomespotInfo();
			attributes.homespotInfo.image = cursor.getString(2);
			text = attributes.homespotInfo.text;
		} else if (cursor.getInt(1) == 12) {
			attributes.communityAd = attributes.new CommunityAd();
			attributes.communityAd.image = cursor.getString(2);
			text = attributes.communityAd.text;
		} else {
			// Ids outside 0 to 12 give an Attributes with no member set, and the text column is
			// not read.
			return attributes;
		}
		
		// Writes into the Text object held by the member just created. Any member other than the
		// matching one stays as the Attributes constructor left it.
		text.deDE = cursor.getString(3);
		
		return attributes;
	}
	
}
