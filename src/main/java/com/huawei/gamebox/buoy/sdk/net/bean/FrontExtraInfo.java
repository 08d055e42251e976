/*
 * Decrypts the encrypted extra string and reads a game signature and a video device type out of
 * the resulting JSON. All the work runs in the constructor. It takes the AES key from SharedInfo
 * and the base64 IV from the given StartupRequest, decrypts, and passes the plaintext to
 * parseInfo, which fills the two fields. A null input or any failing step is only logged, and the
 * affected fields keep null. Callers should treat a null getter result as "not available".
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 用于解密游戏传给SDK的extra的数据对象
 */
public class FrontExtraInfo {
    private String TAG = FrontExtraInfo.class.getSimpleName();
    
    // 游戏的签名
    private static final String KEY_GAME_SIGN = "gameSign";
    // 视频设备类型
    private static final String KEY_VIDEO_DEVICE_TYPE = "videoDeviceType";
    private String gameSign = null;
    private String videoDeviceType = null;
    
    /**
     * extra中可能存在一些其他JSON格式的数据，根据正则表达式提取json=后面的部分
     */
    private static final String PATTERN_RULE = "^json=(\\{.*\\})";
    
    /**
     * 构造解析对象
     * 
     * @param context 上下文
     * @param extra 需要解密的数据
     * @param request 前置请求对象，提供初始化向量
     */
    public FrontExtraInfo(Context context, String extra, StartupRequest request) {
        // Any null argument returns at once, leaving both fields null; no exception reaches the
        // caller.
        if (extra == null || context == null || request == null) {
            DebugConfig.e(TAG, "the extra or context is null ");
            return;
        }
        try {
            SharedInfo sharedInfo = SharedInfo.getInstance(context);
            String secretKey = sharedInfo.getSecretEncryptKey();
            String iv = request.iv_;

            // 解密extra字段
            DebugConfig.d(TAG, "decrypt the extra info, extra:" + extra + ",iv:" + iv);
            // The key is the UTF-8 bytes of the shared secret encryption key, the same key
            // StartupRequest RSA-encrypts into encryptKey_. The IV is the request's iv_ text,
            // base64-decoded.
            String decryptExtra = AesUtil.decryptBase64(extra, secretKey.getBytes("UTF-8"), Base64Util.decode(iv));
            DebugConfig.d(TAG, "the extra info is:" + decryptExtra);
            //  解析extra 字段的值
            parseInfo(decryptExtra);
        } catch (Exception e) {
            // Charset, base64 or decryption failures are all caught here, so the object is still
            // built with null fields.
            DebugConfig.e(TAG, " create object FrontExtraInfo exception", e);
        }
    }
    
    /**
    游戏的签名
     */
    public String getGameSign() {
        return this.gameSign;
    }

    /**
    视频设备类型
     */
    public String getVideoDeviceType() {
        return this.videoDeviceType;
    }

    /**
     * 提取结构数据
     * 
     * @param extra 将要提取的JSON数据
     */
    private void parseInfo(String extra) {
        // A null plaintext is logged and the fields stay null.
        if (extra == null) {
            DebugConfig.d(TAG, " extra info is null");
            return;
        }
        try {
            // 提取正则匹配的json
            Matcher matcher = Pattern.compile(PATTERN_RULE).matcher(extra);
            // When the text starts with json=, only the part from the first brace to the last
            // brace on that line is parsed. For example, json={"gameSign":"a"} yields
            // {"gameSign":"a"}. Without a match, the whole text is tried as JSON.
            String matchResult = extra;
            if (matcher.find()) {
                matchResult = matcher.group(1);
                DebugConfig.d(TAG, "match the regex result is:" + matchResult);
            }
            JSONObject jsonObject = new JSONObject(matchResult);
            
            // 获取游戏的签名
            if (jsonObject.has(KEY_GAME_SIGN)) {
                // Each key is optional and read on its own, so one field may be set while the
                // other stays null.
                this.gameSign = jsonObject.getString(KEY_GAME_SIGN);
            }
            
            // 视频设备信息
            if (jsonObject.has(KEY_VIDEO_DEVICE_TYPE)) {
                this.videoDeviceType = jsonObject.getString(KEY_VIDEO_DEVICE_TYPE);
            }
        } catch (Exception e) {
            // Malformed JSON leaves both fields null. A failure while reading the second key keeps
            // the first value already stored.
            DebugConfig.e(TAG, "parse for extra info exception", e);
        }
    }
}
