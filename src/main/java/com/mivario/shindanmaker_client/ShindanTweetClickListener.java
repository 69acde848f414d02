/*
 * Dialog button listener that keeps the task it was built with; a click passes that task's
 * activity and its resultText to MainActivity.tweet.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class ShindanTweetClickListener implements DialogInterface.OnClickListener {
    final ShindanDoTask task;
    
    ShindanTweetClickListener(ShindanDoTask task) {
        this.task = task;
    }
    
    /**
     * Tweets the full result text.
     */
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.tweet(task.activity, task.resultText);
    }
}
