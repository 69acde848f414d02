package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

// Cancel listener for account list dialog
final class ShindanListCancelListener implements DialogInterface.OnCancelListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanListCancelListener(ShindanListActivity a) {		
		activity = a;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Get cursor access to database
		Cursor cursor = (Cursor)((AlertDialog)dialog).getListView().getTag(); 
		// The pick dialog keeps its cursor in the list view's tag, and it is closed here on
		// cancel.
		cursor.close();
	}
}
