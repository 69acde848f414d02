/*
 * Opens the "name.db" SQLite file for NameDao and creates the names table on first open, seeding
 * it with the "owner_name" preference value when one is set. The helper reads that preference
 * through the DAO's context field, so NameDao must assign its context before constructing the
 * helper, as it does. An upgrade from any version other than 2 drops and rebuilds the table.
 */
package com.mivario.shindanmaker_client;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

// Database connector for name database
final class NameDatabaseHelper extends SQLiteOpenHelper {
	
	// Reference to controller class
	final NameDao owner;
	
	// Constructor
    public NameDatabaseHelper(NameDao dao,Context context) {
        // Schema version 2: opening an existing file stamped with a lower version routes through
        // onUpgrade instead of onCreate.
        super(context, "name.db", null, 2);
        // Save reference
        owner = dao;
    }
    
    // Create database structure
    private void createSchema(SQLiteDatabase database) {
    	// Create name table
        database.execSQL(
        		      "CREATE TABLE names("
        		    + "_id INTEGER PRIMARY KEY autoincrement,"
        		    + "screen_name TEXT UNIQUE, "
        		    + "alias_name TEXT, "
        		    + "user_name TEXT,"
        		    + "name_dt INTEGER,"
        		    + "flag INTEGER"
        		    + ")");
        // Add name saved in previous configuration
        String myName = PreferenceManager.getDefaultSharedPreferences(owner.context).getString("owner_name", "");
        // An empty or missing preference means nothing is seeded; flag 0 makes the name list show
        // the screen name itself.
        if(!"".equals(myName)) {
        	ContentValues values = new ContentValues();
        	values.put("screen_name",myName);
        	values.put("alias_name","");
        	values.put("user_name","");
        	values.put("flag",0);
        	database.replace("names",null,values);
        }
    }

    // Create database
    @Override
    public final void onCreate(SQLiteDatabase database) {
        createSchema(database);
    }

    // Upgrade database
    @Override
    public final void onUpgrade(SQLiteDatabase database,int oldVersion,int newVersion) {
    	// Preapare log
        Log.w("NameDatabase","Database upgrade from old: "+oldVersion+" to: "+newVersion);
        // Drop old database if needed
        if(oldVersion!=2) {
            // Dropping the table discards every stored name; createSchema then reseeds only the
            // preference name, if any.
            database.execSQL("DROP TABLE IF EXISTS names");
            // Restructure once
            createSchema(database);
        }
    }
}
