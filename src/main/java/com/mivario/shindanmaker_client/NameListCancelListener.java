package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

// Cancel listener for account list dialog
final class NameListCancelListener implements DialogInterface.OnCancelListener {
	// Owner of this dialog
	final SettingPreference preference;
	
	// Constructor
	NameListCancelListener(SettingPreference s) {
		preference = s;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Get cursor access to database
		Cursor cursor = ((SimpleCursorAdapter)((AlertDialog)dialog).getListView().getAdapter()).getCursor(); 
		// Closes the list cursor when the dialog is cancelled; the item click path dismisses
		// instead and closes the cursor itself.
		cursor.close();
	}
}
