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
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ShindanListActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabLoadsDecodedRowsAndIsRemembered() throws Exception {
		ShindanListActivity activity = StandInSupport.openList();
		assertEquals(10, activity.newList.size());
		activity.findViewById(R.id.tb_rank).performClick();
		StandInSupport.idleUntil(() -> activity.loadTask == null);
		assertEquals("10件の診断が見つかりました", ShadowToast.getTextOfLatestToast());
		ListView list = activity.getListView();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2.あなたの \"本当の\" 姿 <裏> & 表", text(row, R.id.title));
		assertEquals("表と裏 & その間を診断します。", text(row, R.id.descriptions));
		assertEquals("http://shindanmaker.com/1003", text(row, R.id.address));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("selected_tab", 0));

		ShindanListActivity reopened = StandInSupport.openList();
		assertEquals(reopened.rankAdapter, reopened.getListAdapter());
	}
}
