/*
 * Cancel listener for the list dialog: it closes the Cursor kept in the dialog's list view tag,
 * then finishes the held activity, leaving the screen.
 */
package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

// リストダイアログがキャンセルされた時のリスナー
final class ListDialogCancelListener implements DialogInterface.OnCancelListener {
	final DoShindanActivity activity;

	ListDialogCancelListener(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		((Cursor) ((AlertDialog) dialog).getListView().getTag()).close();
		activity.finish();
	}
}
