/*
 * Button handler that opens NameEditActivity for a result under request_code_name_add_for0.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.content.Intent;

// 名前を追加ボタンのクリックリスナー
final class NameAddClickListener2 implements DialogInterface.OnClickListener {
	final DoShindanActivity activity;

	NameAddClickListener2(DoShindanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the name editor to add a first name.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, NameEditActivity.class);
		// The launch goes through the activity, not the dialog, because only an Activity receives
		// the result in its onActivityResult.
		activity.startActivityForResult(intent, R.id.request_code_name_add_for0);
	}
}
