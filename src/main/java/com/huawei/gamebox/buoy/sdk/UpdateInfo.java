/*
 * Data holder for an available update: size, download location, force flag, feature notes, release
 * date, and version code and name. Setters fill it and getters read it.
 */
package com.huawei.gamebox.buoy.sdk;

public class UpdateInfo {
    private int apkSize;
    private String downUrl;
    /**
     * Stored as an int flag rather than a boolean and kept exactly as passed to setIsForceUpdate.
     */
    private int isForceUpdate;
    private String newFeatures;
    private String releaseDate;
    private String versionCode;
    private String versionName;

    public int getIsForceUpdate() {
        return this.isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public int getApkSize() {
        return this.apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getNewFeatures() {
        return this.newFeatures;
    }

    public void setNewFeatures(String newFeatures) {
        this.newFeatures = newFeatures;
    }

    public String getReleaseDate() {
        return this.releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Prints every field except isForceUpdate, so two objects that differ only in that flag print
     * the same.
     */
    public String toString() {
        return "UpdateInfo [apkSize=" + this.apkSize + ", downUrl=" + this.downUrl + ", newFeatures="
                + this.newFeatures + ", releaseDate=" + this.releaseDate + ", versionCode="
                + this.versionCode + ", versionName=" + this.versionName + "]";
    }
}
