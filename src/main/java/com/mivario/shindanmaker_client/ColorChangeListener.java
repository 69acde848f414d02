/*
 * Callback that receives a picked color as a packed ARGB int.
 */
package com.mivario.shindanmaker_client;

public interface ColorChangeListener {
    public abstract void onColorChanged(int color);
}
