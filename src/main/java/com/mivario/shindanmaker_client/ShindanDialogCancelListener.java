package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Cancel listener for confirmation dialog when clearing shindan history
final class ShindanDialogCancelListener implements DialogInterface.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanDialogCancelListener(ShindanListActivity a) {		
		activity = a;
	}

	/**
	 * Leaves the history intact and only cancels the dialog, which also runs any cancel listener.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Close dialog only
		dialog.cancel();
	}
}
