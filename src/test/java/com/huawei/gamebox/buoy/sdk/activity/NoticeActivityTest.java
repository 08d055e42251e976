/*
 * Tests the notice page Activity, which loads the URL from its url extra into a WebView. With the
 * default data file, the notice loads as is, its links are loaded by the page's own client, and
 * back walks the engine history. With a domain whitelist in the data file, pages and links that
 * don't match get the bundled error page, whose back-to-game control closes the Activity.
 * Destroying the Activity destroys its WebView.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class NoticeActivityTest extends BuoyTestBase {
    private static final String NOTICE = "http://market.example:8080/notice/7.html";

    private static final String ERROR_PAGE = "file:///android_asset/html/httperror.html";

    @Test
    public void loadsAWhitelistedPageAndBackStepsThroughItsHistory() throws Exception {
        startBuoy(config -> { });
        NoticeActivity page = open(NOTICE);
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(NOTICE, web.getLastLoadedUrl());

        String next = "http://market.example:8080/notice/8.html";
        // Returning true means the client took over the link and loaded it itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, next));
        assertEquals(next, web.getLastLoadedUrl());
        // The engine's history: the notice, then the page its link opened.
        web.pushEntryToHistory(NOTICE);
        web.pushEntryToHistory(next);
        // Back is handled (true) and moves from the second history entry to the notice.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(NOTICE, page.webView.getUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // At the start of the history, the second back does not call goBack again, so the count
        // stays at one.
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void pagesOffTheWhitelistShowTheBundledErrorPage() throws Exception {
        // The whitelist holds regular expressions. The market host of the notice does not match
        // this one, so even the first page is replaced.
        startBuoy(config -> config.put("domainWhitelist", new JSONArray().put("^http://news\\.example/")));
        assertEquals(ERROR_PAGE, shadowOf(open(NOTICE).webView).getLastLoadedUrl());

        NoticeActivity page = open("http://news.example/a.html");
        assertEquals("http://news.example/a.html", shadowOf(page.webView).getLastLoadedUrl());
        // An off-list link from a listed page is also intercepted, and the error page is loaded in
        // its place.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, NOTICE));
        assertEquals(ERROR_PAGE, shadowOf(page.webView).getLastLoadedUrl());

        NoticeActivity offList = open(NOTICE);
        // The back-to-game control is found by its resource name on the error page and closes the
        // Activity.
        offList.findViewById(SdkUtils.getViewId(app, "backGame")).performClick();
        assertTrue(offList.isFinishing());
    }

    @Test
    public void closingThePageReleasesItsWebView() throws Exception {
        startBuoy(config -> { });
        ActivityController<NoticeActivity> page = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(app, NoticeActivity.class).putExtra("url", NOTICE)).setup();
        WebView web = page.get().webView;
        // Running the full lifecycle to destroy is what must release the WebView.
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    private NoticeActivity open(String url) {
        Intent intent = new Intent(app, NoticeActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
    }
}
