/*
 * Shows each ZbQcp item's name, reason text and ID on a freshly inflated zj_item row, with the
 * item stored as the row's tag. A new row is built for every position, so no state carries over
 * from a recycled view.
 */
package com.eldaria.wpn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.ZbQcp;

public class ZjItemAdapter extends ArrayListAdapter<ZbQcp> {
    View.OnClickListener clickListener;

    public ZjItemAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Silences the lint warning about inflating without reusing convertView.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZbQcp qcItem = getItem(position);
        convertView = mContext.getLayoutInflater().inflate(R.layout.zj_item, null);
        ViewHolder holder = new ViewHolder();

        holder.zjItem = (TextView) convertView.findViewById(R.id.zjItem);
        holder.itemCause = (TextView) convertView.findViewById(R.id.itemCause);
        holder.proID = (TextView) convertView.findViewById(R.id.proID);

        convertView.setTag(holder);
        holder.zjItem.setText(qcItem.getName());
        holder.itemCause.setText(qcItem.getTextReason());
        // Appending "" makes the ID a String, so setText always receives text whatever type getID
        // returns.
        holder.proID.setText(qcItem.getID() + "");

        // Overwrites the holder tag; the row's tag ends as the ZbQcp item.
        convertView.setTag(qcItem);

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder {
        public TextView zjItem;
        public TextView itemCause;
        public TextView proID;
    }
}
