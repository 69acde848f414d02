package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Confirmation dialog event listener for color theme change
final class ColorThemeConfirmListener implements DialogInterface.OnClickListener {
	// Color theme
	private final String colorTheme;
	// Owner of this listener
	final ColorThemeChangeListener owner;
	
	// Constructor
	ColorThemeConfirmListener(ColorThemeChangeListener listener,String theme) {
		owner = listener;
		colorTheme = theme;
	}

	/**
	 * Writes the theme that the change listener held back pending confirmation, then finishes the
	 * settings screen with RESULT_OK.
	 */
	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// Save selected setting
		SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(owner.preference);
		SharedPreferences.Editor editor = spref.edit();
		editor.putString("color_theme", colorTheme);
		// commit writes synchronously, so the summaries updated next read the new value.
		editor.commit();
		
		// Update summary text
		owner.preference.updateSummaries();
		
		// Finish setting activity
		owner.preference.setResult(Activity.RESULT_OK,new Intent());
		owner.preference.finish();
	}
}
