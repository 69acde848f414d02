/*
 * Runs one diagnosis fetch off the UI thread and shows its result. onPreExecute opens a cancelable
 * progress dialog. The background step calls DoShindanActivity.fetchShindan with a URL and a name,
 * then copies the title, text and description that it leaves in static fields. onPostExecute acts
 * only if the progress dialog is still open: it shows the result with tweet, copy and cancel
 * buttons and records the item in history, or it shows a failure toast. ShindanCancelListener
 * shares the progressDialog field and nulls it on cancel.
 */
package com.mivario.shindanmaker_client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

final class ShindanDoTask extends AsyncTask {
    final ShindanListActivity activity;
    ProgressDialog progressDialog = null;
    /**
     * Set only when the fetch throws. The result strings then stay empty.
     */
    boolean failed = false;
    String resultTitle = "";
    String resultText = "";
    String resultDescription = "";
    
    ShindanDoTask(ShindanListActivity act) {
        super();
        activity = act;
    }
    
    /**
     * Expects two strings, URL then name. Results are read from DoShindanActivity statics after the
     * fetch.
     */
    private Void runShindan(String... shindan) {
        String url = shindan[0];
        String name = shindan[1];
        try{
            DoShindanActivity.fetchShindan(url,name);
            resultTitle = DoShindanActivity.shindanTitle;
            resultText = DoShindanActivity.shindanText;
            resultDescription = DoShindanActivity.shindanDescription;
        }catch(Exception e){
            e.printStackTrace();
            // Because resultText stays empty, onPostExecute shows both the no-result toast and the
            // network error toast.
            failed = true;
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        return runShindan((String)params[0], (String)params[1]);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            
            // An empty result text counts as a failed fetch, even when no exception was thrown.
            if(!"".equals(resultText)) {
                // The shared current item is updated first, so that openHistoryItem receives the
                // fetched title and description.
                activity.currentItem.title = resultTitle;
                activity.currentItem.description = resultDescription;
                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
                dlgBuilder.setTitle(activity.getString(R.string.result) + activity.currentItem.title);
                dlgBuilder.setMessage(resultText);
                dlgBuilder.setPositiveButton(R.string.do_tweet, new ShindanTweetClickListener(this));
                dlgBuilder.setNeutralButton(android.R.string.copy, new ShindanCopyClickListener(this));
                dlgBuilder.setNegativeButton(android.R.string.cancel, null);
                dlgBuilder.show();
                
                // update history
                activity.openHistoryItem(activity.currentItem);
                activity.loadHistory();
            }else{
                Toast.makeText(activity,"診断結果の取得に失敗しました。", Toast.LENGTH_SHORT).show();
            }
            
            if(failed) {
                Toast.makeText(activity,"Net Work Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.now_shindaning), true, true);
        progressDialog.setOnCancelListener(new ShindanCancelListener(this));
    }
}
