package com.huawei.gamebox.buoy.sdk;

/**
 * Receives init, show, hide, destroy and update events from the buoy SDK.
 */
public interface IGameCallBack {
    void onInitStarted();

    void onValidFail();

    void onInitSuccessed();

    void onInitFailed(int i);

    void onInitFinished(UpdateInfo updateInfo);

    void onShowSuccssed();

    void onShowFailed(int i);

    void onHidenSuccessed();

    void onHidenFailed(int i);

    void onDestoryed();

    void onUpdateCheckFinished(UpdateInfo updateInfo);

    void onUpdateError(int i);
}
