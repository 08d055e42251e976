/*
 * Runs on the record handler's looper 300 ms after the code 2 message and asks the record service
 * to start video with the chosen definition and this app's package. A non-zero result becomes an
 * error through showError (code 1); zero sends code 3 to show the video window.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.os.Message;

import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordServiceManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

final class ScreenWindowStarter
  implements Runnable
{
  private RecordHandler owner;

  ScreenWindowStarter(RecordHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    int resultCode = RecordServiceManager.getInstance().startVideo(this.owner.recordManager.recordMode, this.owner.recordManager.context.getPackageName());
    if (resultCode != 0) {
      this.owner.recordManager.showError(RecordServiceManager.getInstance().getErrorMsg(resultCode));
      return;
    }
    DebugConfig.d(ScreenRecordManager.TAG, "start create screen video window");
    Message message = new Message();
    message.what = 3;
    this.owner.recordManager.handler.sendMessage(message);
  }
}
