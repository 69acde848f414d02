package com.mivario.shindanmaker_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TcoCheckTest {
	/** Asks the t.co stand-in for a short link to target. */
	private static String shorten(String target) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://t.co/").openConnection();
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			// The target is sent without URL-encoding, which works here only because no test
			// target holds '&', '+' or '%'.
			os.write(("url=" + target).getBytes(StandardCharsets.UTF_8));
		}
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Intent open(String link) throws Exception {
		TcoCheckActivity check = Robolectric.buildActivity(TcoCheckActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		// The check resolves the link off the main thread, so the main looper must be idled until
		// it finishes; idleUntil fails after ten seconds.
		StandInSupport.idleUntil(check::isFinishing);
		return shadowOf(check).getNextStartedActivity();
	}

	@Test
	public void settingEnablesCheckThatRunsShindanOrPassesLinkOn() throws Exception {
		StandInSupport.start();
		SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
		CheckBoxPreference tcoCheck = (CheckBoxPreference) settings.findPreference("tco_check");
		ComponentName component = new ComponentName(settings, TcoCheckActivity.class);
		PackageManager pm = settings.getPackageManager();
		// Checking the box must by itself enable the activity's component, as the next assertion
		// requires.
		tcoCheck.setChecked(true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(component));

		Intent shindan = open(shorten("http://shindanmaker.com/1002"));
		assertEquals(DoShindanActivity.class.getName(), shindan.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, shindan.getAction());
		assertEquals("http://shindanmaker.com/1002", shindan.getDataString());

		// With one other app able to view http links, the check starts that app directly instead
		// of asking.
		ComponentName browser = RunShindanTest.addViewer(settings, "org.example.browser");
		Intent other = open(shorten("http://example.org/page"));
		assertEquals(browser, other.getComponent());
		assertEquals("http://example.org/page", other.getDataString());

		// With two other apps, the chooser's answer finishes the check.
		ComponentName second = RunShindanTest.addViewer(settings, "org.example.second");
		TcoCheckActivity check = Robolectric.buildActivity(TcoCheckActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(shorten("http://example.org/other")))).setup().get();
		// Wait for the dialog rather than for finishing, since the check stays open while the
		// chooser is shown.
		StandInSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(check.isFinishing());
		// Item 1 is expected to be the second app registered.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(second, shadowOf(check).getNextStartedActivity().getComponent());
		assertTrue(check.isFinishing());

		tcoCheck.setChecked(false);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));
	}
}
