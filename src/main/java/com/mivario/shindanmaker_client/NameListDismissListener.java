package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Cancel listener for delete confirmation for account list
final class NameListDismissListener implements DialogInterface.OnCancelListener {
	// Owner of this dialog
	final NameListLongClickListener owner;
	
	// Constructor
	NameListDismissListener(NameListLongClickListener l) {
		owner = l;
	}

	// Show name list when dismissed
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Reopens the list after the delete confirm dialog is cancelled, including through its
		// cancel button.
		owner.preference.showNameList();
	}

}
