package com.mivario.shindanmaker_client;

import android.content.DialogInterface;

final class ShindanCancelListener implements DialogInterface.OnCancelListener {
    final ShindanDoTask task;
    
    ShindanCancelListener(ShindanDoTask arg) {
        task = arg;
    }
    
    /**
     * Clearing progressDialog first makes ShindanDoTask ignore any result that still arrives.
     */
    public final void onCancel(DialogInterface dialog) {
        if(task.progressDialog != null) {
            task.progressDialog.dismiss();
            task.progressDialog = null;
        }
        task.cancel(true);
    }
}
