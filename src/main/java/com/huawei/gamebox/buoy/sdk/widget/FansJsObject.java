/*
 * JavaScript bridge for the fans web page: setCurrentUrl records the current page, and when the
 * page calls showLogInInterface, the bridge builds a login URL that wraps the access token, device
 * id, package name and device model around that page, then posts it to mHandler inside a
 * FansCallbackRunnable. currentUrl stays an empty string until setCurrentUrl is called.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.ServerConfig;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FansJsObject {
    private Context mContext;
    ViewClickListener mJsCallBack;
    private String currentUrl = "";

    private Handler mHandler;

    public FansJsObject(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void registerCallBack(ViewClickListener callBack) {
        mJsCallBack = callBack;
    }

    /**
     * 显示登录框
     */
    @JavascriptInterface
    public void showLogInInterface() {
        String showUrl = SdkUtils.appendUrlSeparator(currentUrl);
        String url = createHTTPSUrl(showUrl);
        // An empty result means the login URL could not be built, and in that case nothing is
        // posted.
        if(StringUtil.isNull(url)){
            return;
        }
        if (mHandler != null) {
            mHandler.post(new FansCallbackRunnable(this, url));
        }
    }

    @JavascriptInterface
    public String getClientType() {
        DebugConfig.d("FansJsObject", "FansJavaScriptInterface::getClientType : FansClient");
        return "FansClient";
    }

    private String createHTTPSUrl(String pageUrl) {
        if(StringUtil.isNull(pageUrl)){
            return "";
        }
		String url = "";
        try {
            BuoyOpenSDK sdk=BuoyOpenSDK.getIntance();
            String appId=sdk.appId;
            String access_token = UserInfoUtil.getAccessToken();
            String imei = DeviceInfo.getImei();
            // Before Base64 encoding the query reads like
            // accessToken=T&deviceID=I&appID=<package>&terminalType=<model>; Base64.DEFAULT adds
            // line breaks to the encoded text, including a trailing newline.
            String queryString = "accessToken=" + access_token + "&deviceID=" + imei
                    + "&appID=" + mContext.getPackageName()
                    + "&terminalType=" + Build.MODEL;
            StringBuilder sb = new StringBuilder();
            // The address stored in SharedInfo takes priority; ServerConfig.emuiAuthUrl is used
            // only when StringUtil.isNull reports the stored value.
            String emuiAuthUrl = SharedInfo.getInstance(mContext).getFanshttps();
            if (StringUtil.isNull(emuiAuthUrl)) {
                emuiAuthUrl = ServerConfig.emuiAuthUrl;
            }
            sb.append(emuiAuthUrl).append("?");
            sb.append("servicetoken=").append(Base64.encodeToString(queryString.getBytes("UTF-8"), Base64.DEFAULT));
            // The page URL is URL-encoded as UTF-8 so its own query stays inside one parameter; if
            // UTF-8 encoding throws, url remains empty and the caller posts nothing.
            sb.append("&").append("url=").append(URLEncoder.encode(pageUrl, "UTF-8"));
            url = sb.toString();
        } catch (UnsupportedEncodingException e) {
        }

        return url;
    }
}
