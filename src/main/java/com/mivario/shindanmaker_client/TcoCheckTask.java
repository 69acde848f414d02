package com.mivario.shindanmaker_client;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// t.co のリンク先を調べるタスク
final class TcoCheckTask extends AsyncTask<String, Void, String> {
	final TcoCheckActivity activity;

	TcoCheckTask(TcoCheckActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Asks t.co for the link without following the redirect and returns where it leads, or the
	 * link itself when there is no redirect or the request fails.
	 */
	@Override
	protected final String doInBackground(String... params) {
		String target = params[0];
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setInstanceFollowRedirects(false);
			String location = conn.getHeaderField("Location");
			if (location != null) {
				target = location;
			}
			conn.disconnect();
		} catch (IOException e) {
		}
		return target;
	}

	@Override
	protected final void onPostExecute(String target) {
		super.onPostExecute(target);
		activity.openTarget(target);
	}
}
