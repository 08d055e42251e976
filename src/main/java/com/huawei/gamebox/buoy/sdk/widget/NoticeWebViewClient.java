/*
 * Web view client for a NoticeDialog: it logs page events with the accessToken and deviceID values
 * passed through SdkUtils.maskSecrets, refuses navigation to URLs outside the whitelist, and shows
 * the dialog's error page on load errors. The dialog's errorShown flag is shared between the URL
 * check and the error callback and decides whether the next reported error shows the error page or
 * only clears the flag.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeWebViewClient extends WebViewClient {
    private NoticeDialog noticeDialog;

    NoticeWebViewClient(NoticeDialog dialog) {
        this.noticeDialog = dialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        DebugConfig.d("NoticeDialog", "onPageFinished url:" + SdkUtils.maskSecrets(url, new String[]{"accessToken=([^=&]+)", "deviceID=([^=&]+)"}));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page keeps the bridge, so links leave the notice only for the server's domain list,
        // as in NoticeActivity's PageClient; anything else gets the error page.
        if (url == null || !SdkUtils.isUrlInWhitelist(url)) {
            DebugConfig.e("NoticeDialog", "checkLocalWhiteDomain fail!");
            // With the flag set, the next onReceivedError only clears it instead of showing the
            // error page again.
            this.noticeDialog.errorShown = true;
            NoticeDialog.showErrorPage(this.noticeDialog);
            return true;
        }
        // Returning false lets the web view load the whitelisted URL itself.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugConfig.d("NoticeDialog", "onReceivedError errorCode_description:" + errorCode + "_" + description);
        DebugConfig.d("NoticeDialog", "onReceivedError url:" + SdkUtils.maskSecrets(failingUrl, new String[]{"accessToken=([^=&]+)", "deviceID=([^=&]+)"}));
        // The flag alternates: when clear, an error sets it and shows the error page; when set, an
        // error clears it and returns. So of two errors in a row only the first shows the page.
        if (this.noticeDialog.errorShown) {
            this.noticeDialog.errorShown = false;
            return;
        }
        this.noticeDialog.errorShown = true;
        NoticeDialog.showErrorPage(this.noticeDialog);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load on any certificate error; the load is not continued.
        handler.cancel();
        DebugConfig.d("NoticeDialog", "onReceivedSslError error=" + error);
    }
}
