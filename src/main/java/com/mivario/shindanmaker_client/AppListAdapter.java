/*
 * Turns a list of ActivityInfo entries into rows built from item_row2, each showing the activity's
 * label and icon as loaded through the package manager. getView reuses a recycled row when one is
 * passed in and otherwise inflates a new one, then fills that row for the entry at the given
 * position.
 */
package com.mivario.shindanmaker_client;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AppListAdapter extends ArrayAdapter{
	private int layoutId;
	/**
	 * Holds the same list that was handed to the superclass, so getView reads the entries the
	 * adapter counts.
	 */
	private ArrayList activities;
	private Context context;

	/**
	 * コンストラクタ
	 * @param context
	 * @param item
	 */
	public AppListAdapter(Context context, ArrayList item) {
		super(context, R.layout.item_row2, item);
		activities = item;
		layoutId = R.layout.item_row2;
		this.context = context;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView,
		ViewGroup parent) {
		View view = convertView;

		if(view == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, null);
		}
		ActivityInfo activityInfo = (ActivityInfo)activities.get(position);
		// A null entry returns the row unfilled, so a recycled row keeps whatever it showed
		// before.
		if(activityInfo != null) {
			PackageManager pm = context.getPackageManager();

			TextView text;
			ImageView iconView;

			text = (TextView)view.findViewById(R.id.title);
			text.setText(activityInfo.loadLabel(pm).toString());
			iconView = (ImageView)view.findViewById(R.id.icon);
			iconView.setImageDrawable(activityInfo.loadIcon(pm));
		}
		return view;
	}
}
