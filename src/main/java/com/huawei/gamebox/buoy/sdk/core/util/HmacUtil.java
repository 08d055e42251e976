/*
 * Computes keyed HMAC digests of text with SHA-256 or SHA-1 through javax.crypto.Mac and returns
 * them as Base64 text. Each public method turns content and key into UTF-8 bytes, passes them to a
 * private helper that builds the Mac and digests, then Base64-encodes the tag with Android's
 * encoder. The helpers return an empty array on null input or on failure. The public methods
 * return null when an exception escapes, such as from a null content or key.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil
{
    /**
     * Yields the 32-byte SHA-256 tag; a null data or key gives an empty array instead of an
     * exception.
     */
    private static byte[] hmacSha256Bytes(byte[] data, byte[] key)
    {
        String algorithm = "HmacSHA256";
        final byte[] emptyResult = {};
        if (data == null || key == null)
        {
            return emptyResult;
        }
        
        try
        {
            // An empty key array makes the SecretKeySpec constructor throw
            // IllegalArgumentException, which only the general catch below handles and logs.
            SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            return mac.doFinal(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            return emptyResult;
        }
        catch (InvalidKeyException e)
        {
            return emptyResult;
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return emptyResult;
    }
    
    /**
     * With Base64.DEFAULT the 32-byte tag becomes 44 characters ending in one '=' pad, followed by
     * a trailing newline.
     */
    public static String hmacSha256Base64(String content, String sharedKey)
    {
        try
        {
            
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] sharedKeyBytes = sharedKey.getBytes("UTF-8");
            byte[] digest = hmacSha256Bytes(contentBytes, sharedKeyBytes);
            if (digest == null)
            {
                return null;
            }
            
            byte[] base64 = Base64.encode(digest, Base64.DEFAULT);
            return new String(base64, "UTF-8");
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return null;
    }
    
    /**
     * Same contract as the SHA-256 helper but yields a 20-byte tag.
     */
    private static byte[] hmacSha1Bytes(byte[] data, byte[] key)
    {
        final byte[] emptyResult = {};
        if (data == null || key == null)
        {
            return emptyResult;
        }
        
        try
        {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return mac.doFinal(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            return emptyResult;
        }
        catch (InvalidKeyException e)
        {
            return emptyResult;
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return emptyResult;
    }
    
    /**
     * With Base64.DEFAULT the 20-byte tag gives 28 characters ending in one '=' pad plus a
     * trailing newline.
     */
    public static String hmacSha1Base64(String content, String sharedKey)
    {
        try
        {
            
            byte[] contentBytes = content.getBytes("UTF-8");
            byte[] sharedKeyBytes = sharedKey.getBytes("UTF-8");
            byte[] digest = hmacSha1Bytes(contentBytes, sharedKeyBytes);
            if (digest == null)
            {
                return null;
            }
            
            byte[] base64 = Base64.encode(digest, Base64.DEFAULT);
            return new String(base64, "UTF-8");
        }
        catch (Exception e)
        {
            DebugConfig.e(HmacUtil.class.getSimpleName(), "hmacSha1 error", e);
        }
        
        return null;
    }
}
