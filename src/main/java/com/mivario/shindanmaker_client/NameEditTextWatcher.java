package com.mivario.shindanmaker_client;

import android.text.Editable;
import android.text.TextWatcher;

// Event listener for text changes on name edit screen
final class NameEditTextWatcher implements TextWatcher {
	
	// Reference to owner
	final NameEditActivity activity;

	// Constructor
	NameEditTextWatcher(NameEditActivity a) {
		activity = a;
	}
	
	/**
	 * Recomputes the screen state after every edit; only the after-change callback acts, and the
	 * other two do nothing.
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
