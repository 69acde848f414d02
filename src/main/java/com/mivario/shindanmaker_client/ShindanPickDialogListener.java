package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

// Event listener for shindan pick dialog
final class ShindanPickDialogListener implements DialogInterface.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanPickDialogListener(ShindanListActivity a) {		
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// First one started without name
		if(item==0) {
			// Item 0 starts without a name, so each later item n maps to cursor row n-1.
			activity.openShindanPage();
		} else {
			// Get cursor access to database
			Cursor cursor = (Cursor)((AlertDialog)dialog).getListView().getTag();
			// Check if name exists
			if(cursor.getCount()<item) {
				// Jump to add name page
		    	Intent intent = new Intent(activity,NameEditActivity.class);
		    	// Any item above the cursor's row count opens the name editor to add a name.
		    	activity.startActivityForResult(intent, R.id.request_code_name_add_for0);
			} else {
				cursor.moveToPosition(item-1);
				// Use screen name or alias by flag
				String name = cursor.getInt(4)==0 ? cursor.getString(1) : cursor.getString(2);
				// Start shindan process
				activity.startShindan(name);
			}
		}
		// The dialog is cancelled, not dismissed, so its cancel listener also runs.
		dialog.cancel();
	}
}
