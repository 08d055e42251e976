/*
 * Builds an intent for the game center's public open action, aimed at its package, and starts it
 * from the stored context. The intent carries an open string chosen by type: a fixed string for
 * the my page, the earn-points string with the user id filled in, or, for any other type, a
 * web-page string. In the web-page string the tab id and the user id are AES-encrypted with the
 * install's secret key, and the hcrId, the Base64 IV and the game's package name are filled in.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 通过游戏中心的公开接口（ext.public）打开游戏中心的页面：我的、赚积分、或页签的网页。
 */
public final class ExtPublicProxy {
    private static final String TAG = ExtPublicProxy.class.getSimpleName();

    public enum EXT_PUBLIC_OPEN_TYPE {
        OPEN_TYPE_MY, OPEN_TYPE_EARNPOINT, OPEN_TYPE_INFOR, OPEN_TYPE_WEBVIEW
    }

    private Context context;

    private EXT_PUBLIC_OPEN_TYPE type;

    private String tabId;

    public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE type) {
        // Uses the SDK's application context and no tab id, so a web-page type built this way
        // takes a null tab id.
        this(BuoyOpenSDK.getIntance().applicationContext, type, null);
    }

    public ExtPublicProxy(Context context, EXT_PUBLIC_OPEN_TYPE type, String tabId) {
        this.context = context;
        this.type = type;
        this.tabId = tabId;
    }

    /**
     * 构造拉起游戏中心的intent
     */
    public Intent createIntent() {
        Intent intent = new Intent(BuoyConstant.OPEN_INTERFACE_NAME);
        intent.setPackage(BuoyConstant.PACKAGENAME_GAMEBOX);
        intent.putExtra("thirdId", "YOUR_THIRD_ID");
        intent.putExtra("openStr", createOpenStr());
        // The intent is started from the application context or a notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void send() {
        context.startActivity(createIntent());
    }

    private String createOpenStr() {
        String userId = UserInfoUtil.getUserId();
        // OPEN_TYPE_INFOR and OPEN_TYPE_WEBVIEW match neither fixed string, so both take the
        // encrypted web-page path below.
        if (EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY == type) {
            return BuoyConstant.OPEN_BUOY_MY_OPERSTR;
        }
        if (EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_EARNPOINT == type) {
            return BuoyConstant.OPEN_BUOY_EARNPOINT_OPERSTR.replace("$${USER_ID}", userId);
        }
        // 页签的网页：页签以tabId标识，url和userId加密后传递，游戏中心凭hcrId和iv解密
        String openStr = BuoyConstant.OPEN_BUOY_WAP_OPERSTR;
        SharedInfo sharedInfo = SharedInfo.getInstance(context);
        // A fresh random IV is made for each intent; it encrypts both values and is sent
        // Base64-encoded in place of $${IV}.
        byte[] iv = AppUtils.generateRandomBytes();
        try {
            // The AES key is the UTF-8 bytes of the install's secret key, which SharedInfo creates
            // on first use.
            byte[] key = sharedInfo.getSecretEncryptKey().getBytes("UTF-8");
            openStr = openStr.replace("$${URL}", AesUtil.encryptBase64(tabId, key, iv));
            openStr = openStr.replace("$${USER_ID}", AesUtil.encryptBase64(userId, key, iv));
        } catch (Exception e) {
            DebugConfig.e(TAG, "encrypt open params exception", e);
        }
        // String.replace throws on a null replacement, and the stored hcrId is null until one has
        // been saved, which is why it passes through filterNull.
        openStr = openStr.replace("$${HCRID}", StringUtil.filterNull(sharedInfo.getHcrId()));
        openStr = openStr.replace("$${IV}", Base64Util.encode(iv));
        return openStr.replace("$${PACKAGE_NAME}", context.getPackageName());
    }
}
