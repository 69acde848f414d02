/*
 * Adds or edits one registered name: a screen name plus an optional alias enabled by a checkbox.
 * onCreate fills the fields from intent extras, with "_id" choosing new or edit mode, and
 * updateState keeps visibility and the OK button consistent with them. OK saves through NameDao
 * and returns the chosen name under "name", the extra DoShindanActivity reads; cancel keeps the
 * RESULT_CANCELED set in onCreate.
 */
package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class NameEditActivity extends Activity implements View.OnClickListener {
	private NameDao nameDatabase;
	private EditText screenNameEdit;
	EditText aliasEdit;
	CheckBox aliasCheckBox;
	private Button okButton;

	final void updateState() {
		// OK is enabled only with a non-empty screen name and, when the alias box is checked, a
		// non-empty alias; with no screen name both alias controls are hidden.
		if (screenNameEdit.getText().length() > 0) {
			aliasCheckBox.setVisibility(View.VISIBLE);
			if (aliasCheckBox.isChecked()) {
				aliasEdit.setVisibility(View.VISIBLE);
				okButton.setEnabled(aliasEdit.getText().length() > 0);
			} else {
				aliasEdit.setVisibility(View.GONE);
				okButton.setEnabled(true);
			}
		} else {
			okButton.setEnabled(false);
			aliasEdit.setVisibility(View.GONE);
			aliasCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		if(viewId == R.id.btn_ok) {
			// The checkbox is stored as 1 or 0, and the returned name is the alias when checked,
			// otherwise the screen name.
			nameDatabase.saveName(
					screenNameEdit.getText().toString(),
					aliasEdit.getText().toString(),
					"",
					(aliasCheckBox.isChecked() ? 1 : 0));
			Intent intent = new Intent();
			intent.putExtra("name",
					(aliasCheckBox.isChecked() ?
							aliasEdit.getText().toString() :
							screenNameEdit.getText().toString()));
			setResult(RESULT_OK, intent);
			finish();
		} else if(viewId == R.id.btn_cancel) {
			finish();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.name_edit_activity);
		nameDatabase = new NameDao(this);
		aliasCheckBox = (CheckBox) findViewById(R.id.cb_alias);
		aliasCheckBox.setOnCheckedChangeListener(
				new NameEditCheckedListener(this));
		screenNameEdit = (EditText) findViewById(R.id.et_screen_name);
		screenNameEdit.addTextChangedListener(new NameEditTextWatcher(this));
		aliasEdit = (EditText) findViewById(R.id.et_alias_name);
		aliasEdit.addTextChangedListener(new NameEditSecondTextWatcher(this));

		Intent receivedIntent = getIntent();
		TextView titleText = (TextView) findViewById(R.id.alertTitle);
		String nameFromIntent;
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		// In new mode absent extras leave fields empty and the checkbox unchecked; in edit mode
		// the checkbox follows the "flag" extra.
		if(receivedIntent.getIntExtra("_id", -1) == -1) {
			titleText.setText(R.string.edit_name_new);
			okButton.setText(R.string.button_add_name);
			nameFromIntent = receivedIntent.getStringExtra("screen_name");
			if (nameFromIntent != null) {
				screenNameEdit.setText(nameFromIntent);
			}
			nameFromIntent = receivedIntent.getStringExtra("alias_name");
			if (nameFromIntent != null) {
				aliasEdit.setText(nameFromIntent);
			}
		} else {
			titleText.setText(R.string.edit_name);
			okButton.setText(R.string.button_apply);
			screenNameEdit.setText(receivedIntent.getStringExtra("screen_name"));
			aliasEdit.setText(receivedIntent.getStringExtra("alias_name"));
			aliasCheckBox.setChecked(
					receivedIntent.getIntExtra("flag", 0) != 0);
		}
		View v = findViewById(R.id.btn_cancel);
		v.setOnClickListener(this);
		// Set before any click, so leaving by cancel or back reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		// Runs after the fields are filled so the initial controls match the prefilled text.
		updateState();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		nameDatabase.close();
	}
}
