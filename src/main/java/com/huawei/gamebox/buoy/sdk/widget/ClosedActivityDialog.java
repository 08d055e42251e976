package com.huawei.gamebox.buoy.sdk.widget;

import android.content.Context;

/**
 * BaseDialog.create返回给已结束Activity的对话框，从不显示
 */
public final class ClosedActivityDialog extends BaseDialog
{
    public ClosedActivityDialog(Context context, String title, CharSequence content)
    {
        super(context, title, content);
    }

    /**
     * super.show() is not called, so no window is added and the dialog never appears.
     */
    @Override
    public void show()
    {
        // The Activity is finishing, so a window can no longer be attached to it.
    }
}
