package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

// Long click listener for account list dialog
final class NameListLongClickListener implements AdapterView.OnItemLongClickListener {
	// Owner of this dialog
	final SettingPreference preference;
	
	// Constructor
	NameListLongClickListener(SettingPreference s) {
		preference = s;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView parent,View view, int position,long id) {
		// Save clicked position
		preference.selectedNameId = position;
		// Get list item for deletion
		Cursor cursor = ((SimpleCursorAdapter)parent.getAdapter()).getCursor(); 
		// selectedNameId briefly holds the position, then is overwritten with the row's _id, which
		// the delete confirm listener reads.
		cursor.moveToPosition(position);
		// Saved item to be deleted in later process
		preference.selectedNameId = cursor.getInt(0);
		// Confirm to delete
		AlertDialog.Builder builder = new AlertDialog.Builder(preference);
		builder.setTitle("@"+cursor.getString(1));
		builder.setMessage("削除しますか？");
		// The cancel button calls cancel, so the cancel listener reopens the name list on either
		// way out.
		builder.setPositiveButton(android.R.string.yes,new NameDeleteConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel,new NameDeleteCancelListener(this));
		builder.setOnCancelListener(new NameListDismissListener(this));
		// The name list is cancelled after this dialog is shown, and its list view's tag must hold
		// that AlertDialog.
		builder.show();
		// Close name list
		((AlertDialog)parent.getTag()).cancel();
		// Event processed
		return true;
	}
}
