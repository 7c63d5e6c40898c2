/*
 * Shows a non-cancelable loading dialog with a message and hides it again. Each instance holds at
 * most one dialog. Either initProgress overload builds the dialog only when none exists, and
 * hideProgress dismisses it and drops the reference so the next call builds a fresh one.
 */
package com.eldaria.wpn.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldaria.wpn.R;

public class ProgressUtil {
	private Dialog mDialog;
	private Context context;

	public ProgressUtil(Context context) {
		this.context = context;
	}

	public void initProgress(int rid) {
		// Builds the dialog but does not show it, unlike the String overload.
		if (mDialog == null) {
			mDialog = createDialog(context.getString(rid));
		}
	}

	public void initProgress(String msg) {
		try {
			// An existing dialog is shown again with its old text, even if msg differs.
			if (mDialog == null) {
				mDialog = createDialog(msg);
			}
			mDialog.show();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public Dialog createDialog(String msg) {
		Dialog loadingDialog = new Dialog(context, R.style.idialog);
		// Back key cannot dismiss it; only hideProgress closes it.
		loadingDialog.setCancelable(false);//按back键无效
		View v = LayoutInflater.from(context).inflate(
				R.layout.common_dialog_view, null);// 得到加载view
		TextView tv = ((TextView) v.findViewById(R.id.tv_dialog));// 提示文字
		tv.setText(msg);// 设置加载信息
		//获取对话框的窗口
		Window window = loadingDialog.getWindow();
		//修改窗口属性：布局参数和窗口参数
		WindowManager.LayoutParams lpLayoutParams = window.getAttributes();
		// Alpha 0.8 makes the whole dialog window, text included, 80% opaque.
		lpLayoutParams.alpha = 0.8f;//设置透明度
		window.setAttributes(lpLayoutParams);
		loadingDialog.setContentView(v);// 设置布局
		return loadingDialog;
	}

	public void hideProgress() {
		if (mDialog != null) {
			mDialog.dismiss();// 取消对话框
			// Clearing the reference forces the next initProgress to build a new dialog with its
			// new message.
			mDialog = null;
		}
	}
}
