/*
 * Handles the reply to the request sent by readRedPoint by logging only: a failure code or another
 * response type is logged as an error, and a success logs rtnCode_.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class ReadRedCallBack implements IStoreCallBack {
    ReadRedCallBack() {
    }

    @Override
    public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
    }

    @Override
    public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
        // response must be non-null, since its code is read before the type check.
        if (response.responseCode != 0 || !(response instanceof GetUserMsgResp)) {
            DebugConfig.e(UserMsgManager.TAG, "readRed resp error! responseCode = " + response.responseCode);
            return;
        }
        GetUserMsgResp getUserMsgResp = (GetUserMsgResp) response;
        DebugConfig.d(UserMsgManager.TAG, "readRed resp rtnCode:" + getUserMsgResp.rtnCode_);
    }
}
