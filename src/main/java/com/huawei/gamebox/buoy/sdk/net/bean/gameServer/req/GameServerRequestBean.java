/*
 * Base for game-server requests. The constructor fills the common fields from the BuoyOpenSDK
 * singleton, and the class signs payloads and encrypts the access token. Subclasses set method_
 * and their own fields in static factories, then call getAESAT for the token. The singleton's
 * applicationContext must be set before any request is built, because the constructor dereferences
 * it.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.HmacUtil;
import com.huawei.gamebox.buoy.sdk.core.util.NetworkUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class GameServerRequestBean extends StoreRequestBean {
    /**
     * 返回结果代码,透传
     */
    protected String code_ = "0500";
    /**
     * 网络类型
     */
    protected String net_ = null;
    /**
     * AppId
     */
    protected String appId_ = null;
    /**
     * 游戏包名
     */
    protected String packageName_ = null;
    /**
     * sdk版本号
     */
    protected String ver_ = "1.1";


    /**
     * 默认构造器
     */
    public GameServerRequestBean() {
        super();
        // Every game-server request uses the store API name "gbApi", set here once for all
        // subclasses.
        storeApi = "gbApi";
        // The network type from NetworkUtil.getPsType is kept as its decimal string form.
        net_ = String.valueOf(NetworkUtil.getPsType(BuoyOpenSDK.getIntance().applicationContext));
        appId_ = BuoyOpenSDK.getIntance().appId;
        packageName_ = BuoyOpenSDK.getIntance().applicationContext.getPackageName();
    }

    /**
     * 获取接口鉴权码
     */
    @Override
    protected String getNspKey(String url, String data, Context context) {
        // Signs the data with HMAC-SHA256, keyed by getAppKey for this url, and Base64-encodes the
        // result. The result is trimmed and UTF-8 encoded, and a null result is returned
        // unchanged.
        String str = HmacUtil.hmacSha256Base64(data, getAppKey(url, context));
        if (str != null) {
            str = StringUtil.encode2utf8(str.trim());
        }
        return str;
    }

    /**
     * AES加密用户登录的授权码
     */
    protected String getAESAT(){
        // Encrypts the SDK singleton's current access token with the UTF-8 bytes of the shared
        // secret key and getIV, then Base64-encodes it. Any exception, including a null key, is
        // logged and null is returned.
        String str = null;
        try {
            String accessToken = BuoyOpenSDK.getIntance().accessToken;
            String secretEncryptKey = SharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).getSecretEncryptKey();
            str = AesUtil.encryptBase64(accessToken, secretEncryptKey.getBytes("UTF-8"), getIV());
        } catch (Exception e) {
            DebugConfig.e(TAG, "AESBaseEncrypt Exception:" + e.toString());
        }
        return str;
    }

    @Override
    public String toString() {
        // Adds the common fields after the parent's dump; subclasses that call super.toString
        // build on this string.
        String s =super.toString();
        s +=",code_="+code_+",net_="+net_+",appId_="+appId_+",packageName_="+packageName_+",ver_="+ver_;
        return s;
    }
}
