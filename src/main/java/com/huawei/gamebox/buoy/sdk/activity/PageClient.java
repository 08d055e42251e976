/*
 * Handles page events for NoticeActivity's WebView. It checks each link the page follows against
 * the whitelist and switches to the error page for rejected links or load errors. It cancels on
 * SSL errors and shows the navigation buttons only when the WebView has history. The first
 * finished page is handled apart, through the activity's pageLoading flag.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class PageClient extends WebViewClient {

        final NoticeActivity activity;

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first finish posts PageFinishedRunnable 200 ms later, clears pageLoading and
            // keeps the buttons hidden. Later finishes show the buttons only when the WebView can
            // go back.
            if (activity.pageLoading) {
                // 首页加载完成后延迟执行后续处理
                activity.webView.postDelayed(new PageFinishedRunnable(this), 200);

                activity.pageLoading = false;
                activity.setButtonsVisible(false);
            } else {
                if (null != activity.webView && activity.webView.canGoBack()) {
                    activity.setButtonsVisible(true);
                } else {
                    activity.setButtonsVisible(false);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (activity.pageLoading) {
                    activity.setButtonsVisible(false);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in both branches stops the WebView from loading the URL itself:
            // accepted URLs are loaded explicitly, and rejected ones are replaced by the error
            // page.
            if (url == null || !SdkUtils.isUrlInWhitelist(url)) {
                DebugConfig.e(NoticeActivity.TAG, "checkLocalWhiteDomain fail!");
                activity.loadError = true;
                activity.showErrorPage();
                return true;
            }
            activity.webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // 已处于错误状态时不再加载错误页，避免错误页本身出错后反复加载
            if (activity.loadError) {
                // An error that arrives while the flag is set only clears it, so a failure of the
                // error page itself does not load the error page again.
                activity.loadError = false;
                return;
            }
            activity.loadError = true;
            activity.showErrorPage();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // 证书错误时停止加载
            handler.cancel();
            DebugConfig.e(NoticeActivity.TAG,
                    "onReceivedSslError error=" + error);
        }
    
        PageClient(NoticeActivity activity) {
            this.activity = activity;
        }

}
