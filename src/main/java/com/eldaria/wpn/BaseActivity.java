/*
 * Common base for screens that load data from the server. onCreate restores the saved user,
 * records screen size into SharedStatic, obtains shared helpers and, on first use, builds the
 * service addresses from the stored IP and port. Network tasks report to mBaseHandle, whose
 * MyHandler hides the progress dialog and dispatches each message to the subclass's parseNetData,
 * doRequestNet or doErrorNet by its what code. It also supplies a single reusable progress dialog
 * and two confirmation dialogs.
 */
package com.eldaria.wpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.eldaria.core.LoadData;
import com.eldaria.wpn.db.DatabaseHelper;
import com.eldaria.wpn.model.User;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.PreferencesUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
    protected ApplicationEx app;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected LoadData mLoadData;
    protected PreferencesUtil mPreferencesUtil;
    protected DisplayMetrics dm;
    protected DatabaseHelper mDatabaseHelper;
    protected JSONObject limit;

    protected boolean isDestroy = false;
    protected DecimalFormat df;
    /**
     * Created with the activity and passed as the handler to each request, so replies are handled
     * on the thread that built the activity.
     */
    protected final MyHandler mBaseHandle = new MyHandler(this);

    protected void ScanP(String barcode) {
        initProgress("Loading...");
        Map<String, String> params = new HashMap<>();
        params.put("Action", "ScanP");
        params.put("uid", SharedStatic.user.getUid() + "");
        params.put("barcode", barcode);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 3, new ProductResponse());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two fixed decimals, e.g. 3.5 formats as "3.50".
        df = new DecimalFormat("0.00");
        if (mDatabaseHelper == null)
            mDatabaseHelper = new DatabaseHelper(this);

        // Restores the user saved by onSaveInstanceState so a recreated process still has
        // SharedStatic.user.
        if (savedInstanceState != null) {
            SharedStatic.user = (User) savedInstanceState.getSerializable("user_key");
        }

        if (dm == null) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        mContext = this;
        app = ApplicationEx.getInstance();
        mPreferencesUtil = PreferencesUtil.getInstance(mContext);
        mLoadData = LoadData.getInstance(this);
        getMetric();
        mFragmentManager = getSupportFragmentManager();
        // Runs only while BASE_ADDRESS is empty; both endpoints are set together so later screens
        // skip this block.
        if (CommonUtil.isEmpty(AppConfig.BASE_ADDRESS)) {// 由保存的 IP 和端口生成服务地址
            String address = "";
            if (CommonUtil.isEmpty(mPreferencesUtil.getPort())) {
                address = mPreferencesUtil.getIp();
            } else {
                address = mPreferencesUtil.getIp() + ":" + mPreferencesUtil.getPort();
            }
            // A stored address with no path gets the default "/zbgt": IP host and port 8080 give
            // host:8080/zbgt, while host/app is kept as is.
            if (!address.contains("/"))
                address += "/zbgt";
            AppConfig.WEB_ADDRESS = "http://" + address + "/Api/ServiceHandler.ashx";
            AppConfig.BASE_ADDRESS = "http://" + address + "/Api/Services.ashx";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a logged-in user is saved; if none was saved, getSerializable in onCreate returns
        // null and SharedStatic.user becomes null on restore.
        if (SharedStatic.user != null) {
            outState.putSerializable("user_key", SharedStatic.user);
        }
        super.onSaveInstanceState(outState);
    }

    protected void forcedShow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Receives successful replies with the command code they were requested under.
     */
    protected abstract void parseNetData(Object response, int requestCode);

    /**
     * Called with the command code when a task reports code 258.
     */
    protected abstract void doRequestNet(int req);

    protected abstract void doErrorNet(int req);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only screens that set isDestroy stop LoadData and end the whole process; for others
        // destroying the screen does nothing more.
        if (!isDestroy)
            return;
        mLoadData.stop();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while replies are still queued;
         * messages arriving after that are ignored.
         */
        private final WeakReference<BaseActivity> reference;

        MyHandler(BaseActivity activity) {
            reference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() != null) {
                // The progress dialog is hidden on every message, including codes that match no
                // case.
                reference.get().hideProgress();

                switch (msg.what) {

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 55:
                    case 513:
                    case 514:
                    case 515:

                        // obj is the parsed response object, or the raw text when a CommonTask or
                        // PostFileTask had none.
                        reference.get().parseNetData(msg.obj, msg.what);
                        break;

                    case 258:
                        // Tasks send 258 with the original command code boxed in obj; the (int)
                        // cast unboxes it, e.g. a failed ScanP arrives as doRequestNet(3).
                        reference.get().doRequestNet((int) msg.obj);
                        break;
                    case 257:
                        // As for 258, obj must hold an Integer command code.
                        reference.get().doErrorNet((int) msg.obj);
                        break;
                }
            }
        }
    }

    protected void showTwoButtonDialog(String message, String ok_text, DialogInterface.OnClickListener okClick) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(message);
            builder.setPositiveButton(ok_text, okClick);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Any exception while building or showing the dialog is swallowed and no dialog
            // appears.
            builder.show();
        } catch (Exception e) {

        }
    }

    public interface OnDialogCall {
        void setOnCall(boolean bo);
    }

    /**
     * Shows a bottom-anchored, full-width sheet; yes and no report true or false through call,
     * while cancel just closes it without a callback.
     */
    protected void doShowDialog(final OnDialogCall call, String yesText, String noText) {
        final Dialog mDialog = new Dialog(mContext, R.style.iDialog);
        mDialog.setContentView(R.layout.dialog_yesno);

        Window dialogWindow = mDialog.getWindow();
        // Uses the width stored by getMetric in onCreate.
        dialogWindow.setLayout(SharedStatic.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView tvyes = (TextView) mDialog.findViewById(R.id.tv_is);
        TextView tvno = (TextView) mDialog.findViewById(R.id.tv_no);
        TextView tvcancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        tvyes.setText(yesText);
        tvno.setText(noText);
        View.OnClickListener clickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_is:
                        call.setOnCall(true);
                        mDialog.dismiss();
                        break;
                    case R.id.tv_no:
                        call.setOnCall(false);
                        mDialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        mDialog.dismiss();
                        break;
                }
            }
        };
        tvyes.setOnClickListener(clickItem);
        tvno.setOnClickListener(clickItem);
        tvcancel.setOnClickListener(clickItem);

        mDialog.show();
    }

    /**
     * Only one progress dialog exists per activity: the first call creates and shows it with this
     * text, later calls reshow it and keep that first text.
     */
    protected void initProgress(int res_id) {
        if (mDialog == null)
            mDialog = createDialog(getString(res_id));
        else {
            mDialog.show();
        }
    }

    protected void initProgress(String msg) {
        if (mDialog == null)
            mDialog = createDialog(msg);
        else {
            mDialog.show();
        }
    }

    protected void hideProgress() {
        if (mDialog != null) {
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing())
                mDialog.dismiss();
        }
    }

    protected Dialog mDialog;

    /**
     * Builds a cancelable, 80% opaque dialog from common_dialog_view and already shows it, so
     * callers need not call show; an empty message keeps the layout's own text.
     */
    public Dialog createDialog(String message) {
        Dialog dialog = new Dialog(this, R.style.idialog);
        dialog.setCancelable(true);
        View v = LayoutInflater.from(this).inflate(R.layout.common_dialog_view, null);
        TextView tv_dialog = (TextView) v.findViewById(R.id.tv_dialog);
        if (CommonUtil.isNotEmpty(message))
            tv_dialog.setText(message);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.8f;
        dialogWindow.setAttributes(lp);

        dialog.setContentView(v);
        dialog.show();
        return dialog;
    }

    private void getMetric() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SharedStatic.mScreenWidth = dm.widthPixels;
        SharedStatic.mScreenHeight = dm.heightPixels;
        // Integer scale relative to a 480-pixel width: 1080 gives 2, 720 gives 1, and anything
        // under 480 gives 0.
        SharedStatic.screen = SharedStatic.mScreenWidth / 480;
    }

    // 提示为空
    protected void showIsEmptyError() {

    }


    //show inputMethodManager
    protected void showInputMethod(InputMethodManager imm, View view) {
        if (imm != null && view != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
