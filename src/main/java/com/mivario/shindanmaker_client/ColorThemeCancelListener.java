package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

// Cancel event listener for color theme change confirmation dialog
final class ColorThemeCancelListener implements DialogInterface.OnClickListener {
	// Color theme
	private final String colorTheme;
	// Owner of this listener
	final ColorThemeChangeListener owner;
	
	// Constructor
	ColorThemeCancelListener(ColorThemeChangeListener listener,String theme) {
		owner = listener;
		colorTheme = theme;
	}

	/**
	 * Writes back the theme read before the dialog opened, which is always separate_set here.
	 * Unlike confirm, the settings screen stays open.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Restore previous setting
		SharedPreferences spref = owner.preference.getPreferenceScreen().getSharedPreferences();
		SharedPreferences.Editor editor = spref.edit();
		editor.putString("color_theme", colorTheme);
		editor.commit();
		
		// Update summary text
		owner.preference.updateSummaries();
		
		// Set result
		owner.preference.setResult(Activity.RESULT_OK);
	}
}
