/*
 * Filters the tab list into SdkConfig and answers whether any stored tab shows a red point.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TabInfoManager
{
  private static TabInfoManager instance;

  public static synchronized TabInfoManager getInstance()
  {
    if (instance == null) {
      instance = new TabInfoManager();
    }
    return instance;
  }

  /**
   * Keeps only tabs whose statKey_, tabName_ and tabId_ are all non-empty; TextUtils.isEmpty
   * treats null as empty. Of three tabs where one has a blank tabId_, two are stored. The new list
   * replaces SdkConfig's list.
   */
  public static void saveTabs(List<TabInfo> tabs) {
    ArrayList validTabs = new ArrayList();
    Iterator iterator = tabs.iterator();
    while (iterator.hasNext()) {
      TabInfo tab;
      if ((!TextUtils.isEmpty((tab = (TabInfo)iterator.next()).statKey_)) && (!TextUtils.isEmpty(tab.tabName_)) && (!TextUtils.isEmpty(tab.tabId_)))
      {
        validTabs.add(tab);
        DebugConfig.d("TabInfoManager", tab.toString());
      }
    }
    SdkConfig.getInstance().setTabInfos(validTabs);
  }

  /**
   * False when the list is null after reset or empty, true when at least one tab has
   * isShowRedPoint set.
   */
  public static boolean hasRedPoint() {
    int count = 0;
    List tabs;
    if ((tabs = SdkConfig.getInstance().getTabInfos()) == null) {
      return false;
    }
    Iterator iterator = tabs.iterator();
    while (iterator.hasNext()) {
      if (((TabInfo)iterator.next()).isShowRedPoint)
        count++;
    }
    return count > 0;
  }
}
