/*
 * Builds the request that uploads player information, sending it only as one encrypted body string
 * rather than as separate plain fields.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class AddPlayerInfoReq extends GameServerRequestBean {

    public static final String APIMETHOD = "client.gs.addPlayerInfo";

    /**
     * 玩家信息
     */
    public String body_;

    /**
     * Prefixes the bean's JSON with "playerInfo=", then AES-encrypts it with the UTF-8 bytes of
     * the shared secret key and this request's IV, and Base64-encodes the result. If any step
     * throws, the error is logged and the request is still returned with body_ null. A null
     * playerInfo takes the same path, because its NullPointerException is caught.
     */
    public static AddPlayerInfoReq newInstance(PlayerInfo playerInfo) {
        AddPlayerInfoReq addPlayerInfoReq = new AddPlayerInfoReq();
        addPlayerInfoReq.method_ = APIMETHOD;
        try {
            String str = "playerInfo=" + playerInfo.toJson();
            String secretEncryptKey = SharedInfo.getInstance(BuoyOpenSDK.getIntance().applicationContext).getSecretEncryptKey();
            addPlayerInfoReq.body_ = AesUtil.encryptBase64(str, secretEncryptKey.getBytes("UTF-8"), addPlayerInfoReq.getIV());
        } catch (Exception e) {
            DebugConfig.e(TAG, "AESBaseEncrypt exception:" + e.toString());
        }
        return addPlayerInfoReq;
    }

    /**
     * Appends body_ to the inherited dump, so the common request fields are listed first.
     */
    @Override
    public String toString() {
        String str = super.toString();
        str += ",body_=" + body_;
        return str;
    }
}
