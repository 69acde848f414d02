/*
 * Shows five tabs of entries (new, hot, pickup, rank, history), each backed by its own list and
 * ShindanListAdapter. Selecting a tab swaps the list adapter, highlights that tab's button and
 * saves its index under "selected_tab". It also starts a ShindanListLoadTask when the tab is empty
 * and no load is running. The history tab is filled instead from numbered preference slots written
 * by saveHistory. Tapping a row stores it as currentItem and opens a dialog of names from NameDao,
 * with a header row for opening the page. The owner names come from the launching intent and the
 * preferences, and they also make up the window title.
 */
package com.mivario.shindanmaker_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ShindanListActivity extends ListActivity implements AbsListView.OnScrollListener {
	/** HTML エンティティ */
	public static String[] htmlEntities = {
		"&amp;",
		"&quot;",
		"&lt;",
		"&gt;",
		"&nbsp;",
	};
	/** プレーンテキスト */
	public static String[] plainTexts = {
		"&",
		"\"",
		"<",
		">",
		" ",
	};

	/**
	 * Screen names shown in the title, built in onCreate and rebuilt in onActivityResult after the
	 * settings screen returns.
	 */
	private ArrayList owners;
	/**
	 * Rebuilt by updateTitle: entry 0 is the open-page label, followed by one "do shindan" label
	 * for each owner, in owner order.
	 */
	private String[] shindanTitles = null;
	/**
	 * Opened in onCreate and closed in onDestroy; it supplies the names for the row-tap dialog and
	 * the check for unregistered screen names.
	 */
	private NameDao nameDatabase;

	ListView listView;
	ArrayList newList;
	/**
	 * selectTab, onListItemClick and the refresh item tell tabs apart by comparing the current
	 * adapter with these five fields by identity.
	 */
	ShindanListAdapter newAdapter;
	ArrayList hotList;
	ShindanListAdapter hotAdapter;
	ArrayList pickupList;
	ShindanListAdapter pickupAdapter;
	ArrayList rankList;
	ShindanListAdapter rankAdapter;
	private ArrayList historyList;
	ShindanListAdapter historyAdapter;

	View progressRow;
	/**
	 * The list's only footer, added in onCreate; onListItemClick treats a tap at position count
	 * minus footer count as a tap on it.
	 */
	View readmoreRow;

	/**
	 * Set when a row is tapped; openShindanPage, startShindan and the name-add result path all
	 * read it.
	 */
	ShindanListItem currentItem = null;

	/**
	 * The refresh menu item resets all four counters to 0 together.
	 */
	int newPage = 0;
	int hotPage = 0;
	int pickupPage = 0;
	int rankPage = 0;

	/**
	 * selectTab and the footer tap start a load only while this is null, so only one list load
	 * runs at a time; onDestroy drops the reference.
	 */
	ShindanListLoadTask loadTask = null;

	/* フォントサイズ */
	float titleFontSize = 10;
	/**
	 * The starting size of 10 applies only until applyTheme sets all three sizes from the
	 * font-size preference.
	 */
	float descriptionFontSize = 10;
	float addressFontSize = 10;

	/* カラー */
	private int backgroundColor = Color.BLACK;
	/**
	 * onCreate first loads the black-background selectors, and applyTheme then replaces them
	 * according to the colour theme preference.
	 */
	ColorStateList titleColors = null;
	ColorStateList descriptionColors = null;
	ColorStateList addressColors = null;

	/**
	 * Set only for the show-user intent; if NameDao does not have this name yet, onCreate opens
	 * NameEditActivity for it.
	 */
	private String pendingScreenName = null;

	/**
	 * 診断履歴を保存します。
	 * @param context コンテキスト
	 * @param shindanId 診断 No.
	 * @param title コンテンツ名
	 * @param description 本文
	 */
	static void saveHistory(Context context, String shindanId, String title, String description) {
		// History lives in 20 slots named history0..history19, each with _num, _title and _desc
		// keys, and slot 0 holds the newest entry.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sharedPref.edit();

		// count is the stored count plus one, and index is how many slots take part in the shift,
		// at most 20.
		int count = sharedPref.getInt("history_count", 0) + 1;
		int index = count;
		if(count > 20)
			index = 20;
		// Scanning the first index slots for the same id turns a repeat visit into a move to the
		// top, not a new entry.
		for(int i = 0; i < index; i++) {
			String shindanNo = sharedPref.getString("history" + i + "_num", "");
			if(shindanNo.equals(shindanId)) {
				// 同じ診断があった場合
				count--;
				// Only slots 0..i shift down, so the duplicate at i gets overwritten. For example,
				// with A,B,C stored and B saved again: count goes 4 to 3 and index becomes 2, slot
				// 1 takes A and slot 0 takes B, giving B,A,C.
				index = i + 1;
				break;
			}
		}
		// カウントが最大値を超えた場合、最大値に収める
		int maxCount = 20;
		// When the history is already full (count 21, index 20), slots 19..1 shift down, the old
		// slot 19 is lost, and the stored count stays at 20.
		editor.putInt("history_count", count > maxCount ? maxCount : count);

		// The loop goes from the highest slot down to 1, so each slot is copied before its
		// predecessor is overwritten; with a new id D added to A,B,C the result is D,A,B,C.
		for(int i = index -1; i > 0; i--){
			editor.putString("history" + i + "_num", sharedPref.getString("history" + (i - 1) + "_num", ""));
			editor.putString("history" + i + "_title", sharedPref.getString("history" + (i - 1) + "_title", "unknown"));
			editor.putString("history" + i + "_desc", sharedPref.getString("history" + (i - 1) + "_desc", "unknown"));
		}
		// Slot 0 always receives the entry being saved, whether it is new or moved up.
		editor.putString("history0_num", shindanId);
		editor.putString("history0_title", title);
		int maxDescriptionLength = 100;
		// Stored text is capped at 100 chars plus "...", so at most 103. A null description
		// throws here.
		editor.putString("history0_desc", description.length() > maxDescriptionLength ?
				description.substring(0, maxDescriptionLength) + "..." : description);

		// All slot writes go through one editor, so the shift and the new entry are committed
		// together.
		editor.commit();
	}

	/**
	 * 指定されたページを取得します。
	 * @param path 取得するページのパス
	 * @return ページの本文。取得に失敗した場合は空文字列
	 * @throws IOException
	 */
	static String fetchPage(String path) throws IOException {
		// The builder is given no scheme or authority, so the request URL comes entirely from
		// path, encoded by the builder and then decoded again; callers pass the whole address.
		Uri.Builder builder = new Uri.Builder();
		builder.path(path);
		String url = Uri.decode(builder.build().toString());
		HttpUriRequest req = new HttpGet(url);
		req.setHeader("User-Agent", "Twicca ShindanMaker Plugin http://plugin.example/apps/shindanmaker-client/");
		HttpClient client = new DefaultHttpClient();
		// A network failure throws IOException from here to the caller.
		HttpResponse httpResponse = client.execute(req);
		String text = "";
		// Any status other than 200 leaves text empty and does not read the body.
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = httpResponse.getEntity();
			text = EntityUtils.toString(entity, "UTF-8");
		}
		// Releases the connection, read or not, with this call's client.
		client.getConnectionManager().shutdown();

		return text;
	}

	/**
	 * タイトルバーのテキストを更新します。
	 */
	private void updateTitle() {
		// For example, owners ["x", "y"] give a three-entry array and the title app_title followed
		// by "x/y"; with no owners the title is app_title plus a trailing space.
		shindanTitles = new String[owners.size() + 1];
		shindanTitles[0] = getString(R.string.open_shindan_page);
		String titleText = "";
		int index = 1;
		for(Iterator i = owners.iterator( ); i.hasNext( ); ) {
			String screenName = (String)i.next();
			shindanTitles[index++] = String.format(getString(R.string.do_shindan), "@" + screenName);
			if(titleText.length() > 0)
				titleText += "/";
			titleText += screenName;
		}

		setTitle(getString(R.string.app_title) + " " + titleText);
	}

	/**
	 * 設定を適用します。
	 */
	private void applyTheme() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sharedPref.edit();

		// フォントサイズ設定の読み取り。存在しない場合はデフォルトの設定値
		String fontSize = sharedPref.getString("general_fontsize", "");
		String[] fontValues = getResources().getStringArray(R.array.pref_fontsize_value);
		if(fontSize.equals("")){
			fontSize = fontValues[2];
			editor.putString("general_fontsize", fontSize);
		}

		// フォントサイズの設定
		if(fontSize.equals(fontValues[0])) {
			titleFontSize = 14;
			descriptionFontSize = 10;
			addressFontSize = 9;
		}
		else if(fontSize.equals(fontValues[1])) {
			titleFontSize = 16;
			descriptionFontSize = 12;
			addressFontSize = 11;
		}
		else if(fontSize.equals(fontValues[2])) {
			titleFontSize = 18;
			descriptionFontSize = 13;
			addressFontSize = 12;
		}
		else if(fontSize.equals(fontValues[3])) {
			titleFontSize = 20;
			descriptionFontSize = 15;
			addressFontSize = 14;
		}

		// カラー設定の読み取り。存在しない場合はデフォルトの設定値
		String colorTheme = sharedPref.getString("color_theme", "");
		// A missing theme falls back to the first value of pref_color_theme_value, and that value
		// is written back.
		String[] colorThemes = getResources().getStringArray(R.array.pref_color_theme_value);
		if(colorTheme.equals("")) {
			colorTheme = colorThemes[0];
			editor.putString("color_theme", colorTheme);
		}
		Resources resources = getResources();
		// カラー設定の適用
		if(colorTheme.equals(colorThemes[0])) {
			backgroundColor = Color.BLACK;
			titleColors = resources.getColorStateList(R.color.selector_bb_title);
			descriptionColors = resources.getColorStateList(R.color.selector_bb_description);
			addressColors = resources.getColorStateList(R.color.selector_bb_address);
		}
		else if(colorTheme.equals(colorThemes[1])) {
			backgroundColor = Color.WHITE;
			titleColors = resources.getColorStateList(R.color.selector_wb_title);
			descriptionColors = resources.getColorStateList(R.color.selector_wb_description);
			addressColors = resources.getColorStateList(R.color.selector_wb_address);
		}
		else {
			// Any theme that is neither of the first two values reads its colours from the stored
			// custom keys.
			backgroundColor =
				sharedPref.getInt("background_color", 0x0);
			titleColors = ColorStateList.valueOf(
				sharedPref.getInt("title_color", 0xFFFF));
			descriptionColors = ColorStateList.valueOf(
				sharedPref.getInt("description_color", 0xC0C0C0));
			addressColors =	ColorStateList.valueOf(
				sharedPref.getInt("address_color", 0x808080));
		}
		// カラー設定を保存する
		editor.putInt("background_color", backgroundColor);
		editor.putInt("title_color", titleColors.getDefaultColor());
		editor.putInt("description_color", descriptionColors.getDefaultColor());
		editor.putInt("address_color", addressColors.getDefaultColor());

		// root の RelativeLayout 全体の背景色を設定する
		RelativeLayout vg = (RelativeLayout)findViewById(R.id.root);
		vg.setBackgroundColor(backgroundColor);

		// A single commit saves the defaults filled in above along with the colour keys.
		editor.commit();
	}

	/**
	 * 診断ページの URL を開きます。
	 */
	final void openShindanPage() {
		// Does nothing when no row has been chosen or its id is empty; otherwise it passes the
		// site's page address for that id to MainActivity.openUrl.
		if(currentItem != null && !currentItem.shindanId.equals(""))
			MainActivity.openUrl(this, "http://shindanmaker.com/" + currentItem.shindanId);
	}

	/**
	 * 項目を診断履歴に保存します。
	 * @param listItem 保存する項目
	 */
	final void openHistoryItem(ShindanListItem listItem) {
		// This only records the item through saveHistory; the history tab picks it up the next
		// time loadHistory runs.
		saveHistory(this, listItem.shindanId, listItem.title, listItem.description);
	}

	/**
	 * タブを選択します。
	 * @param adapter 表示するタブのアダプタ
	 */
	final void selectTab(ShindanListAdapter adapter) {
		// The adapter is set first, so getListAdapter returns the new tab while the rest of this
		// method runs.
		setListAdapter(adapter);

		Drawable newBackground;
		
		// Each of the five buttons gets the highlighted drawable only when the adapter passed in
		// is its own tab's.
		newBackground = getResources().getDrawable(adapter == newAdapter ? R.drawable.button_bg_selector_h
				: R.drawable.button_bg_selector);
		findViewById(R.id.tb_new).setBackgroundDrawable(newBackground);
		newBackground = getResources().getDrawable(adapter == hotAdapter ? R.drawable.button_bg_selector_h
				: R.drawable.button_bg_selector);
		findViewById(R.id.tb_hot).setBackgroundDrawable(newBackground);
		newBackground = getResources().getDrawable(adapter == pickupAdapter ? R.drawable.button_bg_selector_h
				: R.drawable.button_bg_selector);
		findViewById(R.id.tb_pickup).setBackgroundDrawable(newBackground);
		newBackground = getResources().getDrawable(adapter == rankAdapter ? R.drawable.button_bg_selector_h
				: R.drawable.button_bg_selector);
		findViewById(R.id.tb_rank).setBackgroundDrawable(newBackground);
		newBackground = getResources().getDrawable(adapter == historyAdapter ? R.drawable.button_bg_selector_h
				: R.drawable.button_bg_selector);
		findViewById(R.id.tb_history).setBackgroundDrawable(newBackground);

		// データがない場合はロード
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sharedPref.edit();
		if(adapter == newAdapter) {
			editor.putInt("selected_tab", 0);
			// A tab that already has rows is never fetched again here; the refresh item clears the
			// adapters so the next selection reloads them.
			if(adapter.getCount() <= 0 && loadTask == null) {
				loadTask = new ShindanListLoadTask(this);
				loadTask.execute();
			}
		}
		else if(adapter == hotAdapter) {
			editor.putInt("selected_tab", 1);
			if(adapter.getCount() <= 0 && loadTask == null) {
				loadTask = new ShindanListLoadTask(this);
				loadTask.execute();
			}
		}
		else if(adapter == pickupAdapter) {
			editor.putInt("selected_tab", 2);
			if(adapter.getCount() <= 0 && loadTask == null) {
				loadTask = new ShindanListLoadTask(this);
				loadTask.execute();
			}
		}
		else if(adapter == rankAdapter) {
			editor.putInt("selected_tab", 3);
			if(adapter.getCount() <= 0 && loadTask == null) {
				loadTask = new ShindanListLoadTask(this);
				loadTask.execute();
			}
		}
		else if(adapter == historyAdapter) {
			editor.putInt("selected_tab", 4);
			// History is read from preferences at once, without a task, but only while no list
			// load is running.
			if(adapter.getCount() <= 0 && loadTask == null)
				loadHistory();
		}
		editor.commit();

		// フッタービューを更新
		TextView footerText = (TextView)findViewById(R.id.readmote_text);
		// "Read more" appears only on the new and rank tabs while they hold fewer than 1000 rows,
		// and "-" appears otherwise; the same rule controls the icon below and the footer tap.
		if(footerText != null) {
			footerText.setTextColor(descriptionColors);
			String readmoreText = "";
			if(adapter != hotAdapter && adapter != pickupAdapter && adapter != historyAdapter
				&& adapter.getCount() < 1000){
				readmoreText = getResources().getString(R.string.read_more);
			}
				else readmoreText = "-";
			footerText.setText(readmoreText);
		}

		ImageView im = (ImageView)findViewById(R.id.readmote_icon);
		if(im != null){
			int visibility = View.GONE;
			if(adapter != hotAdapter && adapter != pickupAdapter && adapter != historyAdapter
				&& adapter.getCount() < 1000){
				visibility = View.VISIBLE;
			}
			im.setVisibility(visibility);
		}

	}

	/**
	 * 選択中の診断を指定された名前で実行します。
	 * @param ownerScreenName 診断する名前
	 */
	final void startShindan(String ownerScreenName) {
		// With no chosen row or an empty id nothing happens; otherwise ShindanDoTask receives the
		// page address and the name.
		if(currentItem != null && !currentItem.shindanId.equals("")) {
			String url = "http://shindanmaker.com/" + currentItem.shindanId;
			ShindanDoTask doTask = new ShindanDoTask(this);
			doTask.execute(url, ownerScreenName);
		}
	}

	/**
	 * 履歴をすべてクリアします。
	 */
	final void clearHistory() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sharedPref.edit();
		// This covers all 20 slots that saveHistory can write; rows already shown stay until
		// loadHistory runs again.
		editor.putInt("history_count", 0);

		for(int i = 0; i < 20; i++) {
			editor.remove("history" + i + "_num");
			editor.remove("history" + i + "_title");
			editor.remove("history" + i + "_desc");
		}
		editor.commit();
	}

	/**
	 * 履歴を読み込みます。
	 */
	final void loadHistory() {
		// Clearing first means repeated calls, as from onResume, rebuild the list rather than
		// append to it.
		historyAdapter.clear();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int count = sharedPref.getInt("history_count", 0);

		// The stored count decides how many slots are read; a slot missing its keys gets
		// placeholders such as "notitle3" and "nodesc3".
		for(int i = 0; i < count; i++){
			ShindanListItem listItem = new ShindanListItem(this);
			listItem.shindanId = sharedPref.getString("history" + i + "_num", "");
			listItem.title = sharedPref.getString("history" + i + "_title", "notitle" + i);
			listItem.description = sharedPref.getString("history" + i + "_desc", "nodesc" + i);

			historyAdapter.add(listItem);
		}
	}

