/*
 * Uploads files with form parameters off the UI thread and reports the result through a Handler.
 * run posts files and params with webData.postData, fills responseData from the JSON reply when
 * one is given, then sends a Message with what set to cmd carrying either responseData or the raw
 * reply text.
 */
package com.eldaria.core.task;

import android.os.Handler;
import android.os.Message;

import com.app.net.IResponseData;
import com.app.net.WebData;
import com.app.net.util.DataParser;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class PostFileTask implements Runnable {
    String url;
    IResponseData responseData;
    Map<String, File> files;
    Map<String, String> params;
    Handler handler;
    int cmd;
    WebData webData;

    public PostFileTask(String url,
            Map<String, File> files, Map<String, String> params,
            Handler handler, int cmd, WebData webData, IResponseData responseData) {
        super();
        this.webData = webData;
        this.files = files;
        this.params = params;
        this.handler = handler;
        this.cmd = cmd;
        this.url = url;
        this.responseData = responseData;
    }

    public void run() {
        try {
            String response = webData.postData(url, files, params);
            if (responseData != null)
                DataParser.parseJSONObject(new JSONObject(response), responseData);
            Message msg = new Message();
            msg.what = cmd;
            if (responseData == null)
                msg.obj = response;
            else
                msg.obj = responseData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = cmd;
            msg.what = 258;
            handler.sendMessage(msg);
        }
    }
}
