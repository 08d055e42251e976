/*
 * Receives the store response to a notice user-validity request and, when the response asks for
 * it, tells the TopNoticeManager to show the notice title.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeUserValidCallback implements IStoreCallBack {
    private Context context;
    private TopNoticeManager manager;

    NoticeUserValidCallback(TopNoticeManager manager, Context context) {
        this.manager  = manager;
        this.context = context;
    }
    @Override
    public void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {

    }

    @Override
    public void notifyResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
        // Responses of any other type are ignored, so no title is shown.
        if (responseBean instanceof NoticeUserValidRsp) {
            NoticeUserValidRsp response = (NoticeUserValidRsp)responseBean;
            DebugConfig.d("BuoySDK_TopNotice",
                    "NoticeUserValidResp isShowNotice:" + response.isShowNotice_);
            // Only the value 1 shows the title, and any other value leaves it hidden.
            if (1 == response.isShowNotice_) {
                // Uses the context given at construction, not the one passed in with the result.
                manager.showNoticeTitle(this.context);
            }
        }
    }
}
