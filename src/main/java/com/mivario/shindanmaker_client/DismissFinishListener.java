package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// Event listener for termination when modal window ends
final class DismissFinishListener implements DialogInterface.OnClickListener {
	/**
	 * Same cleanup as the pick listener, but no activity is launched before it.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finish original window
		if(MainActivity.handled) { MainActivity.pendingActivity.finish(); }
		// Reset pick state
		MainActivity.resetPicking(); MainActivity.releasePickTargets();
	}
}
