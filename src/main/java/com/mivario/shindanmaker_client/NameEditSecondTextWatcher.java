package com.mivario.shindanmaker_client;

import android.text.Editable;
import android.text.TextWatcher;

// Event listener for text changes on name edit screen
final class NameEditSecondTextWatcher implements TextWatcher {
	
	// Reference to owner
	final NameEditActivity activity;

	// Constructor
	NameEditSecondTextWatcher(NameEditActivity a) {
		activity = a;
	}
	
	/**
	 * Like NameEditTextWatcher, each edit calls updateState, and the before and on-change
	 * callbacks do nothing.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		// Update status
		activity.updateState();
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
