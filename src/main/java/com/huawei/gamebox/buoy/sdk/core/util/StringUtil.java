/*
 * String helpers for URL percent-encoding and decoding, reflective debug dumps, null and blank
 * checks, integer parsing, character range mapping and rotation. encodingURL encodes a URL piece
 * by piece through encodeCharacter, which passes each character outside an allowed set to
 * encode2utf8. The other helpers work on their own.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.text.TextUtils;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * Plain form encoding, in which spaces become '+', unlike in encode2utf8. Null or empty input
     * is returned unchanged.
     */
    public static String encodeByURLEncoder(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL error");
        }
        return text;
    }

    /**
     * Splits at the first '?'. In the path part, backslashes and lowercase %5c and %2f become '/'.
     * Each part is then copied with its allowed characters kept and every other character encoded.
     * Every '+' in the result, including literal ones kept from the input, becomes %20, so "a
     * b?x=1" gives "a%20b?x=1". Returns null on failure.
     */
    public static String encodingURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = null;
        try {
            String pathChars = "$-_.!*'(),&/:;=?@[]~%+";
            String queryChars = "$-_.!*'(),\\&/:;=?@[]{}|^`~%+";
            int queryIndex = url.indexOf("?");
            String path = (queryIndex != -1 ? url.substring(0, queryIndex) : url)
                    .replaceAll("\\\\", "/").replaceAll("%5c", "/").replaceAll("%2f", "/");
            StringBuilder builder = new StringBuilder();
            encodeCharacter(pathChars, builder, path);
            if (queryIndex != -1) {
                encodeCharacter(queryChars, builder, url.substring(queryIndex));
            }
            result = builder.toString().replaceAll("\\+", "%20");
            return result;
        } catch (UnsupportedEncodingException e) {
            DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL UnsupportedEncodingException", e);
        } catch (Exception e) {
            DebugConfig.e(StringUtil.class.getSimpleName(), "encodingURL exception", e);
        }
        return result;
    }

    /**
     * Letters and digits are in neither allowed set, but they come out unchanged because
     * URLEncoder leaves them as they are.
     */
    private static void encodeCharacter(String allowedChars, StringBuilder builder, String text) throws UnsupportedEncodingException {
        for (int i = 0; ; i++) {
            if (i >= text.length()) {
                return;
            }
            char c = text.charAt(i);
            if (allowedChars.indexOf(c) != -1) {
                builder.append(c);
            } else {
                builder.append(encode2utf8(String.valueOf(c)));
            }
        }
    }

    /**
     * URLEncoder already turns a literal '+' into %2B, so afterwards '+' only stands for a space,
     * and the first replace makes it %20. '*' becomes %2A, so "a b*" gives "a%20b%2A".
     */
    public static String encode2utf8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
        } catch (Exception e) {
            DebugConfig.e(StringUtil.class.getSimpleName(), "encode2utf8 error");
        }
        return null;
    }

    /**
     * A '+' decodes to a space. Returns null for null input, or when malformed percent escapes
     * make URLDecoder throw.
     */
    public static String decode4utf8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            DebugConfig.e(StringUtil.class.getSimpleName(), "decode4utf8 error");
        }
        return null;
    }

    /**
     * Checks only the first and last non-blank characters; the content between the braces is not
     * parsed.
     */
    public static boolean isJSONString(String text) {
        return (text != null) && (text.trim().startsWith("{")) && (text.trim().endsWith("}"));
    }

    /**
     * "null" in any letter case counts as empty. Other values are returned trimmed.
     */
    public static String filterNull(String text) {
        if ((text == null) || (text.length() == 0) || ("null".equalsIgnoreCase(text))) {
            return "";
        }
        return text.trim();
    }

    /**
     * Builds a debug dump by reflection. Strings are returned as-is. Arrays become type[]{...},
     * with elements handled recursively unless the type is primitive. Other objects become the
     * class name plus each declared field, separated by CRLF.
     */
    public static String toString(Object object) {
        Class<? extends Object> clazz = object.getClass();
        if (clazz == String.class) {
            return (String) object;
        }
        StringBuilder builder = new StringBuilder();
        if (clazz.isArray()) {
            builder.append(clazz.getComponentType()).append("[]{");
            for (int i = 0; ; i++) {
                if (i < Array.getLength(object)) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    Object element = Array.get(object, i);
                    if (clazz.getComponentType().isPrimitive()) {
                        builder.append(element);
                    } else {
                        builder.append(toString(element));
                    }
                } else {
                    break;
                }
            }
            builder.append("}");
            return builder.toString();
        }
        builder.append(clazz.getName());
        builder.append("[");
        Field[] fields = clazz.getDeclaredFields();
        AccessibleObject.setAccessible(fields, true);
        for (int j = 0; ; j++) {
            if (j >= fields.length) {
                break;
            }
            builder.append(fields[j].getName());
            try {
                // A null field value makes the recursive call throw. The exception is logged, and
                // only the field name is written for that field.
                Object fieldValue = fields[j].get(object);
                builder.append("=").append(toString(fieldValue));
            } catch (Exception e) {
                DebugConfig.e("StringUtil", "toString exception", e);
            }
            if (j + 1 < fields.length) {
                builder.append("\r\n");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public static boolean isNull(String text) {
        return (text == null) || (text.trim().length() == 0);
    }

    /**
     * Each char equal to 12288 becomes a space, and each char from 65281 to 65374 is shifted down
     * by 65248. So 65281 becomes 33 ('!') and 65374 becomes 126 ('~'); all other chars are left
     * alone.
     */
    public static String toDBC(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; ; i++) {
            if (i >= chars.length) {
                return new String(chars);
            }
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
                chars[i] = ((char) (chars[i] - 65248));
            }
        }
    }

    /**
     * Exact, case-sensitive match. Returns false for a null or empty array or a null text.
     */
    public static boolean isInArray(String[] array, String text) {
        if (array != null)
            if (array.length > 0)
                if (text != null) {
                    int j = array.length;
                    for (int i = 0; ; i++) {
                        if (i >= j)
                            return false;
                        if (array[i].equals(text))
                            return true;
                    }
                }

        return false;
    }

    /**
     * Surrounding spaces are trimmed, so " 42 " gives 42. Null, or anything unparsable such as
     * "12a", gives 0.
     */
    public static int toInteger(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            DebugConfig.e("toInteger", "value:", e);
        }
        return 0;
    }

    /**
     * Rotates right by count characters, each pass moving the last character to the front: "abcd"
     * with a count of 2 gives "dabc", then "cdab". A string no longer than count comes back
     * unchanged.
     */
    public static String movechar(String text, int count) {
        if ((text != null) && (text.length() > count)) {
            String str = text;
            int i = text.length();
            for (int j = 0; j < count; j++) {
                str = text.substring(0, i - 1);
                text = text.substring(i - 1) + str;
            }
            return text;
        }
        return text;
    }
}
