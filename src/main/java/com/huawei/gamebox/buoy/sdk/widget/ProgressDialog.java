/*
 * Shows a dialog with a message and a spinning progress image. The layout and views are bound in
 * onCreate, which Dialog runs inside the first show; show then starts an endless rotation on the
 * image. The message must be set before that first show to appear. Both show and dismiss catch and
 * log any exception instead of throwing it.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public final class ProgressDialog extends Dialog {
    private Context context;
    private String message = null;
    private ImageView progressImage;
    private TextView messageView;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        setContentView(SdkUtils.getLayoutId(this.context, "buoy_progress_dialog"));
        this.progressImage = (ImageView) findViewById(SdkUtils.getViewId(this.context, "progress"));
        this.messageView = (TextView) findViewById(SdkUtils.getViewId(this.context, "message"));
        // This is the only place the message is copied to the view, so a message set after
        // onCreate is not shown.
        if (this.progressImage != null && this.message != null) {
            this.messageView.setText(this.message);
        }
        super.onCreate(savedInstanceState);
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void dismiss() {
        try {
            // Any exception from the base dismiss is logged and swallowed.
            super.dismiss();
        } catch (Exception e) {
            DebugConfig.e("ProgressDialog", e.getMessage());
        }
    }

    public final void show() {
        try {
            super.show();
            // The first show runs onCreate, so the image is bound by this point; it is null only
            // if the layout lacks that view.
            if (this.progressImage != null) {
                // Spins 0 to 359 degrees around the centre, skipping 360 so the loop does not
                // repeat a frame.
                RotateAnimation animation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn every 750 ms, repeated without end; the linear interpolator keeps
                // the speed even.
                animation.setDuration(750);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                this.progressImage.startAnimation(animation);
            }
        } catch (Exception e) {
            DebugConfig.e("ProgressDialog", e.getMessage());
        }
    }
}
