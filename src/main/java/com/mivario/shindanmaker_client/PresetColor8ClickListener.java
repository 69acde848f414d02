/*
 * On click, sets the picker view to the fixed opaque color 0xffe5b700 and reports it through
 * ColorPickerDialog.updateColor.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

final class PresetColor8ClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    
    PresetColor8ClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        int selectedColor = 0xffe5b700;
        dialog.palette.setColor(selectedColor);
        ColorPickerDialog.updateColor(selectedColor);
    }
}
