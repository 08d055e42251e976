package com.huawei.gamebox.buoy.sdk.core.util;

import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC helpers that return Base64 text of the digest computed from UTF-8 strings.
 */
public class HmacUtil
{
    /**
     * The second argument becomes the key and the first is the data to sign. On null input or
     * failure an empty array is returned, never null.
     */
    private static byte[] hmacSha256Bytes(byte[] keyBytes, byte[] text)
    {
        String encode = "HmacSHA256";
        final byte[] hmacEnData = {};
        if (keyBytes == null || text == null)
        {
            return hmacEnData;
        }
        
        try
        {
            SecretKeySpec signingKey = new SecretKeySpec(text, encode);
            Mac mac = Mac.getInstance(encode);
            mac.init(signingKey);
            // The result is 32 bytes for HmacSHA256.
            return mac.doFinal(keyBytes);
        }
        catch (NoSuchAlgorithmException e)
        {
            return hmacEnData;
        }
        catch (InvalidKeyException e)
        {
            return hmacEnData;
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return hmacEnData;
    }
    
    /**
     * Returns null on failure. A null content or sharedKey throws inside the try, is logged, and
     * also gives null.
     */
    public static String hmacSha256Base64(String content, String sharedKey)
    {
        try
        {
            
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] sharedKeyBytes = sharedKey.getBytes("UTF-8");
            byte[] hmacSha1 = hmacSha256Bytes(contentBytes, sharedKeyBytes);
            // The helper never returns null; on its failure an empty array is encoded and an empty
            // string comes back.
            if (hmacSha1 == null)
            {
                return null;
            }
            
            // Base64.DEFAULT adds a trailing newline, so the returned text ends with '\n'.
            byte[] base64 = Base64.encode(hmacSha1, Base64.DEFAULT);
            return new String(base64, "UTF-8");
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return null;
    }
    
    /**
     * Same contract as hmacSha256Bytes, but the digest is 20 bytes.
     */
    private static byte[] hmacSha1Bytes(byte[] keyBytes, byte[] text)
    {
        final byte[] hmacEnData = {};
        if (keyBytes == null || text == null)
        {
            return hmacEnData;
        }
        
        try
        {
            SecretKeySpec signingKey = new SecretKeySpec(text, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return mac.doFinal(keyBytes);
        }
        catch (NoSuchAlgorithmException e)
        {
            return hmacEnData;
        }
        catch (InvalidKeyException e)
        {
            return hmacEnData;
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return hmacEnData;
    }
    
    /**
     * Same null and empty-result rules as hmacSha256Base64.
     */
    public static String hmacSha1Base64(String content, String sharedKey)
    {
        try
        {
            
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] sharedKeyBytes = sharedKey.getBytes("UTF-8");
            byte[] hmacSha1 = hmacSha1Bytes(contentBytes, sharedKeyBytes);
            if (hmacSha1 == null)
            {
                return null;
            }
            
            byte[] base64 = Base64.encode(hmacSha1, Base64.DEFAULT);
            return new String(base64, "UTF-8");
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return null;
    }
}
