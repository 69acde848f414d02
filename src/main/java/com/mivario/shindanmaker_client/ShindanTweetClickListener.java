package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class ShindanTweetClickListener implements android.content.DialogInterface.OnClickListener {
    final ShindanDoTask task;
    
    ShindanTweetClickListener(ShindanDoTask arg) {
        task = arg;
    }
    
    /**
     * Tweets the full result text.
     */
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.tweet(task.activity, task.resultText);
    }
}
