package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Launcher entry that opens ShindanListActivity and finishes at once. Its static fields carry
 * state between openUrl and the chooser dialog.
 */
public class MainActivity extends Activity {
	static boolean handled;
	static ArrayList resolvedActivities = null;
	static Activity pendingActivity = null;
	static String pendingUrl = "";

	public static void launchActivity(Context context, ActivityInfo info,
			String url) {
		// A null argument or an empty URL makes this a no-op.
		if(context == null || info == null ||
				url == null || url.equals("")) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setComponent(new ComponentName(info.packageName, info.name));
		context.startActivity(intent);
	}
	/**
	 * Hands the text to a Twitter client, such as twicca, as plain text to send.
	 */
	static void tweet(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}

	/**
	 * Clears the chooser's finish flag and link once the chooser is answered.
	 */
	static void resetPicking() {
		handled = false;
		pendingUrl = "";
	}

	/**
	 * Drops the calling activity and the apps the chooser offered.
	 */
	static void releasePickTargets() {
		pendingActivity = null;
		resolvedActivities = null;
	}

	/**
	 * Opens the URL with another application, asking the user to pick one
	 * when several can handle it.
	 * @param activity calling activity
	 * @param url URL to open
	 * @return true if at least one other application can open the URL
	 */
	public static boolean openUrl(final Activity activity, final String url) {
		// The activity and URL are stored statically for the dialog listeners. They are cleared
		// after a direct launch or when no app matches, but kept while the dialog is open.
		pendingActivity = activity;
		pendingUrl = url;
		handled = false;
		boolean result = false;

		String appId = MainActivity.class.getPackage().getName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Sorting by display label fixes the order in which apps appear in the dialog.
		Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
		int len = list.size();
		final ArrayList<ActivityInfo> aiSet;
		// The same list object is reused and cleared, so anything holding resolvedActivities sees
		// the current entries.
		if(resolvedActivities == null) {
			aiSet = new ArrayList<ActivityInfo>();
			resolvedActivities = aiSet;
		} else {
			aiSet = resolvedActivities;
			aiSet.clear();
		}
		for(int i=0; i<len; i++) {
			ActivityInfo ai = list.get(i).activityInfo;
			// This app's own activities are excluded, so the URL is never routed back into it.
			if (!ai.packageName.equals(appId)) {
				aiSet.add(ai);
			}
		}
		AppListAdapter adapter = new AppListAdapter(activity, aiSet);
		if (aiSet.size() == 1) {
			result = true;
			ActivityInfo info = aiSet.get(0);
			Intent intent2 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(pendingUrl));
			intent2.setComponent(
					new ComponentName(info.packageName, info.name));
			pendingActivity.startActivity(intent2);
			if (handled) {
				pendingActivity.finish();
			}
			releasePickTargets();
		} else if(aiSet.size() > 1){
			result = true;
			new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.action_using))
				.setAdapter(adapter, new OrientationPickListener())
				.setNegativeButton(android.R.string.cancel,
						new DismissFinishListener())
				.setOnCancelListener(
						new CancelFinishListener())
				.show();
		} else {
			// aiSet.size() == 0
			activity.finish();
			releasePickTargets();
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ShindanListActivity.class);
		startActivity(intent);
		finish();
	}
}
