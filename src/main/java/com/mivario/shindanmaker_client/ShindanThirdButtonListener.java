/*
 * Shows the pickup tab when its button is clicked.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

// For pickup shindan button
final class ShindanThirdButtonListener implements View.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanThirdButtonListener(ShindanListActivity a) {		
		activity = a;
	}

	// Click
	@Override
	public final void onClick(View v) {
		// Nothing happens unless loadTask is null.
		if(activity.loadTask==null) {
			activity.selectTab(activity.pickupAdapter);
		}
	}
}
