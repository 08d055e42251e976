package com.huawei.gamebox.buoy.sdk.service.screenvideo;

/**
 * screen video service listener
 *
 */
public interface RecordCallback {
    /**
     * result of init the service, 0 means successful
     */
    void onInitResult(int resultCode, String msg);

    /**
     * the service asks for the media projection permission
     */
    void onMediaProjection();
}
