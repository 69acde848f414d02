package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

// Item click listener for account list dialog
final class NameListItemClickListener implements DialogInterface.OnClickListener {
	// Owner of this listener
	final SettingPreference preference;
	
	// Constructor
	NameListItemClickListener(SettingPreference s) {
		preference = s;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Get source dialog
		AlertDialog alertDialog = (AlertDialog)dialog;
		// Get cursor access to database
		Cursor cursor = ((SimpleCursorAdapter)alertDialog.getListView().getAdapter()).getCursor(); 
		// which is the list position, and it matches the cursor row because the adapter is backed
		// by this cursor.
		cursor.moveToPosition(which);
		// Edit name clicked
		Intent intent = new Intent(preference,NameEditActivity.class);
		// Extras are read before the cursor is closed below, and their indices follow
		// NameDao.columns.
		intent.putExtra("_id",cursor.getInt(0));
		intent.putExtra("screen_name",cursor.getString(1));
		intent.putExtra("alias_name",cursor.getString(2));
		intent.putExtra("user_name",cursor.getString(3));
		intent.putExtra("flag",cursor.getInt(4));
		// Close dialog and cursor right now
		dialog.dismiss();
		cursor.close();
		// This request code marks the result as an edit rather than an add.
		preference.startActivityForResult(intent, R.id.request_code_name_edit);
	}
}
