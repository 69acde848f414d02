package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The t.co check: enabled by the tco_check setting, it receives t.co links, resolves them off the
 * UI thread, runs a shindan link here and hands any other link to another app.
 */
public class TcoCheckActivity extends Activity {
	/**
	 * Opens the link that the t.co link leads to.
	 * @param target resolved link, or the t.co link itself when it could not be resolved
	 */
	final void openTarget(String target) {
		if (DoShindanActivity.shindanUrlPattern.matcher(target).find()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target), this, DoShindanActivity.class));
			finish();
			return;
		}
		MainActivity.openUrl(this, target);
		// An open chooser finishes this activity once answered; otherwise the link is passed on.
		if (MainActivity.pendingActivity == this) {
			MainActivity.handled = true;
		} else {
			finish();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TcoCheckTask(this).execute(getIntent().getDataString());
	}
}
