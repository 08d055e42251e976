/*
 * Shows a notice in a dialog. onCreate sizes the content to 90% of the screen height in landscape
 * or 80% in portrait, takes the title from the SdkConfig extras entry noticeTitle, binds the OK
 * button to NoticeOkListener and loads a local notice file into a WebView. The WebView gets
 * JavaScript, zoom, an extended user agent, blocked network images, the BuoyJsObject under the
 * name HiSpaceObject, and the dialog's own web and chrome clients. The package-visible fields and
 * the static helpers, which take the dialog as an argument, give other classes access to its
 * state.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.WindowUtil;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.NoticeManager;

/**
 * 公告弹窗
 * 
 */
public final class NoticeDialog extends Dialog
{

    /**
     * 当前对话框
     */
    NoticeDialog dialog = null;

    /**
     * Set to true in onCreate before the page loads, and cleared again by showPage through
     * resetPageLoaded.
     */
    boolean pageLoaded = false;

    WebView webView;

    private Context context;

    private BuoyJsObject jsObject;

    /**
     * Called by NoticeOkListener after the dialog is dismissed.
     */
    ConfirmCallback confirmCallback = null;

    boolean errorShown = false;

    public NoticeDialog(Context context, ConfirmCallback confirmCallback, int theme)
    {
        super(context, theme);
        this.context = context;
        this.confirmCallback = confirmCallback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);
        // NoticeOkListener dismisses through this field, so it has to be set before the OK button
        // can be clicked.
        dialog = this;
        // The no-title feature has to be requested before setContentView adds content.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int layoutId = SdkUtils.getLayoutId(context, "buoy_notice_dialog");
		int screenHeight = WindowUtil.getScreenHeight(context);
        ViewGroup.LayoutParams params;
        int contentHeight;
        if(WindowUtil.isLandscape(context)) 
        {
        	// Example: a screen 1080 high gives 972 in landscape and 864 in portrait.
        	params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.9) );
        	contentHeight =(int)( screenHeight * 0.9);
        } else {
        	params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(screenHeight * 0.8));
        	contentHeight =(int)( screenHeight * 0.8);
        }
        setContentView(LayoutInflater.from(context).inflate(layoutId, null), params);
        TextView title = (TextView)findViewById(SdkUtils.getViewId(context, "buoy_notice_title"));
        title.setText((CharSequence)SdkConfig.getInstance().getExtras().get("noticeTitle"));
        Button okBtn = (Button)findViewById(SdkUtils.getViewId(context, "buoy_notice_ok"));
        okBtn.setOnClickListener(new NoticeOkListener(this));
        
        webView = (WebView) findViewById(SdkUtils.getViewId(context, "buoy_notice_content"));
        LinearLayout.LayoutParams webViewLayoutParams = (LinearLayout.LayoutParams)webView.getLayoutParams();
        // The WebView gets the content height less whatever dpToPx returns for 140; for example,
        // 972 − 420 = 552 if that conversion returns 420.
        webViewLayoutParams.height = contentHeight - WindowUtil.dpToPx(context, 140.0F);
        webView.setLayoutParams(webViewLayoutParams);
        // ---- 以下为设置web界面参数

        if (webView != null)
        {
            webView.getSettings().setSupportZoom(true);//设置支持缩放
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            SdkUtils.enableCookies(context);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                webView.getSettings().setDisplayZoomControls(false);
            }

            // The platform user agent is kept, and " hispace" is appended to it.
            String ua = webView.getSettings().getUserAgentString() + " hispace";
            webView.getSettings().setUserAgentString(ua);

            webView.getSettings().setRenderPriority(RenderPriority.HIGH);

            // Only network images are blocked; this setting does not affect images that are not
            // fetched from the network.
            webView.getSettings().setBlockNetworkImage(true);

            pageLoaded = true;

            webView.requestFocus();
            webView.setWebViewClient(new NoticeWebViewClient(this));

            jsObject = new BuoyJsObject(context);
            // The JS object is registered with a null callback before page scripts can reach it as
            // HiSpaceObject.
            jsObject.registerCallBack(null);
            webView.addJavascriptInterface(jsObject, "HiSpaceObject");

            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setWebChromeClient(new NoticeWebChromeClient(this));
        }
        // The path comes from NoticeManager and is loaded as a file URL.
        webView.loadUrl("file://" + NoticeManager.getNoticeFilePath(context));
    }

    /**
     * 加载错误页面
     */
    static void showErrorPage(NoticeDialog noticeDialog)
    {
        // Replaces the content with the httperror page bundled in the app assets.
        if (noticeDialog.webView != null)
        {
            noticeDialog.webView.loadUrl("file:///android_asset/html/httperror.html");
        }
    }

    /**
     * 显示加载完成的页面
     */
    static void showPage(NoticeDialog noticeDialog)
    {
        if (noticeDialog.webView != null)
        {
            noticeDialog.webView.setVisibility(View.VISIBLE);
        }
        resetPageLoaded(noticeDialog);
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean resetPageLoaded(NoticeDialog noticeDialog)
    {
        noticeDialog.pageLoaded = false;
        return false;
    }
}
