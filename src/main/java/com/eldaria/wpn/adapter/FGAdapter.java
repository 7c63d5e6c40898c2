/*
 * Lists Fg items, showing the roll code and barcode and a scan button on each row. The button
 * carries its Fg as its tag and uses the listener given to setOnClickListener, so the click
 * handler can read the pressed row from view.getTag(). The listener is read inside getView, so it
 * must be set before rows are drawn.
 */
package com.eldaria.wpn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.Fg;

public class FGAdapter extends ArrayListAdapter<Fg> {
    View.OnClickListener clickListener;

    public FGAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fg fg = getItem(position);
        // A fresh row is inflated for every position; convertView is not reused.
        convertView = mContext.getLayoutInflater().inflate(R.layout.fg_items_layout, null);
        ViewHolder holder = new ViewHolder();

        holder.tv_rollcode = (TextView) convertView.findViewById(R.id.tv_rollcode);
        holder.tv_barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
        holder.btn_scanbutton = (Button) convertView.findViewById(R.id.btn_scanbutton);

        convertView.setTag(holder);
        holder.tv_rollcode.setText(fg.getRollcode());
        holder.tv_barcode.setText(fg.getBarcode());

        holder.btn_scanbutton.setTag(fg);
        holder.btn_scanbutton.setOnClickListener(clickListener);
        // Replaces the holder tag set above, so the row's tag ends as the Fg item.
        convertView.setTag(fg);

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder {
        public TextView tv_rollcode;
        public TextView tv_barcode;
        public Button btn_scanbutton;
    }
}
