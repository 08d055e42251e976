/*
 * Applies the system slim font to text views and buttons when its file exists under the system
 * root's fonts folder. Both overloads share one lazily loaded Typeface, and the file check runs on
 * every call. Any failure while loading or setting the font is logged, and the view's typeface
 * stays unchanged.
 */
package com.huawei.gamebox.buoy.sdk.util;

import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

public final class TextTypefaceUtil {
    /**
     * Loaded by the first call that finds the font file, then reused for every later view of
     * either kind.
     */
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
            DebugConfig.e("TextTypefaceUtil", "setSlimSubTextType TextView Exception" + e.toString());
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
            DebugConfig.e("TextTypefaceUtil", "setSlimSubTextType Button Exception" + e.toString());
        }
    }

    private static boolean isSlimFontAvailable() {
        DebugConfig.d("TextTypefaceUtil", "the slim front file path:" + slimFontPath);
        File file = new File(slimFontPath);
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
