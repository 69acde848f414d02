/*
 * Robolectric tests for saved names: the NameEditActivity form and its result, the name list that
 * SettingPreference opens, and the first contents of a new database. names() flattens
 * NameDao.queryNames into one string, so a whole table can be compared at once. The list is opened
 * by calling the name_list preference's click listener directly. Edits return to SettingPreference
 * as activity results, which the test passes on itself.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {
	/**
	 * Joins columns 1, 2 and 4 of each row with '/' and separates rows with spaces; an empty table
	 * gives "".
	 */
	private static String names() {
		Cursor cursor = new NameDao(RuntimeEnvironment.getApplication()).queryNames();
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(1)).append('/').append(cursor.getString(2)).append('/')
				.append(cursor.getInt(4)).append(' ');
		}
		cursor.close();
		return rows.toString().trim();
	}

	private static NameEditActivity edit(Intent intent) {
		return Robolectric.buildActivity(NameEditActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The listener is invoked without a real click, so the dialog it shows has to be read back
	 * from ShadowAlertDialog.
	 */
	private static AlertDialog openNameList(SettingPreference settings) {
		Preference nameList = settings.findPreference("name_list");
		nameList.getOnPreferenceClickListener().onPreferenceClick(nameList);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void namesAreAddedEditedAndDeleted() throws Exception {
		NameEditActivity add = edit(new Intent());
		type(add, R.id.et_screen_name, "kate");
		((CheckBox) add.findViewById(R.id.cb_alias)).setChecked(true);
		type(add, R.id.et_alias_name, "Kate K");
		add.findViewById(R.id.btn_ok).performClick();
		// With the alias box checked, the result name is the alias, and the row keeps the screen
		// name, the alias and 1.
		assertEquals("Kate K", shadowOf(add).getResultIntent().getStringExtra("name"));
		assertEquals("kate/Kate K/1", names());

		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
		shadowOf(openNameList(settings)).clickOnItem(0);
		ShadowActivity.IntentForResult editing = shadowOf(settings).getNextStartedActivityForResult();
		// The form opens with the intent the list sent, and retyping only the alias keeps kate and
		// the 1, as the next check shows.
		NameEditActivity change = edit(editing.intent);
		type(change, R.id.et_alias_name, "Katie");
		change.findViewById(R.id.btn_ok).performClick();
		assertEquals("kate/Katie/1", names());
		shadowOf(settings).receiveResult(editing.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());

		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// A long press on row 0 is expected to ask for confirmation, and its positive button
		// deletes kate.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInSupport.idle();
		assertEquals("", names());
	}

	@Test
	public void cancellingTheFirstNameLeavesTheEditorClosed() {
		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
		openNameList(settings);
		ShadowActivity.IntentForResult adding = shadowOf(settings).getNextStartedActivityForResult();
		// With no saved names, opening the list starts the editor with the request code for the
		// first name instead, and a cancelled result is expected to start nothing more.
		assertEquals(R.id.request_code_name_add_for0, adding.requestCode);
		shadowOf(settings).receiveResult(adding.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
	}

	@Test
	public void okNeedsScreenNameAndCheckedAlias() {
		NameEditActivity activity = edit(new Intent());
		View ok = activity.findViewById(R.id.btn_ok);
		View alias = activity.findViewById(R.id.et_alias_name);
		CheckBox aliasBox = (CheckBox) activity.findViewById(R.id.cb_alias);
		// An empty screen name disables OK and hides the alias box. A checked box with an empty
		// alias disables OK until an alias is typed.
		assertFalse(ok.isEnabled());
		assertEquals(View.GONE, aliasBox.getVisibility());

		type(activity, R.id.et_screen_name, "leo");
		assertTrue(ok.isEnabled());
		assertEquals(View.VISIBLE, aliasBox.getVisibility());
		assertEquals(View.GONE, alias.getVisibility());

		aliasBox.setChecked(true);
		assertFalse(ok.isEnabled());
		assertEquals(View.VISIBLE, alias.getVisibility());
		type(activity, R.id.et_alias_name, "Leo L");
		assertTrue(ok.isEnabled());

		type(activity, R.id.et_screen_name, "");
		assertFalse(ok.isEnabled());
	}

	@Test
	public void newNameDatabaseTakesOwnerName() {
		Context context = RuntimeEnvironment.getApplication();
		// Setting owner_name before the first query is expected to put that name into the new
		// database, with an empty alias and 0.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("owner_name", "mia").commit();
		assertEquals("mia//0", names());
	}
}
