/*
 * Game-side callback that logs each SDK event through DebugConfig.d under the tag "GameCallBack";
 * only onInitFinished does more than log. When the update info carries non-empty new-feature text
 * and the activity is usable, it shows a non-cancelable UpdateDialog wired to LoginUpdateCallBack
 * and InitCallBackRunner; otherwise it calls OpenSDK.login directly. The one exception is a forced
 * update with no usable activity, which neither shows the dialog nor logs in. SdkParam builds one
 * instance per OpenSDK.init call.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialog;

/**
 * 
 * 游戏侧回调事件
 * 
 */
public final class LoggingGameCallBack implements IGameCallBack {

    private Activity activity = null;

    /**
     * The activity may be null; onInitFinished checks it before showing any dialog.
     */
    protected LoggingGameCallBack(Activity activity) {
        this.activity = activity;
    }

    /**
     * 
     * 渠道初始化参数开始
     *  
     */
    public void onInitStarted() {
        DebugConfig.d("GameCallBack", "onInitStarted");
    }

    /**
     * 
     * 渠道初始化参数失败
     * 
     */
    public void onInitFailed(int errorCode) {
        DebugConfig.d("GameCallBack", "onInitFailed, errorCode is " + errorCode);
    }

    /**
     * 
     * 初始化完成，有更新信息时显示更新UI，否则登录
     * 
     */
    public void onInitFinished(UpdateInfo updateInfo) {
        // An update counts only when updateInfo is non-null and its new-features text is non-null
        // and non-empty; null or empty text skips the dialog and goes straight to login.
        DebugConfig.d("GameCallBack", "onInitFinished");
        
        // 检查更新信息
        if (updateInfo != null && null != updateInfo.getNewFeatures()
                && !"".equals(updateInfo.getNewFeatures())) {
            DebugConfig.d("GameCallBack", "onUpdateCheckFinished:UpdateInfo=" + updateInfo.toString());
            // A dialog cannot be shown on a missing or finishing activity, so this case falls back
            // to the login decision without any UI.
            if (null != activity && !activity.isFinishing()) {
                DebugConfig.d("GameCallBack", "Begin to show update info");
                // Looks up the dialog style by the name "buoy_baseDialog" in the activity's
                // resources.
                int style = com.huawei.gamebox.buoy.sdk.core.util.SdkUtils.getStyleId(activity, "buoy_baseDialog");
                // The two actions either log in via OpenSDK.login or start the self-update with
                // this object as the game callback.
                UpdateDialog updateDialog = new UpdateDialog(activity, new LoginUpdateCallBack(), new InitCallBackRunner(activity, this), style);
                // Not cancelable, so the player has to choose one of the dialog's actions instead
                // of dismissing it.
                updateDialog.setCancelable(false);
                updateDialog.setContent(updateInfo.getNewFeatures());
                updateDialog.setMode(updateInfo.getIsForceUpdate());
                updateDialog.show();
            } else {
                // A forced update (flag 1) with no usable activity blocks login completely; any
                // other flag value logs in without the dialog.
                if (updateInfo.getIsForceUpdate() != 1) {
                    OpenSDK.login();
                }
            }
        } else {
            DebugConfig.d("GameCallBack", "onUpdateCheckFinished:无更新信息");
            // OpenSDK.login reads the static sdkParam, so OpenSDK.init must have succeeded before
            // this point.
            OpenSDK.login();
        }
    }

    /**
     * 
     * 渠道初始化参数成功
     * 
     */
    public void onInitSuccessed() {
        DebugConfig.d("GameCallBack", "onInitSuccessed");
    }

    /**
     * 
     * 显示浮标成功
     * 
     */
    public void onShowSuccssed() {
        DebugConfig.d("GameCallBack", "onShowSuccssed");
    }

    /**
     * 
     * 显示浮标失败
     * 
     */
    public void onShowFailed(int errorCode) {
        DebugConfig.d("GameCallBack", "onShowFailed, errorCode is " + errorCode);
    }

    /**
     * 
     * 隐藏浮标成功
     * 
     */
    public void onHidenSuccessed() {
        DebugConfig.d("GameCallBack", "onHidenSuccessed");
    }

    /**
     * 
     * 隐藏浮标失败
     * 
     */
    public void onHidenFailed(int errorCode) {
        DebugConfig.d("GameCallBack", "onHidenFailed, errorCode is " + errorCode);
    }

    /**
     * 
     * 浮标销毁 
     * 
     */
    public void onDestoryed() {
        DebugConfig.d("GameCallBack", "onDestoryed");
    }

    /**
     * 
     * 更新检查结束的回调接口
     * 
     */
    public void onUpdateCheckFinished(UpdateInfo updateInfo) {
        // Only logs; update handling is done in onInitFinished.
        DebugConfig.d("GameCallBack", "onUpdateCheckFinished");
    }

    /**
     * 更新出错回调接口
     * 
     */
    public void onUpdateError(int errorCode) {
        DebugConfig.d("GameCallBack", "onUpdateError, errorCode is " + errorCode);
    }
    
    /**
     * 过期失效回调接口
     * 
     */
    public void onValidFail() {
        DebugConfig.d("GameCallBack", "onValidFail");
    }
    
}
