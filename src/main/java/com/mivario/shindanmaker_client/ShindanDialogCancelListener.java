package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Cancel button listener for the dialog that picks a name to run a shindan
final class ShindanDialogCancelListener implements DialogInterface.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanDialogCancelListener(ShindanListActivity a) {		
		activity = a;
	}

	/**
	 * Only cancels the dialog, which also runs its cancel listener.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Close dialog only
		dialog.cancel();
	}
}
