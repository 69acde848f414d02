/*
 * Shows the hot-shindan tab when its button is clicked.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

// For hot shindan button
final class ShindanSecondButtonListener implements View.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanSecondButtonListener(ShindanListActivity a) {		
		activity = a;
	}

	// Click
	@Override
	public final void onClick(View v) {
		// Skipped while loadTask holds a task, matching the other tab buttons.
		if(activity.loadTask==null) {
			activity.selectTab(activity.hotAdapter);
		}
	}
}
