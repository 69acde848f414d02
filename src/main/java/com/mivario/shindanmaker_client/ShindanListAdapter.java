/*
 * Adapts a list of ShindanListItem objects to item_row rows. Each title is numbered from 1, and
 * each row shows the item's description and a site address built from its id. Font sizes and
 * colors are read from the activity only when a row is first inflated, so later changes reach new
 * rows but not recycled ones.
 */
package com.mivario.shindanmaker_client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ShindanListAdapter extends ArrayAdapter {
    final ShindanListActivity activity;
    private ArrayList items;
    private int itemLayoutId;
    
    public ShindanListAdapter(ShindanListActivity act,Context context,ArrayList items) {
        super(context, R.layout.item_row, items);
        activity = act;
        this.items = items;
        itemLayoutId = R.layout.item_row;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ShindanItemViewHolder holder;
        
        // A new row is inflated and styled once, and its holder is stored as the view's tag.
        // Recycled rows get the holder back from the tag without calling findViewById.
        if(itemView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(itemLayoutId, null);
            holder = new ShindanItemViewHolder();
            holder.titleView = (TextView)itemView.findViewById(R.id.title);
            holder.titleView.setTextSize(activity.titleFontSize);
            holder.titleView.setTextColor(activity.titleColors);
            holder.descriptionView = (TextView)itemView.findViewById(R.id.descriptions);
            holder.descriptionView.setTextSize(activity.descriptionFontSize);
            holder.descriptionView.setTextColor(activity.descriptionColors);
            holder.addressView = (TextView)itemView.findViewById(R.id.address);
            holder.addressView.setTextSize(activity.addressFontSize);
            holder.addressView.setTextColor(activity.addressColors);
            itemView.setTag(holder);
        }else{
            holder = (ShindanItemViewHolder)itemView.getTag();
        }
        ShindanListItem item = (ShindanListItem)items.get(position);
        // A null item leaves a recycled row showing its previous text.
        if(item != null) {
            // Positions are zero-based, so position 0 shows as "1." followed by the title.
            holder.titleView.setText(String.valueOf(position + 1) + "." + item.title);
            holder.descriptionView.setText(item.description);
            holder.addressView.setText("http://shindanmaker.com/" + item.shindanId);
        }
        return itemView;
    }
}
