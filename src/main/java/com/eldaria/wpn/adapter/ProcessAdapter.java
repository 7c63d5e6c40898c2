/*
 * Shows processes as rows of a name and a checkbox. The ticked items are kept in the checked set,
 * not in the row views, so ticks survive row recycling and list scrolling. getProcess later joins
 * the ticked names.
 */
package com.eldaria.wpn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.MProcess;

import java.util.HashSet;
import java.util.Set;

/**
 * 工序列表：点名称走列表的点击（选一个工序），点勾选框只勾选，确定时由 getProcess 取勾选的名称。
 */
public class ProcessAdapter extends ArrayListAdapter<MProcess> {
	/**
	 * A HashSet uses MProcess equality, and the shown MProcess does not override equals.
	 * Membership is therefore by object identity, so a new list built from fresh objects starts
	 * with nothing ticked.
	 */
	Set<MProcess> checked = new HashSet<MProcess>();

	public ProcessAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * 勾选的工序名，每个后面跟一个逗号；没有勾选时为空串。
	 */
	public String getProcess() {
		StringBuilder sb = new StringBuilder();
		// Walks mList, so names come out in list order, not in the order they were ticked. For
		// example, ticking the third row and then the first gives "first,third,".
		for (MProcess p : mList) {
			if (checked.contains(p)) {
				sb.append(p.getName()).append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MProcess process = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.process_item, null);
			holder = new ViewHolder();
			holder.cb_process = (CheckBox) convertView.findViewById(R.id.cb_process);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(process.getName());
		// A recycled row still shows the previous item's tick, so its state is reset from the set
		// before it is shown.
		holder.cb_process.setChecked(checked.contains(process));
		final CheckBox cb = holder.cb_process;
		// A click listener, not a checked-change one, so only user taps change the set. The
		// setChecked call above does not add or remove anything.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isChecked()) {
					checked.add(process);
				} else {
					checked.remove(process);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public CheckBox cb_process;
		public TextView tv_name;
	}
}
