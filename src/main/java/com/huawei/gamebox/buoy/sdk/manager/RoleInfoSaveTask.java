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
 * Stores the owner's role fields locally and then reports them to the game server; it reads the
 * owner's fields when it runs, so a later update can change what is saved.
 */
final class RoleInfoSaveTask
  implements Runnable
{
  private RoleInfoManager owner;

  RoleInfoSaveTask(RoleInfoManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    ContentValues values = new ContentValues();
    values.put("gameRank", this.owner.gameRank);
    SimpleDateFormat dateFormat;
    // "yyyy-MM-dd HH:mm:ss" sorts correctly as text, which the "updateTime desc" ordering in
    // getRoleInfo depends on.
    values.put("updateTime", (dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
    String[] selectionArgs = new String[3];
    selectionArgs[0] = BuoyOpenSDK.getIntance().curUserId;
    selectionArgs[1] = this.owner.gameArea;
    selectionArgs[2] = this.owner.gameRole;
    // Update the stored role if it already exists, otherwise insert it
    if (LocalDatabase.exists("roleinfo", "userId=? and gameArea=? and gameRole=?", selectionArgs))
    {
      String[] updateArgs = new String[3];
      updateArgs[0] = BuoyOpenSDK.getIntance().curUserId;
      updateArgs[1] = this.owner.gameArea;
      updateArgs[2] = this.owner.gameRole;
      LocalDatabase.update("roleinfo", values, "userId=? and gameArea=? and gameRole=?", updateArgs);
    }
    else
    {
      // createTime is set only on insert, so it keeps the first save time.
      values.put("createTime", dateFormat.format(new Date()));
      values.put("userId", BuoyOpenSDK.getIntance().curUserId);
      values.put("gameArea", this.owner.gameArea);
      values.put("gameRank", this.owner.gameRank);
      values.put("gameRole", this.owner.gameRole);
      LocalDatabase.insert("roleinfo", values);
    }
    // Report the role to the game server
    if (this.owner.context != null) {
      PlayerInfo playerInfo = new PlayerInfo();
      playerInfo.packageName_ = this.owner.context.getPackageName();
      playerInfo.roleLevel_ = this.owner.gameRank;
      playerInfo.roleName_ = this.owner.gameRole;
      playerInfo.sociatyName_ = this.owner.gameSociety;
      playerInfo.zone_ = this.owner.gameArea;
      playerInfo.accountId_ = ((String)OpenHwID.getDefaultUserInfo().get("userID"));
      // When the current user differs from the default account, the current user is sent as the
      // sub-account.
      if ((BuoyOpenSDK.getIntance().curUserId != null) && (!BuoyOpenSDK.getIntance().curUserId.equals(playerInfo.accountId_))) {
        playerInfo.subAccountId_ = BuoyOpenSDK.getIntance().curUserId;
      }
      // The reply goes to RoleInfoCallback, which only logs it.
      StoreAgent.invokeStore(AddPlayerInfoReq.newInstance(playerInfo), new RoleInfoCallback(), BuoyOpenSDK.getIntance().applicationContext);
    }
  }
}
