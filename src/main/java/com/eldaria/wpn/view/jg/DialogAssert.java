/*
 * Builds and shows a product-detail confirmation dialog from the dialog_pd_view layout, where cmd
 * picks the button labels and prompt text and state decides whether the confirm button acts.
 * zbShowDialog takes a RoughProduct and reports the operator's choice through the ZPListener's
 * setDown: true on confirm, false on cancel when cmd is 7. showDialog takes a Product, also fills
 * the status line, and never calls the listener. Both store the new dialog in mDialog, which
 * dismiss() and the click handlers close.
 */
package com.eldaria.wpn.view.jg;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.model.Product;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.model.RoughProduct;

public class DialogAssert {
	/**
	 * Receives zbShowDialog's decisions; it may be null, in which case clicks in that dialog only
	 * close it.
	 */
	private ZPListener listener;
	/**
	 * Holds the dialog built most recently and stays null until the first show call, which is why
	 * dismiss() checks it.
	 */
	private Dialog mDialog;
	private Context ctx;

	/**
	 * Keeps the context that each new Dialog is created with and the listener that zbShowDialog
	 * reports to.
	 */
	public DialogAssert(Context ctx,ZPListener listener)
	{
		this.ctx=ctx;
		this.listener=listener;
	}
	public void dismiss()
	{
		if (mDialog!=null)mDialog.dismiss();
	}
	/**
	 * cmd 7, 18, 8 and 9 each get their own labels, and any other value gives a single closing
	 * button. With state 0, confirm calls setDown(model, true); any other state leaves confirm
	 * without a handler.
	 */
	public void zbShowDialog(final RoughProduct model, final int cmd, int state) {
		// Each call makes a new dialog and overwrites mDialog, so dismiss only reaches the newest
		// one.
		mDialog = new Dialog(ctx, R.style.CommonDialog);
		mDialog.setContentView(R.layout.dialog_pd_view);
		Window window = mDialog.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		TextView tv_alarm = (TextView) mDialog.findViewById(R.id.tv_alarm);
		TextView tv_info = (TextView) mDialog.findViewById(R.id.tv_info);

		TextView tv_scan_rsut = (TextView) mDialog
				.findViewById(R.id.tv_scan_rsut);
		// Lets long product text scroll inside its TextView instead of stretching the dialog.
		tv_scan_rsut.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn_config = (Button) mDialog.findViewById(R.id.btn_config);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		tv_title.setText("制品详情");
		tv_scan_rsut.setText(ProductUtil.toRoughPro(model));
		if (cmd == 7) {
			btn_config.setText("毛坯入库");
			btn_cancel.setText("报废");
			tv_alarm.setText("确定是否毛坯入库");
		} else if (cmd == 18) {
			btn_config.setText("废品转正");
			btn_cancel.setText("取消");
			tv_alarm.setText("确定是否废品转正");
		} else if (cmd == 8) {
			tv_alarm.setText("确定是否毛坯出库");
			btn_config.setText("确定");
		} else if (cmd == 9) {
			tv_alarm.setText("确定是否成品入库");
			btn_config.setText("确定");
		} else {
			tv_alarm.setText(" ");
			btn_cancel.setText("确定");
			btn_config.setVisibility(View.GONE);

		}
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss is requested before the callback, and only cmd 7 turns cancel into a
				// reported false decision.
				mDialog.dismiss();
				if (cmd == 7 && listener != null)
					listener.setDown(model, false);
			}
		});
		// A non-zero state means confirm has no click handler, so tapping it does nothing. For cmd
		// 7 and 8 it is also disabled, and its label is replaced by a warning that overrides the
		// label set above.
		if (state == 0) {
			btn_config.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the callback runs before dismiss, the reverse of the cancel handler's
					// order.
					if (listener != null)
						listener.setDown(model, true);
					mDialog.dismiss();
				}
			});
		} else {
			if (cmd == 7) {
				btn_config.setEnabled(false);
				btn_config.setText("毛坯已入库！勿重复操作");
			} else if (cmd == 8) {
				btn_config.setEnabled(false);
				btn_config.setText("毛坯未入库或已出账！");
			}

		}
		mDialog.show();
	}
	/**
	 * Uses the same layout and the same cmd and state label rules as zbShowDialog, but for a
	 * Product, and it adds ProductUtil.getStatus to tv_info. Cancel only closes the dialog;
	 * confirm with state 0 checks the listener but calls nothing on it, and closes only when a
	 * listener exists.
	 */
	public void showDialog(final Product product, final int cmd, int state) {
		mDialog = new Dialog(ctx, R.style.CommonDialog);
		mDialog.setContentView(R.layout.dialog_pd_view);
		Window window = mDialog.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		TextView tv_alarm = (TextView) mDialog.findViewById(R.id.tv_alarm);
		TextView tv_info = (TextView) mDialog.findViewById(R.id.tv_info);

		TextView tv_scan_rsut = (TextView) mDialog
				.findViewById(R.id.tv_scan_rsut);
		tv_scan_rsut.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn_config = (Button) mDialog.findViewById(R.id.btn_config);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		tv_info.setText(ProductUtil.getStatus(product));

		tv_title.setText("制品详情");
		tv_scan_rsut.setText(ProductUtil.toString(product));
		if (cmd == 7) {
			btn_config.setText("毛坯入库");
			btn_cancel.setText("报废");
			tv_alarm.setText("确定是否毛坯入库");
		} else if (cmd == 18) {
			btn_config.setText("废品转正");
			btn_cancel.setText("取消");
			tv_alarm.setText("确定是否废品转正");
		} else if (cmd == 8) {
			tv_alarm.setText("确定是否毛坯出库");
			btn_config.setText("确定");
		} else if (cmd == 9) {
			tv_alarm.setText("确定是否成品入库");
			btn_config.setText("确定");
		} else {
			tv_alarm.setText(" ");
			btn_cancel.setText("确定");
			btn_config.setVisibility(View.GONE);
		}
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		if (state == 0) {
			btn_config.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						mDialog.dismiss();
				}
			});
		} else {
			if (cmd == 7) {
				btn_config.setEnabled(false);
				btn_config.setText("毛坯已入库！勿重复操作");
			} else if (cmd == 8) {
				btn_config.setEnabled(false);
				btn_config.setText("毛坯未入库或已出账！");
			}
		}
		mDialog.show();
	}
}
