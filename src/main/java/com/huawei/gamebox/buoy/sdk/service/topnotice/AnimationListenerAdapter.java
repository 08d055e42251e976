/*
 * Gives empty bodies for all three animation callbacks, so subclasses override only the ones they
 * need.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.view.animation.Animation;

/**
 * 动画监听器适配器
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
