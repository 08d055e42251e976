/*
 * Builds a StoreTask for one request and callback, starts it at once and returns the task so the
 * caller keeps a handle on it.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;

public class StoreAgent {
    public static StoreTask invokeStore(StoreRequestBean request, IStoreCallBack callback, Context context) {
        StoreTask task = new StoreTask(request, callback, context);
        executeTask(task, request, callback);
        return task;
    }

    private static void executeTask(StoreTask task, StoreRequestBean request, IStoreCallBack callback) {
        // The task is executed with the single request as its only argument.
        task.execute(new StoreRequestBean[]{request});
    }

    public static void clearCache() {
    }
}
