package com.huawei.gamebox.buoy.sdk.service.topnotice;

/**
 * 隐藏动画延迟任务
 */
final class HideDelayTask implements Runnable {
  private ShowAnimationListener listener;

  HideDelayTask(ShowAnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // Always passes true, so the hide is followed by the next notice from TopNoticeManager.
    TopNoticeManager.hideTopNotice(listener.activity, listener.container, true);
  }
}
