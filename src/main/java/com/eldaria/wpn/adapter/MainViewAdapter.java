/*
 * Grid adapter in which each cell is inflated once from mLayoutRes and wrapped in a ViewHolder
 * stored as the view's tag. A recycled view gets its holder back from that tag. Subclasses only
 * implement bindView, which fills the holder by view id for the item at each position.
 */
package com.eldaria.wpn.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter: every item is inflated from one layout and filled in bindView.
 */
public abstract class MainViewAdapter<T> extends BaseAdapter {

	private List<T> mData;
	private int mLayoutRes;

	public MainViewAdapter(List<T> data, int layoutRes) {
		this.mData = data;
		this.mLayoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled cell. Inflating with parent and
		// attachToRoot false keeps the layout's params without adding the view, because the grid
		// adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, getItem(position));
		return convertView;
	}

	public abstract void bindView(ViewHolder holder, T obj);

	public static class ViewHolder {
		private SparseArray<View> mViews = new SparseArray<View>();
		private View mItemView;

		ViewHolder(View itemView) {
			this.mItemView = itemView;
		}

		@SuppressWarnings("unchecked")
		private <V extends View> V getView(int id) {
			// Views are cached per id, so findViewById runs once per id per cell. The cast is
			// unchecked, so asking for an id whose view has another type fails with
			// ClassCastException at the caller's assignment.
			View v = mViews.get(id);
			if (v == null) {
				v = mItemView.findViewById(id);
				mViews.put(id, v);
			}
			return (V) v;
		}

		public void setImageResource(int id, int resId) {
			ImageView iv = getView(id);
			iv.setImageResource(resId);
		}

		public void setText(int id, CharSequence text) {
			TextView tv = getView(id);
			tv.setText(text);
		}
	}
}
