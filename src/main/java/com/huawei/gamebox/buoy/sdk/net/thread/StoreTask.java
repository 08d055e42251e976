/*
 * Runs one server exchange on an AsyncTask. doInBackground picks the request, builds the matching
 * response bean from its method name, chooses the game-server or API base URL, posts the encoded
 * body and parses the JSON reply, retrying on failure. responseCode starts as failed and becomes 0
 * only after a non-empty reply parses. onPostExecute then hands the bean to the callback's
 * prePostResult and notifyResult, in that order, on the main thread.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.gamebox.buoy.sdk.core.util.ServerConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GameServerRequestBean;
import com.huawei.gamebox.buoy.sdk.net.http.HTTPUtil;
import com.huawei.gamebox.buoy.sdk.net.http.ResponseFactory;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONObject;

/**
 * Sends one request to the server in the background and hands the answer to the callback on the
 * main thread. A failed exchange gives a response with a non-zero responseCode and rtnCode_.
 */
public class StoreTask extends AsyncTask<StoreRequestBean, Void, StoreResponseBean> {
    private static final String TAG = StoreTask.class.getSimpleName();

    private static final String CHARSET = "UTF-8";

    /**
     * responseCode of an exchange that gave no readable answer
     */
    private static final int RESPONSE_FAILED = 1;

    private final StoreRequestBean request;

    private final IStoreCallBack callback;

    private final Context context;

    /**
     * How many more times a failed exchange is tried
     */
    private final int retryTimes;

    public StoreTask(StoreRequestBean request, IStoreCallBack callback, Context context) {
        // With no count given there are no retries, only one attempt.
        this(request, callback, context, 0);
    }

    public StoreTask(StoreRequestBean request, IStoreCallBack callback, Context context, int retryTimes) {
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.retryTimes = retryTimes;
    }

    @Override
    protected StoreResponseBean doInBackground(StoreRequestBean... params) {
        // A bean passed to execute takes precedence over the one given to the constructor; null or
        // empty params fall back to the constructor's bean.
        StoreRequestBean bean = (params != null && params.length > 0 && params[0] != null) ? params[0] : request;
        StoreResponseBean response;
        try {
            response = ResponseFactory.createResponseBean(bean.method_);
        } catch (Exception e) {
            DebugConfig.e(TAG, "createResponseBean exception", e);
            response = new StoreResponseBean();
            response.responseCode = RESPONSE_FAILED;
            return response;
        }
        // Game-server requests go to gameServerUrl and all others to apiUrl; storeApi ("gbApi" by
        // default) is appended to that base.
        String url = ((bean instanceof GameServerRequestBean) ? ServerConfig.gameServerUrl : ServerConfig.apiUrl)
                + bean.storeApi;
        // Marking the response failed first makes the loop run at least once, and it stays failed
        // if every attempt throws or gets an empty body.
        response.responseCode = RESPONSE_FAILED;
        // With retryTimes 2 the loop makes up to 3 attempts (i = 0, 1, 2) and stops as soon as one
        // attempt sets responseCode to 0. The body is rebuilt on each attempt from the same bean,
        // so every attempt carries the same iv_ and ts_.
        for (int i = 0; i <= retryTimes && response.responseCode != 0; i++) {
            try {
                byte[] data = new HTTPUtil().doPostGZipPool(url, bean.toRequestString(url, context), CHARSET, context);
                if (data != null && data.length > 0) {
                    // A reply that is not valid JSON throws here and leaves responseCode at 1, so
                    // the next attempt runs.
                    response.fromJson(new JSONObject(new String(data, CHARSET)));
                    response.responseCode = 0;
                }
            } catch (Exception e) {
                DebugConfig.e(TAG, "exchange exception, method:" + bean.method_, e);
            }
        }
        if (response.responseCode != 0) {
            // The callers read rtnCode_ alone, so a failed exchange must not look like a success.
            response.rtnCode_ = RESPONSE_FAILED;
        }
        DebugConfig.d(TAG, "method:" + bean.method_ + ", responseCode:" + response.responseCode + ", rtnCode:"
                + response.rtnCode_);
        return response;
    }

    @Override
    protected void onPostExecute(StoreResponseBean response) {
        if (callback != null) {
            // The callback receives the constructor's request, even when execute was given a
            // different bean.
            callback.prePostResult(request, response, context);
            callback.notifyResult(request, response, context);
        }
    }
}
