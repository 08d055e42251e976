package com.huawei.gamebox.buoy.sdk.util;

import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public final class TextTypefaceUtil {
    private static Typeface slimTypeface;
    private static final String slimFontPath = Environment.getRootDirectory().getPath() + "/fonts/slim.ttf";

    public static void setSlimSubTextType(TextView v) {
        try {
            if (isSlimFontAvailable()) {
                if (slimTypeface == null) {
                    slimTypeface = Typeface.createFromFile(slimFontPath);
                }
                v.setTypeface(slimTypeface);
            }
        } catch (Exception e) {
            DebugConfig.e("TextTypefaceUtil", new StringBuilder("setSlimSubTextType TextView Exception").append(e.toString()).toString());
        }
    }

    public static void setSlimSubTextType(Button v) {
        try {
            if (isSlimFontAvailable()) {
                if (slimTypeface == null) {
                    slimTypeface = Typeface.createFromFile(slimFontPath);
                }
                v.setTypeface(slimTypeface);
            }
        } catch (Exception e) {
            DebugConfig.e("TextTypefaceUtil", new StringBuilder("setSlimSubTextType Button Exception").append(e.toString()).toString());
        }
    }

    private static boolean isSlimFontAvailable() {
        DebugConfig.d("TextTypefaceUtil", new StringBuilder("the slim front file path:").append(slimFontPath).toString());
        File file = new File(slimFontPath);
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
