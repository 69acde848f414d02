/*
 * Robolectric tests of the settings screens. SettingPreference handles font size and theme, and
 * ColorPreference handles colours through its picker dialog; the tests also check how a finished
 * settings screen restyles the list. List values are set through choose(), which imitates a pick
 * in the dialog. The picker is driven by its preset buttons, its hex field and synthetic touches
 * on its palette. Assertions read summaries, stored ints and the colours of preview and list
 * views.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Throws if the key is absent or has no summary. Each check expects the "setting: " prefix
	 * followed by the chosen label.
	 */
	private static String summary(PreferenceActivity activity, String key) {
		return activity.findPreference(key).getSummary().toString();
	}

	/**
	 * The owner is cast to Dialog or Activity, whichever it is, and any other type fails the cast.
	 */
	private static String text(Object owner, int id) {
		View view = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Chooses a value in a list setting as its dialog does. */
	private static boolean choose(SettingPreference settings, String key, String value) {
		ListPreference preference = (ListPreference) settings.findPreference(key);
		Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
		// As a ListPreference does, the change listener may veto the value. Only an accepted value
		// is written with setValue, and the return value tells the test whether it was accepted.
		boolean accepted = listener == null || listener.onPreferenceChange(preference, value);
		if (accepted) {
			preference.setValue(value);
		}
		return accepted;
	}

	@Test
	public void listAppliesChosenFontSizeAndTheme() throws Exception {
		ShindanListActivity list = StandInSupport.openList();
		shadowOf(list).clickMenuItem(R.id.setting);
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class, open.intent).setup().get();
		assertEquals("setting: 大", summary(settings, "general_fontsize"));
		assertEquals("setting: 黒背景", summary(settings, "color_theme"));
		assertEquals("Version 1.0", text(settings, R.id.version));
		choose(settings, "general_fontsize", "huge");
		choose(settings, "color_theme", "white");
		assertEquals("setting: 特大", summary(settings, "general_fontsize"));
		assertEquals("setting: 白背景", summary(settings, "color_theme"));

		// Passing the settings result to the list is expected to restyle it: a white root
		// background, title text of 20 pixels, and title colour 0xFF0000C0.
		shadowOf(list).receiveResult(open.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		StandInSupport.idle();
		assertEquals(Color.WHITE, ((ColorDrawable) list.findViewById(R.id.root).getBackground()).getColor());
		TextView title = (TextView) list.getListView().getChildAt(0).findViewById(R.id.title);
		assertEquals(20f, title.getTextSize(), 0.01f);
		assertEquals(0xFF0000C0, title.getCurrentTextColor());
	}

	@Test
	public void customColoursAreSetWithPicker() {
		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
		// Choosing separate_set is accepted and also starts ColorPreference for a result, and the
		// test builds it from that intent.
		assertTrue(choose(settings, "color_theme", "separate_set"));
		ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
		ColorPreference colors = Robolectric.buildActivity(ColorPreference.class, open.intent).setup().get();
		assertEquals("setting: #00FFFF", summary(colors, "title_color"));
		assertEquals("setting: #C0C0C0", summary(colors, "description_color"));

		Preference titleColor = colors.findPreference("title_color");
		colors.onPreferenceClick(titleColor);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals("R:0\nG:255\nB:255", text(picker, R.id.rgb_label));
		// Preset 6 gives R 112, G 112, B 255. The label shows each channel in decimal, and the
		// field shows 7070FF in hex.
		picker.findViewById(R.id.btn_color6).performClick();
		assertEquals("R:112\nG:112\nB:255", text(picker, R.id.rgb_label));
		assertEquals("7070FF", text(picker, R.id.rgb_text));
		// button1 confirms the colour. It is stored with full alpha as 0xFF7070FF and shown in the
		// summary and the preview, and the dialog closes.
		picker.findViewById(R.id.button1).performClick();

		assertEquals(0xFF7070FF, prefs().getInt("title_color", 0));
		assertEquals("setting: #7070FF", summary(colors, "title_color"));
		TextView preview = (TextView) colors.findViewById(R.id.title);
		assertEquals(0xFF7070FF, preview.getCurrentTextColor());
		assertEquals("1.タイトル", preview.getText().toString());
		assertFalse(picker.isShowing());
	}

	/**
	 * Sends one MotionEvent at (x, y) in the view's own coordinates, with equal down and event
	 * times.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void pickerTakesHueSquareHexAndOkBox() {
		ColorPreference colors = Robolectric.buildActivity(ColorPreference.class).setup().get();
		colors.onPreferenceClick(colors.findPreference("background_color"));
		Dialog picker = ShadowDialog.getLatestDialog();
		ColorPickerDialog dialog = (ColorPickerDialog) picker;
		// At density 1 the ring's centre is (100, 100) and its band runs from radius 76 to 100.
		touch(dialog.palette, MotionEvent.ACTION_DOWN, 190, 100);
		assertEquals("R:255\nG:0\nB:0", text(picker, R.id.rgb_label));
		// A move to the centre, within the ring, is expected to pick from the inner area: red
		// above equal green and blue, mirrored in the hex field.
		touch(dialog.palette, MotionEvent.ACTION_MOVE, 100, 100);
		int square = dialog.palette.colorPaint.getColor();
		assertTrue(Color.red(square) > Color.green(square) && Color.green(square) == Color.blue(square));
		assertEquals(String.format("%06X", square & 0xFFFFFF), text(picker, R.id.rgb_text));

		((TextView) picker.findViewById(R.id.rgb_text)).setText("123456");
		assertEquals(0x123456, dialog.palette.colorPaint.getColor());
		touch(dialog.palette, MotionEvent.ACTION_DOWN, 100, 235);
		touch(dialog.palette, MotionEvent.ACTION_UP, 100, 235);
		assertEquals(0xFF123456, prefs().getInt("background_color", 0));
		View preview = (View) colors.findViewById(R.id.title).getParent();
		assertEquals(0xFF123456, ((ColorDrawable) preview.getBackground()).getColor());

		colors.onPreferenceClick(colors.findPreference("background_color"));
		picker = ShadowDialog.getLatestDialog();
		// Preset 5 followed by button2 closes the dialog and leaves the stored value at
		// 0xFF123456, so cancelling discards the preset.
		picker.findViewById(R.id.btn_color5).performClick();
		picker.findViewById(R.id.button2).performClick();
		assertFalse(picker.isShowing());
		assertEquals(0xFF123456, prefs().getInt("background_color", 0));
	}

	@Test
	public void leavingCustomThemeAsksFirst() {
		// When the theme is separate_set, leaving it is vetoed and a dialog asks first. The
		// negative button keeps the theme and leaves the screen open. The positive button writes
		// black, sets RESULT_OK and finishes the screen.
		prefs().edit().putString("color_theme", "separate_set").commit();
		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
		assertFalse(choose(settings, "color_theme", "black"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandInSupport.idle();
		assertEquals("separate_set", prefs().getString("color_theme", ""));
		assertEquals("setting: 個別設定", summary(settings, "color_theme"));
		assertFalse(settings.isFinishing());

		assertFalse(choose(settings, "color_theme", "black"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInSupport.idle();
		assertEquals("black", prefs().getString("color_theme", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}
}
