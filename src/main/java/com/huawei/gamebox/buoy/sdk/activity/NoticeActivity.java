/*
 * Shows a web page whose URL comes from the launching intent, loading it only when SdkUtils
 * accepts it as whitelisted and showing a bundled error page otherwise. onCreate sets up the
 * WebView and hands page events to PageClient and progress to ChromeClient, which read and write
 * the package-visible fields here. The back key and the preclass and go_back buttons step back
 * through the WebView history first. When there is no history, the buttons finish the activity and
 * the back key falls to default handling. The back-to-game button finishes directly.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 新闻公告页
 */
public class NoticeActivity extends FragmentActivity implements View.OnClickListener {
    static final String TAG = NoticeActivity.class.getSimpleName();

    WebView webView = null;

    /**
     * Stays true until PageClient sees the first page finish, and keeps the navigation buttons
     * hidden during that first load.
     */
    boolean pageLoading = true;

    private View preclassView;

    private View lineView;

    private View goBackView;

    /**
     * Set when network images are blocked here, and cleared by ChromeClient when the first page
     * reaches 100%.
     */
    boolean blockImages = false;

    ProgressBar progressBar;

    /**
     * Marks that the error page has been requested. PageClient.onReceivedError clears it instead
     * of loading the error page again when it is already set.
     */
    boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SdkUtils.getLayoutId(getApplicationContext(), "buoy_notice_detail"));

        webView = (WebView) findViewById(SdkUtils.getViewId(this, "webview"));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        SdkUtils.enableCookies(this);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " hispace");

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // ChromeClient lifts this block once the first page reaches 100%.
        webView.getSettings().setBlockNetworkImage(true);
        blockImages = true;

        webView.requestFocus();
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new ChromeClient(this));

        preclassView = findViewById(SdkUtils.getViewId(getApplicationContext(),
                "has_preclass"));
        lineView = findViewById(SdkUtils.getViewId(getApplicationContext(),
                "has_line"));
        goBackView = findViewById(SdkUtils.getViewId(getApplicationContext(),
                "go_back"));
        progressBar = (ProgressBar) findViewById(
                SdkUtils.getViewId(getApplicationContext(),"bottomDevider"));

        // The buttons start hidden. PageClient shows them only after a later page finishes with
        // history to go back to.
        setButtonsVisible(false);
        preclassView.setOnClickListener(this);
        goBackView.setOnClickListener(this);
        lineView.setOnClickListener(this);
        pageLoading = true;
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");

        }
        // A missing url extra becomes the empty string, which then goes through the same whitelist
        // check.
        if (url == null) {
            url = "";
        }
        // Only a whitelisted URL is loaded. Otherwise the local error page is shown. Either way the
        // back-to-game button leaves the page.
        if (!SdkUtils.isUrlInWhitelist(url)){
            DebugConfig.e(TAG, "checkLocalWhiteDomain fail!");
            loadError = true;
            showErrorPage();
        } else {
            webView.loadUrl(url);
        }
        ((TextView) findViewById(SdkUtils.getViewId(getApplicationContext(),
                "backGame"))).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Each call also makes the preclass and go_back views clickable again, undoing the lock that
     * onClick sets.
     */
    final void setButtonsVisible(boolean visible) {
        preclassView.setClickable(true);
        goBackView.setClickable(true);
        if (visible) {
            preclassView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            goBackView.setVisibility(View.VISIBLE);
        } else {
            preclassView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            goBackView.setVisibility(View.GONE);
        }

    }

    final void showErrorPage() {
        if (webView != null) {
            // The error page is a bundled asset. Nothing happens when the WebView is null.
            webView.loadUrl("file:///android_asset/html/httperror.html");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The page and its scripts end with the activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写此方法作用：webview逐级返回。
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        // The line view also routes here, but its id matches neither check, so its clicks do
        // nothing.
        if ((v.getId() == SdkUtils.getViewId(getApplicationContext(),
                "has_preclass"))
                || v.getId() == SdkUtils.getViewId(getApplicationContext(),
                "go_back")) {
            // Both buttons are locked before navigating, so repeated taps cannot step back more
            // than once. The next setButtonsVisible call from PageClient unlocks them.
            preclassView.setClickable(false);
            goBackView.setClickable(false);
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

}
