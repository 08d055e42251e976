package com.huawei.gamebox.buoy.sdk.net.bean.newgift;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;

import java.util.List;

/**
 * Answer to client.gamebuoy.deviceSummary: the tabs with new gifts.
 */
public class NewGiftInfoResponse extends StoreResponseBean {
    /**
     * One entry per tab the server reports on. isRed_ decides the red mark.
     */
    public List<TabInfoExt> tabInfoExt_;

    public static class TabInfoExt extends JsonBean {
        public String tabId_;

        /**
         * 1 marks the tab red
         */
        public int isRed_;
    }
}
