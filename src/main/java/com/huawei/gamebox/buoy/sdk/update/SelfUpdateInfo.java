package com.huawei.gamebox.buoy.sdk.update;

/**
 * 应用自身的升版本信息
 */
public final class SelfUpdateInfo {
    /**
     * Version of the installed app. An update is offered only when the server's version code is
     * strictly greater than this value.
     */
    private int versionCode;

    /**
     * Base of the download's file name; ".apk" is appended to it inside savePath.
     */
    private String name;

    /**
     * Directory the update is downloaded into. The file name is name plus ".apk".
     */
    private String savePath;

    /**
     * In mode 0 this is passed to HwSelfUpdateUtility before the version check starts.
     */
    private String checkUrl;

    /**
     * @return the versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * @param versionCode
     *            the versionCode to set
     */
    public void setVersionCode(int versionCode) {
        // An equal server version code does not count as newer.
        this.versionCode = versionCode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the savePath
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * @param savePath
     *            the savePath to set
     */
    public void setSavePath(String savePath) {
        // Treated as a directory, so the file name is joined to it.
        this.savePath = savePath;
    }

    /**
     * @return the checkUrl
     */
    public String getCheckUrl() {
        return checkUrl;
    }

    /**
     * @param checkUrl
     *            the checkUrl to set
     */
    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }
}
