/*
 * Dialog cancel listener that ends the screen by calling finish() on the activity field of the
 * ShindanFetchTask it holds, and ignores the dialog argument.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final ShindanFetchTask owner;

	FinishOnCancelListener(ShindanFetchTask shindanFetchTask) {
		super();
		owner = shindanFetchTask;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.activity.finish();

	}
}
