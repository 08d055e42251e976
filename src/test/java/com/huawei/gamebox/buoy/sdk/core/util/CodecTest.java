/*
 * Checks the SDK's codecs against the JDK's standard ones. AES output decrypts with a standard CBC
 * cipher, RSA output decrypts with a PKCS#1 private key, gunzip returns the whole data or null,
 * Base64 matches the standard alphabet, and the HMAC helpers match published vectors. Each bad
 * input checked here yields null instead of an exception.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.gamebox.buoy.sdk.net.http.GZIPUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's own codecs agree with the standard ones the server side uses, and come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    @Test
    public void aesIsStandardCbcWithTheKeyCutTo16Bytes() throws Exception {
        byte[] iv = "0011223344556677".getBytes(StandardCharsets.US_ASCII);
        // The key is 21 bytes, but the standard cipher below is given only its first 16, so the
        // SDK must use AES-128 on that prefix.
        byte[] key = "0123456789abcdefEXTRA".getBytes(StandardCharsets.US_ASCII);
        // The plaintext includes non-ASCII characters, so the round trip also covers UTF-8
        // encoding.
        String sent = AesUtil.encryptBase64("token-10086 令牌", key, iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(iv));
        assertEquals("token-10086 令牌", new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
        assertEquals("token-10086 令牌", AesUtil.decryptBase64(sent, key, iv));
        // A different 16-byte key makes decryption return null.
        assertNull(AesUtil.decryptBase64(sent, "0123456789abcdeX".getBytes(StandardCharsets.US_ASCII), iv));
        // A 10-byte key is too short for AES, and encryption returns null.
        assertNull(AesUtil.encryptBase64("x", "0123456789".getBytes(StandardCharsets.US_ASCII), iv));
    }

    @Test
    public void rsaBlocksArePkcs1SoThePrivateKeyReadsThem() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key's encoded form is passed as uppercase hex, the form rsaEncryptWithHexKey
        // takes.
        StringBuilder hex = new StringBuilder();
        for (byte b : pair.getPublic().getEncoded()) {
            hex.append(String.format("%02X", b));
        }
        byte[] secret = "k3z9x00pxnbwoldxcr27".getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decrypting with the standard PKCS#1 cipher and the private key must give back the
        // 20-byte secret.
        assertArrayEquals(secret, cipher.doFinal(SdkUtils.rsaEncryptWithHexKey(secret, hex.toString())));
    }

    @Test
    public void gunzipGivesTheWholeDataOrNull() {
        byte[] text = "{\"rtnCode\":0}".getBytes(StandardCharsets.UTF_8);
        byte[] zipped = GZIPUtil.gzipData(text);
        assertArrayEquals(text, GZIPUtil.gunzipData(zipped));
        // Dropping the last four bytes cuts into the gzip trailer, so the stream is incomplete and
        // gunzip returns null.
        assertNull(GZIPUtil.gunzipData(Arrays.copyOf(zipped, zipped.length - 4)));
        // Plain text without a gzip header also yields null.
        assertNull(GZIPUtil.gunzipData(text));
    }

    @Test
    public void base64IsTheStandardAlphabetAndSkipsLineBreaks() {
        byte[] bytes = {-1, 0, 127, -128, 62, 63};
        // Lengths 0 to 6 cover every remainder mod 3, so each padding case is checked, including
        // empty input.
        for (int n = 0; n <= bytes.length; n++) {
            byte[] data = Arrays.copyOf(bytes, n);
            String text = Base64Util.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), text);
            assertArrayEquals(data, Base64Util.decode(text));
        }
        // Line breaks inside the encoded text are skipped when decoding.
        assertArrayEquals("hello world".getBytes(StandardCharsets.US_ASCII), Base64Util.decode("aGVsbG8g\r\nd29ybGQ="));
    }

    @Test
    public void hmacSignsTheContentWithTheSharedKey() {
        // RFC 4231 and RFC 2202 test case 2
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=",
                HmacUtil.hmacSha256Base64("what do ya want for nothing?", "Jefe").trim());
        // trim means a trailing line break in the SDK's Base64 output does not fail the
        // comparison.
        assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", HmacUtil.hmacSha1Base64("what do ya want for nothing?", "Jefe").trim());
        // Null content gives null, not an exception.
        assertNull(HmacUtil.hmacSha256Base64(null, "Jefe"));
    }
}
