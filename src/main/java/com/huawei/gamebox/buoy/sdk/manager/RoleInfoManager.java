/*
 * Keeps the game role most recently passed to updateRoleInfo in a lazily created singleton. A
 * valid update hands the fields to a RoleInfoSaveTask on a new thread, which stores them and
 * reports them. getRoleInfo reads back the current user's newest stored role from the local
 * database. setContext must be called first, because updateRoleInfo refuses to run without a
 * context.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.LocalDatabase;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the role last passed to updateRoleInfo; the save task copies these
 * package-private fields when it is made.
 */
public final class RoleInfoManager
{
  private static RoleInfoManager instance;
  /**
   * Set by setContext; RoleInfoSaveTask reads it when it runs rather than copying it.
   */
  Context context;
  String gameArea;
  String gameRank;
  String gameRole;
  String gameSociety;

  public static synchronized RoleInfoManager getInstance()
  {
    if (instance == null) {
      instance = new RoleInfoManager();
    }
    return instance;
  }

  public final void setContext(Context context) {
    this.context = context;
  }

  /**
   * Returns true once the save thread has started, not once the save finishes. False means there
   * is no context or area, rank or role is empty; gameSociety may be empty.
   */
  public final boolean updateRoleInfo(HashMap<String, String> roleInfo)
  {
    if (this.context == null) {
      DebugConfig.e("RoleInfoManager", "the context is null");
      return false;
    }
    this.gameArea = roleInfo.get("gameArea");
    this.gameRank = roleInfo.get("gameRank");
    this.gameRole = roleInfo.get("gameRole");
    this.gameSociety = roleInfo.get("gameSociaty");
    if ((StringUtil.isNull(this.gameArea)) || (StringUtil.isNull(this.gameRank)) || (StringUtil.isNull(this.gameRole)))
    {
      DebugConfig.e("RoleInfoManager", "role info exists null");
      return false;
    }
    LocalDatabase.init(this.context);
    // The task copies the four fields now, so a later update on this thread cannot change what
    // this save writes.
    new Thread(new RoleInfoSaveTask(this)).start();
    return true;
  }

  /**
   * Returns gameArea, gameRank, gameRole and updateTime of the newest row, or null when there is
   * none or a column is missing.
   */
  public final HashMap<String, String> getRoleInfo()
  {
    if (this.context != null) {
      LocalDatabase.init(this.context);
    }
    HashMap result = new HashMap();
    JSONArray rows;
    // Most recently updated role of the current user comes first
    if ((rows = LocalDatabase.query("roleinfo", new String[] { "gameArea", "gameRank", "gameRole", "updateTime" }, "userId=?", new String[] { BuoyOpenSDK.getIntance().curUserId }, "updateTime desc")).isNull(0))
    {
      DebugConfig.d("RoleInfoManager", "roleInfo is null in BuoyOpenSDK.getRoleInfo");
      result = null; return result;
    } try
    {
      // getString throws JSONException for a missing key, which the catch below turns into a null
      // result.
      String area = ((JSONObject) rows.get(0)).getString("gameArea");String rank = ((JSONObject) rows.get(0)).getString("gameRank");
      String role = ((JSONObject) rows.get(0)).getString("gameRole");String updateTime = ((JSONObject) rows.get(0)).getString("updateTime");
      result.put("gameArea", area);result.put("gameRank", rank);
      result.put("gameRole", role);result.put("updateTime", updateTime); } catch (JSONException e) {
        DebugConfig.e("RoleInfoManager", "fail to get role detail in BuoyOpenSDK.getRoleInfo"); result = null;
      }return result;
  }
}
