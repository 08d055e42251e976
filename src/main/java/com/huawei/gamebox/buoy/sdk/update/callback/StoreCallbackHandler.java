/*
 * Turns the store task's response into an UpdateCallback.onCheckResult call for the store-based
 * update path.
 */
package com.huawei.gamebox.buoy.sdk.update.callback;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 自升级结果回调
 */
public class StoreCallbackHandler implements IStoreCallBack
{
    private static String TAG = StoreCallbackHandler.class.getSimpleName();

    private UpdateCallback callback;

    public StoreCallbackHandler(UpdateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void prePostResult(StoreRequestBean request,
            StoreResponseBean response, Context context)
    {
        DebugConfig.d(TAG, "prePostResult");
    }

    @Override
    public void notifyResult(StoreRequestBean request,
            StoreResponseBean response, Context context)
    {
        // Success needs an OTAUpdateResponseBean whose URL StringUtil.isNull does not treat as
        // null. Any other response type reports false with an empty URL.
        boolean success = false;
        String url = "";
        try
        {
            if (response instanceof OTAUpdateResponseBean)
            {
                OTAUpdateResponseBean otaResponse = (OTAUpdateResponseBean) response;
                url = otaResponse.url_;
                if (!StringUtil.isNull(url))
                {
                    success = true;
                    DebugConfig.d(TAG,
                            "Response:" + otaResponse.toString() + ",store url:"
                                    + otaResponse.url_);
                }
            }
        }
        catch (Exception e)
        {
            // The exception is only logged, and the callback still receives the values set so far.
            DebugConfig.e(TAG, e.toString());
        }

        // This path never calls onNoNewVersion. A missing URL arrives as a failed check.
        if (callback != null)
        {
            callback.onCheckResult(success, url);
        }
    }
}
