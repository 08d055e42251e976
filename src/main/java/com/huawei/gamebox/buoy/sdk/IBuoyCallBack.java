package com.huawei.gamebox.buoy.sdk;

/**
 * Callback for the buoy lifecycle: initialization, show and hide each report success or failure,
 * failures carrying an error code, and a separate call reports destruction.
 */
public interface IBuoyCallBack {
    /**
     * 开始初始化
     */
    public void onInitStarted();

    /**
     * 初始化成功
     */
    public void onInitSuccessed();

    /**
     * 初始化失败
     *
     * @param errorCode 初始化失败时，返回的错误码
     */
    public void onInitFailed(int errorCode);

    /**
     * 显示浮标成功
     */
    public void onShowSuccssed();

    /**
     * 显示浮标失败
     *
     * @param errorCode 显示浮标失败时，返回的错误码
     */
    public void onShowFailed(int errorCode);

    /**
     * 隐藏浮标成功
     */
    public void onHidenSuccessed();

    /**
     * 隐藏浮标失败
     *
     * @param errorCode 隐藏浮标失败时，返回的错误码
     */
    public void onHidenFailed(int errorCode);

    /**
     * 销毁浮标
     */
    public void onDestoryed();
}
