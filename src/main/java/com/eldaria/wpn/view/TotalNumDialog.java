/*
 * Asks the user for a quantity in a centred, full-width dialog and passes the entered text to a
 * CallBackNum. showDialog builds a fresh Dialog on each call. The confirm button refuses empty
 * input with a toast; otherwise it calls postNum with the text and dismisses the dialog.
 */
package com.eldaria.wpn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.util.CommonUtil;

public class TotalNumDialog {
	private Context ctx;
	private String title;
	private Dialog mDialog;
	private CallBackNum callBack;
	
	

	public TotalNumDialog(Context ctx, CallBackNum callBack,String title) {
		super();
		this.ctx = ctx;
		this.callBack = callBack;
		this.title=title;
	}

	public void showDialog() {
		mDialog = new Dialog(ctx, R.style.CommonDialog);
		mDialog.setContentView(R.layout.dialog_num);

		Window win = mDialog.getWindow();
		win.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		win.setGravity(Gravity.CENTER);

		TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		final EditText edt_num = (EditText) mDialog.findViewById(R.id.edt_num);
		Button btnConfig = (Button) mDialog.findViewById(R.id.btnConfig);

		tv_title.setText(title);

		btnConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is passed on as a String; any conversion to a number is left to the
				// postNum implementation.
				String proNum=edt_num.getText().toString();
				if(CommonUtil.isEmpty(proNum))
				{
					CommonUtil.showToast(ctx, "请输入本次处理的数量");
					return;
				}
				callBack.postNum(proNum);
				mDialog.dismiss();
			}
		});
		mDialog.show();

	}
	/**
	 * The caller implements this to receive the entered text once each time the dialog is
	 * confirmed.
	 */
	public interface CallBackNum {
		void postNum(String num);

	}
  
	

}
