/*
 * Holds SDK-wide settings in a lazily created singleton: float visibility, first-launch state, key
 * and tab lists, update info, extras, orientation, device type and download id and size. Getters
 * return the stored objects themselves, so a list from getTabInfos is the same object later
 * cleared by reset.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SdkConfig
{
  private static SdkConfig instance;
  private boolean showFloat = false;
  /**
   * Starts true and stays true until clearFirstLaunch; reset sets it back to true.
   */
  private boolean firstLaunch = true;
  private List<String> keyList = new ArrayList();
  private List<TabInfo> tabInfos = new ArrayList();
  private UpdateInfo updateInfo;
  /**
   * Null until setExtras, unlike the two lists, which start empty.
   */
  private Map<String, String> extras = null;
  private String orientation = "PORTRAIT";
  private String deviceType = "TYPE_PHONE";
  private long downloadId;
  private int apkSize;

  public static synchronized SdkConfig getInstance()
  {
    if (instance == null) {
      instance = new SdkConfig();
    }
    return instance;
  }

  public final boolean getShowFloat() {
    return this.showFloat;
  }

  public final void setShowFloat(boolean showFloat) {
    this.showFloat = showFloat;
  }

  public final String getDeviceType() {
    return this.deviceType;
  }

  public final void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public final boolean getFirstLaunch() {
    return this.firstLaunch;
  }

  public final void clearFirstLaunch() {
    this.firstLaunch = false;
  }

  public final List<String> getKeyList() {
    return this.keyList;
  }

  public final void setKeyList(List<String> keyList) {
    this.keyList = keyList;
  }

  public final List<TabInfo> getTabInfos() {
    return this.tabInfos;
  }

  public final void setTabInfos(List<TabInfo> tabInfos) {
    this.tabInfos = tabInfos;
  }

  public final UpdateInfo getUpdateInfo() {
    return this.updateInfo;
  }

  public final void setUpdateInfo(UpdateInfo updateInfo) {
    this.updateInfo = updateInfo;
  }

  public final Map<String, String> getExtras() {
    return this.extras;
  }

  public final void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }

  public final String getOrientation() {
    return this.orientation;
  }

  public final void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public final long getDownloadId() {
    return this.downloadId;
  }

  public final void setDownloadId(long downloadId) {
    this.downloadId = downloadId;
  }

  public final int getApkSize() {
    return this.apkSize;
  }

  public final void setApkSize(int apkSize) {
    this.apkSize = apkSize;
  }

  /**
   * Clears and then nulls tabInfos, keyList and extras, so a caller holding one of those objects
   * sees it emptied. Afterwards their getters return null until set again. Other fields keep their
   * values.
   */
  public final void reset() {
    this.firstLaunch = true;
    if (this.tabInfos != null) {
      this.tabInfos.clear();
      this.tabInfos = null;
    }
    if (this.keyList != null) {
      this.keyList.clear();
      this.keyList = null;
    }
    if (this.extras != null) {
      this.extras.clear();
      this.extras = null;
    }
  }
}
