/*
 * Cancel listener that finishes the held activity whenever its dialog is cancelled, whether by the
 * back key or by a cancel() call.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// ダイアログがキャンセルされた時にアクティビティを終了するリスナー
final class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
	final DoShindanActivity activity;

	FinishOnCancelListener2(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
