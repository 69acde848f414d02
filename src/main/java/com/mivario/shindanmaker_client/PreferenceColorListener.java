/*
 * Saves a picked color under its key in the default shared preferences of the given
 * ColorPreference, then asks that preference to refresh its summaries and reapply its colors.
 */
package com.mivario.shindanmaker_client;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PreferenceColorListener implements ColorChangeListener {
    final ColorPreference preference;
    private final String preferenceKey;
    
    PreferenceColorListener(ColorPreference p,String key) {
        preference = p;
        preferenceKey = key;
    }
    
    public final void onColorChanged(int color) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(preference).edit();
        // Alpha is forced to 0xff, so a 24-bit value is stored opaque.
        prefEditor.putInt(preferenceKey, 0xff000000|color);
        prefEditor.commit();
        preference.updateSummaries();
        preference.applyColors();
    }
}
