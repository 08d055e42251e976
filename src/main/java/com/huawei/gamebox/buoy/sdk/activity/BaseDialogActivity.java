/*
 * Shows a BaseDialog built from the launching intent's extras and finishes when the dialog ends.
 * onCreate reads the extras, sets up the buttons and an optional countdown, then wires
 * ButtonCallback, itself and DismissListener to the dialog. The countdown is shared state:
 * TimerHandler reads and changes timeOut and cancelText through the handler field, and
 * DismissListener stops it. Button clicks reach the static listener, so setListener must be called
 * before the activity starts if the caller is to hear them.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.widget.BaseDialog;
import com.huawei.gamebox.buoy.sdk.widget.ButtonType;
import com.huawei.gamebox.buoy.sdk.widget.DialogCallback;
import com.huawei.gamebox.buoy.sdk.widget.DialogClickListener;

public class BaseDialogActivity extends FragmentActivity implements
        DialogCallback {
    private String title;

    private CharSequence content;

    private String okText;

    private boolean showCancel = false;

    private boolean showOK = false;

    private boolean scrollFlag = false;

    /**
     * Seconds left on the cancel countdown. Zero or less means no countdown, and DismissListener
     * sets it to -1 when the dialog goes away.
     */
    long timeOut = 0;

    /**
     * Static, so one listener serves every instance until it is replaced. ButtonCallback skips it
     * when it is null.
     */
    static DialogClickListener listener;

    BaseDialog dialog;

    String cancelText;

    Handler handler = new TimerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            content = intent.getCharSequenceExtra("content");
            okText = intent.getStringExtra("ok");
            cancelText = intent.getStringExtra("cancel");
            showCancel = intent.getBooleanExtra("showCancel", false);
            showOK = intent.getBooleanExtra("showOK", false);
            scrollFlag = intent.getBooleanExtra("scrollFlag", false);
            timeOut = intent.getLongExtra("timeOut", 0);
        }

       dialog = BaseDialog.create(this, title, content);
       dialog.show();
       if (TextUtils.isEmpty(content)) {
           dialog.adjustTitleLayout();
       }

        // A true showCancel or showOK extra hides that button. Otherwise a non-empty text from the
        // intent replaces the button's label.
        if (showCancel) {
            dialog.hideButton(ButtonType.CANCEL);
        } else if (!StringUtil.isNull(cancelText)) {
            dialog.setButtonText(ButtonType.CANCEL, cancelText);
        }
        if (showOK) {
            dialog.hideButton(ButtonType.CONFIRM);
        } else if (!StringUtil.isNull(okText)) {
            dialog.setButtonText(ButtonType.CONFIRM, okText);
        }
        // Example: timeOut 3 shows cancelText followed by (3). TimerHandler then relabels it (2),
        // (1) and (0) a second apart, and clicks the cancel button on the tick after (0).
        if (timeOut > 0L) {
            // Without a cancel text the countdown runs on the default label, which the SDK's own
            // callers pass.
            if (StringUtil.isNull(cancelText)) {
                cancelText = getString(SdkUtils.getStringId(this, "buoy_cancel"));
            }
            dialog.setButtonText(
                    ButtonType.CANCEL, cancelText + "(" + timeOut + ")");
            // Message 111 is the tick TimerHandler listens for, and the first one fires a second
            // after the dialog is shown.
            handler.sendEmptyMessageDelayed(111, 1000L);
        }
        dialog.setDialogListener(new ButtonCallback(this));
        dialog.setCallback(this);
        dialog.setOnDismissListener(new DismissListener(this));
        Configuration configuration = getApplicationContext().getResources().getConfiguration();
        // On large and extra-large screens the layout ignores scrollFlag and uses false.
        if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // 大屏中心化
            dialog.applyCenterLayout(false);
        } else {
            dialog.applyCenterLayout(scrollFlag);
        }
    }

    public static void setListener(DialogClickListener dialogClickListener) {
        listener = dialogClickListener;
    }

    public static void reset() {
    }

}
