/*
 * Keeps the tab red points in step with SharedInfo and the server. fetchUserMsg sends a message
 * request handled by GetUserMsgCallBack. checkRedPoints restores saved red points and lights the
 * "my" tab on first open. readRedPoint clears a saved red point and sends a follow-up request
 * handled by ReadRedCallBack. Floating windows are hidden whenever a tab is marked.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetUserMsgReq;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class UserMsgManager {
    static final String TAG = UserMsgManager.class.getSimpleName();

    public static void fetchUserMsg(Context context) {
        BuoyOpenSDK buoySDK = BuoyOpenSDK.getIntance();
        // The token is fetched from OpenHwID only when none is cached, and it may still be null
        // afterwards.
        if (null == buoySDK.accessToken) {
            BuoyOpenSDK.getIntance().accessToken = UserInfoUtil.getAccessToken();
        }
        StoreRequestBean request = GetUserMsgReq.newInstance(null, 0);
        new StoreTask(request, new GetUserMsgCallBack(), context).execute(new StoreRequestBean[]{request});
    }

    public static void checkRedPoints(Context context) {
        boolean firstOpen = false;
        int num = 0;
        if (!SharedInfo.getInstance(context).checkAndMarkOpened()) {
            firstOpen = true;
        }
        DebugConfig.d(TAG, "red info in sharedinfo:" + SharedInfo.getInstance(context).getRedTab());
        for (TabInfo tabInfo : SdkConfig.getInstance().getTabInfos()) {
            if (SharedInfo.getInstance(context).hasRedTab(tabInfo.statKey_)) {
                DebugConfig.d(TAG, "exists Tab red point, statKey_:" + tabInfo.statKey_);
                tabInfo.isShowRedPoint = true;
                num++;
            }
            // The "my" tab can be counted twice, for a saved red point and for first open; num
            // only decides whether windows are hidden, so the double count changes nothing.
            if ("my".equals(tabInfo.statKey_) && firstOpen) {
                DebugConfig.i(TAG, "First open, my tab is red.");
                tabInfo.isShowRedPoint = true;
                num++;
            }
        }
        if (num > 0) {
            FloatWindowManager.getInstance().hideWindows();
        }
    }

    public static void readRedPoint(String statKey) {
        // Nothing is sent when the key has no saved red point, so repeated reads of one tab send
        // one request until that red point is saved again.
        if (SharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).hasRedTab(statKey)) {
            SharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).updateRedTab(statKey, false);
            StoreRequestBean request = GetUserMsgReq.newInstance(statKey, 1);
            new StoreTask(request, new ReadRedCallBack(), BuoyOpenSDK.getIntance().applicationContext).execute(new StoreRequestBean[]{request});
        }
    }
}
