/*
 * Gives a store-request callback whose prePostResult and notifyResult both do nothing. A subclass
 * such as RoleInfoCallback then overrides only the hooks it needs.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;

class BaseStoreCallback
  implements IStoreCallBack
{
  BaseStoreCallback()
  {
  }

  @Override
  public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
  }

  @Override
  public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context)
  {
  }
}
