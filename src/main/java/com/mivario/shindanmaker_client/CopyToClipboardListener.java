/*
 * Dialog click listener that copies the static DoShindanActivity.shindanText to the system
 * clipboard, reaching the clipboard service through the owning task's activity, and then confirms
 * with a short toast.
 */
package com.mivario.shindanmaker_client;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

final class CopyToClipboardListener implements DialogInterface.OnClickListener {
	final ShindanFetchTask owner;

	CopyToClipboardListener(ShindanFetchTask shindanFetchTask) {
		super();

		owner = shindanFetchTask;
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipboard =
			(ClipboardManager)owner.activity.getSystemService(
				Context.CLIPBOARD_SERVICE);
		// The static text is read when the button is clicked, so whatever value was stored last is
		// what gets copied.
		clipboard.setText(DoShindanActivity.shindanText);
		Toast.makeText(
			owner.activity,
			R.string.copy_to_clipboard,
			Toast.LENGTH_SHORT).show();
	}
}
