/*
 * Passes a picked color on to the dialog's own listener, then dismisses that dialog, in that
 * order.
 */
package com.mivario.shindanmaker_client;

final class ColorDialogPickListener implements ColorChangeListener {
    final ColorPickerDialog dialog;
    
    ColorDialogPickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onColorChanged(int color) {
        dialog.listener.onColorChanged(color);
        dialog.dismiss();
    }
}
