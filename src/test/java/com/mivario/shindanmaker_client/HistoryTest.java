/*
 * Robolectric tests of the run history that ShindanListActivity.saveHistory keeps in default
 * shared preferences. One test drives the history tab and the clear menu on an open list. The
 * other reads the history keys back to check their order, the cap of twenty entries and how long
 * descriptions are cut.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Test
	public void historyTabListsRunsAndClears() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		ShindanListActivity.saveHistory(activity, "1001", "今日の運勢", "運勢");
		ShindanListActivity.saveHistory(activity, "1002", "前世診断", "前世");
		activity.findViewById(R.id.tb_history).performClick();
		StandInSupport.idle();
		// Two saves give two rows, with the newest (1002) first, and the read-more row is expected
		// to read "-" on this tab.
		assertEquals(2, activity.historyAdapter.getCount());
		assertEquals("1002", ((ShindanListItem) activity.historyAdapter.getItem(0)).shindanId);
		assertEquals("-", ((TextView) activity.readmoreRow.findViewById(R.id.readmote_text)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.clear_history);
		// Clearing is confirmed with the positive button of the dialog it opens, and after that
		// the adapter is expected to be empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInSupport.idle();
		assertEquals(0, activity.historyAdapter.getCount());
	}

	@Test
	public void saveHistoryKeepsTwentyNewestFirst() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 1; i <= 3; i++) {
			ShindanListActivity.saveHistory(context, "" + i, "t" + i, "d" + i);
		}
		// A repeat moves to the top without growing.
		ShindanListActivity.saveHistory(context, "2", "t2", "d2");
		assertEquals(3, prefs.getInt("history_count", 0));
		assertEquals("2", prefs.getString("history0_num", ""));
		assertEquals("3", prefs.getString("history1_num", ""));
		assertEquals("1", prefs.getString("history2_num", ""));

		// Trace: after saving 1 to 3 and then 2 again, the order is 2, 3, 1. Saving 4 to 22 makes
		// 22 distinct entries. The cap of 20 drops the oldest two, 3 and 1, which leaves 2 at
		// index 19.
		for (int i = 4; i <= 22; i++) {
			ShindanListActivity.saveHistory(context, "" + i, "t" + i, "d" + i);
		}
		assertEquals(20, prefs.getInt("history_count", 0));
		assertEquals("22", prefs.getString("history0_num", ""));
		assertEquals("2", prefs.getString("history19_num", ""));

		// A description of 120 characters is expected to be stored as its first 100 characters
		// followed by "...".
		String longText = new String(new char[120]).replace('\0', 'x');
		ShindanListActivity.saveHistory(context, "30", "t30", longText);
		assertEquals(longText.substring(0, 100) + "...", prefs.getString("history0_desc", ""));
	}
}
