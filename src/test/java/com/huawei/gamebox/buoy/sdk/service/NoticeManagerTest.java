/*
 * Tests NoticeManager from the login dialog down to its helpers. After login the saved notice file
 * is shown in a NoticeDialog, and its OK button passes the user to the game. processNotice turns
 * isShowNotice and isNeedUser into a showType kept in SdkConfig extras. checkNotice then either
 * asks the server (type 1) or shows the dialog at once (type 2). fillNoticeDefaults fills missing
 * keys. The map helper builds every HashMap the tests compare.
 */
package com.huawei.gamebox.buoy.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import demo.GameHost;

public class NoticeManagerTest extends BuoyTestBase {
    @Test
    public void loginNoticeShowsTheSavedHtmlAndOkHandsTheUserOver() throws Exception {
        login(config -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        WebView page = dialog.findViewById(SdkUtils.getViewId(app, "buoy_notice_content"));
        // The WebView loads the notice from the file NoticeManager saved rather than from the
        // network, so the file's text is checked as well.
        assertEquals("file://" + NoticeManager.getNoticeFilePath(app), shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(Paths.get(NoticeManager.getNoticeFilePath(app))), "UTF-8")
                .contains("The servers restart tonight at 02:00 for one hour."));
        // The user data reaches the game only after OK is pressed, so userInfo is still empty
        // while the dialog shows.
        assertTrue(userInfo.isEmpty());
        // The role is saved and read back before OK so that the toast shown on OK can name it.
        BuoyOpenSDK.getIntance().saveRoleInfo(map("gameArea", "S1", "gameRank", "12", "gameRole", "Knight"), activity);
        await(() -> BuoyOpenSDK.getIntance().getRoleInfo(activity) != null);

        dialog.findViewById(SdkUtils.getViewId(app, "buoy_notice_ok")).performClick();
        assertFalse(dialog.isShowing());
        // Pressing OK both closes the dialog and delivers the user info with the signed-in ID.
        assertEquals("10086", userInfo.get("userID"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Knight"));
    }

    @Test
    public void processNoticeChoosesTheShowType() {
        // isShowNotice 1 with isNeedUser 1 gives showType 1; id, title and URL are kept, while
        // isShowNotice, isNeedUser and noticeContent are not kept in the extras.
        NoticeManager.processNotice(app, map("isShowNotice", "1", "isNeedUser", "1", "noticeContent", "<p>x</p>",
                "noticeId", "7", "noticeTitle", "T", "noticeUrl", "http://market.example:8080/n"));
        assertEquals(map("showType", "1", "noticeId", "7", "noticeTitle", "T", "noticeUrl", "http://market.example:8080/n"),
                SdkConfig.getInstance().getExtras());
        // isShowNotice 1 with isNeedUser 0 gives showType 2.
        NoticeManager.processNotice(app, map("isShowNotice", "1", "isNeedUser", "0", "noticeContent", "<p>x</p>"));
        assertEquals("2", SdkConfig.getInstance().getExtras().get("showType"));
        // isShowNotice 0 gives showType 3.
        NoticeManager.processNotice(app, map("isShowNotice", "0", "isNeedUser", "0", "noticeContent", "<p>x</p>"));
        assertEquals("3", SdkConfig.getInstance().getExtras().get("showType"));
        // A null notice still writes showType 3 and replaces the earlier extras entirely.
        NoticeManager.processNotice(app, null);
        assertEquals(map("showType", "3"), SdkConfig.getInstance().getExtras());
    }

    @Test
    public void checkNoticeAsksTheServerForType1AndShowsType2AtOnce() throws Exception {
        // The server's notice has id 8, so the saved id 7 does not match anything it would show.
        startServer(config -> config.getJSONObject("notice").put("noticeId", "8"));
        GameHost.signIn("10086", "token-10086", "Tester", 1);
        HashMap<String, String> user = map("userID", "10086");
        SdkConfig.getInstance().setExtras(map("showType", "1", "noticeId", "7"));
        // For type 1 checkNotice returns true and hands the user over through the callback once
        // the server answers.
        assertTrue(NoticeManager.checkNotice(activity, user, userInfo::putAll));
        // The server has no notice 7 to show this user, so the user goes straight to the game.
        await(() -> !userInfo.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        userInfo.clear();
        SdkConfig.getInstance().setExtras(map("showType", "2", "noticeTitle", "T"));
        // Type 2 shows the dialog without asking the server, and the callback waits for OK, so
        // userInfo stays empty.
        NoticeManager.checkNotice(activity, user, userInfo::putAll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(userInfo.isEmpty());
    }

    @Test
    public void fillNoticeDefaultsFillsGapsAndDecodesTheContent() {
        // A map with no isShowNotice only gains isShowNotice "0"; the null title is left as it is.
        HashMap<String, String> hidden = map("noticeTitle", null);
        NoticeManager.fillNoticeDefaults(hidden);
        assertEquals(map("noticeTitle", null, "isShowNotice", "0"), hidden);

        // isShowNotice 1 with no noticeContent is forced to "0", and the empty title, URL,
        // isNeedUser "0" and noticeId "0" are added.
        HashMap<String, String> empty = map("isShowNotice", "1");
        NoticeManager.fillNoticeDefaults(empty);
        assertEquals(map("isShowNotice", "0", "noticeTitle", "", "noticeUrl", "", "isNeedUser", "0", "noticeId", "0"), empty);

        // With content present, isShowNotice stays "1" and noticeContent is replaced by its
        // decoded HTML.
        HashMap<String, String> full = map("isShowNotice", "1", "noticeContent", "PGgxPkhpPC9oMT4=");
        NoticeManager.fillNoticeDefaults(full);
        assertEquals("1", full.get("isShowNotice"));
        assertEquals("<h1>Hi</h1>", full.get("noticeContent"));
    }

    /**
     * Takes key, value, key, value; an odd count throws on the last key. Null values are allowed,
     * and a repeated key keeps its last value.
     */
    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
