package com.mivario.shindanmaker_client;

import android.preference.Preference;

// Name register preference click listener
final class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener {
	// Onwer of this listener
	final SettingPreference preference;
	
	// Constructor
	SettingPreferenceClickListener(SettingPreference s) {
		preference = s;
	}

	@Override
	public final boolean onPreferenceClick(Preference clickedPreference) {
		// Show name list on click
		preference.showNameList();
		// True marks the click as handled, so no default preference click action follows.
		return true;
	}
}
