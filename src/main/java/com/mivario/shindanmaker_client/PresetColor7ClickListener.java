/*
 * On click, sets the picker view to the fixed opaque color 0xff70ff70 and reports it through
 * ColorPickerDialog.updateColor.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

final class PresetColor7ClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    
    PresetColor7ClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        int selectedColor = 0xff70ff70;
        dialog.palette.setColor(selectedColor);
        ColorPickerDialog.updateColor(selectedColor);
    }
}
