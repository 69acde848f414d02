package com.mivario.shindanmaker_client;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

// Cursor binder for name list
final class NameListViewBinder implements SimpleCursorAdapter.ViewBinder {
	// Owner of this listener
	final SettingPreference preference;
	
	// Constructor
	NameListViewBinder(SettingPreference s) {
		preference = s;
	}
	
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Change value of each view
		switch(view.getId()){
		// Show screen name with @
		case android.R.id.text1:
			((TextView)view).setText("@" + cursor.getString(columnIndex));
			return true;
		// Alias target is set by flag
		case android.R.id.text2:
			// The flag picks the subtitle: 0 shows column 1, 1 shows column 2, and other values
			// leave the text as it was.
			switch(cursor.getInt(columnIndex)) {
			case 0: ((TextView)view).setText("" + cursor.getString(1)); return true;
			case 1: ((TextView)view).setText("" + cursor.getString(2)); return true;
			}
			return true;
		}
		
		// False lets the adapter bind other views itself.
		return false;
	}
}
