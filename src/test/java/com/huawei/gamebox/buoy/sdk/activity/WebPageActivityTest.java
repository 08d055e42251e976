/*
 * Tests the tab page Activity, which takes its URL from the tabId extra. A URL on the data file's
 * domain list loads with signed parameters added and a JavaScript interface attached. A URL off
 * the list, whether as the first page or as a link, gets the bundled error page, and a first page
 * off the list also gets no interface. Back steps through the WebView history and closes the
 * Activity once nothing is left, and destroying the Activity destroys its WebView. Each test
 * starts the buoy first, through open or startBuoy, except the parameter-encoding check.
 */
package com.huawei.gamebox.buoy.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.WebViewParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebPageActivityTest extends BuoyTestBase {
    @Test
    public void showsTabPageAndBackStepsThroughItThenCloses() throws Exception {
        WebPageActivity page = open("http://market.example:8080/gift/index.html?from=old");
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView(), WebView.class));
        // The signed query begins with cpSign right after the path.
        assertTrue(web.getLastLoadedUrl().startsWith("http://market.example:8080/gift/index.html?cpSign="));
        // The page's own from=old pair is kept inside the signed query, with pairs on both sides.
        assertTrue(web.getLastLoadedUrl().contains("&from=old&"));
        assertNotNull(web.getJavascriptInterface("HiSpaceObject"));

        web.setCanGoBack(true);
        // While history remains, back calls goBack once and the page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        // With nothing to go back to, back finishes the Activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageOffTheDomainListGetsTheErrorPage() throws Exception {
        WebPageActivity page = open("http://elsewhere.example/gift.html");
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView(), WebView.class));
        assertEquals("file:///android_asset/html/httperror.html", web.getLastLoadedUrl());
        // Off-list pages never get the JavaScript interface.
        assertNull(web.getJavascriptInterface("HiSpaceObject"));
    }

    @Test
    public void linksOffTheDomainListGetTheErrorPage() throws Exception {
        WebView view = find(open("http://market.example:8080/gift/index.html").getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // False lets the WebView load a listed link itself; true for an off-list link means the
        // client has already loaded the error page.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://market.example:8080/gift/2.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://elsewhere.example/gift.html"));
        assertEquals("file:///android_asset/html/httperror.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void closingThePageReleasesItsWebView() throws Exception {
        startBuoy(config -> { });
        ActivityController<WebPageActivity> page = Robolectric.buildActivity(WebPageActivity.class,
                new Intent(app, WebPageActivity.class).putExtra("tabId", "http://market.example:8080/gift/index.html")).setup();
        WebView web = find(page.get().getWindow().getDecorView(), WebView.class);
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void signedParamsEndWithALastPairWhenLaterValuesAreMissing() throws Exception {
        // Only appId_ is set, so every later field is empty when encoded.
        WebViewParams params = new WebViewParams();
        params.setAppId_("10086");
        String text = params.encodeValues(WebViewParams.class, false);
        assertTrue(text, text.startsWith("appId_=10086&"));
        // Even with later values missing, the text ends on the last pair and not on a separator.
        assertFalse(text, text.endsWith("&"));
    }

    private WebPageActivity open(String tabId) throws Exception {
        startBuoy(config -> { });
        return Robolectric.buildActivity(WebPageActivity.class, new Intent(app, WebPageActivity.class).putExtra("tabId", tabId))
                .setup().get();
    }
}
