/*
 * Robolectric tests for DoShindanActivity when a view intent on a shindan link opens it. Each test
 * first calls StandInSupport.start, then saves names through NameDao and builds the activity. The
 * number of names decides the path: with none the activity asks for one, with one it runs at once,
 * and with several it shows a pick list. Results are awaited by dialog title through
 * RunShindanTest.waitForResult. fetchShindan is also called directly to check the static fields it
 * fills.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DoShindanActivityTest {
	@Before
	public void startStandIn() throws Exception {
		StandInSupport.start();
	}

	/**
	 * Names are saved before the activity is built and set up, so they are already in the database
	 * when it starts.
	 */
	private static DoShindanActivity view(String link, String... names) {
		NameDao dao = new NameDao(RuntimeEnvironment.getApplication());
		for (String name : names) {
			dao.saveName(name, "", "", 0);
		}
		return Robolectric.buildActivity(DoShindanActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
	}

	private static String resultText(String title) throws Exception {
		return shadowOf(RunShindanTest.waitForResult(title)).getMessage().toString();
	}

	@Test
	public void noNameAsksToAddOneThenRuns() throws Exception {
		DoShindanActivity activity = view("http://shindanmaker.com/1002");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("名前が登録されていません。先に名前を追加してください。", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInSupport.idle();
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NameEditActivity.class.getName(), add.intent.getComponent().getClassName());
		// Result code -1 is Activity.RESULT_OK, and the returned name extra is the one the run
		// then uses, as the check on frank shows.
		shadowOf(activity).receiveResult(add.intent, -1, new Intent().putExtra("name", "frank"));
		assertTrue(resultText("診断：前世診断").startsWith("frankさんの前世は"));
	}

	@Test
	public void oneNameRunsAndSavesHistory() throws Exception {
		view("http://shindanmaker.com/1001", "grace");
		assertTrue(resultText("診断：今日の運勢").startsWith("graceさんの今日の運勢は"));
		// The run is expected to store its shindan number as the newest history entry,
		// history0_num.
		assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("history0_num", ""));
	}

	@Test
	public void severalNamesArePicked() throws Exception {
		view("http://shindanmaker.com/1001", "heidi", "ivan");
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, pick.getListView().getAdapter().getCount());
		shadowOf(pick).clickOnItem(1);
		assertTrue(resultText("診断：今日の運勢").startsWith("ivanさんの今日の運勢は"));
	}

	@Test
	public void linkWithoutResultShowsError() throws Exception {
		// An unknown number and a non-shindan page are both expected to end in the error dialog,
		// and its negative button finishes the activity.
		for (String link : new String[] {"http://shindanmaker.com/9999", "http://shindanmaker.com/c/list"}) {
			DoShindanActivity activity = view(link, "judy");
			AlertDialog error = RunShindanTest.waitForResult("エラー");
			error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			StandInSupport.idle();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void fetchShindanReadsResultPage() {
		// The name holds &, < and >, and the result text must keep them exactly as typed.
		DoShindanActivity.fetchShindan("http://shindanmaker.com/1003", "A&B <C>");
		assertEquals("1003", DoShindanActivity.shindanId);
		assertEquals("あなたの \"本当の\" 姿 <裏> & 表", DoShindanActivity.shindanTitle);
		assertTrue(DoShindanActivity.shindanDescription.startsWith("表と裏"));
		assertTrue(DoShindanActivity.shindanText.startsWith("A&B <C>さんの本当の姿は"));
		// The trailing space after the last sentence is part of the expected text.
		assertTrue(DoShindanActivity.shindanText.endsWith("です。 "));
	}
}
