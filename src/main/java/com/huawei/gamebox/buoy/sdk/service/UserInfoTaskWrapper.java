package com.huawei.gamebox.buoy.sdk.service;

import com.huawei.gamebox.buoy.sdk.widget.ConfirmCallback;

/**
 * Confirm action of the notice dialog shown after the server's user check; it uses the user info
 * the check callback holds.
 */
final class UserInfoTaskWrapper implements ConfirmCallback {
    private NoticeValidCallBack owner;

    UserInfoTaskWrapper(NoticeValidCallBack owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // The owner's fields are read at confirm time, not when this wrapper is made.
        new UserInfoTask(this.owner.userInfo, this.owner.noticeParams, this.owner.appContext).onConfirm();
    }
}
