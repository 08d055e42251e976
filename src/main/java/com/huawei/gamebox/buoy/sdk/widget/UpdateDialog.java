/*
 * Shows an update prompt with content text, an update button and an optional cancel button, built
 * in onCreate and sized to a share of the screen height. setContent and setMode take effect only
 * if called before onCreate runs, which happens on the first show. A click on either button
 * dismisses the dialog and then runs the matching UpdateDialogCallback.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;

public final class UpdateDialog extends Dialog {
    /**
     * Set to this in onCreate and used by both button listeners to dismiss; it is null before
     * then.
     */
    UpdateDialog dialog = null;
    private Context context;
    UpdateDialogCallback cancelCallback = null;
    UpdateDialogCallback updateCallback = null;
    /**
     * 1 hides the cancel button; any other value shows it.
     */
    private int mode = 0;
    private String content = null;

    public UpdateDialog(Context context, UpdateDialogCallback cancelCallback, UpdateDialogCallback updateCallback, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.updateCallback = updateCallback;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does not close the prompt; this call leaves the back key as it is.
        setCanceledOnTouchOutside(false);
        this.dialog = this;
        // The feature must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int layoutId = SdkUtils.getLayoutId(this.context, "buoy_update_dialog");
        int windowHeight = WindowUtil.getScreenHeight(this.context);
        ViewGroup.LayoutParams params = null;
        if (WindowUtil.isLandscape(this.context)) {
            // Uses 90% of the screen height in landscape and 60% in portrait; e.g. a height of
            // 1080 gives 972, and a height of 1920 gives 1152.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.9));
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (windowHeight * 0.6));
        }
        setContentView(LayoutInflater.from(this.context).inflate(layoutId, (ViewGroup) null), params);
        Button cancel = (Button) findViewById(SdkUtils.getViewId(this.context, "buoy_cancel"));
        if (1 == this.mode) {
            // In mode 1 the update button is the only choice left.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new UpdateCancelListener(this));
        }
        Button update = (Button) findViewById(SdkUtils.getViewId(this.context, "buoy_update"));
        if (1 == this.mode) {
            // With cancel gone, the update button gets a 20dp right margin.
            int horizontal_margin = WindowUtil.dpToPx(this.context, 20.0f);
            LinearLayout.LayoutParams updateParams = (LinearLayout.LayoutParams) update.getLayoutParams();
            updateParams.rightMargin = horizontal_margin;
            update.setLayoutParams(updateParams);
        }
        update.setOnClickListener(new UpdateConfirmListener(this));
        TextView contentText = (TextView) findViewById(SdkUtils.getViewId(this.context, "buoy_content"));
        // Null content leaves the text view empty.
        contentText.setText(this.content);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
