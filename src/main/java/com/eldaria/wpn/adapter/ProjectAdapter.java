/*
 * Multi-select adapter over ZbQcp items. Tapping a row toggles its selection, which is kept both
 * in map (keyed by getID, value the item) and in zList (in tap order), and a tv_select mark shows
 * on selected rows. Because getView checks map again for each row, selections survive scrolling
 * and recycling. getProject joins the selected items into one string.
 */
package com.eldaria.wpn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.ZbQcp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProjectAdapter extends ArrayListAdapter<ZbQcp> {
    /**
     * Raw map from item ID to item; map and zList must be changed together so both hold the same
     * selection.
     */
    public Map map = new HashMap();

    ArrayList<ZbQcp> zList = new ArrayList<ZbQcp>();

    public ArrayList<ZbQcp> getProList() {
        return zList;
    }

    public ProjectAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Appends each selected item's toString() followed by ";", in HashMap order rather than tap
     * order; two selected items a and b give "a;b;", none gives "".
     */
    public String getProject() {
        Iterator iter = map.entrySet().iterator();
        StringBuilder proSb = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            proSb.append(entry.getValue());
            proSb.append(";");
        }
        return proSb.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ZbQcp qcItem = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.common_data_items_view, null);
            holder = new ViewHolder();
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
            // Found after setTag, but the same holder object is stored, so a recycled row still
            // has the field set.
            holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDesc.setVisibility(View.GONE);
        holder.tv_message.setText(qcItem.getName());
        // Hidden first so a recycled row does not keep the mark of the item it showed before.
        holder.tv_select.setVisibility(View.GONE);
        if (map.containsKey(qcItem.getID())) {
            holder.tv_select.setVisibility(View.VISIBLE);
        }
        // A final copy lets the anonymous listener reach this row's views.
        final ViewHolder viewHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (map.containsKey(qcItem.getID())) {
                    // map.remove returns the stored item, which is then removed from zList through
                    // ZbQcp's equals.
                    zList.remove(map.remove(qcItem.getID()));
                    viewHolder.tv_select.setVisibility(View.GONE);
                } else {
                    zList.add(qcItem);
                    map.put(qcItem.getID(), qcItem);
                    viewHolder.tv_select.setVisibility(View.VISIBLE);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {

        public TextView tv_message, tvDesc, tv_select;

    }

}
