/*
 * Builds the version-check request for a named package. The private constructor makes newInstance
 * the only way to create one. newInstance sets the storeApi value storeApi2, collects OS version,
 * build and model data, and records the installed version code of that package. It also sets cmp_
 * to declare support for differential packages.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;

public final class OTAUpdateRequestBean extends StoreRequestBean {

    /**
     * 消息号类型
     */
    public static final String APIMETHOD = "client.checkVersion";

    /**
     * Fixed value written into cmp_ to state that differential update packages are supported.
     */
    private static final String VCDIFF = "1";

    /**
     * 版本名
     */
    public String version_;

    /**
     * 构建号
     */
    public String buildNumber_;

    /**
     * 指定包的versionCode
     */
    public String versionCode_;

    /**
     * 设备型号
     */
    public String phoneType_;

    /**
     * 包名
     */
    public String package_;

    /**
     * 是否支持差分包，固定为1
     */
    public String cmp_;

    /**
     * Private so that every instance is filled through newInstance.
     */
    private OTAUpdateRequestBean() {

    }

    public static OTAUpdateRequestBean newInstance(Context context, String packageName) {
        OTAUpdateRequestBean request = new OTAUpdateRequestBean();
        request.storeApi = "storeApi2";
        request.method_ = APIMETHOD;
        request.version_ = DeviceInfo.getVersionName();
        request.buildNumber_ = DeviceInfo.getBuildDisplay();
        // Version code of the named package as installed on this device, stored as text; the
        // package need not be the caller's own.
        request.versionCode_ = String.valueOf(DeviceInfo.getInstalledVersionCode(context, packageName));
        request.phoneType_ = Build.MODEL;
        request.package_ = packageName;
        // 支持差分包
        request.cmp_ = VCDIFF;
        return request;
    }

    @Override
    public final String toString() {
        String parent = super.toString();
        StringBuilder sb = new StringBuilder(parent);
        sb.append(",version_=").append(version_).append(",buildNumber_=").append(buildNumber_).append(",versionCode_=")
                .append(versionCode_).append(",phoneType_=").append(phoneType_).append(",package_=").append(package_)
                .append(",cmp_=").append(cmp_);
        return sb.toString();
    }
}
