/*
 * Closes the notice through its dialog field, which onCreate sets, and then calls its confirm
 * callback, so confirmation runs after the dialog is dismissed.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;

/**
 * 公告确认按钮监听
 * 
 */
final class NoticeOkListener implements View.OnClickListener
{
    private NoticeDialog noticeDialog;

    NoticeOkListener(NoticeDialog noticeDialog)
    {
        this.noticeDialog = noticeDialog;
    }

    @Override
    public final void onClick(View v)
    {
        noticeDialog.dialog.dismiss();
        noticeDialog.confirmCallback.onConfirm();
    }
}
