/*
 * Cancel listener for a ShindanFetchTask's progress dialog: it dismisses and clears that dialog,
 * cancels the task with interruption, and finishes the task's activity.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// 診断実行中ダイアログのキャンセルリスナー
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ShindanFetchTask task;

	ProgressCancelListener(ShindanFetchTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (task.progressDialog != null) {
			task.progressDialog.dismiss();
			// A null field tells onPostExecute to show nothing for this task.
			task.progressDialog = null;
		}
		task.cancel(true);
		task.activity.finish();
	}
}
