package com.mivario.shindanmaker_client;

import android.widget.CompoundButton;

// Event listener for check
final class NameEditCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	// Reference to owner
	final NameEditActivity activity;

	// Constructor
	NameEditCheckedListener(NameEditActivity a) {
		activity = a;
	}
	
	/**
	 * Any checkbox change refreshes the state, and focus moves to the alias field whenever the
	 * alias box is checked, whichever box changed.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton comButton, boolean isChecked) {
		// Update screen status
		activity.updateState();
		// Jump focus to alias textbox when alias checked
		if(activity.aliasCheckBox.isChecked()) {
			activity.aliasEdit.requestFocus();
		}
	}
}
