package com.huawei.gamebox.buoy.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.activity.NoticeActivity;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuoyJsObjectTest extends BuoyTestBase {
    @Test
    public void theNoticePageReachesTheSdkThroughItsBridge() throws Exception {
        login(config -> { });
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        BuoyJsObject js = (BuoyJsObject) shadowOf(dialog.webView).getJavascriptInterface("HiSpaceObject");

        js.goToNoticeDetail(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://market.example:8080/notice/7.html", detail.getStringExtra("url"));

        assertEquals(SharedInfo.getInstance(app).getSignIv(), js.getSign());
        assertTrue(js.isInstalled(app.getPackageName()));
        // The game center here is not signed with the certificate the SDK trusts.
        assertFalse(js.isInstalled("com.huawei.gamebox"));
        assertTrue(js.isFirstEnter());
        assertFalse(js.isFirstEnter());
        js.setClipboardText("GIFT-2024");
        assertEquals("GIFT-2024", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        int toasts = ShadowToast.shownToastCount();
        js.showToast("<b>x</b>");
        js.showToast("Copied");
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
