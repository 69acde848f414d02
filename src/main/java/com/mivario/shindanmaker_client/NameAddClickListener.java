package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.content.Intent;

// Click listener for account add button on account list dialog
final class NameAddClickListener implements DialogInterface.OnClickListener {
	// Owner of this dialog
	final SettingPreference preference;
	
	// Constructor
	NameAddClickListener(SettingPreference s) {
		preference = s;
	}

	/**
	 * cancel, unlike dismiss, also runs the dialog's cancel listener. The request code marks the
	 * result as an add.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Close dialog
		dialog.cancel();
		// Show name edit screen for adding
		Intent intent = new Intent(preference,NameEditActivity.class);
		preference.startActivityForResult(intent, R.id.request_code_name_add);
	}
}
