/*
 * Caches one list row's three text views so that recycled rows skip lookups.
 */
package com.mivario.shindanmaker_client;

import android.widget.TextView;

final class ShindanItemViewHolder {
    TextView titleView;
    TextView descriptionView;
    TextView addressView;
}
