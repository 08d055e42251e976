/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, skipping any
 * character outside the alphabet. encode works in groups of 3 bytes, each yielding 4 characters.
 * decode collects 6-bit values and emits a byte whenever 8 bits are available.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

final public class Base64Util {
    /**
     * 65 entries: the 64 Base64 digits, followed by '=' at index 64.
     */
    private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Maps each char code 0-255 to its 6-bit value, or to -1 for anything else, including '='.
     */
    private final static byte[] DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < 256; ++i)
            DECODE_TABLE[i] = -1;
        for (int i = 'A'; i <= 'Z'; ++i)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; ++i)
            DECODE_TABLE[i] = (byte) (26 + (i - 'a'));
        for (int i = '0'; i <= '9'; ++i)
            DECODE_TABLE[i] = (byte) (52 + (i - '0'));
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;
    }

    public static String encode(byte[] data) {
        int length = data.length;
        // Reserves one 4-character group for each started 3-byte group, so 4 bytes need (4+2)/3*4
        // = 8 characters.
        char[] output = new char[(length + 2) / 3 * 4];
        int j = 0;
        int k = 0;
        while (j < length) {
            boolean hasSecond = j + 1 < length;
            boolean hasThird = j + 2 < length;
            // m holds the first two bytes and n all three as a 24-bit value, with missing bytes
            // left as zero. For "Ma" (0x4D, 0x61), n is 0x4D6100; its 6-bit slices give T, W and
            // E, and the missing third byte adds '=', giving "TWE=".
            int m = (0xFF & data[j]) << 8;
            if (hasSecond)
                m |= 0xFF & data[(j + 1)];
            int n = m << 8;
            if (hasThird)
                n |= 0xFF & data[(j + 2)];
            // index 64 ('@') selects the '=' padding character
            char fourthIndex;
            if (hasThird)
                fourthIndex = (char) (n & 0x3F);
            else
                fourthIndex = '@';
            output[(k + 3)] = ALPHABET[fourthIndex];
            int shifted = n >> 6;
            char thirdIndex;
            if (hasSecond)
                thirdIndex = (char) (shifted & 0x3F);
            else
                thirdIndex = '@';
            output[(k + 2)] = ALPHABET[thirdIndex];
            shifted = shifted >> 6;
            output[(k + 1)] = ALPHABET[(shifted & 0x3F)];
            shifted = shifted >> 6;
            output[k] = ALPHABET[(0x3F & shifted)];
            j += 3;
            k += 4;
        }
        return new String(output);
    }

    public static byte[] decode(String text) {
        int validLength = text.length();
        // The first pass counts usable characters so the output size is known in advance. Chars
        // above 255 are excluded before indexing the 256-entry table.
        for (int j = 0; j < text.length(); ++j)
            if (text.charAt(j) > 255 || DECODE_TABLE[text.charAt(j)] < 0)
                --validLength;
        // Every 4 valid characters give 3 bytes, a trailing 3 give 2, and a trailing 2 give 1. For
        // example, "TWE=" has 3 valid characters, so it decodes to 2 bytes.
        int bufsize = (validLength / 4) * 3;
        if (validLength % 4 == 3)
            bufsize += 2;
        if (validLength % 4 == 2)
            bufsize += 1;
        byte[] output = new byte[bufsize];
        int bitCount = 0;
        int outIndex = 0;
        int buffer = 0;
        int pos = 0;
        while (pos < text.length()) {
            byte b;
            if (text.charAt(pos) > 255) {
                b = -1;
            } else {
                b = DECODE_TABLE[text.charAt(pos)];
            }
            if (b >= 0) {
                buffer <<= 6;
                bitCount += 6;
                buffer |= b;

                // Emits the top 8 pending bits. The leftover bitCount bits stay in the low end of
                // buffer for the next character.
                if (bitCount >= 8) {
                    bitCount -= 8;
                    output[outIndex++] = (byte) (buffer >> bitCount);
                }
            }
            ++pos;
        }
        // If the number of bytes produced differs from the size computed above, an empty array is
        // returned instead of a partial result.
        if (outIndex != output.length) {
            return new byte[0];
        }
        return output;
    }
}
