/*
 * Holds one list entry's id, title and description, all starting as empty strings, together with
 * its owning activity.
 */
package com.mivario.shindanmaker_client;

public final class ShindanListItem {
    final ShindanListActivity activity;
    String shindanId;
    String title;
    String description;
    
    public ShindanListItem(ShindanListActivity ctx) {
        activity = ctx;
        shindanId = "";
        title = "";
        description = "";
    }
}
