/*
 * Robolectric tests that the copy and tweet buttons of the result dialog behave the same for a run
 * from the list (1024) and a run from a link (1001). Each builder saves carol, drives the run to
 * its result dialog and records the activity it used. The assertions use that activity for the
 * clipboard and for started intents.
 */
package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {
	/**
	 * Set by whichever builder ran last, so each assert helper checks the activity that owns the
	 * dialog it was given.
	 */
	private Activity activity;

	/** The result dialog of a shindan run from the list. */
	private AlertDialog listResult() throws Exception {
		ShindanListActivity list = StandInSupport.openList();
		activity = list;
		new NameDao(list).saveName("carol", "", "", 0);
		// Item 1 of the pick dialog runs the shindan with the saved name, while item 0 would open
		// the page instead.
		shadowOf(RunShindanTest.tapFirstRow(list)).clickOnItem(1);
		return RunShindanTest.waitForResult("診断結果：宝物診断");
	}

	/** The result dialog of a shindan run from a link. */
	private AlertDialog linkResult() throws Exception {
		StandInSupport.start();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shindanmaker.com/1001"));
		new NameDao(RuntimeEnvironment.getApplication()).saveName("carol", "", "", 0);
		activity = Robolectric.buildActivity(DoShindanActivity.class, view).setup().get();
		return RunShindanTest.waitForResult("診断：今日の運勢");
	}

	private void assertCopied(AlertDialog result) {
		result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		StandInSupport.idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy is expected to put exactly the dialog message on the clipboard and show a toast.
		assertEquals(shadowOf(result).getMessage().toString(), clipboard.getText().toString());
		assertEquals("クリップボードにコピーしました", ShadowToast.getTextOfLatestToast());
	}

	private void assertTweeted(AlertDialog result) {
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInSupport.idle();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Tweet is expected to start a plain-text ACTION_SEND whose text is the whole dialog
		// message.
		assertEquals(shadowOf(result).getMessage().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void copyPutsResultOnClipboard() throws Exception {
		assertCopied(listResult());
		assertCopied(linkResult());
	}

	@Test
	public void tweetSendsResultText() throws Exception {
		assertTweeted(listResult());
		assertTweeted(linkResult());
	}
}
