/*
 * Runs the SDK start-up handshake and turns its response into shared state and callback events.
 * startInit checks for a network, shows a non-cancellable progress dialog, sends a StartupRequest
 * through a StoreTask and calls onInitStarted. notifyResult then dismisses the dialog and branches
 * on the return code. On success it stores the server's ids, signing data, tabs, decoded URL keys,
 * notice settings, update info and game box signature in SharedInfo, TabInfoManager, SdkConfig and
 * GameBoxManager, clears the first-launch flag, and reports onInitSuccessed then onInitFinished.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.net.bean.FrontExtraInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.UrlListHelper;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog;

import java.util.HashMap;

public final class FrontManager implements IStoreCallBack {
    private Context context = null;
    private IGameCallBack callBack = null;
    /**
     * Created by startInit and dismissed and cleared by notifyResult once a startup response
     * arrives.
     */
    private ProgressDialog progressDialog = null;

    public FrontManager(Context aContext, IGameCallBack gameCallBack) {
        this.context = aContext;
        this.callBack = gameCallBack;
    }

    public final void prePostResult(StoreRequestBean requestBean, StoreResponseBean responseBean, Context context) {
    }

    public final void notifyResult(StoreRequestBean aRequestBean, StoreResponseBean aResponseBean, Context context) {
        try {
            // Request and response must both be the startup types; otherwise onInitFailed(-1) is
            // reported and nothing else happens.
            if ((!(aResponseBean instanceof StartupResponse)) || (!(aRequestBean instanceof StartupRequest))) {
                if (this.callBack != null) {
                    this.callBack.onInitFailed(-1);
                }
                return;
            }
            StartupRequest startupRequest = (StartupRequest) aRequestBean;
            StartupResponse startupResponse = (StartupResponse) aResponseBean;
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            // Return code 0 is success, 1011 maps to error 1004, and any other code maps to 1003;
            // each failure path sends onInitFinished(null) after onInitFailed.
            switch (startupResponse.rtnCode_) {
                case 0:
                    // A failed parameter check shows a toast and reports onValidFail, but
                    // initialisation carries on with the rest of the response.
                    if (startupResponse.checkParam_ != 0) {
                        Toast.makeText(context, SdkUtils.getStringId(context, "buoy_validParamFail"), Toast.LENGTH_LONG).show();
                        if (this.callBack != null) {
                            this.callBack.onValidFail();
                        }
                    }
                    // A missing or empty tab list ends init with error 1009 even when rtnCode_ was
                    // 0, and none of the shared state below is written.
                    if (startupResponse.tabInfo_ == null ? true : startupResponse.tabInfo_.size() == 0) {
                        if (this.callBack != null) {
                            this.callBack.onInitFailed(1009);
                            this.callBack.onInitFinished(null);
                            return;
                        }
                        return;
                    }
                    SharedInfo sharedInfo = SharedInfo.getInstance(context);
                    sharedInfo.setHcrId(startupResponse.hcrId_);
                    sharedInfo.setSignIv(startupResponse.sign_);
                    sharedInfo.setFanshttps(startupResponse.fansHttpsUrl_);
                    sharedInfo.setGameInterval(startupResponse.gameInterval_);
                    // The returned instance is discarded; the tabs are saved through the static
                    // call.
                    TabInfoManager.getInstance();
                    TabInfoManager.saveTabs(startupResponse.tabInfo_);
                    new UrlListHelper();
                    SdkConfig.getInstance().setKeyList(UrlListHelper.decodeUrls(startupResponse.urlList_, context));
                    // Without a server notice map, one with isShowNotice set to "0" is used so the
                    // lookups below have a value.
                    if (startupResponse.noticeMap_ == null) {
                        startupResponse.noticeMap_ = new HashMap();
                        startupResponse.noticeMap_.put("isShowNotice", "0");
                    }
                    NoticeManager.fillNoticeDefaults(startupResponse.noticeMap_);
                    DebugConfig.d("FrontManager", "noticeMap isShowNotice:" + startupResponse.noticeMap_.get("isShowNotice") + ", isNeedUser:" + startupResponse.noticeMap_.get("isNeedUser") + ", noticeTitle:" + startupResponse.noticeMap_.get("noticeTitle"));
                    NoticeManager.processNotice(context, startupResponse.noticeMap_);
                    // Update info is stored here and read back from SdkConfig for onInitFinished
                    // at the end of this case.
                    SdkConfig.getInstance().setUpdateInfo(startupResponse.convertResponse2UpdateInfo());
                    DebugConfig.d("FrontManager", "newVersion:" + startupResponse.newVersion_);
                    SdkConfig.getInstance().clearFirstLaunch();
                    // The signature list is derived from the response's extra data together with
                    // the original request; GameBoxManager.checkGameBoxSign later splits it on
                    // commas.
                    GameBoxManager.getInstance().setGameSign(new FrontExtraInfo(context, startupResponse.extra_, startupRequest).getGameSign());
                    if (this.callBack != null) {
                        this.callBack.onInitSuccessed();
                        this.callBack.onInitFinished(SdkConfig.getInstance().getUpdateInfo());
                        return;
                    }
                    return;
                case 1011:
                    if (this.callBack != null) {
                        this.callBack.onInitFailed(1004);
                        this.callBack.onInitFinished(null);
                        return;
                    }
                    return;
                default:
                    DebugConfig.d("FrontManager", "onInitFailed rtnCode = " + startupResponse.rtnCode_);
                    if (this.callBack != null) {
                        this.callBack.onInitFailed(1003);
                        this.callBack.onInitFinished(null);
                        return;
                    }
                    return;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the callback may then receive no finish
            // event.
            DebugConfig.e("FrontManager", e.toString());
        }
    }

    /**
     * Does nothing when the context or callback is null. The network check and request use the
     * application context, while the dialog and toasts use the original context.
     */
    public final void startInit() {
        if (this.context != null) {
            if (this.callBack != null) {
                Context applicationContext = this.context.getApplicationContext();
                if (NetworkUtil.isNetworkConnected(applicationContext)) {
                    this.progressDialog = new ProgressDialog(this.context, SdkUtils.getStyleId(this.context, "buoy_progressDialog"));
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setMessage(this.context.getString(SdkUtils.getStringId(this.context, "buoy_initProgress")));
                    this.progressDialog.show();
                    StoreRequestBean request = StartupRequest.newInstance(applicationContext);
                    new StoreTask(request, this, applicationContext).execute(new StoreRequestBean[]{request});
                    // onInitStarted is called only after the task has been launched.
                    this.callBack.onInitStarted();
                    return;
                }
                // With no network, a toast is shown and init fails with code 1001; no dialog or
                // request is created.
                Toast.makeText(this.context, SdkUtils.getStringId(this.context, "buoy_noNetwork"), Toast.LENGTH_LONG).show();
                this.callBack.onInitFailed(1001);
            }
        }
    }
}
