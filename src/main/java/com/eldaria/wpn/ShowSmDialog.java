/*
 * Shows a full-width pop-up at the top of the screen with a sender nick and message, and wakes the
 * screen while it is up. The dialog uses a system-alert window so a non-activity context can show
 * it over other apps. The wake lock taken after show() is released in the dismiss listener, so
 * each dismissal ends the bright-screen hold. Tapping the task row opens MainView unless
 * SharedStatic.isInMain is set, then closes the dialog.
 */
package com.eldaria.wpn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.MainView;

public class ShowSmDialog {
	Context ctx;

	public ShowSmDialog(Context ctx) {
		this.ctx = ctx;
	}

	public void showDialog(String nick, String msg) {
		final Dialog mDialog = new Dialog(ctx, R.style.SmsDialog);
		mDialog.setContentView(R.layout.dialog_sm_push_view);
		Window window = mDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP);
		TextView tv_msg = (TextView) mDialog .findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		TextView tv_nick = (TextView) mDialog .findViewById(R.id.tv_nick);
		tv_nick.setText(nick);
		LinearLayout ll_task = (LinearLayout)mDialog.findViewById(R.id.ll_task);
		ll_task.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!SharedStatic.isInMain){
					Intent mIntent = new Intent(ctx, MainView.class);
					// NEW_TASK is required because ctx may not be an Activity; CLEAR_TOP reuses an
					// existing MainView instead of stacking another.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ctx.startActivity(mIntent);
				}
				mDialog.dismiss();
			}
		});
		// Must be set before show(); this window type needs the overlay permission.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
		final WakeLock mWakeLock = powerup();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mWakeLock.release();
			}
		});
	}
	private WakeLock powerup() {
	    PowerManager mPowerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
	    // ACQUIRE_CAUSES_WAKEUP turns the screen on at once; the lock has no timeout and is held
	    // until the dialog is dismissed.
	    WakeLock mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"bright");
	    mWakeLock.acquire();
	    return mWakeLock;
	}
}
