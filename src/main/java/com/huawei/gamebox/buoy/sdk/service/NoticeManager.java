/*
 * Decides how a login notice is shown and then shows it. processNotice turns the notice parameters
 * into a showType kept in SdkConfig extras and writes the notice HTML to a fixed file under the
 * app's files directory. checkNotice later reads that showType and either starts a user-validation
 * request answered by NoticeValidCallBack, shows a NoticeDialog directly, or hands the parameters
 * to UserInfo and shows a role toast. fillNoticeDefaults fills missing keys and decodes the notice
 * content.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidReq;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.NoticeDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class NoticeManager {
    static final String TAG = NoticeManager.class.getSimpleName();

    /**
     * Type 1 needs isShowNotice and isNeedUser both "1", type 2 needs isShowNotice "1" with
     * isNeedUser "0"; both also need the notice file written, so a write failure falls to 3, as do
     * a null map and every other combination. The file is written only when the first two checks
     * pass.
     */
    public static void processNotice(Context ctx, Map<String, String> map) {
        String showType = "3";
        Map<String, String> extras = new HashMap();
        if (map == null) {
            showType = "3";
        } else if ("1".equals(map.get("isShowNotice")) && "1".equals(map.get("isNeedUser")) && saveNoticeFile(ctx, map.get("noticeContent"))) {
            showType = "1";
        } else if ("1".equals(map.get("isShowNotice")) && "0".equals(map.get("isNeedUser")) && saveNoticeFile(ctx, map.get("noticeContent"))) {
            showType = "2";
        }
        extras.put("showType", showType);
        // noticeId, title and URL are copied even for type 3, as null when the keys are absent.
        if (map != null) {
            extras.put("noticeId", map.get("noticeId"));
            extras.put("noticeTitle", map.get("noticeTitle"));
            extras.put("noticeUrl", map.get("noticeUrl"));
        }
        SdkConfig.getInstance().setExtras(extras);
    }

    /**
     * Always returns true. Missing extras mean type 3, so calling this without processNotice goes
     * straight to the user-info step; a showType outside 1 to 3, or none, does nothing at all, not
     * even dealUserInfo.
     */
    public static boolean checkNotice(Context context, HashMap<String, String> noticeParams, UserInfo userInfo) {
        int theme = SdkUtils.getStyleId(context, "buoy_baseDialog");
        Context appContext = context.getApplicationContext();
        if (null == SdkConfig.getInstance().getExtras()) {
            Map<String, String> extras = new HashMap();
            extras.put("showType", "3");
            SdkConfig.getInstance().setExtras(extras);
        }
        Dialog dialog;
        if ("1".equals(SdkConfig.getInstance().getExtras().get("showType"))) {
            StoreRequestBean request = NoticeUserValidReq.newInstance(context);
            // The server reply decides in NoticeValidCallBack whether the dialog is shown or the
            // user-info step runs directly.
            new StoreTask(request, new NoticeValidCallBack(context, userInfo, noticeParams, appContext, theme), context, 2).execute(new StoreRequestBean[]{request});
        } else if ("2".equals(SdkConfig.getInstance().getExtras().get("showType"))) {
            // The same analytics event is reported by NoticeValidCallBack when it shows the
            // dialog, so both paths count a shown notice alike.
            HianalyticsService.getInstance().reportEvent(context.getApplicationContext(), "15030112", "01");
            dialog = new NoticeDialog(context, new UserInfoTask(userInfo, noticeParams, appContext), theme);
            // The dialog cannot be dismissed with the back key, so it closes only through its own
            // controls.
            dialog.setCancelable(false);
            dialog.show();
        } else if ("3".equals(SdkConfig.getInstance().getExtras().get("showType"))) {
            userInfo.dealUserInfo(noticeParams);
            showRoleToast(BuoyOpenSDK.getIntance().getRoleInfo(appContext), appContext);
        }
        return true;
    }

    /**
     * Null content is written as an empty file; the write's result decides whether processNotice
     * may pick type 1 or 2.
     */
    private static boolean saveNoticeFile(Context ctx, String content) {
        String fileName = "noticeFile.html";
        if (content == null) {
            content = "";
        }
        return SdkUtils.writeStringToFile(ctx.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator, fileName, content);
    }

    /**
     * Must match the directory and file name that saveNoticeFile writes to.
     */
    public static String getNoticeFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator + "noticeFile.html";
    }

    /**
     * A missing isShowNotice becomes "0" and returns at once, leaving the other keys unset.
     */
    public static void fillNoticeDefaults(HashMap<String, String> map) {
        if (null == map.get("isShowNotice")) {
            map.put("isShowNotice", "0");
            return;
        }
        if (null == map.get("noticeTitle")) {
            map.put("noticeTitle", "");
        }
        if (null == map.get("noticeUrl")) {
            map.put("noticeUrl", "");
        }
        if (null == map.get("isNeedUser")) {
            map.put("isNeedUser", "0");
        }
        if (null == map.get("noticeId")) {
            map.put("noticeId", "0");
        }
        // A missing noticeContent turns the notice off only after the other defaults are filled.
        if (null == map.get("noticeContent")) {
            map.put("isShowNotice", "0");
            return;
        }
        // The content is decoded with Base64Util and read as UTF-8; it becomes "" only if that
        // encoding is unsupported.
        try {
            map.put("noticeContent", new String(Base64Util.decode(map.get("noticeContent")), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            map.put("noticeContent", "");
        }
    }

    /**
     * Builds one line per field that is not "", in the order role, area, rank and login time, with
     * no newline after the time; role "Mage" with an empty area gives the role line followed
     * directly by the rank line.
     */
    protected static void showRoleToast(HashMap<String, String> roleInfo, Context context) {
        // Null or empty role info is only logged and no toast appears.
        if (roleInfo == null || roleInfo.isEmpty()) {
            DebugConfig.e(TAG, "roleInfo is empty, showRoleToast failed!");
            return;
        }
        String area = roleInfo.get("gameArea");
        String strRank = roleInfo.get("gameRank");
        String strRole = roleInfo.get("gameRole");
        String loginTime = roleInfo.get("updateTime");
        String user_role = SdkUtils.getStringResource(context, "buoy_game_user_role");
        String user_area = SdkUtils.getStringResource(context, "buoy_game_user_area");
        String user_rank = SdkUtils.getStringResource(context, "buoy_game_user_rank");
        String user_login_time = SdkUtils.getStringResource(context, "buoy_game_user_login_time");
        String login_info = SdkUtils.getStringResource(context, "buoy_game_user_login_info");
        String strMsg = "";
        if (!"".equals(strRole)) {
            strMsg = user_role + strRole + "\n";
        }
        if (!"".equals(area)) {
            strMsg = strMsg + user_area + area + "\n";
        }
        if (!"".equals(strRank)) {
            strMsg = strMsg + user_rank + strRank + "\n";
        }
        if (!"".equals(loginTime)) {
            strMsg = strMsg + user_login_time + loginTime;
        }
        Toast.makeText(context, login_info + "\n" + strMsg, Toast.LENGTH_LONG).show();
    }
}
