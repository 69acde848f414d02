/*
 * Item handler for the list dialog: it reads the Cursor stored in the list view's tag, takes the
 * tapped row's name, starts a ShindanFetchTask with the activity's URL, and closes the cursor.
 */
package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

// リストダイアログの項目がタップされた時のリスナー
final class ShindanItemClickListener implements DialogInterface.OnClickListener {
	final DoShindanActivity activity;

	ShindanItemClickListener(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Cursor shindanCursor = (Cursor) ((AlertDialog) dialog).getListView().getTag();
		if (shindanCursor.getCount() >= which) {
			shindanCursor.moveToPosition(which);
			// Column 4 chooses the name: 0 takes column 1, any other value takes column 2.
			String name = (shindanCursor.getInt(4) == 0) ? shindanCursor.getString(1) : shindanCursor.getString(2);
			new ShindanFetchTask(activity).execute(new String[] { activity.url, name });
		}
		shindanCursor.close();
	}
}
