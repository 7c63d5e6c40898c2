/*
 * Runs one request off the UI thread and reports back through a Handler. run fetches the reply
 * text from webData, parses it into responseData when one was supplied, and sends a Message whose
 * what is cmd and whose obj is the parsed object or, without one, the raw text. Any failure
 * instead sends what 258 with cmd in obj, which BaseActivity.MyHandler passes to doRequestNet.
 */
package com.eldaria.core.task;

import android.os.Handler;
import android.os.Message;

import com.app.net.IResponseData;
import com.app.net.WebData;
import com.app.net.util.DataParser;

import java.util.Map;

import org.json.JSONObject;

public class CommonTask implements Runnable {

    String url;

    IResponseData responseData;

    Map<String, String> params;

    Handler handler;

    int cmd;

    WebData webData;

    boolean isPUrl = false;

    public CommonTask(String url, Map<String, String> params, Handler handler, int cmd, WebData webData, IResponseData responseData) {
        super();
        this.webData = webData;
        this.params = params;
        this.handler = handler;
        this.cmd = cmd;
        this.url = url;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        try {
            String response = webData.requestData(url, params);
            // A reply that is not valid JSON throws here and takes the 258 path.
            if (this.responseData != null)
                DataParser.parseJSONObject(new JSONObject(response), this.responseData);
            Message msg = new Message();
            msg.what = cmd;
            if (this.responseData == null)
                msg.obj = response;
            else
                msg.obj = this.responseData;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = cmd;
            msg.what = 258;
            handler.sendMessage(msg);
        }
    }
}
