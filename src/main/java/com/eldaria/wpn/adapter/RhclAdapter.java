/*
 * Lists Jgxc records, showing the id, the roll code and the process name, with no start time. Each
 * position inflates a fresh row. The row's tag ends as the record, so a handler can read which
 * record was tapped from the row's tag.
 */
package com.eldaria.wpn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.Jgxc;

public class RhclAdapter extends ArrayListAdapter<Jgxc> {
	View.OnClickListener clickListener;

	public RhclAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jgxc jgxc = getItem(position);
		// convertView is ignored and replaced, so no row is reused.
		convertView = mContext.getLayoutInflater().inflate(R.layout.rhcl_items_layout, null);
		ViewHolder holder = new ViewHolder();

		holder.tv_numb = (TextView) convertView.findViewById(R.id.tv_numb);
		holder.tv_barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		holder.tv_press = (TextView) convertView.findViewById(R.id.tv_press);

		convertView.setTag(holder);
		holder.tv_numb.setText(jgxc.getId());
		holder.tv_barcode.setText(jgxc.getRollCode());
		// Only the process name is shown on this row.
		holder.tv_press.setText(jgxc.getProcessName());

		// Replaces the ViewHolder tag set above with the record itself.
		convertView.setTag(jgxc);

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	static class ViewHolder {
		public TextView tv_numb;
		public TextView tv_barcode;
		public TextView tv_type;
		public TextView tv_press;
	}
}
