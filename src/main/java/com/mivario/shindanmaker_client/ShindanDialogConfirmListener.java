package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// OK Event listener for confirmation dialog when clearing shindan history
final class ShindanDialogConfirmListener implements DialogInterface.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanDialogConfirmListener(ShindanListActivity a) {		
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Clear history then reload it
		activity.clearHistory();
		// Reloading right after clearing refreshes the list to the cleared history.
		activity.loadHistory();
	}
}
