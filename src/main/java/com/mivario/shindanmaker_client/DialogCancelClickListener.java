/*
 * Click handler for a dialog button that cancels the dialog, which hands control to whatever
 * cancel listener that dialog has set.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// ダイアログのキャンセルボタンのクリックリスナー
final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final DoShindanActivity activity;

	DialogCancelClickListener(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
