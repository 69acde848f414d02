/*
 * Runs a shindan fetch off the UI thread and shows its outcome. onPreExecute opens a cancellable
 * progress dialog, doInBackground calls DoShindanActivity.fetchShindan and records any exception
 * in failed, and onPostExecute reads DoShindanActivity's static shindan fields to pick a toast, an
 * error dialog, or a result dialog after saving history. The progress dialog field is shared with
 * ProgressCancelListener, which clears it on cancel.
 */
package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

// 診断を実行するタスク
final class ShindanFetchTask extends AsyncTask<String, Void, Void> {
	final DoShindanActivity activity;

	ProgressDialog progressDialog = null;
	
	boolean failed = false;

	ShindanFetchTask(DoShindanActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(String... params) {
		// params must hold at least two values: the URL first, then the name.
		String fetchUrl = params[0];
		String name = params[1];
		try {
			DoShindanActivity.fetchShindan(fetchUrl, name);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// After ProgressCancelListener has cleared the dialog, the result is dropped here.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			if (failed) {
				Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if ("".equals(DoShindanActivity.shindanText)) {
				new AlertDialog.Builder(activity).setTitle("エラー").setMessage("診断の取得に失敗しました。")
						.setNegativeButton(android.R.string.cancel, new FinishOnClickListener(this))
						.setOnCancelListener(new FinishOnCancelListener(this)).show();
			} else {
				ShindanListActivity.saveHistory(activity, DoShindanActivity.shindanId, DoShindanActivity.shindanTitle,
						DoShindanActivity.shindanDescription);
				new AlertDialog.Builder(activity).setTitle("診断：" + DoShindanActivity.shindanTitle)
						.setMessage(DoShindanActivity.shindanText)
						.setPositiveButton(R.string.do_tweet, new TweetOnClickListener(this))
						.setNegativeButton(android.R.string.cancel, new CloseOnClickListener(this))
						.setNeutralButton(android.R.string.copy, new CopyToClipboardListener(this))
						.setOnCancelListener(new CloseOnCancelListener(this)).show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.now_shindaning), true,
				true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
	}
}
