/*
 * Builds the SDK's standard confirm dialog: a title, an optional text body and up to three
 * buttons, all looked up by resource name through SdkUtils from the buoy_base_dialog layout. The
 * static create chooses the subclass for a finishing Activity, the constructor keeps title and
 * content, and onCreate inflates the layout and binds the views. The button and layout helpers act
 * only on views found in onCreate, so before the dialog is first created they have no effect.
 * onContentChanged sizes the window to 90% of the shorter screen side, and show declines to
 * display for a missing or finishing context.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.util.TextTypefaceUtil;

public class BaseDialog extends Dialog
{
    /**
     * Used for the style, layout and view id lookups, dp conversion and screen size, and checked
     * by show for a finishing Activity.
     */
    private Context context;

    private LayoutInflater inflater;

    private Button okButton;

    /**
     * Unlike the other buttons this one is public; it stays null until onCreate finds it, and
     * stays null if the layout has no base_cancelBtn.
     */
    public Button cancelButton;

    private CharSequence title;

    private CharSequence content;

    private RelativeLayout titleLayout;

    private LinearLayout centerLayout;

    private TextView centerContent;

    // 标题
    private TextView titleView;

    // 回调
    private DialogCallback callback = null;

    private Button thirdButton;
    
    /**
     * Alpha applied to the body text in onCreate; any negative value, such as the -1 set by the
     * constructor, leaves the text alpha as the layout set it.
     */
    private float alpha;

    /**
     * BaseDialog
     * 
     * @param context
     *            Context
     * @param title
     *            String
     * @param content
     *            CharSequence
     */
    protected BaseDialog(Context context, String title, CharSequence content)
    {
        // The dialog theme is resolved by name through SdkUtils, so the style buoy_baseDialog has
        // to be present in the package resources.
        super(context, SdkUtils.getStyleId(context, "buoy_baseDialog"));
        this.context = context;
        this.title = title;
        this.content = content;
        alpha = -1.0f;
    }

    /**
     * Activity已结束时返回ClosedActivityDialog，否则返回BaseDialog
     * 
     * @param context
     *            Context
     * @param title
     *            String
     * @param content
     *            CharSequence
     * @return BaseDialog
     */
    public static BaseDialog create(Context context, String title, CharSequence content)
    {
        // Only an Activity context can be checked for finishing; a finishing Activity gets a
        // ClosedActivityDialog, and every other case gets a plain BaseDialog.
        if (context instanceof Activity)
        {
            boolean isFinished = ((Activity) context).isFinishing();
            if (isFinished)
            {
                return new ClosedActivityDialog(context, title, content);
            }
            else
            {
                return new BaseDialog(context, title, content);
            }
        }
        else
        {
            return new BaseDialog(context, title, content);
        }
    }

    @Override
    public void cancel()
    {
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its root's layout size is not applied; the
        // window width is set instead in onContentChanged, which setContentView triggers.
        LinearLayout layout = (LinearLayout) inflater.inflate(SdkUtils.getLayoutId(context, "buoy_base_dialog"), null);
        setContentView(layout);
        
        // 标题的处理
        titleView = (TextView) findViewById(SdkUtils.getViewId(context, "uniform_dialog_title"));
        TextTypefaceUtil.setSlimSubTextType(titleView);
        titleView.setText(this.title);
        titleLayout = (RelativeLayout) findViewById(SdkUtils.getViewId(context, "dialog_title"));
        centerLayout = (LinearLayout) findViewById(SdkUtils.getViewId(context, "center_layout"));
        centerContent = (TextView) findViewById(SdkUtils.getViewId(context, "center_content"));
        // Resets the body area to its wrap-content size and margins each time the dialog is
        // created.
        this.applyCenterLayout(false);
        if (centerContent != null)
        {
            // Empty or null content hides the body text entirely instead of leaving a blank line.
            if (TextUtils.isEmpty(content))
            {
                centerContent.setVisibility(View.GONE);
            }
            else
            {
                centerContent.setText(content);
            }
            if(alpha >= 0) {
                centerContent.setAlpha(alpha);
            }
        }
        // Any of the buttons may be absent from the layout, which is why listeners and typefaces
        // are only applied when a button is found.
        okButton = (Button) layout.findViewById(SdkUtils.getViewId(context, "base_okBtn"));
        cancelButton = (Button) layout.findViewById(SdkUtils.getViewId(context, "base_cancelBtn"));
        
        thirdButton = (Button) layout.findViewById(SdkUtils.getViewId(context, "base_thirdBtn"));
        
        if(okButton != null) {
            // Both listeners receive this dialog; the third button gets no listener here.
            okButton.setOnClickListener(new PositiveClickListener(this));
            TextTypefaceUtil.setSlimSubTextType(okButton);
        }
        if(cancelButton != null) {
            cancelButton.setOnClickListener(new NegativeClickListener(this));
            TextTypefaceUtil.setSlimSubTextType(cancelButton);
        }
        TextTypefaceUtil.setSlimSubTextType(thirdButton);
    }

    /**
     * 调整标题Layout
     */
    public final void adjustTitleLayout()
    {
        // Switches to a title-only look: the body is hidden and the title gets margins built from
        // 20, 36, 20 and 18 converted from dp. Both views come from onCreate, so before that only
        // the unused layout params are built.
        if (null != centerLayout)
        {
            centerLayout.setVisibility(View.GONE);
        }
        TableLayout.LayoutParams titleParam =
            new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParam.setMargins((int) WindowUtil.dpToPxFloat(context, 20), (int) WindowUtil.dpToPxFloat(context, 36),
            (int) WindowUtil.dpToPxFloat(context, 20), (int) WindowUtil.dpToPxFloat(context, 18));
        if (null != titleLayout)
        {
            titleLayout.setLayoutParams(titleParam);
        }
    }

    /**
     * Held for subclasses and other classes of this package to read; set through
     * setDialogListener.
     */
    protected DialogClickListener dialogListener;

    public final void setDialogListener(DialogClickListener dialogListener)
    {
        this.dialogListener = dialogListener;
    }

    @Override
    public void show()
    {
        // Only an Activity context can be finishing; any other context is tried as it is. A
        // dialog already showing is not shown again.
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing()) && !this.isShowing())
        {
            // Any exception from the platform show is logged and swallowed, so callers get no
            // signal that the dialog did not appear.
            try
            {
                super.show();
            }
            catch (Exception ex)
            {
                DebugConfig.e("BaseDialog", "show dlg error, e: ", ex);
            }
        }
        else
        {
            DebugConfig.e("BaseDialog", "show dlg error");
        }
    }

    /**
     * Sizes the body area and returns its height. Without an image the params wrap the content,
     * yet the value returned is MATCH_PARENT. With an image the height is 90% of the shorter
     * screen side left after the status bar and allowances of 62 and 80 converted from dp.
     * Example: side 1080, status bar 72 and allowances 186 and 240 give 0.9 × 582 = 523.
     */
    public final int applyCenterLayout(boolean needImage)
    {
        TableLayout.LayoutParams centerParams = null;
        int centerHeight = LayoutParams.MATCH_PARENT;
        centerParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int hPadding;
        int vPadding;

        int statusBarHeight = WindowUtil.getStatusBarHeight(context);

        if (needImage)
        {
            centerHeight = (int) (0.9 * (DeviceInfo.getMinScreenSide(context) - statusBarHeight
                - (int) WindowUtil.dpToPxFloat(context, 62)
                - (int) WindowUtil.dpToPxFloat(context, 80)));

            centerParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, centerHeight);
        }

        hPadding = (int) WindowUtil.dpToPxFloat(context, 20);
        vPadding = (int) WindowUtil.dpToPxFloat(context, 2);
        // Both modes get horizontal margins from 20 dp, a small top margin and no bottom margin.
        centerParams.setMargins(hPadding, vPadding, hPadding, 0);
        if (null != centerLayout)
        {
            centerLayout.setPadding(0, 0, 0, 0);
            centerLayout.setLayoutParams(centerParams);
        }

        return centerHeight;
    }

    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        Window window = getWindow();

        if (window != null)
        {
            LayoutParams params = window.getAttributes();
            // Because the width comes from the shorter screen side, it is the same in portrait and
            // landscape; for example, 1080 gives 972.
            params.width = (int) (DeviceInfo.getMinScreenSide(context) * 0.9);
            window.setAttributes(params);
        }
    }

    /**
     * hideButton
     * 
     * @param flag
     *            ButtonType
     */
    public final void hideButton(ButtonType flag)
    {
        // A null flag, or a button missing from the layout, changes nothing; the buttons are only
        // known after onCreate.
        if (flag == ButtonType.CONFIRM && okButton != null)
        {
            okButton.setVisibility(View.GONE);
        }
        else if (flag == ButtonType.CANCEL && cancelButton != null)
        {
            cancelButton.setVisibility(View.GONE);
        }
        else if(flag == ButtonType.THIRDBTN  && thirdButton != null)
        {
            thirdButton.setVisibility(View.GONE);
        }
    }

    /**
     * setButtonText
     * 
     * @param flag
     *            ButtonType
     * @param text
     *            CharSequence
     */
    public final void setButtonText(ButtonType flag, CharSequence text)
    {
        // Before onCreate all the buttons are null, so text set then is dropped, not kept for
        // later.
        Button btn = null;
        if (flag == ButtonType.CONFIRM)
        {
            btn = okButton;
        }
        else if (flag == ButtonType.CANCEL)
        {
            btn = cancelButton;
        }
        else if(flag == ButtonType.THIRDBTN)
        {
            btn = thirdButton;
        }
        
        if (btn == null)
        {
            return;
        }
        btn.setText(text);
    }

    /**
     * setCallback
     * 
     * @param callback
     *            DialogCallback
     */
    public final void setCallback(DialogCallback callback)
    {
        this.callback = callback;
    }
}
