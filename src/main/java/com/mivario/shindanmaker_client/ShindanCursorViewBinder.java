/*
 * ViewBinder for the name list: text1 shows the column value after a leading @, and text2 shows
 * the do_shindan format filled with the name from column 1 or column 2.
 */
package com.mivario.shindanmaker_client;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

// 名前一覧のカーソルアダプタ用のViewBinder
final class ShindanCursorViewBinder implements SimpleCursorAdapter.ViewBinder {
	final DoShindanActivity activity;

	ShindanCursorViewBinder(DoShindanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		boolean bound = true;
		int id = view.getId();
		// Returning false for any other view lets SimpleCursorAdapter bind it in its default way.
		if (id == android.R.id.text1) {
			((TextView) view).setText("@" + cursor.getString(columnIndex));
		} else if (id == android.R.id.text2) {
			// 値が0なら列1、1なら列2の名前で表示する
			switch (cursor.getInt(columnIndex)) {
			case 0:
				((TextView) view).setText(String.format(activity.getString(R.string.do_shindan), cursor.getString(1)));
				break;
			case 1:
				((TextView) view).setText(String.format(activity.getString(R.string.do_shindan), cursor.getString(2)));
				break;
			default:
				break;
			}
		} else {
			bound = false;
		}
		return bound;
	}
}
