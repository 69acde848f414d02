/*
 * Fetches one page of the listing behind the activity's current adapter and appends entries that
 * are not already cached. The background step finds the matching cached list and page counter by
 * comparing the current adapter with the activity's four adapters. It then builds a URL, scrapes
 * entries with a regex, and advances the page counter on success. onPostExecute, on the UI thread,
 * decodes HTML entities, appends the entries to the cached list, reports the count, and swaps the
 * footer from the progress row back to the read-more row. Results are applied only while the
 * activity's loadTask is non-null, and loadTask is cleared at the end.
 */
package com.mivario.shindanmaker_client;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShindanListLoadTask extends AsyncTask {
    final ShindanListActivity activity;
    /**
     * Set by any exception during fetch or parsing. It blocks the page advance and selects the
     * error toast.
     */
    boolean networkError = false;
    ShindanListAdapter adapter;
    ArrayList cachedItems; // cached shindan list
    /**
     * Entries found in this run. They are filled in the background and read by onPostExecute after
     * doInBackground returns.
     */
    ArrayList newItems;
    
    ShindanListLoadTask(ShindanListActivity activity) {
        super();
        this.activity = activity;
    }
    
    private Void fetchShindans() {
        // Progress uses the activity's 0..10000 scale. It starts at 4000 once the page has loaded,
        // and each match adds 100, capped at 9999; for example, 60 matches would reach 10000 and
        // be capped.
        int progress = 4000;
        adapter = (ShindanListAdapter)activity.getListAdapter();
        newItems = new ArrayList();
        
        // If the adapter matches none of the four, cachedItems stays null. The URL then also stays
        // empty, so the loop that reads cachedItems never runs.
        if(adapter == activity.newAdapter) {
            cachedItems = activity.newList;
        }else if(adapter == activity.hotAdapter) {
            cachedItems = activity.hotList;
        }else if(adapter == activity.pickupAdapter) {
            cachedItems = activity.pickupList;
        }else if(adapter == activity.rankAdapter) {
            cachedItems = activity.rankList;
        }
        
        // build url
        String url = "";
        // The new and rank listings paginate. A counter of 0 requests the first page with no page
        // parameter, and a counter n > 0 requests page n + 1; for example, newPage 2 adds
        // "?mode=0&p=3".
        if(adapter == activity.newAdapter) {
            url = "http://shindanmaker.com/c/list";
            if(activity.newPage > 0) {
                url+= "?mode=0&p=" + (activity.newPage + 1);
            }
        }else if(adapter == activity.hotAdapter) {
            // Hot and pickup are fetched only while their adapter is empty. Later runs leave the
            // URL empty and just wait.
            if(adapter.getCount() <= 0) {
                url = "http://shindanmaker.com/c/list?mode=hot";
            }
        }else if(adapter == activity.pickupAdapter) {
            if(adapter.getCount() <= 0) {
                url = "http://shindanmaker.com/c/list?mode=pickup";
            }
        }else if(adapter == activity.rankAdapter) {
            url = "http://shindanmaker.com/c/list?mode=1";
            if(activity.rankPage > 0) {
                url+= "&p=" + (activity.rankPage + 1);
            }
        }
        if(!url.equals("")) {
            try{
                // fetch shindan list page
                String html = ShindanListActivity.fetchPage(url);
                publishProgress(new Integer[]{progress});
                Pattern ptn;
                Matcher matcher;
                
                // Group 1 is the numeric id, group 2 the title and group 4 the description. Group
                // 3 is captured but not used. DOTALL lets .+? cross line breaks, and each
                // reluctant quantifier takes the shortest span up to the next literal tag.
                ptn = Pattern.compile("<a class=\"list_title\" href=\"/([0-9]+?)\">(.+?)</a>.+?" +
                        "<span class=\"list_num\">(.+?)</span>.+?<span class=\"list_description_text\">(.+?)</span>", Pattern.DOTALL);
                matcher = ptn.matcher(html);
                
                while(matcher.find()) {
                    // check found item cached
                    String newId = matcher.group(1);
                    boolean notCached = true;
                    // Only the cached list is checked, not newItems, so an id that repeats within
                    // one page is added each time it appears.
                    for(Object item : cachedItems) {
                        if(((ShindanListItem)item).shindanId.equals(newId)) {
                            notCached = false;
                            break;
                        }
                    }
                    
                    if(notCached) {
                        ShindanListItem item = new ShindanListItem(activity);
                        item.shindanId = matcher.group(1);
                        item.title = matcher.group(2);
                        item.description = matcher.group(4);
                        newItems.add(item);
                    }
                    progress += 100;
                    if(progress >= 10000) { progress = 9999; }
                    publishProgress(new Integer[]{progress});
                }
            }catch(Exception e){
                e.printStackTrace();
                networkError = true;
            }
            // Hot and pickup counters also advance, but the URL building above never reads them.
            if(!networkError) {
                if(adapter == activity.newAdapter) {
                    activity.newPage++;
                }else if(adapter == activity.hotAdapter) {
                    activity.hotPage++;
                }else if(adapter == activity.pickupAdapter) {
                    activity.pickupPage++;
                }else if(adapter == activity.rankAdapter) {
                    activity.rankPage++;
                }
            }
        }else{
            // With nothing to fetch, the task still waits 500 ms before onPostExecute runs. An
            // interrupt only ends the wait early.
            try { Thread.sleep(500); }
            catch (InterruptedException e) {}
        }
        
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        return this.fetchShindans();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        // A null loadTask skips applying the results, but the progress bar is still reset and
        // loadTask cleared below.
        if(activity.loadTask!=null) {
            // add new items to cached list
            for(Object item : newItems) {
                // htmlEntities[i] is replaced by plainTexts[i] in array order, so text produced by
                // one replacement can be matched by a later entity.
                for(int i = 0; i < ShindanListActivity.htmlEntities.length; i++) {
                    ((ShindanListItem)item).title = ((ShindanListItem)item)
                            .title.replace(ShindanListActivity.htmlEntities[i],ShindanListActivity.plainTexts[i]);
                    ((ShindanListItem)item).description = ((ShindanListItem)item)
                            .description.replace(ShindanListActivity.htmlEntities[i],ShindanListActivity.plainTexts[i]);
                }
                if(adapter == activity.newAdapter) {
                    activity.newList.add((ShindanListItem)item);
                }else if(adapter == activity.hotAdapter) {
                    activity.hotList.add((ShindanListItem)item);
                }else if(adapter == activity.pickupAdapter) {
                    activity.pickupList.add((ShindanListItem)item);
                }else if(adapter == activity.rankAdapter) {
                    activity.rankList.add((ShindanListItem)item);
                }
            }
            
            if(networkError) {
                Toast.makeText(activity,"Net Work Error", Toast.LENGTH_SHORT).show();
            }else{
                // The count shown is newItems.size(), which excludes entries skipped as already
                // cached.
                Toast.makeText(activity,String.format(activity.getString(R.string.found_shindan),
                        newItems.size()), Toast.LENGTH_SHORT).show();
            }
            
            // The read-more row shows "-" and hides its icon for the hot and pickup listings, and
            // for any listing whose adapter holds 1000 or more entries.
            if(activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.progressRow);
                activity.listView.addFooterView(activity.readmoreRow);
                TextView readMoreText = (TextView)activity.findViewById(R.id.readmote_text);
                if(readMoreText != null) {
                    readMoreText.setText((adapter != activity.hotAdapter && adapter != activity.pickupAdapter &&
                            adapter.getCount() < 1000) ? activity.getResources().getString(R.string.read_more) : "-");
                }
                ImageView readMoreIcon = (ImageView)activity.findViewById(R.id.readmote_icon);
                if(readMoreIcon != null) {
                    readMoreIcon.setVisibility((adapter != activity.hotAdapter && adapter != activity.pickupAdapter &&
                            adapter.getCount() < 1000) ? View.VISIBLE : View.GONE);
                }
            }
        }
        activity.setProgressBarVisibility(false);
        activity.setProgressBarIndeterminate(false);
        activity.loadTask = null;
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The read-more row is swapped for the progress row, the reverse of the swap in
        // onPostExecute.
        if(activity.listView.getFooterViewsCount() > 0) {
            activity.listView.removeFooterView(activity.readmoreRow);
            activity.listView.addFooterView(activity.progressRow);
        }
        // The bar stays indeterminate until the first progress report arrives.
        activity.setProgressBarIndeterminate(true);
        activity.setProgressBarVisibility(true);
    }
    
    @Override
    protected final void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // The cast to Integer[] holds because every publishProgress call here passes an Integer
        // array.
        activity.setProgressBarIndeterminate(false);
        activity.setProgressBarVisibility(true);
        activity.setProgress(((Integer[])values)[0]);
    }
}
