/*
 * Request bean for the checkNoticeUser call. newInstance fills it from the host package name, the
 * current user id and the noticeId entry in SdkConfig's extras. toString adds these three fields
 * after the parent's text.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.UserInfoUtil;

public class NoticeUserValidReq extends StoreRequestBean {
    /**
     * 消息号类型
     */
    public static final String APIMETHOD = "client.gamebuoy.checkNoticeUser";

    /**
     * 包名
     */
    public String packageName_;

    /**
     * 客户端游戏账号
     */
    public String accountId_;

    /**
     * 公告的id
     */
    public String noticeId_;

    /**
     * 工厂方法
     */
    public static NoticeUserValidReq newInstance(Context context) {
        // The context must be non-null, since getPackageName is called on it directly.
        NoticeUserValidReq req = new NoticeUserValidReq();
        req.packageName_ = context.getPackageName();
        req.method_ = APIMETHOD;
        req.accountId_ = UserInfoUtil.getUserId();
        // A missing "noticeId" extra gives null.
        req.noticeId_ = SdkConfig.getInstance().getExtras().get("noticeId");

        return req;
    }

    @Override
    public String toString() {
        // The parent's fields come first, so log lines keep the base fields at the start.
        String parent = super.toString();
        StringBuilder sb = new StringBuilder(parent);
        sb.append(",packageName_=").append(packageName_).append(",accountId_=").append(accountId_)
                .append(",noticeId_=").append(noticeId_);
        return sb.toString();
    }

}
