/*
 * Dialog click listener that ignores which button fired and calls finish() on the activity field
 * of the ShindanFetchTask given at construction.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ShindanFetchTask owner;

	FinishOnClickListener(ShindanFetchTask shindanFetchTask) {
		super();

		owner = shindanFetchTask;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();

	}
}
