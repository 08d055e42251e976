/*
 * Drives a screen recording through a chain of delayed, asynchronous steps. startRecord launches
 * the transfer activity and shows a progress dialog, then ServiceBindTask initialises the record
 * service 300 ms later. The service reports back through onInitResult; success sends RecordHandler
 * code 2, which leads to ScreenWindowStarter starting the video. Any failure goes through
 * showError, which clears the recording flag and has the handler restore the float window. The
 * context, handler and definition set in startRecord are shared with those helper classes, so
 * startRecord must run before any callback.
 */
package com.huawei.gamebox.buoy.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.gamebox.buoy.sdk.core.FloatWindowManager;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordCallback;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordMode;
import com.huawei.gamebox.buoy.sdk.service.screenvideo.RecordServiceManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.ProgressDialog;

public class ScreenRecordManager
  implements RecordCallback
{
  static final String TAG = ScreenRecordManager.class.getSimpleName();
  static ScreenRecordManager instance;
  Context context;
  Handler handler;
  Definition recordMode;
  /**
   * Tracks the request, not the service: set by startRecord and cleared by stopRecording or any
   * error. isServiceRecording asks the service itself.
   */
  private boolean recording = false;
  private ProgressDialog progressDialog;

  public static synchronized ScreenRecordManager getInstance() {
    if (instance == null) {
      instance = new ScreenRecordManager();
    }
    return instance;
  }

  public final void startRecord(Context context, Definition definition) {
    if (context == null) {
      DebugConfig.e(TAG, "the context is null, can not begin record");
      return;
    }
    // A null definition falls back to the one saved by saveRecordMode.
    if (definition == null)
      definition = loadRecordMode(context);
    this.context = context;
    this.recordMode = definition;
    // The handler runs on the main looper, so code 1, 2 and 3 steps can touch windows and toasts
    // from whatever thread calls back.
    this.handler = new RecordHandler(this, this.context.getMainLooper());
    FloatWindowManager.getInstance().removeAllWindows(context);
    startTransferActivity();
    this.progressDialog = new ProgressDialog(this.context, SdkUtils.getStyleId(this.context, "buoy_progressDialog"));
    this.progressDialog.setCancelable(false);
    this.progressDialog.setMessage(this.context.getString(SdkUtils.getStringId(this.context, "buoy_init_record_service")));
    this.progressDialog.show();
    // new Handler() binds to the calling thread's Looper, so startRecord must be called from a
    // thread that has one.
    new Handler().postDelayed(new ServiceBindTask(this), 300L);
    this.recording = true;
  }

  public final int stopRecording() {
    this.recording = false;
    return RecordServiceManager.getInstance().stopVideo();
  }

  public static boolean isServiceRecording() {
    return RecordServiceManager.getInstance().getState() == RecordMode.Started;
  }

  public static RecordMode getRecordState()
  {
    return RecordServiceManager.getInstance().getState();
  }

  public static void saveRecordMode(Context context, Definition definition) {
    SharedInfo.getInstance(context).setScreenVideoDefinition(definition.getValue());
  }

  /**
   * The stored value is read with Standard as its default, so with nothing saved the result is
   * Standard. Any saved value other than Standard's gives High.
   */
  public static Definition loadRecordMode(Context context) {
    return Definition.Standard.getValue() == SharedInfo.getInstance(context).getScreenVideoDefinition(Definition.Standard.getValue()) ? Definition.Standard : Definition.High;
  }

  final void startTransferActivity() {
    try {
      Intent intent = new Intent("com.huawei.gamebox.transferactivity");
      intent.setPackage("com.huawei.gamebox");
      this.context.startActivity(intent);
    } catch (Exception e) {
      DebugConfig.e(TAG, "start transfer activity exception", e);
    }
  }

  /**
   * Dismisses the init dialog first, so it closes whether init succeeds or fails.
   */
  @Override
  public final void onInitResult(int resultCode, String errorMsg)
  {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    if (resultCode != 0) {
      this.recording = false;
      showError(errorMsg);
      return;
    }
    Message message = new Message();
    message.what = 2;
    this.handler.sendMessage(message);
  }

  /**
   * Passes the chosen definition and this app's package name to the projection activity; a failed
   * launch is only logged.
   */
  @Override
  public final void onMediaProjection()
  {
    try
    {
      Intent intent = new Intent("com.huawei.gamebox.ACTION_MEDIA_PROJECTION");
      intent.putExtra("definition", this.recordMode.getValue());
      intent.putExtra("packageName", this.context.getPackageName());
      intent.setPackage("com.huawei.gamebox");
      this.context.startActivity(intent);
    }
    catch (Exception e)
    {
      DebugConfig.e(TAG, "start transfer activity exception", e);
    }
  }

  /**
   * Uses the handler made in startRecord, so it needs startRecord to have run.
   */
  void showError(String errorMsg)
  {
    this.recording = false;
    Message message = new Message();
    message.what = 1;
    Bundle bundle = new Bundle();
    bundle.putString("errorMsg", errorMsg);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  public final boolean isRecording() {
    return this.recording;
  }
}
