/*
 * Posts form parameters off the UI thread and hands the outcome to a Handler. run adds the current
 * user's uid, posts with webData.postData using the isUrl flag, parses the JSON reply into
 * responseData when one was given and sends it with what set to cmd. On failure it sends what 258
 * with cmd in obj and writes the exception to the log.
 */
package com.eldaria.core.task;

import android.os.Handler;
import android.os.Message;

import com.app.net.IResponseData;
import com.app.net.WebData;
import com.app.net.util.DataParser;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.Map;

import org.json.JSONObject;

public class PostTask implements Runnable {

    String url;

    IResponseData responseData;

    Map<String, String> params;

    Handler handler;

    int cmd;

    WebData webData;

    boolean isUrl = false;

    public PostTask(String url, Map<String, String> params, Handler handler, int cmd, WebData webData, IResponseData responseData) {
        super();
        this.webData = webData;
        this.params = params;
        this.handler = handler;
        this.cmd = cmd;
        this.url = url;
        this.responseData = responseData;
    }

    /**
     * Only has an effect when called before the task runs.
     */
    public void setIsUrl(boolean isUrl) {
        this.isUrl = isUrl;
    }

    @Override
    public void run() {
        try {
            // Writes into the caller's map; an explicit uid is kept, a missing one is filled from
            // SharedStatic.user.
            if(!params.containsKey("uid"))
                params.put("uid",SharedStatic.user.getUid()+"");

            String response = webData.postData(url, params, isUrl);
            if (responseData != null)
                DataParser.parseJSONObject(new JSONObject(response), responseData);
            Message msg = new Message();
            msg.what = cmd;
            // Unlike the other tasks, the raw reply text is not sent; obj is responseData even
            // when it is null.
            msg.obj = responseData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 258;
            msg.obj = cmd;
            handler.sendMessage(msg);
            CommonUtil.writeExceptionToLog(e.toString());
        }
    }
}
