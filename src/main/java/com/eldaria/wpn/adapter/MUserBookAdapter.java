/*
 * Contact-list adapter that groups users under the first letter of their name, as returned by
 * ChineseCharToEn. A letter header shows on a row only when that letter differs from the previous
 * row's, so each letter appears once only if the list is already sorted by it. Rows are recycled
 * through the ViewHolder kept in the row's tag. Each row shows the name, an optional bracketed
 * department and position, the mobile number and a default head image.
 */
package com.eldaria.wpn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.util.ChineseCharToEn;
import com.eldaria.wpn.util.CommonUtil;

public class MUserBookAdapter extends ArrayListAdapter<MUser> {
	ChineseCharToEn cte = new ChineseCharToEn();

	public MUserBookAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MUser user = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.clerk_book_item_view, null);
			holder = new ViewHolder();
			holder.tv_alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
			holder.rl_message = (RelativeLayout) convertView.findViewById(R.id.rl_message);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_alpha.setVisibility(View.GONE);

		String alpha = cte.getFirstLetter(user.getName());
		// The " " sentinel gives position 0 a header; for letters A, A, B the headers appear at
		// rows 0 and 2 only.
		String lastAlpha = " ";
		if (position - 1 >= 0) {
			lastAlpha = cte.getFirstLetter(mList.get(position - 1).getName());
		}
		if (!lastAlpha.equals(alpha)) {
			holder.tv_alpha.setVisibility(View.VISIBLE);
			holder.tv_alpha.setText(alpha);
		} else {
			holder.tv_alpha.setVisibility(View.GONE);
		}

		StringBuilder msg = new StringBuilder();
		// For name Li, department QA and position Lead this yields "Li [QA]Lead"; empty parts are
		// skipped.
		msg.append(user.getName() + " ");
		if (CommonUtil.isNotEmpty(user.getDepartment())) {
			msg.append("[" + user.getDepartment() + "]");
		}
		if (CommonUtil.isNotEmpty(user.getDPostion())) {
			msg.append(user.getDPostion());
			
		}
		holder.tv_name.setText(msg.toString());
		// Any failure from getMobile or setText is printed and skipped, so the rest of the row
		// still renders.
		try {
			holder.tv_mobile.setText(user.getMobile());
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.img_user_head.setImageResource(R.drawable.common_man_default_head);
		return convertView;
	}

	static class ViewHolder {

		public ImageView img_user_head;
		public RelativeLayout rl_message;
		public TextView tv_alpha;
		public TextView tv_name;
		public TextView tv_mobile;

	}

}
