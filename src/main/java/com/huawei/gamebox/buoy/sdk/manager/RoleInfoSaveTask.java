/*
 * Saves one role for the current user on a background thread, then reports it to the game server.
 * The local table is keyed by user id, game area and role name. An existing row gets only its rank
 * and update time refreshed; a new row also gets its create time and key columns. The report is
 * sent only when the owner holds a context, and its result goes to RoleInfoCallback.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.ContentValues;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.PlayerInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddPlayerInfoReq;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreAgent;
import com.huawei.gamebox.buoy.sdk.service.LocalDatabase;
import com.huawei.hwid.openapi.OpenHwID;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores the owner's role fields locally and then reports them to the game server; it copies the
 * fields when it is made, so a later update cannot change what this save stores.
 */
final class RoleInfoSaveTask
  implements Runnable
{
  private RoleInfoManager owner;
  private String gameArea;
  private String gameRank;
  private String gameRole;
  private String gameSociety;

  RoleInfoSaveTask(RoleInfoManager owner)
  {
    this.owner = owner;
    this.gameArea = owner.gameArea;
    this.gameRank = owner.gameRank;
    this.gameRole = owner.gameRole;
    this.gameSociety = owner.gameSociety;
  }

  @Override
  public final void run()
  {
    // These two columns are all an update writes. Timestamps are local time to the second.
    ContentValues values = new ContentValues();
    values.put("gameRank", this.gameRank);
    SimpleDateFormat dateFormat;
    values.put("updateTime", (dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
    String[] selectionArgs = new String[3];
    selectionArgs[0] = BuoyOpenSDK.getIntance().curUserId;
    selectionArgs[1] = this.gameArea;
    selectionArgs[2] = this.gameRole;
    // Update the stored role if it already exists, otherwise insert it
    if (LocalDatabase.exists("roleinfo", "userId=? and gameArea=? and gameRole=?", selectionArgs))
    {
      String[] updateArgs = new String[3];
      updateArgs[0] = BuoyOpenSDK.getIntance().curUserId;
      updateArgs[1] = this.gameArea;
      updateArgs[2] = this.gameRole;
      LocalDatabase.update("roleinfo", values, "userId=? and gameArea=? and gameRole=?", updateArgs);
    }
    else
    {
      // Only inserts set createTime and the key columns; gameSociety is never stored locally and
      // is only sent to the server.
      values.put("createTime", dateFormat.format(new Date()));
      values.put("userId", BuoyOpenSDK.getIntance().curUserId);
      values.put("gameArea", this.gameArea);
      values.put("gameRank", this.gameRank);
      values.put("gameRole", this.gameRole);
      LocalDatabase.insert("roleinfo", values);
    }
    // Report the role to the game server
    if (this.owner.context != null) {
      PlayerInfo playerInfo = new PlayerInfo();
      playerInfo.packageName_ = this.owner.context.getPackageName();
      playerInfo.roleLevel_ = this.gameRank;
      playerInfo.roleName_ = this.gameRole;
      playerInfo.sociatyName_ = this.gameSociety;
      playerInfo.zone_ = this.gameArea;
      playerInfo.accountId_ = OpenHwID.getDefaultUserInfo().get("userID");
      // subAccountId is set only when the SDK's current user id is present and differs from the
      // default account's userID. When they match, only accountId is sent.
      if ((BuoyOpenSDK.getIntance().curUserId != null) && (!BuoyOpenSDK.getIntance().curUserId.equals(playerInfo.accountId_))) {
        playerInfo.subAccountId_ = BuoyOpenSDK.getIntance().curUserId;
      }
      StoreAgent.invokeStore(AddPlayerInfoReq.newInstance(playerInfo), new RoleInfoCallback(), BuoyOpenSDK.getIntance().applicationContext);
    }
  }
}
