package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.widget.Toast;

// Delete confirmation listener for account list
final class NameDeleteConfirmListener implements DialogInterface.OnClickListener {
	// Owner of this dialog
	final NameListLongClickListener owner;
	
	// Constructor
	NameDeleteConfirmListener(NameListLongClickListener l) {
		owner = l;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delete selected name
		owner.preference.nameDatabase.deleteName(owner.preference.selectedNameId);
		// -1 clears the pending id, and the list is then reopened from the database without the
		// row.
		owner.preference.selectedNameId = -1;
		owner.preference.showNameList();
		// Show delete success toast
		Toast.makeText(owner.preference,R.string.deleted_name,Toast.LENGTH_SHORT).show();
	}
}
