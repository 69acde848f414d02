/*
 * Dialog click listener that, whichever button was pressed, calls finish() on the activity field
 * of the ShindanFetchTask passed to its constructor.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class CloseOnClickListener implements DialogInterface.OnClickListener {
	final ShindanFetchTask owner;

	CloseOnClickListener(ShindanFetchTask shindanFetchTask) {
		super();

		owner = shindanFetchTask;
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
