/*
 * Base callback for the rank-list store request; both IStoreCallBack hooks do nothing, so
 * RankOpenSDK subclasses it anonymously and overrides notifyResult to hand the response to the
 * caller.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;

class GetRankLstCallback implements IStoreCallBack {
    @Override
    public void prePostResult(StoreRequestBean storeRequestBean, StoreResponseBean storeResponseBean, Context context) {
        // Nothing to do
    }

    @Override
    public void notifyResult(StoreRequestBean storeRequestBean, StoreResponseBean storeResponseBean, Context context) {
        // Nothing to do
    }
}
