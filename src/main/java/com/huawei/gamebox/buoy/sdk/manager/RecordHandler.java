/*
 * Carries out the screen-record steps on the looper passed in, which ScreenRecordManager gives as
 * the main looper. ScreenRecordManager and ScreenWindowStarter send it message codes 1, 2 and 3:
 * show the float window with an optional error toast, start video after the transfer activity, or
 * show the video window.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class RecordHandler extends Handler
{
  final ScreenRecordManager recordManager;

  RecordHandler(ScreenRecordManager recordManager, Looper looper)
  {
    super(looper);
    this.recordManager = recordManager;
  }

  @Override
  public final void handleMessage(Message message)
  {
    String errorMsg;
    switch (message.what)
    {
    // Code 1 comes from showError; the toast appears only when the bundle's errorMsg is non-empty.
    case 1:
      DebugConfig.d(ScreenRecordManager.TAG, "FloatWindowManager.createSmallWindow on SHOW_MSG_HANDLER");
      FloatWindowManager.getInstance().showFloatWindow(this.recordManager.context);
      if ((message.getData() != null) && (!StringUtil.isNull(errorMsg = message.getData().getString("errorMsg")))) {
        Toast.makeText(this.recordManager.context, errorMsg, Toast.LENGTH_LONG).show();
      }
      return;
    // Code 2 follows a successful service init. new Handler() binds to this handler's looper, so
    // ScreenWindowStarter runs there 300 ms after the transfer activity is launched.
    case 2:
      this.recordManager.startTransferActivity();
      new Handler().postDelayed(new ScreenWindowStarter(this), 300L);
      return;
    case 3:
      FloatWindowManager.getInstance().showSVidWindow(this.recordManager.context);
      return;
    }
  }
}
