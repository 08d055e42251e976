// Stand-in for the HwID sign-in SDK's HwIDSecret: undoes the Base64 wrapping that the OpenHwID
// stand-in puts on the user info it hands to login(); no real encryption.
package com.huawei.hwid.openapi.tools.encrypt;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class HwIDSecret {
    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static String decrypt(Context context, String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
