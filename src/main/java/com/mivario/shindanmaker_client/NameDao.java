package com.mivario.shindanmaker_client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Database controller for name storage
public final class NameDao {
	
	// Column list
	final static String[] columns = {
		"_id",
		"screen_name",
		"alias_name",
		"user_name",
		"flag",
	};
	
	// Parent context
	Context context;
	// Database controller/Database adapter
	private NameDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	// Constructor
	public NameDao(Context c) {
		// Save parent context
		context = c;
		// Open database
		dbHelper = new NameDatabaseHelper(this, c);
		// Opening may run the helper's onCreate, which reads context, so context must be assigned
		// before this line.
		database = dbHelper.getWritableDatabase();
	}
	
	// Close database
	public final void close() {
		database.close(); dbHelper.close();
	}
	
	// Delete name
	public final void deleteName(int id) {
		// An id that matches no row deletes nothing.
		database.execSQL("DELETE FROM names WHERE _id="+id);
	}
	
	// Save name
	public final void saveName(String screenName,String aliasName,String userName,int flag) {
		// Prepare save data
		ContentValues values = new ContentValues();
		// No _id is given, so replace inserts a row, or replaces the row with the same UNIQUE
		// screen_name, which then gets a new _id.
		values.put("screen_name",screenName);
		values.put("alias_name",aliasName);
		values.put("user_name",userName);
		values.put("flag",flag);
		// Write data
		database.replace("names",null,values);
	}
	
	// Check if name is already saved or not
	public final boolean hasName(String screenName) {
		Cursor cursor = database.rawQuery("SELECT _id FROM names WHERE screen_name=?", new String[]{screenName});
		// Only existence matters, and the cursor is closed before returning.
		boolean hasRecord = cursor.getCount() > 0; cursor.close();
		return hasRecord;
	}
	
	// Query name list
	public final Cursor queryNames() {
		// Rows come sorted by screen_name, and callers read columns by their index in columns.
		return database.query("names",columns,null,null,null,null,"screen_name");
	}
}
