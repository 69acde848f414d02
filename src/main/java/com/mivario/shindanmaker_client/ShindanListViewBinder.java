package com.mivario.shindanmaker_client;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

// Cursor binder for name list
final class ShindanListViewBinder implements SimpleCursorAdapter.ViewBinder {
	// Owner of this listener
	final ShindanListActivity activity;
	
	// Constructor
	ShindanListViewBinder(ShindanListActivity a) {
		activity = a;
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
			switch(cursor.getInt(columnIndex)) {
			// do_shindan is a format string. Flag 0 fills it with column 1, flag 1 with column 2,
			// and other flags leave the view as it was.
			case 0: ((TextView)view).setText(String.format(activity.getString(R.string.do_shindan),cursor.getString(1))); return true;
			case 1: ((TextView)view).setText(String.format(activity.getString(R.string.do_shindan),cursor.getString(2))); return true;
			}
			return true;
		}
		
		// False leaves other views to the adapter's default binding.
		return false;
	}
}
