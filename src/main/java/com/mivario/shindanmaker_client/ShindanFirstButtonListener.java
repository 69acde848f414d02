/*
 * Shows the new-shindan tab when its button is clicked.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

// For new shindan button
final class ShindanFirstButtonListener implements View.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanFirstButtonListener(ShindanListActivity a) {		
		activity = a;
	}

	// Click
	@Override
	public final void onClick(View v) {
		// Ignored whenever loadTask is set, so a tab change cannot overlap a pending load.
		if(activity.loadTask==null) {
			activity.selectTab(activity.newAdapter);
		}
	}
}
