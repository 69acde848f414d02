/*
 * Dialog button listener that keeps the ShindanFetchTask it was built with. A click tweets from
 * that task's activity, and reads the text from DoShindanActivity when the click happens rather
 * than from the task.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

/**
 * Tweets the static DoShindanActivity.shindanText.
 */
final class TweetOnClickListener implements DialogInterface.OnClickListener {
	final ShindanFetchTask owner;

	TweetOnClickListener(ShindanFetchTask shindanFetchTask) {
		super();

		owner = shindanFetchTask;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.tweet(owner.activity, DoShindanActivity.shindanText);
	}
}
