/*
 * Checks StringUtil's text helpers: blank tests, null filtering, lenient integer parsing,
 * percent-encoding of UTF-8 text and left rotation of characters.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text rules the SDK's checks, requests and signature values rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    @Test
    public void blankNullAndNumberRules() {
        assertTrue(StringUtil.isNull(null));
        assertTrue(StringUtil.isNull(" \t"));
        assertFalse(StringUtil.isNull(" a "));
        assertEquals("", StringUtil.filterNull(null));
        // The literal text "NULL" filters to an empty string just as null does, while any other
        // text comes back trimmed.
        assertEquals("", StringUtil.filterNull("NULL"));
        assertEquals("tok", StringUtil.filterNull(" tok "));
        assertEquals(70000, StringUtil.toInteger(" 70000 "));
        // Only whole integers parse, so "7.0" yields 0 rather than an exception.
        assertEquals(0, StringUtil.toInteger("7.0"));
    }

    @Test
    public void encodingAndRotationRules() {
        // Beyond the space, the characters *, ~, + and & are all percent-encoded, and the
        // non-ASCII character becomes its three UTF-8 bytes.
        assertEquals("a%20b%2A%7E%2B%26%E4%B8%AD", StringUtil.encode2utf8("a b*~+&中"));
        assertEquals("cdab", StringUtil.movechar("abcd", 2));
        // Rotation is to the left, and shifts of 1 and then 3 add up to the length 4, which
        // restores "abcd".
        assertEquals("abcd", StringUtil.movechar(StringUtil.movechar("abcd", 1), 3));
        assertEquals("ab", StringUtil.movechar("ab", 2));
    }
}
