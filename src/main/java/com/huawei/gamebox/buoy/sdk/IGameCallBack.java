/*
 * Declares the listener a game supplies to receive init, validation, show, hide, destroy and
 * update-check outcomes, several of which carry an integer error code or an UpdateInfo.
 */
package com.huawei.gamebox.buoy.sdk;

public interface IGameCallBack {
    void onInitStarted();

    void onValidFail();

    void onInitSuccessed();

    void onInitFailed(int errorCode);

    void onInitFinished(UpdateInfo updateInfo);

    void onShowSuccssed();

    void onShowFailed(int errorCode);

    void onHidenSuccessed();

    void onHidenFailed(int errorCode);

    void onDestoryed();

    void onUpdateCheckFinished(UpdateInfo updateInfo);

    void onUpdateError(int errorCode);
}
