/*
 * Shows the history tab when its button is clicked.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

// For shindan history button
final class ShindanFifthButtonListener implements View.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanFifthButtonListener(ShindanListActivity a) {		
		activity = a;
	}

	// Click
	@Override
	public final void onClick(View v) {
		// The click does nothing while loadTask is non-null.
		if(activity.loadTask==null) {
			activity.selectTab(activity.historyAdapter);
		}
	}
}
