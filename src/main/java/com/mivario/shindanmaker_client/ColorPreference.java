/*
 * Lets the user set four stored colors (background, title, description and address) and shows them
 * in two ways: each summary gives the color as six hex digits, and an inflated item_row added
 * below the list previews them. onCreate fills the summaries, registers this activity as the click
 * listener of the four preferences, then builds the preview. A click opens a ColorPickerDialog for
 * that key. While resumed, the screen also listens for preference changes, refreshing summaries
 * and reporting RESULT_OK. The key and default pairs are repeated in updateSummaries, applyColors
 * and onPreferenceClick and must stay in step.
 */
package com.mivario.shindanmaker_client;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ColorPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Preview views, assigned in onCreate; applyColors dereferences them, so it can only run after
	 * they are set.
	 */
	private TextView titleView;
	private TextView descriptionView;
	private TextView addressView;
	private View itemRow;

	/**
	 * Preferencesの項目を表す文字列を設定する
	 */
	final void updateSummaries() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		Preference preference;
		int value;

		// Masking keeps only the low 24 bits so no alpha byte reaches the summary: a stored
		// 0xff00ffff is shown as "#00FFFF".
		value = 0xffffff & sp.getInt("background_color", 0x000000);
		preference = findPreference("background_color");
		preference.setSummary(String.format("setting: #%06X", value));

		value = 0xffffff & sp.getInt("title_color", 0x00ffff);
		preference = findPreference("title_color");
		preference.setSummary(String.format("setting: #%06X", value));

		value = 0xffffff & sp.getInt("description_color", 0xc0c0c0);
		preference = findPreference("description_color");
		preference.setSummary(String.format("setting: #%06X", value));

		value = 0xffffff & sp.getInt("address_color", 0x808080);
		preference = findPreference("address_color");
		preference.setSummary(String.format("setting: #%06X", value));
	}

	/**
	 * プレビューに色設定を反映する
	 */
	final void applyColors() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		int value;

		value = sp.getInt("background_color", 0x000000);
		// Defaults carry no alpha byte, so full alpha is forced: 0xc0c0c0 becomes 0xffc0c0c0.
		// Without this the preview color would be fully transparent.
		value = value | 0xff000000;
		itemRow.setBackgroundColor(value);

		value = sp.getInt("title_color", 0x00ffff);
		value = value | 0xff000000;
		titleView.setTextColor(value);

		value = sp.getInt("description_color", 0xc0c0c0);
		value = value | 0xff000000;
		descriptionView.setTextColor(value);

		value = sp.getInt("address_color", 0x808080);
		value = value | 0xff000000;
		addressView.setTextColor(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_color);
		LayoutInflater inflater;

		// 出力する文字列を設定
		updateSummaries();

		// リスナーを登録
		Preference preference = findPreference("background_color");
		preference.setOnPreferenceClickListener(this);
		preference = findPreference("title_color");
		preference.setOnPreferenceClickListener(this);
		preference = findPreference("description_color");
		preference.setOnPreferenceClickListener(this);
		preference = findPreference("address_color");
		preference.setOnPreferenceClickListener(this);

		// プレビューを設定
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and added as a list footer, so the preview sits below the color
		// preferences.
		itemRow = inflater.inflate(R.layout.item_row, null);
		titleView = (TextView) itemRow.findViewById(R.id.title);
		descriptionView = (TextView) itemRow.findViewById(R.id.descriptions);
		addressView = (TextView) itemRow.findViewById(R.id.address);
		getListView().addFooterView(itemRow);
		applyColors();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		ColorPickerDialog colorPicker;
		String key = preference.getKey();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// A key outside the four leaves this at black; the picker receives the color with full
		// alpha, as applyColors does.
		int value = 0x000000;
		if ("background_color".equals(key)) {
			value = sp.getInt("background_color", 0x000000);
		} else if ("title_color".equals(key)) {
			value = sp.getInt("title_color", 0x00ffff);
		} else if ("description_color".equals(key)) {
			value = sp.getInt("description_color", 0xc0c0c0);
		} else if ("address_color".equals(key)) {
			value = sp.getInt("address_color", 0x808080);
		}
		colorPicker = new ColorPickerDialog(this, new PreferenceColorListener(this, key), value | 0xff000000);
		colorPicker.setTitle(preference.getKey());
		colorPicker.show();
		// Returning false leaves the click unhandled, so the preference's default click handling
		// still runs.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateSummaries();
		// Any change marks this screen's result RESULT_OK for the activity that started it.
		setResult(RESULT_OK);
	}
}
