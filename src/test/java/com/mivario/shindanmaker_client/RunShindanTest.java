/*
 * Robolectric tests of running a shindan from the first row of the list, plus helpers that other
 * test classes reuse. Tapping a row shows a pick dialog. Item 0 opens the shindan page, and item 1
 * runs the shindan with a name, asking for one through NameEditActivity when none is saved. The
 * page test installs viewer apps in the shadow package manager. It checks that a single viewer is
 * started directly and that two viewers bring up the app chooser.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RunShindanTest {
	/** Taps the first row of the new list, 1024, and returns the pick dialog. */
	static AlertDialog tapFirstRow(ShindanListActivity activity) {
		ListView list = activity.getListView();
		// Row 0 is built from the adapter so that there is a view to pass to performItemClick.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static AlertDialog waitForResult(String title) throws Exception {
		// Waits until the newest alert dialog has this exact title. Earlier dialogs, such as the
		// pick list, do not match, so the dialog returned is the result.
		StandInSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pickedNameRunsShindanAndSavesHistory() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		new NameDao(activity).saveName("alice", "", "", 0);
		AlertDialog pick = tapFirstRow(activity);
		// With one saved name, item 1 runs at once, and the run's number is expected at the top of
		// the history.
		shadowOf(pick).clickOnItem(1);
		AlertDialog result = waitForResult("診断結果：宝物診断");
		assertTrue(shadowOf(result).getMessage().toString().startsWith("aliceさんの宝物は"));
		assertEquals("1024", ((ShindanListItem) activity.historyAdapter.getItem(0)).shindanId);
	}

	@Test
	public void addedNameRunsShindan() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		shadowOf(tapFirstRow(activity)).clickOnItem(1);
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NameEditActivity.class.getName(), add.intent.getComponent().getClassName());

		NameEditActivity edit = Robolectric.buildActivity(NameEditActivity.class, add.intent).setup().get();
		((EditText) edit.findViewById(R.id.et_screen_name)).setText("bob");
		edit.findViewById(R.id.btn_ok).performClick();
		// The editor's own result code and intent are handed back to the list, which then runs the
		// shindan with bob.
		shadowOf(activity).receiveResult(add.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		AlertDialog result = waitForResult("診断結果：宝物診断");
		assertTrue(shadowOf(result).getMessage().toString().startsWith("bobさんの宝物は"));
	}

	/** Installs another app whose activity views http links. */
	static ComponentName addViewer(Context context, String packageName) throws Exception {
		// The class name is the package plus .View. The filter covers ACTION_VIEW with the DEFAULT
		// category and the http scheme, so it matches the page link.
		ComponentName viewer = new ComponentName(packageName, packageName + ".View");
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		pm.addIntentFilterForActivity(viewer, filter);
		return viewer;
	}

	@Test
	public void openPageStartsOtherAppOrChooser() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		ComponentName first = addViewer(activity, "org.example.first");
		shadowOf(tapFirstRow(activity)).clickOnItem(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(first, opened.getComponent());
		assertEquals("http://shindanmaker.com/1024", opened.getDataString());

		ComponentName second = addViewer(activity, "org.example.second");
		shadowOf(tapFirstRow(activity)).clickOnItem(0);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter apps = chooser.getListView().getAdapter();
		assertEquals(2, apps.getCount());
		assertEquals(first.getPackageName(), ((ActivityInfo) apps.getItem(0)).packageName);
		assertEquals(second.getPackageName(), ((ActivityInfo) apps.getItem(1)).packageName);
		// Picking item 1 starts the second viewer, and the chooser state held in MainActivity is
		// expected to be cleared to null.
		shadowOf(chooser).clickOnItem(1);
		assertEquals(second, shadowOf(activity).getNextStartedActivity().getComponent());
		assertNull(MainActivity.pendingActivity);
		assertNull(MainActivity.resolvedActivities);
	}
}
