/*
 * Requests new-gift tab info and marks matching configured tabs with a red point.
 * requestNewGiftInfo builds a NewGiftInfoRequest and runs it on a StoreTask with this object as
 * callback, and notifyResult receives the response. For each returned tab flagged red, the first
 * configured tab in SdkConfig with the same non-empty id gets isShowRedPoint set. If at least one
 * tab was marked, the float windows are hidden.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoResponse;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.List;

public final class DeviceSummaryManager implements IStoreCallBack {
    private Context context = null;
    private IGameCallBack callBack = null;

    public DeviceSummaryManager(Context aContext, IGameCallBack gameCallBack) {
        this.context = aContext;
        this.callBack = gameCallBack;
    }

    /**
     * Does nothing before the result is posted; all handling happens in notifyResult.
     */
    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    /**
     * Only a NewGiftInfoResponse is processed, and one with a non-zero rtnCode_ is dropped without
     * a callback; any other response type reports onInitFailed(-1) if a callback is set.
     */
    public final void notifyResult(StoreRequestBean aRequestBean, StoreResponseBean aResponseBean, Context context) {
        try {
            if (aResponseBean instanceof NewGiftInfoResponse) {
                NewGiftInfoResponse newGiftInfoResponse = (NewGiftInfoResponse) aResponseBean;
                DebugConfig.d("DeviceSummaryManager", "NewGiftInfoResponse" + newGiftInfoResponse.toString());
                if (newGiftInfoResponse.rtnCode_ == 0) {
                    List<NewGiftInfoResponse.TabInfoExt> list = newGiftInfoResponse.tabInfoExt_;
                    List<TabInfo> configInfosList = SdkConfig.getInstance().getTabInfos();
                    int redPointCount = 0;
                    if (list != null) {
                        for (NewGiftInfoResponse.TabInfoExt tabInfoExt : list) {
                            // Only entries with isRed_ equal to 1 are matched; e.g. two red
                            // entries whose ids both appear in the config give redPointCount 2.
                            if (1 == tabInfoExt.isRed_) {
                                for (TabInfo configInfo : configInfosList) {
                                    // Matches when tabId_ is non-empty and equals the configured
                                    // tab's id; the break stops at the first match, so each entry
                                    // counts at most once.
                                    if (!(StringUtil.isNull(tabInfoExt.tabId_) || !tabInfoExt.tabId_.equals(configInfo.tabId_))) {
                                        configInfo.isShowRedPoint = true;
                                        redPointCount++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    DebugConfig.d("DeviceSummaryManager", "red point number:" + redPointCount);
                    // Hides the float windows when any tab was marked; with zero marks the windows
                    // are left as they are.
                    if (redPointCount > 0) {
                        FloatWindowManager.getInstance().hideWindows();
                        return;
                    }
                    return;
                }
                return;
            }
            if (this.callBack != null) {
                this.callBack.onInitFailed(-1);
            }
        } catch (Exception e) {
            // Exceptions, such as a null configured tab list meeting a red entry, are logged and
            // swallowed.
            DebugConfig.e("DeviceSummaryManager", e.toString());
        }
    }

    public final void requestNewGiftInfo() {
        DebugConfig.d("DeviceSummaryManager", "showSmallWindow start call Response");
        StoreRequestBean request = NewGiftInfoRequest.newInstance(this.context);
        // The same request is passed both to the task constructor and as the execute argument.
        new StoreTask(request, this, this.context).execute(new StoreRequestBean[]{request});
    }
}
