/*
 * Run by its PageClient, clears the history of the client's activity web view, and does nothing
 * while that view is null.
 */
package com.huawei.gamebox.buoy.sdk.activity;

/**
 * 首页加载完成后的延迟处理：清除首页之前的历史，返回键在首页时即关闭公告页。
 */
final class PageFinishedRunnable implements Runnable {
    private PageClient client;

    PageFinishedRunnable(PageClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (null != client.activity.webView) {
            client.activity.webView.clearHistory();
        }
    }
}
