/*
 * Tests the update prompt that start() shows when the server offers a newer version of the game.
 * Its text and cancel button come from the server configuration. Update closes it and enqueues a
 * DownloadManager request whose id is kept in SdkConfig. Cancel goes on to login, and a forced
 * update hides cancel. A separate test checks that a game-center download with no address ends its
 * progress dialog, shows a toast and unregisters its receivers.
 */
package com.huawei.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.manager.GameBoxManager;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import demo.GameHost;

public class UpdatePromptTest extends SdkTestBase {
    /**
     * This is the login callback's target; the cancel test waits for its first entry.
     */
    private final List<HashMap<String, String>> users = new ArrayList<HashMap<String, String>>();

    @Test
    public void updateDownloadsTheNewVersion() throws Exception {
        startServer(config -> { });
        Dialog dialog = startAndAwaitPrompt();
        // The prompt shows the description from the server's version entry.
        assertEquals("Ranks now show nick names.", ((TextView) view(dialog, "buoy_content")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "buoy_cancel").getVisibility());

        view(dialog, "buoy_update").performClick();
        assertFalse(dialog.isShowing());
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class))
                .getRequest(SdkConfig.getInstance().getDownloadId());
        assertEquals("http://market.example:8080/apk/game.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void cancelLogsInAndAForcedUpdateHasNoCancel() throws Exception {
        // Notice is off so that, once cancelled, nothing else stands before the login the test
        // awaits.
        startServer(config -> config.getJSONObject("notice").put("isShowNotice", "0"));
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        view(startAndAwaitPrompt(), "buoy_cancel").performClick();
        await(() -> !users.isEmpty());
        // This lets the first run finish its queued work before the server entry changes and
        // start() runs again.
        settle();

        // forceRemind 1 marks the game's update as forced.
        editServer(config -> config.getJSONObject("apps").getJSONObject(app.getPackageName()).put("forceRemind", 1));
        assertEquals(View.GONE, view(startAndAwaitPrompt(), "buoy_cancel").getVisibility());
    }

    @Test
    public void gameCenterDownloadThatCannotStartEndsItsWait() throws Exception {
        // the check offers a newer game center without a download address
        startServer(config -> config.getJSONObject("apps").getJSONObject("com.huawei.gamebox").remove("downloadUrl"));
        GameBoxManager.showDownloadDialog(activity);
        // Robolectric records started activities without running them, so the dialog activity is
        // built from the captured intent to show its dialog.
        Robolectric.buildActivity(BaseDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        view(ShadowDialog.getLatestDialog(), "base_okBtn").performClick();
        // After the click, the latest dialog is the download's progress dialog, which must close
        // once the download fails to start.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals("The download could not start", ShadowToast.getTextOfLatestToast());
        // No receiver registered with the activity as its context remains, so the failed download
        // cleaned up what it registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.getContext() == activity));
    }

    private Dialog startAndAwaitPrompt() throws Exception {
        OpenSDK.init(activity, GameHost.APP_ID, GameHost.CP_ID, privateKey(), users::add);
        // Clearing the latest dialog keeps the wait below from matching an UpdateDialog left over
        // from an earlier start().
        ShadowDialog.reset();
        OpenSDK.start();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        // The SDK's views are found by resource name through SdkUtils.getViewId.
        return dialog.findViewById(SdkUtils.getViewId(app, name));
    }
}
