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
    String method;
    IResponseData iresponseData;
    Map<String, File> params1;
    Map<String, String> params2;
    Handler handler;
    int cmd;
    WebData webData;

    public PostFileTask(String method,
            Map<String, File> params1, Map<String, String> params2,
            Handler handler, int cmd, WebData webData, IResponseData iresponseData) {
        super();
        this.webData = webData;
        this.params1 = params1;
        this.params2 = params2;
        this.handler = handler;
        this.cmd = cmd;
        this.method = method;
        this.iresponseData = iresponseData;
    }

    public void run() {
        try {
            String response = webData.postData(method, params1, params2);
            if (iresponseData != null)
                DataParser.parseJSONObject(new JSONObject(response), iresponseData);
            Message msg = new Message();
            msg.what = cmd;
            if (iresponseData == null)
                msg.obj = response;
            else
                msg.obj = iresponseData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = cmd;
            msg.what = 258;
            handler.sendMessage(msg);
        }
    }
}
