/*
 * Finishes a slide-out: when the hide animation ends, the container is set GONE, and for a general
 * notice TopNoticeManager.showNoticeByType is asked to show the notice picked by the configured
 * type.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏动画监听器
 */
final class HideAnimationListener extends AnimationListenerAdapter {
  private View topNoticeContainer;
  private boolean isGeneralNotice;
  private Activity activity;

  /**
   * 构造用于隐藏动画的监听器
   * 
   * @param container 浮层容器
   * @param isGeneralNotice 是否通用文本顶部浮层
   * @param activity 活动页面
   */
  HideAnimationListener(View container, boolean isGeneralNotice, Activity activity) {
    super();
    this.topNoticeContainer = container;
    this.isGeneralNotice = isGeneralNotice;
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // GONE also makes any later hideTopNotice call on this container return early.
    topNoticeContainer.setVisibility(View.GONE);
    if (isGeneralNotice) {
      TopNoticeManager.getInstance().showNoticeByType(activity);
    }
  }

}
