/*
 * Asks the user for a code in a full-width, centred dialog and returns it through CallBackCode.
 * Each showDialog call builds a fresh Dialog pre-filled with codeNum. If the field is empty on
 * confirm, a toast appears and the dialog stays open. Otherwise postCode runs and then the dialog
 * closes.
 */
package com.eldaria.wpn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaria.wpn.R;
import com.eldaria.wpn.util.CommonUtil;

/**
 * 输入分割编号的对话框
 */
public class CodeDialog {
	private Context ctx;
	/**
	 * Replaced by each showDialog call; the confirm handler dismisses the dialog that is current
	 * at that time.
	 */
	private Dialog mDialog;
	private CallBackCode callBack;

	public CodeDialog(Context ctx, CallBackCode callBack) {
		this.ctx = ctx;
		this.callBack = callBack;

	}

	public void showDialog(String codeNum) {
		mDialog = new Dialog(ctx, R.style.CommonDialog);
		mDialog.setContentView(R.layout.dialog_num);
		Window win = mDialog.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		win.setGravity(Gravity.CENTER);
		
		TextView tv_title = (TextView)mDialog.findViewById(R.id.tv_title);
		final EditText edt_num = (EditText)mDialog.findViewById(R.id.edt_num);
		Button btnConfig = (Button)mDialog.findViewById(R.id.btnConfig);
		
		tv_title.setText("分割编号");
		edt_num.setText(codeNum);
		edt_num.setHint("请输入分割编号");
		
		btnConfig.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code_num=edt_num.getText().toString();
				if(CommonUtil.isEmpty(code_num)){
					CommonUtil.showToast(ctx, "请输入分割编号");
					return;
				}
				// The callback runs before dismiss, so the dialog is still showing while postCode
				// executes.
				callBack.postCode(code_num);
				mDialog.dismiss();

			}
		});
		
		
		
		mDialog.show();
	}
	
	public interface CallBackCode {
		public void postCode(String code);
	}

}
