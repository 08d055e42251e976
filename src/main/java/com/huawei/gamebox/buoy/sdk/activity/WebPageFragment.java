/*
 * Shows one tab of the window as a web page: the tab id is the page address, stored in the
 * arguments by newInstance and read back in onCreateView. An address outside the server's domain
 * list gets the bundled error page and no script bridges; an accepted one gets the two bridges and
 * is loaded with signed query parameters. The back key walks the page history first and then asks
 * the hosting activity to close.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.inter.CloseListener;
import com.huawei.gamebox.buoy.sdk.service.UrlListHelper;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.BuoyJsObject;
import com.huawei.gamebox.buoy.sdk.widget.FansJsObject;

/**
 * 页签网页：显示tabId对应的页面（web页签的tabId即页面地址），地址带上签名参数后加载
 */
public class WebPageFragment extends Fragment {
    private static final String TAG = WebPageFragment.class.getSimpleName();

    private WebView webView;

    /**
     * The tab id is kept in the arguments so it is there again when the fragment is recreated.
     */
    public static WebPageFragment newInstance(String tabId) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Appends " hispace" to the default user agent rather than replacing it, so the page sees
        // both.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " hispace");
        SdkUtils.enableCookies(getActivity());
        // Links open in this same view rather than in a browser, and only within the server's
        // domain list, as in NoticeActivity's PageClient; anything else gets the bundled error page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the refused link after the error
                // page is put in its place.
                if (url == null || !SdkUtils.isUrlInWhitelist(url)) {
                    DebugConfig.e(TAG, "checkLocalWhiteDomain fail!");
                    view.loadUrl("file:///android_asset/html/httperror.html");
                    return true;
                }
                // False lets the WebView load an accepted link itself, inside this view.
                return false;
            }
        });

        String url = getArguments().getString("tabId");
        // The page is loaded only from the server's domain list, as in NoticeActivity; anything else
        // gets the bundled error page and no bridge.
        if (!SdkUtils.isUrlInWhitelist(url)) {
            DebugConfig.e(TAG, "checkLocalWhiteDomain fail!");
            webView.loadUrl("file:///android_asset/html/httperror.html");
            return webView;
        }
        // Bridges are added only after the address check passed, so the error page never gets
        // them.
        webView.addJavascriptInterface(new BuoyJsObject(getActivity()), "HiSpaceObject");
        FansJsObject fansJsObject = new FansJsObject(getActivity());
        fansJsObject.setCurrentUrl(url);
        webView.addJavascriptInterface(fansJsObject, "FansObject");
        webView.loadUrl(signUrl(url));
        return webView;
    }

    /**
     * 与BuoyJsObject.redirectUrl相同：去掉原查询串，拼上buildSignedUrl生成的签名参数
     */
    private String signUrl(String url) {
        try {
            String params = new UrlListHelper(getActivity()).buildSignedUrl(url);
            return SdkUtils.appendUrlSeparator(url.split("\\?")[0]) + params;
        } catch (Exception e) {
            DebugConfig.e(TAG, "buildSignedUrl exception", e);
            // If signing fails, the address is loaded unsigned as given.
            return url;
        }
    }

    /**
     * 窗口关闭时释放页面及其脚本
     */
    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }

    /**
     * 返回键：页面有历史时逐级返回，否则关闭所在窗口
     */
    public final void onBackKeyDown() {
        // With no history, or before the view exists, the activity is closed only when it
        // implements CloseListener; otherwise nothing happens.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() instanceof CloseListener) {
            ((CloseListener) getActivity()).closeWindow();
        }
    }
}
