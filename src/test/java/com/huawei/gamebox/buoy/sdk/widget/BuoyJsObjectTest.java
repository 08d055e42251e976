/*
 * Exercises BuoyJsObject, the object the notice dialog's WebView exposes as "HiSpaceObject",
 * together with that WebView's client. The first test covers opening the notice detail, the sign,
 * install and first-enter checks, the clipboard and toasts. The second covers launching apps and
 * downloads, which depend on a trusted signature and a listed URL. The third covers loading an
 * error page for links off the domain list. The launcher helper registers a launch activity for a
 * package.
 */
package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuoyJsObjectTest extends BuoyTestBase {
    @Test
    public void theNoticePageReachesTheSdkThroughItsBridge() throws Exception {
        login(config -> { });
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        BuoyJsObject js = (BuoyJsObject) shadowOf(dialog.webView).getJavascriptInterface("HiSpaceObject");

        // Even with a null argument the notice's own URL is opened in NoticeActivity; the start is
        // posted, so the looper is idled first.
        js.goToNoticeDetail(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://market.example:8080/notice/7.html", detail.getStringExtra("url"));

        // The sign given to the page is the one SharedInfo stores.
        assertEquals(SharedInfo.getInstance(app).getSignIv(), js.getSign());
        assertTrue(js.isInstalled(app.getPackageName()));
        // The game center here is not signed with the certificate the SDK trusts.
        assertFalse(js.isInstalled("com.huawei.gamebox"));
        // The first call reports a first entry and the next one does not, so the flag is consumed
        // on read.
        assertTrue(js.isFirstEnter());
        assertFalse(js.isFirstEnter());
        js.setClipboardText("GIFT-2024");
        assertEquals("GIFT-2024", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        int toasts = ShadowToast.shownToastCount();
        // The markup text produces no toast; only "Copied" adds one, giving a count of toasts + 1.
        js.showToast("<b>x</b>");
        js.showToast("Copied");
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void launchAndDownloadReachOnlyTrustedAppsAndListedSources() throws Exception {
        login(config -> { });
        BuoyJsObject js = (BuoyJsObject) shadowOf(((NoticeDialog) ShadowDialog.getLatestDialog()).webView)
                .getJavascriptInterface("HiSpaceObject");
        // The game center gets a launcher, but its signature is not trusted, so launchApp starts
        // nothing and shows the not-installed message.
        launcher(BuoyConstant.PACKAGENAME_GAMEBOX);
        shadowOf(app).clearNextStartedActivities();
        js.launchApp(BuoyConstant.PACKAGENAME_GAMEBOX, new String[] {"from"}, new String[] {"notice"});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(SdkUtils.getStringId(app, "buoy_msg_app_not_install")), ShadowToast.getTextOfLatestToast());
        PackageInfo chess = new PackageInfo();
        chess.packageName = "com.example.chess";
        shadowOf(app.getPackageManager()).installPackage(chess);
        launcher("com.example.chess");
        // The key and value arrays are paired into intent extras, here "from" = "notice".
        js.launchApp("com.example.chess", new String[] {"from"}, new String[] {"notice"});
        assertEquals("notice", shadowOf(app).getNextStartedActivity().getStringExtra("from"));

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        String apk = "{\"packageName\":\"com.example.chess\",\"name\":\"Chess\",\"size\":1,\"url\":";
        // A URL off the listed host queues no download, while one on market.example:8080 queues
        // exactly one.
        js.downloadAPP(apk + "\"http://elsewhere.example/chess.apk\"}");
        assertEquals(0, shadowOf(downloads).getRequestCount());
        js.downloadAPP(apk + "\"http://market.example:8080/apk/chess.apk\"}");
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void linksOffTheDomainListLeaveNoPageWithTheBridge() throws Exception {
        login(config -> { });
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
        // false lets the WebView load the listed page itself; true intercepts an off-list link and
        // loads the local error page in its place.
        assertFalse(client.shouldOverrideUrlLoading(dialog.webView, "http://market.example:8080/notice/8.html"));
        assertTrue(client.shouldOverrideUrlLoading(dialog.webView, "http://elsewhere.example/a.html"));
        assertEquals("file:///android_asset/html/httperror.html", shadowOf(dialog.webView).getLastLoadedUrl());
    }

    /** Gives the installed package a launcher activity. */
    private void launcher(String packageName) {
        // Registers a MAIN/LAUNCHER match limited to the package, with activity name package +
        // ".Main".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
    }
}
