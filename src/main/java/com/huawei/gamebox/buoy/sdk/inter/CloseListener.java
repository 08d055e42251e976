package com.huawei.gamebox.buoy.sdk.inter;

/**
 * Implemented by a screen that hosts a page which can ask to close it.
 */
public interface CloseListener {
    /**
     * 关闭窗口
     */
    void closeWindow();

    /**
     * 隐藏窗口
     */
    void dismissWindow();
}
