/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a caller-supplied
 * IV and a 16-byte key. The ciphertext is carried either as uppercase hex or as Base64 without
 * line breaks. All four public methods build their cipher through createCipher. The hex pair takes
 * the key as a string converted with ASCII, and the Base64 pair takes raw key bytes. The decrypt
 * methods return null instead of throwing on a bad key or a failed decryption.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final public class AesUtil {

    private static String TAG = "AESUtil";

    /**
     * The IV must be 16 bytes, the AES block size, or init throws.
     */
    private static Cipher createCipher(int mode, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, keySpec, new IvParameterSpec(iv));
        return cipher;
    }

    public static String decryptHex(String key, String hexText, byte[] iv) throws Exception {
        if (key == null) {
            return null;
        }
        try {
            // Exactly 16 characters are required here. Longer keys are not cut down as they are in
            // encryptHex, so callers must pass the already-truncated key.
            if (key.length() != 16) {
                return null;
            }
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key.getBytes("ASCII"), iv);
            // Non-hex characters make Integer.parseInt throw, and the outer catch turns that into
            // null.
            byte[] encrypted = hex2bytes(hexText);
            if (encrypted.length <= 0) {
                return null;
            }
            try {
                // A wrong key, a wrong IV or damaged ciphertext usually fails the padding check
                // here and yields null.
                byte[] decrypted = cipher.doFinal(encrypted);
                return new String(decrypted, "UTF-8");
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Returns an empty array for null or odd-length input
    private static byte[] hex2bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int length = hex.length();
        if (length % 2 != 0) {
            return new byte[0];
        }
        // Each pair of hex digits becomes one byte: "0aff" gives 0x0A and 0xFF, and 0xFF is stored
        // as -1.
        byte[] bytes = new byte[length / 2];
        for (int k = 0; k != length / 2; k++) {
            bytes[k] = (byte) Integer.parseInt(hex.substring(k << 1, (k << 1) + 2), 16);
        }
        return bytes;
    }

    public static String encryptHex(String text, String key, byte[] iv)  throws Exception{
        if (key == null) {
            return null;
        }
        if (key.length() < 16) {
            DebugConfig.e(TAG, "key len is less than 16");
            return null;
        }
        if (key.length() > 16) {
            DebugConfig.d(TAG, "key len is more than 16, cut out");
            key = key.substring(0, 16);
        }
        // By now the key has 16 characters, and ASCII gives one byte per character, so the cipher
        // gets a 16-byte key.
        byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key.getBytes("ASCII"), iv).doFinal(text.getBytes("UTF-8"));
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; ; i++) {
            if (i >= encrypted.length) {
                return buffer.toString().toUpperCase(Locale.US);
            }
            // Masking with 0xFF stops negative bytes from sign-extending, and a single digit gets
            // a leading zero. So byte 0x0A becomes "0A" after upper-casing, and every byte yields
            // exactly two characters.
            String str = Integer.toHexString(0xFF & encrypted[i]);
            if (str.length() == 1) {
                buffer.append("0").append(str);
            } else {
                buffer.append(str);
            }
        }
    }

    public static String encryptBase64(String text, byte[] key, byte[] iv) throws Exception {
        if (key == null) {
            DebugConfig.e(TAG, "key is null!");
            return null;
        }
        if (key.length < 16) {
            DebugConfig.e(TAG, "key len is less than 16");
            return null;
        }

        // Arrays.copyOf keeps only the first 16 bytes of a longer key, matching the truncation in
        // the hex path.
        byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, Arrays.copyOf(key, 16), iv).doFinal(text.getBytes("UTF-8"));
        return Base64Util.encode(encrypted).replaceAll("\n", "").replaceAll("\r", "");
    }

    public static String decryptBase64(String text, byte[] key, byte[] iv) {
        try {
            if (key == null) {
                DebugConfig.e(TAG, "key is null!");
                return null;
            }
            if (key.length < 16) {
                DebugConfig.e(TAG, "key len is less than 16");
                return null;
            }
            if (key.length > 16) {
                key = Arrays.copyOf(key, 16);
            }

            // Any exception here, including a failed padding check or a wrong key, ends in null.
            byte[] decrypted = createCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64Util.decode(text));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }
}
