/*
 * After each edit, parses the text as a hex RGB value and pushes it into the picker view and the
 * shared color label.
 */
package com.mivario.shindanmaker_client;

import android.text.Editable;
import android.text.TextWatcher;

final class HexColorTextWatcher implements TextWatcher {
    final ColorPickerDialog dialog;
    
    HexColorTextWatcher(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    public final void afterTextChanged(Editable s) {
        try {
            int selectedColor = Integer.parseInt(s.toString(), 16);
            // Negative results and values above 0xffffff are ignored. Parse failures, such as
            // empty text or non-hex characters, are swallowed by the catch, so partial typing
            // leaves the color unchanged.
            if(selectedColor >= 0 && selectedColor <= 0xffffff) {
                dialog.palette.setColor(selectedColor);
                if(ColorPickerDialog.colorLabel != null) {
                    // The label gets an opaque alpha; for example, the text ff0000 gives
                    // 0xffff0000.
                    ColorPickerDialog.colorLabel.setBackgroundColor(0xff000000|selectedColor);
                }
            }
        } catch (Exception e) {
        }
    }
}
