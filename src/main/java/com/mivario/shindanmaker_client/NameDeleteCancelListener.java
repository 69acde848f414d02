package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Delete cancel listener for account list
final class NameDeleteCancelListener implements DialogInterface.OnClickListener {
	// Owner of this dialog
	final NameListLongClickListener owner;
	
	// Constructor
	NameDeleteCancelListener(NameListLongClickListener l) {
		owner = l;
	}

	/**
	 * cancel runs the dialog's cancel listener, which reopens the name list.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Close dialog
		dialog.cancel();
	}
}
