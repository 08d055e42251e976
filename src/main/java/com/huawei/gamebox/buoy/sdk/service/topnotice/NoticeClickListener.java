/*
 * Handles a click on the notice by reporting an analytics event, opening a non-cancellable notice
 * dialog and hiding the notice view.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.content.Context;
import android.view.View;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

final class NoticeClickListener extends BaseClickListener {

    private Context context;
    private View    view;

    NoticeClickListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Looks up the dialog style by name, because the NoticeDialog constructor takes a style
        // id.
        int id = SdkUtils.getStyleId(context, "buoy_baseDialog");
        HianalyticsService.getInstance().reportEvent(context.getApplicationContext(),
                "15030112", "01");
        NoticeDialog noticeDialog = new NoticeDialog(context, new DialogCloseCallback(), id);
        // 设置不可取消
        noticeDialog.setCancelable(false);
        noticeDialog.show();
        // Hides the view given at construction, not the clicked view v, so the notice disappears
        // once its dialog is open.
        view.setVisibility(View.GONE);
    }
}
