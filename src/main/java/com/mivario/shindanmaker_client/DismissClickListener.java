/*
 * Click handler that only dismisses the color picker dialog it was built with; it reports no
 * color.
 */
package com.mivario.shindanmaker_client;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    
    DismissClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
