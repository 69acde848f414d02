package com.mivario.shindanmaker_client;

import android.content.DialogInterface;
import android.content.Intent;

final class ShindanTweetClickListener implements android.content.DialogInterface.OnClickListener {
    final ShindanDoTask task;
    
    ShindanTweetClickListener(ShindanDoTask arg) {
        task = arg;
    }
    
    /**
     * Hands the full result text to a Twitter client, such as twicca, as plain text to send.
     */
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, task.resultText);
        task.activity.startActivity(intent);
    }
}