//===============================================
// オーバーライドメソッド
//===============================================
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from settings rebuilds the owners, title, theme and tab, so changes take
		// effect without recreating the activity.
		if(requestCode == R.id.result_setting_activity) {
			// 設定ダイアログからの戻り
			if(resultCode == Activity.RESULT_OK) {
				// 設定を再読み込み
				owners = new ArrayList();
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				String ownerName = sharedPref.getString("owner_name", "");
				if(!ownerName.equals(""))
					owners.add(ownerName);
				// ユーザーアクションからの呼び出しの場合の処理
				Intent intentAction = getIntent();
				// Only for the show-user intent, a name passed without the owner category is added
				// as a second owner.
				if(intentAction != null && "jp.r246.twicca.ACTION_SHOW_USER".equals(intentAction.getAction())) {
					// カテゴリ名を照合
					boolean found = false;
					for(Iterator i = intentAction.getCategories().iterator(); i.hasNext();) {
						String category = (String)i.next();
						if(category.equals("jp.r246.twicca.category.OWNER")) {
							found = true;
							break;
						}
					}
					if(!found) {
						String ownerActionName = intentAction.getStringExtra(Intent.EXTRA_TEXT);
						if(ownerActionName != null && !ownerActionName.equals("")) {
							// ユーザーアクションからの呼び出しの場合・・・ユーザ情報に追加
							owners.add(ownerActionName);
						}
					}
				}
				updateTitle();
				applyTheme();

				int selectedTab = sharedPref.getInt("selected_tab", 0);
				if(selectedTab == 1)
					selectTab(hotAdapter);
				else if(selectedTab == 2)
					selectTab(pickupAdapter);
				else if(selectedTab == 3)
					selectTab(rankAdapter);
				else if(selectedTab == 4)
					selectTab(historyAdapter);
				else
					selectTab(newAdapter);
				// Visible rows are redrawn so the new font sizes and colours show at once.
				listView.invalidateViews();
				// Whenever settings return data together with RESULT_OK, the settings screen is
				// opened again with the same request code.
				if(data != null)
					startActivityForResult(new Intent(this, SettingPreference.class), R.id.result_setting_activity);
			}
		}
		else if(requestCode == R.id.request_code_name_add_for0) {
			// ユーザ名編集からの戻り（ユーザーアクションからの呼出）
			if(resultCode == Activity.RESULT_OK) {
				// An empty name shows failed_shindan and ends the screen; otherwise the shindan
				// runs for currentItem, which must already be set.
				String ownerName = data.getStringExtra("name");
				if(ownerName == null || "".equals(ownerName)){
					Toast.makeText(this, R.string.failed_shindan, Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					String url = "http://shindanmaker.com/" + currentItem.shindanId;
					ShindanDoTask doTask = new ShindanDoTask(this);
					doTask.execute(url, ownerName);
				}
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.shindan_list_activity);

		// ユーザ名データベースを使用する
		nameDatabase = new NameDao(this);

		Resources resources = getResources();

		titleColors = resources.getColorStateList(R.color.selector_bb_title);
		descriptionColors = resources.getColorStateList(R.color.selector_bb_description);
		// These black-background selectors ensure the colours are non-null before applyTheme runs.
		addressColors = resources.getColorStateList(R.color.selector_bb_address);

		listView = getListView();
		listView.setOnScrollListener( this );
		// フッター追加
		LayoutInflater inflater = LayoutInflater.from(this);
		progressRow = inflater.inflate(R.layout.progress_row, null);
		readmoreRow = inflater.inflate(R.layout.readmore_row, null);
		progressRow.setBackgroundColor( 0xff333333 );
		readmoreRow.setBackgroundColor( 0xff333333 );
		// The footer is added before any adapter is set, which older list views require of
		// addFooterView.
		listView.addFooterView(readmoreRow);

		newList = new ArrayList();
		// Each tab has its own list and adapter, so switching tabs keeps the rows already loaded
		// in each one.
		newAdapter = new ShindanListAdapter(this, this, newList);

		hotList = new ArrayList();
		hotAdapter = new ShindanListAdapter(this, this, hotList);

		pickupList = new ArrayList();
		pickupAdapter = new ShindanListAdapter(this, this, pickupList);

		rankList = new ArrayList();
		rankAdapter = new ShindanListAdapter(this, this, rankList);

		historyList = new ArrayList();
		historyAdapter = new ShindanListAdapter(this, this, historyList);

		// 初期のアダプタをセットしておく
		setListAdapter(newAdapter);

		// スタイル設定を適用
		applyTheme();

		// 各ボタン
		findViewById(R.id.tb_new).setOnClickListener(new ShindanFirstButtonListener(this));
		findViewById(R.id.tb_hot).setOnClickListener(new ShindanSecondButtonListener(this));
		findViewById(R.id.tb_pickup).setOnClickListener(new ShindanThirdButtonListener(this));
		findViewById(R.id.tb_rank).setOnClickListener(new ShindanFourthButtonListener(this));
		findViewById(R.id.tb_history).setOnClickListener(new ShindanFifthButtonListener(this));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sharedPref.edit();

		// 設定をロード
		owners = new ArrayList();

		boolean hasOwnerData = false; // オーナーのカテゴリがあるかどうか
		String ownerName = ""; // オーナーの名前
		String userName = ""; // エクストラでわたってきた名前

		Intent intent = getIntent();
		// ACTION_SHOW_USER の解析
		if("jp.r246.twicca.ACTION_SHOW_USER".equals(intent.getAction())) {
			// カテゴリ名を照合 (an intent without categories has no owner)
			if(intent.getCategories() != null) {
				for(Iterator i = intent.getCategories().iterator(); i.hasNext();) {
					String category = (String)i.next();
					if("jp.r246.twicca.category.OWNER".equals(category)) {
						hasOwnerData = true;
						break;
					}
				}
			}
			userName = intent.getStringExtra(Intent.EXTRA_TEXT);
			if(userName != null && !userName.equals("")) {
				if (hasOwnerData) {
					// オーナー自身の場合はオーナーとして扱う
					ownerName = userName;
					userName = "";
				}
			}
			else {
				userName = "";
			}

			// オーナー名のエクストラがあればそれを使う
			String screen_name = intent.getStringExtra("owner_screen_name");
			if(screen_name != null && !screen_name.equals(""))
				ownerName = screen_name;
			// The stored owner name is used only for show-user launches; any other launch leaves
			// owners empty.
			if(ownerName.equals("")) {
				// エクストラがなければプリファレンスの情報を取得
				ownerName =
					sharedPref.getString("owner_name", "");
			}
		}
		if(!ownerName.equals("")) {
			owners.add(ownerName);
			editor.putString("owner_name", ownerName);
		}
		if(!userName.equals("")) {
			owners.add(userName);
			editor.putString("user_name", userName);
		}
		editor.commit();

		String alias = null;
		if("jp.r246.twicca.ACTION_SHOW_USER".equals(intent.getAction())) {
			// 画面名を取得する
			pendingScreenName = intent.getStringExtra(Intent.EXTRA_TEXT);
			// name はユーザエイリアス
			alias = intent.getStringExtra("name");
		}
		// An unregistered screen name opens the name editor, passing the alias from the "name"
		// extra.
		if(pendingScreenName != null && !nameDatabase.hasName(pendingScreenName)) {
			// 未登録の名前であれば名前編集画面を開く
			Intent intentName = new Intent(this, NameEditActivity.class);
			intentName.putExtra("screen_name", pendingScreenName);
			intentName.putExtra("alias_name", alias);
			startActivityForResult(intentName, R.id.request_code_name_add);
		}

		updateTitle();

		// Any stored value other than 1 to 4 selects the new tab.
		int selectedTab = sharedPref.getInt("selected_tab", 0);
		if(selectedTab == 1)
			selectTab(hotAdapter);
		else if(selectedTab == 2)
			selectTab(pickupAdapter);
		else if(selectedTab == 3)
			selectTab(rankAdapter);
		else if(selectedTab == 4)
			selectTab(historyAdapter);
		else
			selectTab(newAdapter);
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option_menu, menu);
		return true;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadTask != null) {
			loadTask = null;
		}
		// Releases the NameDao opened in onCreate.
		nameDatabase.close();
	}

	/* (非 Javadoc)
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int itemCount = l.getCount();
		int footCount = l.getFooterViewsCount();

		// For example, with 10 rows and one footer the list count is 11, so a tap at position 10
		// is the footer.
		if((position == (itemCount - footCount)) && footCount > 0) {
			// 「さらに読む」が押された場合
			ShindanListAdapter adapter =
				(ShindanListAdapter)getListAdapter();
			// On the hot and pickup tabs a tap here loads only when the tab is empty, the history
			// tab never loads, and new and rank load more while under 1000 rows and no load is
			// running.
			if((adapter != hotAdapter && adapter != pickupAdapter)
				|| adapter.getCount() <= 0) {
				// ローディング取得
				if(adapter == historyAdapter) {
					// 取得しない
				} else if(adapter.getCount() < 1000 && loadTask == null) {
					loadTask = new ShindanListLoadTask(this);
					loadTask.execute();
				}
			}
			return;
		}

		// The activity's own list has no header, so position maps directly to the adapter item.
		ShindanListItem listItem =
			(ShindanListItem)getListAdapter().getItem(
				position);
		if(listItem == null) {
			return;
		}
		currentItem = listItem;

		Cursor cursor = nameDatabase.queryNames();
		// With no name cursor the tap only records currentItem and opens no dialog.
		if(cursor == null) {
			return;
		}

		// ユーザ選択のダイアログを表示
		SimpleCursorAdapter cursorAdapter =
			new SimpleCursorAdapter(
				this,
				R.layout.simple_dropdown_item_2line,
				cursor,
				new String[] {
					"screen_name",
					"flag"
				},
				new int[] {
					android.R.id.text1,
					android.R.id.text2
				});
		// The binder decides how the screen_name and flag columns appear in the two text views.
		cursorAdapter.setViewBinder(new ShindanListViewBinder(this));
		AlertDialog.Builder builder =
			new AlertDialog.Builder(this).setTitle(
				"診断：" + listItem.title).setAdapter(
				cursorAdapter,
				new ShindanPickDialogListener(this)).setNegativeButton(
				android.R.string.cancel,
				new ShindanDialogCancelListener(this)).setOnCancelListener(
				new ShindanListCancelListener(this));
		AlertDialog alert = builder.show();
		ListView list = alert.getListView();

		// 診断ページを開く項目をヘッダとして追加する
		ListAdapter savedAdapter = list.getAdapter();
		// addHeaderView できないので一時的に null を入れる
		list.setAdapter(null);

		LayoutInflater inflater = (LayoutInflater)getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);

		View v2 = inflater.inflate(R.layout.simple_list_item_1, null);
		TextView textView2 = (TextView)v2.findViewById(android.R.id.text1);
		textView2.setText(R.string.open_shindan_page);
		list.addHeaderView(v2);

		// After the adapter is restored, the open-page header sits at position 0, ahead of the
		// cursor rows.
		list.setAdapter(savedAdapter);

		// With no names stored, a footer row prompting to add a name is shown under the header.
		if(cursor.getCount() <= 0) {
			View v3 = inflater.inflate(R.layout.simple_list_item_1, null);
			TextView text =
				(TextView)v3.findViewById(android.R.id.text1);
			text.setText(R.string.caution_name_not_exist);
			text.setText(R.string.add_name_shindan);
			list.addFooterView(v3);
		}

		// The cursor is stored on the dialog's list view as its tag, so it can be reached from
		// that list.
		list.setTag(cursor);
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch(item.getItemId()) {
			case R.id.setting:
				Intent intentSetting = new Intent(this, SettingPreference.class);
				startActivityForResult(
					intentSetting,
					R.id.result_setting_activity);
				result = true;
				break;

			// Refresh empties the four network tabs but not history, resets their counters, and
			// then reselects the current tab so selectTab starts a new load.
			case R.id.refresh:
				newAdapter.clear();
				hotAdapter.clear();
				pickupAdapter.clear();
				rankAdapter.clear();
				rankPage = pickupPage = hotPage = newPage = 0;
				this.selectTab((ShindanListAdapter)getListAdapter());
				result = true;
				break;

			// History is cleared only after the confirm dialog's positive button is pressed.
			case R.id.clear_history:
				new AlertDialog.Builder(this)
					.setTitle(R.string.conf_clear_history)
					.setPositiveButton(android.R.string.yes,
						new ShindanDialogConfirmListener(this))
					.setNegativeButton(android.R.string.no, null)
					.show();

				result = true;
				break;

			default:
		}

		return result;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume brings in entries that saveHistory wrote while this screen was
		// in the background.
		loadHistory();
	}

	/**
	 * Both scroll callbacks are empty; onCreate registers this activity as the scroll listener.
	 */
	@Override
	public void onScroll( AbsListView view, int firstVisible,
		int visibleCount, int totalCount )
	{
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{
	}
}
