/*
 * Watches a NoticeDialog's web view progress; once loading reaches 100 and the dialog has marked
 * its page loaded, it lets network images load and shows the page.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class NoticeWebChromeClient extends WebChromeClient {
    private NoticeDialog noticeDialog;

    NoticeWebChromeClient(NoticeDialog dialog) {
        this.noticeDialog = dialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        DebugConfig.d("NoticeDialog", "newProgress newProgress:" + newProgress);
        // Both conditions are needed: at 100 with pageLoaded still false nothing happens here, and
        // images stay as they were.
        if (newProgress >= 100 && this.noticeDialog.pageLoaded) {
            this.noticeDialog.webView.getSettings().setBlockNetworkImage(false);
            NoticeDialog.showPage(this.noticeDialog);
        }
    }
}
