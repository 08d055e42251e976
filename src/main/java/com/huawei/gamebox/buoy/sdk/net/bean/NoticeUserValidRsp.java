package com.huawei.gamebox.buoy.sdk.net.bean;

/**
 * Answer to client.gamebuoy.checkNoticeUser; 1 shows the notice to this user.
 */
public class NoticeUserValidRsp extends StoreResponseBean {
    /**
     * An int rather than a boolean, so compare it with 1, not with zero.
     */
    public int isShowNotice_;
}
