/*
 * Runs a ShindanMaker diagnosis for a name. It receives a VIEW intent with a page link, picks the
 * name from the NameDao list (prompting to add one when the list is empty, or to choose when there
 * are several), and starts ShindanFetchTask with link and name. fetchShindan posts the name
 * through fetchPage, follows the page's handheld alternate link when it differs, and scrapes id,
 * title, description and result text into static fields. A name added through NameEditActivity
 * returns in onActivityResult and starts the same task.
 */
package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoShindanActivity extends Activity {
	/**
	 * Results of the latest fetchShindan call; each call empties all four first, so a failed fetch
	 * leaves them empty rather than stale.
	 */
	static String shindanId = "";
	static String shindanText = "";
	static String shindanTitle = "";
	static String shindanDescription = "";

	/**
	 * Matches opening tags whose first character after '<' is not '/', '!' or '>', such as "<br>";
	 * closing tags are left to closeTagPattern, and "<!...>" matches neither.
	 */
	static Pattern tagPattern = Pattern.compile(
			"<[^>/!]{1}[^>]*?>");
	static Pattern closeTagPattern = Pattern.compile(
			"</[^>!]*?>");
	/** A shindan page's link, as accepted by this activity and the t.co check. */
	static Pattern shindanUrlPattern = Pattern.compile(
			"http://shindanmaker.com/[0-9]+$");

	private NameDao nameDatabase;

	String url = "";
	String selectedName = "";
	String[] names = null;

	/**
	 * Removes every match of the pattern from the text.
	 * 
	 * @param text source text
	 * @param p pattern to remove
	 * @return text without the matches
	 */
	private static String stripTags(String text, Pattern p) {
		// Text of zero or one character is returned unchanged.
		if(text.length() > 1) {
			Matcher m = p.matcher(text);
			StringBuilder sb = new StringBuilder();
			int lastEnd = 0;
			// Copies the text between matches and drops the matches: with tagPattern, "a<b>c</b>"
			// becomes "ac</b>", and closeTagPattern then turns that into "ac".
			while(m.find()) {
				sb.append(text.substring(lastEnd, m.start()));
				lastEnd = m.end();
			}
			sb.append(text.substring(lastEnd, text.length()));
			return sb.toString();
		}
		return text;
	}

	/**
	 * Fetches the result page for the name and stores its id, title,
	 * description and result text in the static fields.
	 * @param url page URL
	 * @param screenName name to post
	 */
	static void fetchShindan(String url, String screenName) {
		shindanId = "";
		shindanText = "";
		shindanTitle = "";
		shindanDescription = "";

		String html = fetchPage(url, screenName);
		boolean useHandheldPage = false;
		// When the head declares a handheld alternate link other than the requested one, that page
		// is fetched with the same name; the reassigned url also supplies the id below.
		if(!"".equals(html)) {
			Pattern p = Pattern.compile(
					".*?<head>.*?<link rel=\"alternate\" media=\"handheld\" href=\"(.*?)\">.*?</head>.*?",
					Pattern.DOTALL);
			Matcher m = p.matcher(html);
			if(m.find() && !url.equals(m.group(1))) {
				url = m.group(1);
				useHandheldPage = true;
			}
		}
		if(useHandheldPage) {
			Log.d("twicca ShindanMaker plugin", "URLRedirect " + url);
			html = fetchPage(url, screenName);
		}
		if(!"".equals(html)) {
			// Lazy matching leaves the trailing run of digits in group 1: ".../12345" yields
			// "12345", and a URL not ending in digits yields an empty id.
			Pattern p = Pattern.compile(".*?([0-9]*?)$", Pattern.DOTALL);
			Matcher m = p.matcher(url);
			if(m.find()) {
				shindanId = m.group(1);
			}
			p = Pattern.compile(
					"<div.*?>[\\s]*<h1.*?>[\\s]*<a.*?>(.+?)</a>[\\s]*</h1>",
					Pattern.DOTALL);
			m = p.matcher(html);
			if(m.find()) {
				shindanTitle = m.group(1);
			}
			p = Pattern.compile(
					"<div.*?class=\"shindandescription\">(.+?)</div>",
					Pattern.DOTALL);
			m = p.matcher(html);
			if(m.find()) {
				shindanDescription = m.group(1);
				shindanDescription = shindanDescription.trim();
				shindanDescription = stripTags(shindanDescription, tagPattern);
				shindanDescription = stripTags(shindanDescription, closeTagPattern);
			}
			p = Pattern.compile("<form id=\"forcopy\".+?>[\\s]*<textarea.+?>(.+?)</textarea>[\\s]*</form>",
					Pattern.DOTALL);
			m = p.matcher(html);
			if(m.find()) {
				shindanText = m.group(1);
				shindanText = shindanText.trim() + " ";
			}
			// htmlEntities and plainTexts are parallel arrays: the entity at index i becomes the
			// text at the same index, applied in order to the result text and title only.
			for(int i=0; i<ShindanListActivity.htmlEntities.length; i++) {
				shindanText = shindanText.replace(
						ShindanListActivity.htmlEntities[i],
						ShindanListActivity.plainTexts[i]);
				shindanTitle = shindanTitle.replace(
						ShindanListActivity.htmlEntities[i],
						ShindanListActivity.plainTexts[i]);
			}
		}
	}

	/**
	 * Posts the name to the page and reads the response.
	 * @param url page URL
	 * @param screenName name to post
	 * @return response body, or an empty string on failure
	 */
	private static String fetchPage(String url, String screenName) {
		URL u = null;
		String html = "";
		try {
			u = new URL(url);
			URLConnection conn = u.openConnection();
			// Enabling output makes the connection send the body as a POST; the response is read
			// only after the body's stream is closed.
			conn.setDoOutput(true);
			conn.setRequestProperty("User-Agent",
					"Twicca ShindanMaker Plugin http://plugin-site.example/apps/shindanmaker-client/");
			conn.setRequestProperty("Accept-Language", "ja");
			OutputStream os = conn.getOutputStream();
            String body = "u=" + URLEncoder.encode(screenName);
			PrintStream ps = new PrintStream(os);
			ps.print(body);
			ps.close();
			os.close();
			InputStream is = conn.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer sb = new StringBuffer();
			// Each line is rejoined with "\n", so the original line endings are not kept.
			while ((line = in.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			in.close();
			is.close();
			// html is assigned only after the whole body is read, so a MalformedURLException or
			// IOException returns the empty string, which fetchShindan treats as failure.
			html = sb.toString();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return html;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		// Only an OK result with a non-empty name keeps this activity alive and starts the fetch;
		// an empty or missing name shows a toast, and every other outcome finishes.
		case R.id.request_code_name_add_for0:
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				if ((name == null) || "".equals(name)) {
					Toast.makeText(this,
							R.string.failed_shindan,
							Toast.LENGTH_SHORT).show();
				} else {
					new ShindanFetchTask(this).execute(url, name);
					return;
				}
			}
			finish();
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameDatabase = new NameDao(this);
		shindanTitle = "";
		names = null;
		Intent receivedIntent = getIntent();
		// getAction must be non-null here; any action other than VIEW finishes at once.
		if (receivedIntent.getAction().equals(Intent.ACTION_VIEW)) {
			url = receivedIntent.getData().toString();
			// A link not matching shindanUrlPattern is blanked, so the fetch gets an empty URL.
			Matcher m = shindanUrlPattern.matcher(url);
			if (m.find() == false) {
				url = "";
			}
			names = receivedIntent.getStringArrayExtra("names");
			shindanTitle = receivedIntent.getStringExtra("title");
			// Without a "title" extra the URL serves as the title; otherwise a fixed label is put
			// in front.
			if (shindanTitle == null) {
				shindanTitle = url;
			} else {
				shindanTitle = "\u8a3a\u65ad\uff1a" + shindanTitle;
			}
			Cursor cursor = nameDatabase.queryNames();
			if (cursor != null) {
				int count = cursor.getCount();
				if (count == 0) {
					cursor.close();
					new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.no_name_add_name)
						.setPositiveButton(
								R.string.button_add_new_name,
								new NameAddClickListener2(this))
						.setNegativeButton(
								android.R.string.cancel,
								new DialogCancelClickListener(this))
						.setOnCancelListener(
								new FinishOnCancelListener2(this))
						.show();
				} else if (count == 1) {
					// Column 4 is read as a flag: 0 selects column 1, any other value column 2.
					cursor.moveToFirst();
					String name = "";
					if (cursor.getInt(4) == 0) {
						name = cursor.getString(1);
					} else {
						name = cursor.getString(2);
					}
					cursor.close();
					new ShindanFetchTask(this).execute(url, name);
				} else if (count > 1) {
					SimpleCursorAdapter sca = new SimpleCursorAdapter(this,
							R.layout.simple_dropdown_item_2line,
							cursor,
							new String[] {
								"screen_name",
								"flag"
							}, new int[] {
								android.R.id.text1,
								android.R.id.text2
							});
					sca.setViewBinder(new ShindanCursorViewBinder(this));
					AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(shindanTitle)
						.setAdapter(sca, new ShindanItemClickListener(this))
						.setNegativeButton(android.R.string.cancel,
								new ListDialogCancelClickListener(this))
						.setOnCancelListener(
								new ListDialogCancelListener(this))
						.show();
					ListView lv = dialog.getListView();
					// the cursor stays open and is handed to the dialog's list
					lv.setTag(cursor);
				}
			}
		} else {
			finish();
		}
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
