/*
 * Copies the task's result text to the clipboard through the text-only ClipboardManager and shows
 * a short confirmation toast. resultText is read at click time.
 */
package com.mivario.shindanmaker_client;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

final class ShindanCopyClickListener implements DialogInterface.OnClickListener {
    final ShindanDoTask task;
    
    ShindanCopyClickListener(ShindanDoTask task) {
        this.task = task;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipBrd = (ClipboardManager)task.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipBrd.setText(task.resultText);
        Toast.makeText(task.activity, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
