package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

// Color theme change listener
final class ColorThemeChangeListener implements Preference.OnPreferenceChangeListener {
	// Owner of this listener
	final SettingPreference preference;
	
	// Constructor
	ColorThemeChangeListener(SettingPreference sp) {
		preference = sp;
	}

	@Override
	public final boolean onPreferenceChange(Preference changedPreference,Object newValue) {
		// Get newly selected color theme
		String colorTheme = (String)newValue;
		// Start custom setting activity if selected
		if("separate_set".equals(newValue)) {
			// Choosing separate_set opens the custom color screen, and the value is still accepted
			// below.
			Intent intent = new Intent(preference,ColorPreference.class);
			preference.startActivityForResult(intent,R.id.result_color_setting_activity);
		} else {
			// Check currently selected theme
			SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(preference);
			// This is read before the change is stored, so it holds the old theme for the cancel
			// button to restore.
			String currentTheme = spref.getString("color_theme", "");
			// Confirm selected color theme to avoid deleting custom settings
			if("separate_set".equals(currentTheme)) {
				// Leaving separate_set asks first, and returning false keeps the old value until
				// the confirm listener writes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(preference);
				builder.setTitle(R.string.confirmation);
				builder.setMessage(R.string.confirmation1);
				builder.setPositiveButton(android.R.string.yes,new ColorThemeConfirmListener(this,colorTheme));
				builder.setNegativeButton(android.R.string.cancel,new ColorThemeCancelListener(this,currentTheme));
				builder.show();
				// Keep setting value until confirmed
				return false;
			}
		}
		
		// True lets the preference store the new value.
		return true;
	}
}
