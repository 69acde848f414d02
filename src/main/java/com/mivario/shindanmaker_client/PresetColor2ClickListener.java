/*
 * On click, sets the picker view to the fixed opaque color 0xff010101 and reports it through
 * ColorPickerDialog.updateColor.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

final class PresetColor2ClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    
    PresetColor2ClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        int selectedColor = 0xff010101;
        dialog.palette.setColor(selectedColor);
        ColorPickerDialog.updateColor(selectedColor);
    }
}
