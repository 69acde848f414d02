package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

// Event listener for activity pick dialog
final class OrientationPickListener implements DialogInterface.OnClickListener {
	/**
	 * The item index selects from resolvedActivities, so the dialog list must keep the same order
	 * as that list.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// Start selected activity
		MainActivity.launchActivity(MainActivity.pendingActivity, (ActivityInfo) MainActivity.resolvedActivities.get(item), MainActivity.pendingUrl);
		// Finish original activity if needed
		if(MainActivity.handled) { MainActivity.pendingActivity.finish(); }
		// Reset pick state
		MainActivity.resetPicking(); MainActivity.releasePickTargets();
	}
}
