/*
 * Builds the front request that opens a buoy session. newInstance fills device, locale, SDK
 * version and game identity fields, then prepares the shared AES key for transport. That key from
 * SharedInfo is RSA-encrypted with an embedded public key and base64-encoded into encryptKey_;
 * FrontExtraInfo later uses the same key with this request's iv_ to decrypt extra data. Last,
 * rsaSign_ signs the package name and timestamp with the private key held by BuoyOpenSDK.
 * Encryption or signing failures are logged and leave the affected fields null.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class StartupRequest extends StoreRequestBean {

    private static final String TAG = StartupRequest.class.getSimpleName();

    /**
     * 编码方式
     */
    private static final String CHARSET = "UTF-8";

    /**
     * 消息号类型
     */
    public static final String APIMETHOD = "client.gamebuoy.front";

    /**
     * 固件版本
     */
    public String firmwareVersion_;

    /**
     * 客户端终端的语言信息
     */
    public String locale_;

    /**
     * 区域
     */
    public int zone_;

    /**
     * 版本名
     */
    public String version_;

    /**
     * 构建号
     */
    public String buildNumber_;

    /**
     * 设备型号
     */
    public String phoneType_;

    /**
     * sdk版本号
     */
    public String sdkVersionCode_;

    /**
     * sdk版本名
     */
    public String sdkVersionName_;

    /**
     * 设备显示的像素密度
     */
    public String density_;

    /**
     * 屏幕分辨率
     */
    public String screen_;

    /**
     * 版本号
     */
    public String versionCode_;

    /**
     * 分辨率
     */
    public String resolution_;

    /**
     * 包名
     */
    public String packageName_;

    /**
    游戏的appId
     */
    public String appId_;

    /**
    游戏的cpId
     */
    public String cpId_;

    /**
    base64字符串，表示用RSA公钥加密后的密钥
     */
    public String encryptKey_;

    /**
    签名加密密钥
     */
    public String encryptSignKey_;

    /**
     * 对包名和时间戳的RSA签名
     */
    public String rsaSign_;

    /**
     * Method name followed directly by the locale. For locale "en" this gives
     * "client.gamebuoy.fronten", so requests with the same locale share one id.
     */
    public String getSessionID() {
        StringBuilder builder = new StringBuilder();
        builder.append(StartupRequest.APIMETHOD).append(locale_);
        return builder.toString();
    }

    /**
     * 工厂方法
     * 
     * @param context .
     * @return .
     */
    public static StartupRequest newInstance(Context context) {
        StartupRequest request = new StartupRequest();
        // Base-class signing is switched off with sign_ null and needSign false; this request's
        // own signature is rsaSign_, built at the end.
        request.sign_ = null;
        // Any value StringUtil.isNull reports as null is stored as a real null.
        if (StringUtil.isNull(request.hcrId_)) {
            request.hcrId_ = null;
        }
        request.needSign = false;
        request.method_ = APIMETHOD;
        request.firmwareVersion_ = DeviceInfo.getOsVersion();
        request.locale_ = DeviceInfo.getLanguage();
        // Zone is always sent as 1.
        request.zone_ = 1;
        request.version_ = DeviceInfo.getVersionName();
        request.buildNumber_ = DeviceInfo.getBuildDisplay();
        request.phoneType_ = Build.MODEL;
        request.density_ = DeviceInfo.getDpi();
        request.screen_ = DeviceInfo.getResolution();
        request.versionCode_ = DeviceInfo.getVersionCode();
        // screen_ and resolution_ both hold the same getResolution value.
        request.resolution_ = DeviceInfo.getResolution();
        request.storeApi = "gbApi";
        // SDK version code and name are fixed strings reported to the server.
        request.sdkVersionCode_ = "70100300";
        request.sdkVersionName_ = "7.1.0.300";
        
        // Read from the BuoyOpenSDK instance as they stand when this runs.
        request.appId_ = BuoyOpenSDK.getIntance().appId;
        request.cpId_ = BuoyOpenSDK.getIntance().cpId;
        request.packageName_ = context.getPackageName();
        //生成加密密钥
        SharedInfo sharedInfo = SharedInfo.getInstance(context);
        // The same key FrontExtraInfo uses for AES decryption. It is sent only RSA-encrypted, so
        // only the holder of the matching private key can recover it.
        String secretEncryptKey = sharedInfo.getSecretEncryptKey();
        try {
            final String publicKeyHex = "30819F300D06092A864886F70D010101050003818D00308189028181008F757553E3217531CF77B6FA1F5A9548256FED127CB14CA89402057350F4C4F2FC17E4B7FE3420BDBB598BC7F3D01F5F85B81C6F618913A372C3F3E656D31A5B1517B695E176124EEBB9BA18BF29611CCC70AB91CFB64352824442CBDBBF359FE8CAB635F0566A7E1819664968358E38A1AA1247231BFEB6807E3154265081FD0203010001";
            // The key's UTF-8 bytes are RSA-encrypted with the hex-encoded public key, then
            // base64-encoded into encryptKey_.
            byte[] bytes = SdkUtils.rsaEncryptWithHexKey(secretEncryptKey.getBytes(CHARSET), publicKeyHex);
            request.encryptKey_ = Base64Util.encode(bytes);
            // The sign key is copied as stored, without RSA encryption.
            request.encryptSignKey_ = sharedInfo.getSignEncryptKey();
        } catch (Exception e) {
            // After a failure, encryptKey_ and possibly encryptSignKey_ stay null, but the request
            // is still signed and returned.
            DebugConfig.e(TAG, "newInstance " + e.toString());
        }
        // Must run after packageName_ is set, because the signed text includes it.
        request.rsaSign_ = getRsaSign(request);
        return request;
    }

    /**
     * Signs the UTF-8 text packageName=<pkg>&ts=<ts> with the base64 private key. For example,
     * "packageName=com.example.game&ts=12345" is signed as it stands. Returns null if signing
     * throws.
     */
    private static String getRsaSign(StartupRequest request) {
        String rsaSign = null;
        StringBuilder builder = new StringBuilder();
        builder.append("packageName=").append(request.packageName_).append("&ts=").append(request.getTs());

        try {
            byte[] bytes = builder.toString().getBytes(CHARSET);
            rsaSign = SdkUtils.rsaSignWithBase64Key(bytes, BuoyOpenSDK.getIntance().privateKey);
        } catch (Exception e) {
            DebugConfig.e(TAG, "RSA encryptByPrivateKey Exception:", e);
        }

        return rsaSign;
    }
}
