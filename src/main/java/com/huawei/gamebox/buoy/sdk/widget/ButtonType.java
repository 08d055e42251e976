/*
 * Names the three buttons a dialog can have.
 */
package com.huawei.gamebox.buoy.sdk.widget;

/**
 * 对话框按钮类型
 */
public enum ButtonType
{
    CONFIRM, CANCEL, THIRDBTN
}
