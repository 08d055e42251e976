/*
 * Looks up a package's signatures through PackageManager and reports whether any one of them
 * matches the trusted digest.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

/**
 * Compares a package's signing certificate, as the SHA-256 hex of its hex text, with a trusted value.
 */
public final class SignatureChecker {
    private SignatureChecker() {
    }

    public static boolean checkSignature(PackageInfo packageInfo, String trustedSign) {
        // Missing package info, missing signatures or a missing trusted value all count as no
        // match.
        if (packageInfo == null || packageInfo.signatures == null || trustedSign == null) {
            return false;
        }
        for (Signature signature : packageInfo.signatures) {
            // The trusted value is trimmed and compared case-insensitively, so " AB12… " matches a
            // computed digest of "ab12…"; one matching signature is enough.
            if (trustedSign.trim().equalsIgnoreCase(SdkUtils.sha256Hex(signature.toCharsString()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalledWithSign(Context context, String packageName, String trustedSign) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return checkSignature(packageInfo, trustedSign);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and reported as false.
            DebugConfig.d("SignatureChecker", packageName + " is not installed");
        }
        return false;
    }
}
