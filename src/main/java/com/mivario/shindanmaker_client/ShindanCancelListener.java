/*
 * When the progress dialog is cancelled, dismisses it and clears the task's reference to it, then
 * cancels the task with interruption allowed.
 */
package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class ShindanCancelListener implements DialogInterface.OnCancelListener {
    final ShindanDoTask task;
    
    ShindanCancelListener(ShindanDoTask task) {
        this.task = task;
    }
    
    public final void onCancel(DialogInterface dialog) {
        if(task.progressDialog != null) {
            task.progressDialog.dismiss();
            // With the reference cleared, ShindanDoTask.onPostExecute skips all of its result
            // handling.
            task.progressDialog = null;
        }
        task.cancel(true);
    }
}
