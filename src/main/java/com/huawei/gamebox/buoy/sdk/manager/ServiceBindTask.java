/*
 * Initialises the record service for ScreenRecordManager, 300 ms after startRecord. It registers
 * the manager as the service listener before init so that onInitResult reaches it.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordServiceManager;

final class ServiceBindTask
  implements Runnable
{
  private ScreenRecordManager manager;

  ServiceBindTask(ScreenRecordManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    // Locks the same class monitor as the static synchronized getInstance, so reading instance
    // cannot overlap its creation.
    synchronized (ScreenRecordManager.class) {
      RecordServiceManager.getInstance().setListener(ScreenRecordManager.instance);
      RecordServiceManager.getInstance().init(this.manager.context);
    }
  }
}
