/*
 * Tracks page load progress for NoticeActivity, driving its bottom progress bar and lifting the
 * network image block that onCreate set.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClient extends WebChromeClient {
    private NoticeActivity activity;

    ChromeClient(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks each console message as handled, so the WebView does not log it
        // itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // blockImages makes this run once: after the first full load the flag is cleared, so later
        // pages skip this step.
        if (newProgress >= 100 && activity.blockImages) {
            // 首次页面加载完成后开始加载网络图片
            activity.webView.getSettings().setBlockNetworkImage(false);
            activity.blockImages = false;
        }
        // 加载完成时隐藏底部进度条
        if (null != activity.progressBar) {
            if (100 == newProgress) {
                activity.progressBar.setVisibility(View.INVISIBLE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }

            activity.progressBar.setProgress(newProgress);
            activity.progressBar.postInvalidate();
        }
    }
}
