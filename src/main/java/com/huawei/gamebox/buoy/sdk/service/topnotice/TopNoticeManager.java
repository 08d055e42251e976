package com.huawei.gamebox.buoy.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * 浮窗动画管理类
 */
public final class TopNoticeManager {

  private static TopNoticeManager instance;

  private TopNoticeManager() {

  }

  public static synchronized TopNoticeManager getInstance() {
    if (instance == null) {
      instance = new TopNoticeManager();
    }
    return instance;
  }

  /**
   *
   * showTopNotice 显示通用顶部浮层的动画
   *
   * @param activity 当前界面的activity
   * @param container 顶部浮层父布局对象
   * @param isGeneralNotice 是否是通用的顶部浮层
   *
   */
  public final void showTopNotice(final Activity activity, final View container, boolean isGeneralNotice) {
    // Nothing is animated for a missing or finishing activity or a missing container.
    if ((null == activity) || activity.isFinishing() || (container == null)) {
      return;
    }

    DebugConfig.d("OpenSDK_TopNotice", "showLoginNotice start.");
    // 定义一个动画，从顶部向下滑入
    final TranslateAnimation topNoticeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    topNoticeAnim.setDuration(1000);
    topNoticeAnim.setInterpolator(new AccelerateInterpolator());
    // For a general notice the listener schedules the hide 2 seconds after this 1 second slide
    // ends.
    topNoticeAnim.setAnimationListener(new ShowAnimationListener(this, isGeneralNotice, activity, container));
    container.startAnimation(topNoticeAnim);
  }

  /**
   * hideTopNotice 隐藏通用顶部浮层的动画
   *
   * @param activity 当前界面的activity
   * @param topNoticeContainer 顶部浮层父布局对象
   * @param isGeneralNotice 是否是通用的顶部浮层
   */
  public static void hideTopNotice(final Activity activity, final View topNoticeContainer, boolean isGeneralNotice) {
    if ((null == activity) || activity.isFinishing() || (topNoticeContainer == null)) {
      return;
    }
    // An already hidden container is skipped, so a repeated hide does not replay the animation.
    if (topNoticeContainer.getVisibility() == View.GONE) {
      return;
    }
    DebugConfig.d("OpenSDK_TopNotice", "hideTopNotice start.");
    // 定义一个动画，向上滑出屏幕
    final TranslateAnimation topNoticeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
    topNoticeAnim.setDuration(1000);
    topNoticeAnim.setInterpolator(new AccelerateInterpolator());
    // For a general notice the hide listener then asks TopNoticeManager2 to show the next notice.
    topNoticeAnim.setAnimationListener(new HideAnimationListener(topNoticeContainer, isGeneralNotice, activity));
    topNoticeContainer.startAnimation(topNoticeAnim);
  }
}
