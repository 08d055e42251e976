/*
 * Empty scroll-end callback that subclasses override to act when scrolling ends.
 */
package com.huawei.gamebox.buoy.sdk.service.topnotice;

import com.huawei.gamebox.buoy.sdk.widget.ScrollEndCallback;

class BaseActionCallback implements ScrollEndCallback {
    @Override
    public void onScrollEnd() {

    }
}
