/*
 * Builds the request sent under APIMETHOD. newInstance fills in the caller's package name and the
 * current user id, and sets method_ to APIMETHOD. ResponseFactory maps that same key to
 * NewGiftInfoResponse, so that class parses the reply.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;

public class NewGiftInfoRequest extends StoreRequestBean {
    public static final String APIMETHOD = "client.gamebuoy.deviceSummary";

    public String packageName_;

    public String accountId_;

    public static NewGiftInfoRequest newInstance(Context context) {
        NewGiftInfoRequest request = new NewGiftInfoRequest();
        request.packageName_ = context.getPackageName();
        request.accountId_ = UserInfoUtil.getUserId();
        request.method_ = APIMETHOD;
        return request;
    }

    @Override
    public String toString() {
        String str = super.toString();
        return str + ",packageName_=" + this.packageName_ + ",accountId_=" + this.accountId_
                ;
    }
}
