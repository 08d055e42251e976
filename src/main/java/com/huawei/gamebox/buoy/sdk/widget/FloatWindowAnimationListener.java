package com.huawei.gamebox.buoy.sdk.widget;

import android.view.animation.Animation;

import com.huawei.gamebox.buoy.sdk.service.topnotice.AnimationListenerAdapter;

final class FloatWindowAnimationListener extends AnimationListenerAdapter {
    private SmallViewHolder holder;

    FloatWindowAnimationListener(SmallViewHolder smallViewHolder) {
        this.holder = smallViewHolder;
    }

    /**
     * When the animation ends, swap to the half-hidden icon and drop any pending hide callback.
     */
    public final void onAnimationEnd(Animation animation) {
        // Null holder means nothing to update, so the end event is ignored.
        if (this.holder != null) {
            SmallViewHolder smallViewHolder = this.holder;
            // 0 is View.VISIBLE and 8 is View.GONE: the half icon shows and the full icon is
            // removed from layout.
            smallViewHolder.smallView.halfHideIcon.setVisibility(0);
            smallViewHolder.smallView.smallIcon.setVisibility(8);
            // Back in the half-hidden state it starts in, so the next tap only expands it.
            smallViewHolder.smallView.expanded = true;
            smallViewHolder.smallView.cancelHideCallback();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
