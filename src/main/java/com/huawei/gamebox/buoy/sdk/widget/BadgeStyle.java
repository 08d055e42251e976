/*
 * Holds the size, margins and text size of the small window's red badge, with package-visible
 * defaults.
 */
package com.huawei.gamebox.buoy.sdk.widget;

/**
 * 小浮窗红点样式：宽高与边距单位为dp，字号单位为sp
 */
public final class BadgeStyle
{
    int width = 8;

    int height = 8;

    int marginLeft = 0;

    int marginTop = 0;

    int marginRight = 0;

    float textSize = 8;
}
