/*
 * Robolectric tests of ShindanListActivity: the hand-off from the launcher, tab loading and the
 * remembered tab, read-more paging that skips repeated ids, the refresh menu and the twicca
 * show-user intent. Loads run in the background. Each step therefore waits until loadTask is null
 * before it checks the lists and their page counters.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShindanListActivityTest {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensListAndFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity is expected to start the list and finish at once.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ShindanListActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabLoadsDecodedRowsAndIsRemembered() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		// The new tab starts with 10 rows, and loading the rank tab reports its count in a toast.
		assertEquals(10, activity.newList.size());
		activity.findViewById(R.id.tb_rank).performClick();
		StandInSupport.idleUntil(() -> activity.loadTask == null);
		assertEquals("10件の診断が見つかりました", ShadowToast.getTextOfLatestToast());
		ListView list = activity.getListView();
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is prefixed with its position, 2, and the title keeps quotes, angle brackets and &
		// as plain characters.
		assertEquals("2.あなたの \"本当の\" 姿 <裏> & 表", text(row, R.id.title));
		assertEquals("表と裏 & その間を診断します。", text(row, R.id.descriptions));
		assertEquals("http://shindanmaker.com/1003", text(row, R.id.address));
		// Choosing rank stores selected_tab as 3, and a fresh list is expected to open on the rank
		// adapter.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("selected_tab", 0));

		ShindanListActivity reopened = StandInSupport.openList();
		assertEquals(reopened.rankAdapter, reopened.getListAdapter());
	}

	private static void readMore(ShindanListActivity activity) throws Exception {
		ListView list = activity.getListView();
		// Clicks the last position, the read-more row, without a view, then waits for the page to
		// load.
		list.performItemClick(null, list.getCount() - 1, 0);
		StandInSupport.idleUntil(() -> activity.loadTask == null);
	}

	private static void selectTab(ShindanListActivity activity, int tab) throws Exception {
		activity.findViewById(tab).performClick();
		StandInSupport.idleUntil(() -> activity.loadTask == null);
	}

	@Test
	public void readMoreAppendsOnlyNewIds() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		readMore(activity);
		assertEquals(20, activity.newList.size());
		assertEquals("1014", ((ShindanListItem) activity.newList.get(10)).shindanId);

		// A run moves 1013 past 1007 between the rank pages, so 1007 comes again on page 2.
		selectTab(activity, R.id.tb_rank);
		// Only ids not already listed are appended, so page 2 adds nine rows: 10 + 9 = 19.
		DoShindanActivity.fetchShindan("http://shindanmaker.com/1013", "reader");
		readMore(activity);
		assertEquals(19, activity.rankList.size());

		selectTab(activity, R.id.tb_hot);
		readMore(activity);
		// Reading more on hot adds nothing; the count stays at 10 and the read-more row shows "-".
		assertEquals(10, activity.hotList.size());
		assertEquals("-", ((TextView) activity.readmoreRow.findViewById(R.id.readmote_text)).getText().toString());
	}

	@Test
	public void refreshClearsListsAndReloadsCurrentTab() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		selectTab(activity, R.id.tb_hot);
		selectTab(activity, R.id.tb_new);
		readMore(activity);
		// Refresh is expected to reload only the current tab and reset the others. New returns to
		// 10 rows on page 1, while hot is left empty at page 0.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		StandInSupport.idleUntil(() -> activity.loadTask == null);
		assertEquals(10, activity.newList.size());
		assertEquals(1, activity.newPage);
		assertEquals(0, activity.hotList.size());
		assertEquals(0, activity.hotPage);
	}

	@Test
	public void twiccaUserActionShowsUserAndAddsUnknownName() throws Exception {
		StandInSupport.start();
		// The intent is expected to build the title from owner_screen_name and the user shown.
		// Because dave is not saved, it also opens NameEditActivity filled with the screen name
		// and the name extra.
		Intent show = new Intent("jp.r246.twicca.ACTION_SHOW_USER");
		show.addCategory(Intent.CATEGORY_DEFAULT);
		show.putExtra(Intent.EXTRA_TEXT, "dave");
		show.putExtra("name", "Dave D");
		show.putExtra("owner_screen_name", "me");
		ShindanListActivity activity = Robolectric.buildActivity(ShindanListActivity.class, show).setup().get();
		assertEquals("診断 me/dave", activity.getTitle().toString());

		Intent add = shadowOf(activity).getNextStartedActivity();
		NameEditActivity edit = Robolectric.buildActivity(NameEditActivity.class, add).setup().get();
		assertEquals("dave", ((TextView) edit.findViewById(R.id.et_screen_name)).getText().toString());
		assertEquals("Dave D", ((TextView) edit.findViewById(R.id.et_alias_name)).getText().toString());
		StandInSupport.idleUntil(() -> activity.loadTask == null);

		// Without the DEFAULT category or an owner extra, the title is still expected to read
		// me/dave.
		Intent noCategories = new Intent("jp.r246.twicca.ACTION_SHOW_USER");
		noCategories.putExtra(Intent.EXTRA_TEXT, "dave");
		ShindanListActivity again = Robolectric.buildActivity(ShindanListActivity.class, noCategories).setup().get();
		assertEquals("診断 me/dave", again.getTitle().toString());
		StandInSupport.idleUntil(() -> again.loadTask == null);
	}
}
