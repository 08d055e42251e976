/*
 * Request bean that carries identity, token, version and timestamp values and turns its reflected
 * fields into a sorted query string. encodeValues asks the inherited getParam for a map of keys to
 * Field objects, reads each field through the inherited getValue, and joins the non-null values as
 * key=value pairs.
 */
package com.huawei.gamebox.buoy.sdk.core;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

public class WebViewParams extends StoreRequestBean {

    private String accessToken_;

    private String appId_;

    private String cpId_;

    private String deviceID_;

    private String packageName_;

    private String sdkVersionCode_;

    private String sdkVersionName_;

    private String terminalType_;

    private String ts_;

    /**
     * Keys are sorted ascending, so the output order does not depend on map order: appId_=1 and
     * ts_=5 give "appId_=1&ts_=5". Null values are skipped entirely. With encode true, each value
     * goes through StringUtil.encode2utf8, so "a b" becomes "a%20b"; keys are never encoded.
     */
    public String encodeValues(Class<?> clazz, boolean encode) throws IllegalArgumentException, IllegalAccessException {
        Map params = getParam(clazz);
        String[] keys = new String[params.size()];
        params.keySet().toArray(keys);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Walks indexes 0 to keys.length - 1 and stops after the last one is handled.
        do {
            Field field = (Field) params.get(keys[index]);
            String value = getValue(field);
            if (value != null) {
                if (encode) {
                    value = StringUtil.encode2utf8(value);
                }
                // The separator goes before every pair but the first, so no trailing "&" follows
                // the final pair, even when the last values are null.
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(keys[index]).append("=").append(value);
            }
            if (index + 1 >= keys.length) {
                break;
            }
            index++;
        } while (true);
        return builder.toString();
    }

    public String getAccessToken_() {
        return this.accessToken_;
    }

    public String getAppId_() {
        return this.appId_;
    }

    public String getCpId_() {
        return this.cpId_;
    }

    public String getDeviceID_() {
        return this.deviceID_;
    }

    public String getPackageName_() {
        return this.packageName_;
    }

    public String getSdkVersionCode_() {
        return this.sdkVersionCode_;
    }

    public String getSdkVersionName_() {
        return this.sdkVersionName_;
    }

    public String getTerminalType_() {
        return this.terminalType_;
    }

    public String getTs_() {
        return this.ts_;
    }

    public void setAccessToken_(String value) {
        this.accessToken_ = value;
    }

    public void setAppId_(String value) {
        this.appId_ = value;
    }

    public void setCpId_(String value) {
        this.cpId_ = value;
    }

    public void setDeviceID_(String value) {
        this.deviceID_ = value;
    }

    /**
     * Writes hcrId_, a field this class inherits rather than declares.
     */
    public void setHcrId(String value) {
        this.hcrId_ = value;
    }

    public void setPackageName_(String value) {
        this.packageName_ = value;
    }

    public void setSdkVersionCode_(String value) {
        this.sdkVersionCode_ = value;
    }

    public void setSdkVersionName_(String value) {
        this.sdkVersionName_ = value;
    }

    /**
     * Like setHcrId, this sets an inherited field, sign_.
     */
    public void setSign(String value) {
        this.sign_ = value;
    }

    public void setTerminalType_(String value) {
        this.terminalType_ = value;
    }

    public void setTs_(String value) {
        this.ts_ = value;
    }
}
