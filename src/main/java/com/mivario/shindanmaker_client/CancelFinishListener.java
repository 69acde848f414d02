package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Event listener for termination when modal window is canceled
final class CancelFinishListener implements DialogInterface.OnCancelListener {
	/**
	 * Runs when the dialog is cancelled, such as by Back, with the same cleanup.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Finish original window
		if(MainActivity.handled) { MainActivity.pendingActivity.finish(); }
		// Reset pick state
		MainActivity.resetPicking(); MainActivity.releasePickTargets();
	}
}
