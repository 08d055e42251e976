package com.huawei.gamebox.buoy.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.WindowManager;

import com.huawei.gamebox.buoy.sdk.BuoyTestBase;
import com.huawei.gamebox.buoy.sdk.widget.FloatWindowSmallView;

import org.junit.Test;

/**
 * Job 13: setShowType picks the kind of window the buoy is shown in.
 */
public class ShowTypeTest extends BuoyTestBase {
    @Test
    public void setShowTypeChoosesTheBuoysWindowType() throws Exception {
        // Without the record tab no first-use guide comes before the buoy.
        startBuoy(config -> config.getJSONArray("tabs").remove(0));
        BuoyOpenSDK sdk = BuoyOpenSDK.getIntance();
        // 2 gives an in-app window and 1 gives a phone-level one.
        sdk.setShowType(2);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, shownType());
        // The buoy is hidden before the type changes so the next show adds a new window with that
        // type.
        sdk.hideSmallWindow(activity);
        sdk.setShowType(1);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, shownType());
        // A value other than 1 or 2 has no window type to use.
        assertThrows(NullPointerException.class, () -> sdk.setShowType(3));
    }

    /**
     * Shows the small buoy and returns the window type it was added with.
     */
    private int shownType() {
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
        return ((WindowManager.LayoutParams) window(FloatWindowSmallView.class).getLayoutParams()).type;
    }
}
