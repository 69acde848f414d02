/*
 * Shows the ranking tab when its button is clicked.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

// For shindan ranking button
final class ShindanFourthButtonListener implements View.OnClickListener {
	// Target activity
	final ShindanListActivity activity;
	
	// Constructor
	ShindanFourthButtonListener(ShindanListActivity a) {		
		activity = a;
	}

	// Click
	@Override
	public final void onClick(View v) {
		// A non-null loadTask makes this click a no-op.
		if(activity.loadTask==null) {
			activity.selectTab(activity.rankAdapter);
		}
	}
}
