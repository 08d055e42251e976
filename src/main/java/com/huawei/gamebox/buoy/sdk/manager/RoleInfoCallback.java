/*
 * Logs the server's answer to a role report sent by RoleInfoSaveTask. Only notifyResult acts;
 * prePostResult stays empty.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class RoleInfoCallback extends BaseStoreCallback
{
  RoleInfoCallback()
  {
    super();
  }

  @Override
  public final void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
  }

  @Override
  public final void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
    // Success needs both responseCode 0 and an AddPlayerInfoResp; either failing logs the
    // responseCode as an error. The tag is "RoleInfoManager" so these logs group with the
    // manager's.
    if ((response.responseCode != 0) || (!(response instanceof AddPlayerInfoResp)))
    {
      DebugConfig.e("RoleInfoManager", "AddPlayerInfoResp error, responseCode = " + response.responseCode);
    }
    else
    {
      DebugConfig.i("RoleInfoManager", "AddPlayerInfoResp rtnCode = " + response.rtnCode_);
    }
  }
}
