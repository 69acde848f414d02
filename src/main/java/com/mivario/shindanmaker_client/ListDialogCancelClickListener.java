/*
 * Click handler for the list dialog's cancel button; cancelling rather than dismissing routes the
 * close through the dialog's own cancel listener.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

// リストダイアログのキャンセルを押した時のリスナー
final class ListDialogCancelClickListener implements DialogInterface.OnClickListener {
	final DoShindanActivity activity;

	ListDialogCancelClickListener(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
