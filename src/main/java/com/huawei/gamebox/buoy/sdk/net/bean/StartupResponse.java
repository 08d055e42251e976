/*
 * Holds the server's startup answer as public fields filled from JSON through JsonBean, with
 * nested beans for the tabs, the whitelisted domains and the new version. Its one method turns the
 * new-version part into the SDK's UpdateInfo, so callers work with UpdateInfo rather than
 * NewVersionInfo.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Answer to client.gamebuoy.front: the buoy's config for this game.
 */
public class StartupResponse extends StoreResponseBean {
    /**
     * 0 when the game's parameters passed the server's check
     */
    public int checkParam_;

    /**
     * One entry per tab of the buoy; isShowRedPoint on each entry is local state, not read from
     * the reply.
     */
    public List<TabInfo> tabInfo_;

    public String hcrId_;

    public String sign_;

    public String fansHttpsUrl_;

    /**
     * 实名检测间隔（小时），负数不检测
     */
    public int gameInterval_;

    /**
     * 白名单域名，AES加密
     */
    public List<DomainInfo> urlList_;

    /**
     * Notice settings as the server sent them, string to string.
     */
    public HashMap<String, String> noticeMap_;

    public NewVersionInfo newVersion_;

    /**
     * AES加密的附加信息，见FrontExtraInfo
     */
    public String extra_;

    /**
     * The game's new version as UpdateInfo, or null when the server offers none.
     */
    public UpdateInfo convertResponse2UpdateInfo() {
        // An answer without a newVersion_ object means no update, so the caller gets null rather
        // than an empty UpdateInfo.
        if (newVersion_ == null) {
            return null;
        }
        // Copies each NewVersionInfo field one to one; isForceUpdate_ stays the raw int from the
        // reply and versionCode_ stays a string.
        UpdateInfo info = new UpdateInfo();
        info.setApkSize(newVersion_.apkSize_);
        info.setDownUrl(newVersion_.downUrl_);
        info.setIsForceUpdate(newVersion_.isForceUpdate_);
        info.setNewFeatures(newVersion_.newFeatures_);
        info.setReleaseDate(newVersion_.releaseDate_);
        info.setVersionCode(newVersion_.versionCode_);
        info.setVersionName(newVersion_.versionName_);
        return info;
    }

    public static class TabInfo extends JsonBean {
        public String tabId_;

        public String tabName_;

        public String statKey_;

        /**
         * 页签需要的游戏中心最低版本
         */
        public String versioncode_;

        /**
         * 本地红点状态，不发送
         */
        public boolean isShowRedPoint;
    }

    public static class DomainInfo extends JsonBean {
        public String domainName_;

        public String iv_;
    }

    public static class NewVersionInfo extends JsonBean {
        public int apkSize_;

        public String downUrl_;

        public int isForceUpdate_;

        public String newFeatures_;

        public String releaseDate_;

        public String versionCode_;

        public String versionName_;
    }
}
