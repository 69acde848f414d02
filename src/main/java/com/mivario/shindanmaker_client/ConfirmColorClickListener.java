/*
 * On click, reads the current color from the picker view's paint, hands it to the dialog's
 * listener, and then dismisses the dialog.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

final class ConfirmColorClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    
    ConfirmColorClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        dialog.listener.onColorChanged(dialog.palette.colorPaint.getColor());
        dialog.dismiss();
    }
}
