/*
 * General settings screen: shows summaries for font size and color theme, an app-version footer,
 * and a name list handled through dialogs backed by NameDao. Taps on "name_list" and theme changes
 * go to separate listener classes; showNameList opens the list dialog, or NameEditActivity when
 * there are no names, and onActivityResult reopens the list after adds and edits. While resumed,
 * every preference change refreshes the summaries, enables or disables TcoCheckActivity according
 * to "tco_check", and sets RESULT_OK in place of the RESULT_CANCELED set in onCreate.
 */
package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class SettingPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	int selectedNameId;
	NameDao nameDatabase;

	/**
	 * Returns the installed package's version name, or an empty string if the lookup throws.
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Shows the registered names in a dialog, or opens the name editor
	 * when no name is registered yet.
	 */
	final void showNameList() {
		// A null cursor only shows a toast. An empty list opens the editor with
		// request_code_name_add_for0, whose OK result reopens this list. Otherwise the cursor is
		// handed to the adapter and stays open.
		Cursor cursor = nameDatabase.queryNames();
		if(cursor == null) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		} else if(cursor.getCount() == 0) {
			cursor.close();
			Intent intent = new Intent(this, NameEditActivity.class);
			startActivityForResult(intent, R.id.request_code_name_add_for0);
		} else {
			SimpleCursorAdapter sca = new SimpleCursorAdapter(this,
					R.layout.simple_dropdown_item_2line,
					cursor,
					new String[] {
						"screen_name",
						"flag"
					}, new int[] {
						android.R.id.text1,
						android.R.id.text2
					});
			sca.setViewBinder(new NameListViewBinder(this));
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.pref_name_list_dialog)
				.setAdapter(sca, new NameListItemClickListener(this))
				.setOnCancelListener(new NameListCancelListener(this))
				.setPositiveButton(R.string.button_add_new_name,
						new NameAddClickListener(this))
				.setNegativeButton(R.string.button_close,
						new DialogCancelListener(this))
				.show();
			ListView lv = dialog.getListView();
			// The dialog is kept as the list view's tag, where code holding only the list can
			// reach it.
			lv.setTag(dialog);
			lv.setOnItemLongClickListener(
					new NameListLongClickListener(this));
		}
	}

	/**
	 * Preferencesの項目を表す文字列を設定する
	 */
	final void updateSummaries() {
		// 出力する文字列を設定
		Resources r = getResources();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String labels[];
		String values[];
		String selectedValue;
		String summary;

		// フォントサイズ
		labels = r.getStringArray(R.array.pref_fontsize_label);
		values = r.getStringArray(R.array.pref_fontsize_value);
		// labels and values are parallel arrays: a stored value equal to values[i] is shown as
		// labels[i], and one matching none is shown as stored. With nothing stored, the third
		// value is the font size default.
		selectedValue = sp.getString("general_fontsize", values[2]);
		for (int i=0; i<values.length; i++) {
			if (values[i].equals(selectedValue)) {
				selectedValue = labels[i];
				break;
			}
		}
		summary = "setting: " + selectedValue;
		Preference preference = findPreference("general_fontsize");
		preference.setSummary(summary);

		// テーマ
		labels = r.getStringArray(R.array.pref_color_theme_label);
		values = r.getStringArray(R.array.pref_color_theme_value);
		// The theme default is the first value.
		selectedValue = sp.getString("color_theme", values[0]);
		for (int i=0; i<values.length; i++) {
			if (values[i].equals(selectedValue)) {
				selectedValue = labels[i];
				break;
			}
		}
		summary = "setting: " + selectedValue;
		preference = findPreference("color_theme");
		preference.setSummary(summary);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The color screen's result is passed on only when it reports OK. A cancelled first name
		// leaves the list closed, and a cancelled add shows no toast.
		if (requestCode == R.id.result_color_setting_activity && resultCode == RESULT_OK){
			setResult(RESULT_OK);
		} else if (requestCode == R.id.request_code_name_add_for0 && resultCode == RESULT_OK) {
			Toast.makeText(this, R.string.added_name, Toast.LENGTH_SHORT).show();
			showNameList();
		} else if (requestCode == R.id.request_code_name_add) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, R.string.added_name, Toast.LENGTH_SHORT).show();
			}
			showNameList();
		} else if (requestCode == R.id.request_code_name_edit) {
			showNameList();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameDatabase = new NameDao(this);
		addPreferencesFromResource(R.xml.preferences);

		// アプリ情報をフッターに追加
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.about_row, null);
		getListView().addFooterView(view);
		// Remains the result unless a preference change or an OK from the color screen replaces
		// it.
		setResult(RESULT_CANCELED);

		// バージョンを設定
		TextView versionName = (TextView)findViewById(R.id.version);
		versionName.setText("Version " + getVersionName(this));

		// 出力する文字列を設定
		updateSummaries();

		// リスナーを登録
		Preference preference = findPreference("color_theme");
		preference.setOnPreferenceChangeListener(new ColorThemeChangeListener(
				this));
		preference = findPreference("name_list");
		preference.setOnPreferenceClickListener(new SettingPreferenceClickListener(
				this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		nameDatabase.close();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed, matching the unregister in onPause, so changes made while
		// paused are not handled here.
		getPreferenceScreen().getSharedPreferences()
			.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateSummaries();
		PackageManager pm = getPackageManager();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// TcoCheckActivity is enabled when "tco_check" is true and disabled otherwise, including
		// when it is unset; DONT_KILL_APP keeps the app's process running through the change.
		if (sp.getBoolean("tco_check", false)) {
			pm.setComponentEnabledSetting(
					new ComponentName(this, TcoCheckActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(
					new ComponentName(this, TcoCheckActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
		setResult(RESULT_OK);
	}
}
