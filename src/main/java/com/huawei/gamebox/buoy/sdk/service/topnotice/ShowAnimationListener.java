/*
 * After a notice has slid in, schedules a general notice to slide out again two seconds later
 * through HideDelayTask; other notices are not hidden here.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * 显示动画监听器
 */
final class ShowAnimationListener extends AnimationListenerAdapter {
  final TopNoticeManager manager;
  private boolean isGeneral;
  /**
   * activity and container are read directly by HideDelayTask, so they are package-visible.
   */
  final Activity activity;
  final View container;

  ShowAnimationListener(TopNoticeManager manager, boolean isGeneral, Activity activity, View container) {
    this.manager = manager;
    this.isGeneral = isGeneral;
    this.activity = activity;
    this.container = container;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (isGeneral) {
      final Handler handler = new Handler();
      handler.postDelayed(new HideDelayTask(this), 2000);
    }
  }
}
