/*
 * Defines the callback pair that store-request code uses to hand a request, its response and a
 * Context back to the caller.
 */
package com.huawei.gamebox.buoy.sdk.net.inter;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

public interface IStoreCallBack {
    void prePostResult(StoreRequestBean storeRequestBean, StoreResponseBean storeResponseBean, Context context);

    void notifyResult(StoreRequestBean storeRequestBean, StoreResponseBean storeResponseBean, Context context);
}
