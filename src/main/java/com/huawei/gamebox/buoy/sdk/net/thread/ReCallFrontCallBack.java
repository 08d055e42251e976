/*
 * Store callback that, after a successful startup response, saves the returned hcrId and sign
 * values into the SharedInfo for the given context and logs them.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

class ReCallFrontCallBack implements IStoreCallBack {
    @Override
    public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
    }

    @Override
    public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
        // Only a non-null response with responseCode 0 that is a StartupResponse is used; anything
        // else is ignored without logging, leaving the stored values unchanged.
        if (response != null && response.responseCode == 0 && (response instanceof StartupResponse)) {
            StartupResponse res = (StartupResponse) response;
            SharedInfo sharedInfo = SharedInfo.getInstance(context);
            sharedInfo.setHcrId(res.hcrId_);
            sharedInfo.setSignIv(res.sign_);
            DebugConfig.d("ReCallFrontCallBack", "notifyResult, hcrID:" + res.hcrId_ + ", sign:" + res.sign_);
        }
    }
}
