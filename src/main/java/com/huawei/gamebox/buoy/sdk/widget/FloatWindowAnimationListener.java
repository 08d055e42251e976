package com.huawei.gamebox.buoy.sdk.widget;

import android.view.View;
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
            // The half icon shows and the full icon is removed from layout.
            smallViewHolder.smallView.halfHideIcon.setVisibility(View.VISIBLE);
            smallViewHolder.smallView.smallIcon.setVisibility(View.GONE);
            // Back in the half-hidden state it starts in, so the next tap only expands it.
            smallViewHolder.smallView.halfHidden = true;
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
