package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.AppUtils;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests. Each field whose name ends with "_" is a parameter, sent under its name
 * without the "_"; the session's hcrId and sign from the last startup answer, a fresh IV and a
 * timestamp go with every request.
 */
public class StoreRequestBean {
    public static final String TAG = "StoreRequestBean";

    /**
     * 接口名，ResponseFactory按它创建响应
     */
    public String method_;

    /**
     * 服务地址下的接口入口
     */
    public String storeApi = "gbApi";

    /**
     * 是否带nsp_key签名
     */
    public boolean needSign = true;

    public String hcrId_;

    public String sign_;

    /**
     * Base64 of the AES IV that encrypted values of this request use
     */
    public String iv_;

    public String ts_;

    /**
     * The raw IV. iv_ holds the same bytes in Base64, so the two always describe one IV.
     */
    private final byte[] iv;

    public StoreRequestBean() {
        // Each request object gets its own random IV.
        iv = AppUtils.generateRandomBytes();
        iv_ = Base64Util.encode(iv);
        // Creation time in milliseconds, not send time. A retried request keeps this value.
        ts_ = String.valueOf(System.currentTimeMillis());
        Context context = BuoyOpenSDK.getIntance().applicationContext;
        // Without an application context, hcrId_ and sign_ stay null and are left out of the body.
        if (context != null) {
            SharedInfo sharedInfo = SharedInfo.getInstance(context);
            hcrId_ = sharedInfo.getHcrId();
            sign_ = sharedInfo.getSignIv();
        }
    }

    public String getTs() {
        return ts_;
    }

    public byte[] getIV() {
        return iv;
    }

    /**
     * The signature sent as nsp_key, already URL-encoded; null sends none.
     */
    protected String getNspKey(String url, String data, Context context) {
        // Returns null here, so a request of this class sends no nsp_key even with needSign set.
        return null;
    }

    /**
     * The key that signs a request: the sign key the startup request gave the server.
     */
    protected String getAppKey(String url, Context context) {
        return SharedInfo.getInstance(context).getSignEncryptKey();
    }

    /**
     * Parameter field name (with its trailing "_") to field, over the class and its parents.
     */
    protected Map<String, Field> getParam(Class<?> clazz) {
        Map<String, Field> params = new HashMap<String, Field>();
        for (Field field : AppUtils.getAllFields(clazz)) {
            String name = field.getName();
            // Static fields such as TAG are skipped. storeApi and needSign have no trailing "_",
            // so they are never sent.
            if (!Modifier.isStatic(field.getModifiers()) && name.endsWith("_")) {
                // Lets get() read parameter fields that are not public.
                field.setAccessible(true);
                params.put(name, field);
            }
        }
        return params;
    }

    protected String getValue(Field field) throws IllegalAccessException {
        Object value = field.get(this);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The body StoreTask posts to url: the parameters as sorted, URL-encoded key=value pairs
     * (keys without the trailing "_"), followed by nsp_key when the request is signed.
     */
    public String toRequestString(String url, Context context) throws IllegalAccessException {
        Map<String, Field> params = getParam(getClass());
        String[] keys = params.keySet().toArray(new String[params.size()]);
        // Keys are sorted with the trailing "_" still on. "_" sorts after digits and capitals, so
        // "a_" comes after "aB_" even though "a" comes before "aB".
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = getValue(params.get(key));
            // Null fields are left out entirely rather than sent empty.
            if (value != null) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Drops the trailing "_", so method_ = "x" becomes method=x. Only values are
                // URL-encoded; keys are written as they are.
                builder.append(key, 0, key.length() - 1).append('=').append(StringUtil.encode2utf8(value));
            }
        }
        if (needSign) {
            // The signature is taken over the body built so far, so nsp_key is not part of what is
            // signed and always comes last.
            String nspKey = getNspKey(url, builder.toString(), context);
            if (nspKey != null) {
                builder.append("&nsp_key=").append(nspKey);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "method_=" + method_ + ",storeApi=" + storeApi + ",needSign=" + needSign + ",hcrId_=" + hcrId_
                + ",ts_=" + ts_;
    }
}
