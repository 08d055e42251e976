package com.huawei.gamebox.buoy.sdk.service.screenvideo;

/**
 * screen video state
 *
 */
public enum RecordMode {
    /**
     * Stoped is spelled as it stands. Renaming it changes name() and valueOf() text.
     */
    Started, Paused, Stoped
}
