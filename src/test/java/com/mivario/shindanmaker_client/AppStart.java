package com.mivario.shindanmaker_client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Android launcher in Robolectric. It builds MainActivity, starts the
 * ShindanListActivity intent that it sends, waits for the first list from the stand-in and prints
 * the window title and the rows shown. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		StandInSupport.start();
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		ShindanListActivity list = Robolectric.buildActivity(ShindanListActivity.class, intent).setup().get();
		StandInSupport.idleUntil(() -> list.loadTask == null);
		System.out.println(list.getTitle());
		ListView view = list.getListView();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			View row = list.getListAdapter().getView(i, null, view);
			System.out.println(((TextView) row.findViewById(R.id.title)).getText() + "  "
				+ ((TextView) row.findViewById(R.id.descriptions)).getText() + "  "
				+ ((TextView) row.findViewById(R.id.address)).getText());
		}
	}
}
