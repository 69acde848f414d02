package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Cancel listener for account list dialog
final class DialogCancelListener implements DialogInterface.OnClickListener {
	// Owner of this dialog
	final SettingPreference preference;
	
	// Constructor
	DialogCancelListener(SettingPreference s) {
		preference = s;
	}

	/**
	 * Uses cancel instead of dismiss, so the dialog's cancel listener also runs.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Close dialog
		dialog.cancel();
	}
}
