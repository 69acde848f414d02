package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Hands the static DoShindanActivity.shindanText to a Twitter client, such as twicca, as plain
 * text to send.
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
	public final void onClick(DialogInterface dialog, int arg1) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, DoShindanActivity.shindanText);
		owner.activity.startActivity(intent);
	}
}
