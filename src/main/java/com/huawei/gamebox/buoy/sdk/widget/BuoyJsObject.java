/*
 * JavaScript bridge for the floating-button web pages: the WebView calls the @JavascriptInterface
 * methods, which sign request data, check installed apps, send the change-user broadcast, start
 * downloads and copy text. Work that opens pages or other apps is wrapped in runnables that
 * receive this object and are posted to mHandler, so it runs on the thread that built this object
 * instead of the bridge thread that invokes JavaScript methods.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.CHANGE_USER_LOGIN_ACTION;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.GAMEBOX_EARNPOINT_VERSION;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.GAMEBOX_EXTRA_DATA;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.HISPACE_EARNPOINT_VERSION;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.KEY_GAMEBOX_CHANGEUSERLOGIN;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.OPEN_BUOY_EARNPOINT_OPERSTR;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.PACKAGENAME_GAMEBOX;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.PACKAGENAME_HISPACE;
import static com.huawei.gamebox.buoy.sdk.util.BuoyConstant.VALUE_CHANGE_USER;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.ViewClickListener;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.AppUpdater;
import com.huawei.gamebox.buoy.sdk.service.ExtPublicProxy;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.UrlListHelper;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import org.json.JSONObject;

public class BuoyJsObject {
    private static final String TAG = "BuoyJsObject";
    Context mContext;
    ViewClickListener mJsCallBack;
    /**
     * new Handler() with no argument binds to the current thread's Looper and throws if that
     * thread has none, so the constructor must run on a thread that has a Looper.
     */
    private Handler mHandler;

    public BuoyJsObject(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Replaces any earlier listener; mJsCallBack stays null until this is called.
     */
    public void registerCallBack(ViewClickListener callBack) {
        mJsCallBack = callBack;
    }

    @JavascriptInterface
    public String getSignPathParams(String path, String params) {
        new UrlListHelper(mContext);
        try {
            // Null path and params are treated as empty strings so the concatenation never
            // contains the text "null"; for example, path "/a" with null params signs "/a"
            // followed directly by cpId.
            if (StringUtil.isNull(path)) {
                path = "";
            }
            if (StringUtil.isNull(params)) {
                params = "";
            }
            // The signed text is path, params and cpId joined with no separators and encoded as
            // UTF-8; any exception from encoding or signing makes the method return an empty
            // string instead of a signature.
            String signContent = path + params + BuoyOpenSDK.getIntance().cpId;
            return SdkUtils.rsaSignWithBase64Key(signContent.getBytes("UTF-8"),
                    BuoyOpenSDK.getIntance().privateKey);
        } catch (Exception e) {
            DebugConfig.e("@JavascriptInterface getSignPathParams error : ", e.toString());
        }
        return "";
    }

    @JavascriptInterface
    public void goToNoticeDetail(String url) {
        // A null URL from the page falls back to the "noticeUrl" extra in SdkConfig; the page is
        // opened later on the handler's thread.
        if (url == null) {
            url = SdkConfig.getInstance().getExtras().get("noticeUrl");
        }
        if (mHandler != null) {
            mHandler.post(new OpenNoticeRunnable(this, url));
        }
    }

    @JavascriptInterface
    public void redirectUrl(String notification, String pageUrl) {
        try {
            // The notification text is appended as params=<notification> after whatever separator
            // appendUrlSeparator picks, and buildSignedUrl then signs the whole URL.
            String params = "params=" + notification;
             pageUrl = SdkUtils.appendUrlSeparator(pageUrl) + params;
            UrlListHelper urlListHelper = new UrlListHelper(mContext);
            String signedParams = "";
            try {
                signedParams = urlListHelper.buildSignedUrl(pageUrl);
            } catch (Exception e) {
                DebugConfig.e("BuoyJsObject", "Error exist in createUrlParams" + e.toString());
            }

            // Only the part before the first "?" is kept, and the signed query replaces the
            // original one; if signing failed above, signedParams is still empty and the page
            // opens with no query from this step.
            String redirectPath = pageUrl.split("\\?")[0];
            pageUrl = SdkUtils.appendUrlSeparator(redirectPath) + signedParams;
            if (mHandler != null) {
                mHandler.post(new OpenNoticeSafeRunnable(this, pageUrl));
            }
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", e.toString());
        }
    }

    @JavascriptInterface
    public void changeUserLogin() {

        DebugConfig.d("BuoyJsObject", "JS：changeUserLogin");
        Intent intent = new Intent(CHANGE_USER_LOGIN_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GAMEBOX_CHANGEUSERLOGIN, VALUE_CHANGE_USER);
        intent.putExtra(GAMEBOX_EXTRA_DATA, bundle);
        // Without a context the broadcast is skipped, but setShowFloat(false) still hides the
        // floating window in either case.
        if (mContext != null) {
            mContext.sendBroadcast(intent);
        }
        SdkConfig.getInstance().setShowFloat(false);
    }

    @JavascriptInterface
    public boolean isSupport(String operate) {
        DebugConfig.d("BuoyJsObject", "js：isSupport func=" + operate);
        // "changeUser" is always supported, "earnPoints" only on API level 14 or later, and any
        // other name, including null, returns false.
        if ("changeUser".equals(operate)) {
            return true;
        } else if ("earnPoints".equals(operate)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
            }
        }
        return false;
    }


    @JavascriptInterface
    public boolean isNeedUpdate(String packageName) {
        // True only when neither package is installed at its minimum earn-point version.
        boolean result = !isInstalled(PACKAGENAME_GAMEBOX, GAMEBOX_EARNPOINT_VERSION)
                && !isInstalled(PACKAGENAME_HISPACE, HISPACE_EARNPOINT_VERSION);
        DebugConfig.d("BuoyJsObject", "js: isNeedUpdate:" + result);
        return result;
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName, int minVersion) {
        DebugConfig.d("BuoyJsObject", "js: isInstalled packageName:" + packageName + ", version:" + minVersion);
        if (SdkUtils.isInstalledWithMinVersion(mContext, packageName, minVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {"openId":"9","params":[{"name":"flag","type":"String","value":"gameBoxSDK"},
     * {"name":"userId","type":"String","value":"$${USER_ID}"}]}
     *
     * @param operateString
     *            : json format
     */
    @JavascriptInterface
    public void callHuaweiApp(String attributes, String operateString) {

        String wapOperateString = operateString;
        // A null operation string falls back to the earn-point template, and every $${USER_ID} in
        // the chosen string is replaced with the current user id.
        if (wapOperateString == null)
            wapOperateString = OPEN_BUOY_EARNPOINT_OPERSTR;
        wapOperateString = wapOperateString.replace("$${USER_ID}", UserInfoUtil.getUserId());

        ExtPublicProxy earnPointProxy = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_EARNPOINT);
        // The first package is preferred: if it is installed at the required version, the
        // earn-point proxy is sent; otherwise the second package gets the filled-in operation
        // string; if neither qualifies, nothing happens.
        if (isInstalled(PACKAGENAME_GAMEBOX, GAMEBOX_EARNPOINT_VERSION)) {
            if (mHandler != null) {
                mHandler.post(new ProxySendRunnable(earnPointProxy));
            }
        } else if (isInstalled(PACKAGENAME_HISPACE, HISPACE_EARNPOINT_VERSION)) {
            if (mHandler != null) {
                mHandler.post(new AppMarketExtRunnable(this, wapOperateString));
            }
        }
    }

    @JavascriptInterface
    public void callHuaweiApp(String packageName, String message, String versionCode, int flag) {

        // flag picks the target: 0 tries the first package and then the second, 1 tries only the
        // first, 2 only the second, and any other value does nothing. versionCode must be a
        // decimal integer, since Integer.parseInt throws NumberFormatException otherwise, and it
        // is parsed only once a branch's flag test passes.
        if (((0 == flag) || (1 == flag)) && isInstalled(PACKAGENAME_GAMEBOX, Integer.parseInt(versionCode))) {
            if (mHandler != null) {
                mHandler.post(new GameBoxExtRunnable(this, packageName, message));
            }
        } else if (((0 == flag) || (2 == flag)) && isInstalled(PACKAGENAME_HISPACE, Integer.parseInt(versionCode))) {
            if (mHandler != null) {
                mHandler.post(new AppMarketMsgRunnable(this, packageName, message));
            }
        }
    }

    @JavascriptInterface
    public void downloadAPP(String jsonStringInfo) {
        JSONObject obj;
        try {
            // Malformed JSON ends the call before any AppUpdater is created.
            obj = new JSONObject(jsonStringInfo);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "Fail to parse appInfo");
            return;
        }
        AppUpdater appUpdater = new AppUpdater(null, mContext);
        try {

            // packageName, url, name and size are all required; a missing key or a non-integer
            // size throws JSONException, which is logged below and stops the download.
            String packageName = obj.getString("packageName");
            String url = obj.getString("url");
            // The APK comes only from the server's domain list, as the pages do.
            if (!SdkUtils.isUrlInWhitelist(url)) {
                DebugConfig.e("BuoyJsObject", "checkLocalWhiteDomain fail!");
                return;
            }
            String name = obj.getString("name");
            int size = obj.getInt("size");
            appUpdater.downloadApk(packageName, url, name, size);
        } catch (Exception e) {
            DebugConfig.e("BuoyJsObject", "Fail to get params: " + e.toString());
        }

    }

    @JavascriptInterface
    public void refresh() {
        DebugConfig.d("BuoyJsObject", "js：refresh ");
        if (mHandler != null) {
            mHandler.post(new JsCallbackCheckRunnable(this));
        }
    }

    @JavascriptInterface
    public void setTitleName(String title) {
    }

    @JavascriptInterface
    public void goBack() {
        if (mHandler != null) {
            mHandler.post(new GoBackTask(this));
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        DebugConfig.d("BuoyJsObject", "js：showToast ");
        // Messages that are null or contain '<' or '>' are dropped without any notice to the page.
        if (verifyParam(msg) && (mContext != null)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    public void setClipboardText(String text) {
        DebugConfig.d("BuoyJsObject", "js：setClipboardText ");
        String hintStr;
        if (mContext != null) {
            // API level 11 and later use the content ClipboardManager with an unlabeled plain-text
            // clip, and older releases use the text ClipboardManager; in both cases a confirmation
            // toast from a string resource follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            }
            hintStr = SdkUtils.getStringResource(mContext, "buoy_msg_copy_successs");
            Toast.makeText(mContext, hintStr, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public String getSign() {
        DebugConfig.d("BuoyJsObject", "getSign getSign:");
        return SharedInfo.getInstance(mContext).getSignIv();
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        DebugConfig.d("BuoyJsObject", "js：isInstalled packageName= " + packageName);
        if (SdkUtils.isInstalled(mContext, packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public void launchApp(String packageName, String[] keys, String[] values) {
        DebugConfig.d("BuoyJsObject", "js：launchApp packageName= " + packageName);
        SdkUtils.launchAppWithExtras(mContext, packageName, keys, values);
    }

    @JavascriptInterface
    public void share(String content) {

        // The share analytics event is reported before the content is handled and even if nothing
        // is posted.
        HianalyticsService.getInstance().reportEvent(mContext, "15030112", "01");

        DebugConfig.d("BuoyJsObject", "js：share content= " + content);

        if (mHandler != null) {
            mHandler.post(new OpenUrlRunnable(this, content));
        }
    }

    @JavascriptInterface
    public void recharge() {
        DebugConfig.d("BuoyJsObject", "js：recharge.");
    }

    @JavascriptInterface
    public boolean isFirstEnter() {
        DebugConfig.d("BuoyJsObject", "js：isFirstEnter.");
        return SharedInfo.getInstance(mContext).consumeJsFirstOpen();
    }

    private boolean verifyParam(String str) {
        // Fails on null or on any string containing an angle bracket, so HTML-like text never
        // reaches a toast.
        if ((str == null) || (str.indexOf("<") != -1) || (str.indexOf(">") != -1)) {
            return false;
        } else {
            return true;
        }
    }
}
