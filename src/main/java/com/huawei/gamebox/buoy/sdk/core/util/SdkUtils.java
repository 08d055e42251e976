/*
 * Combines a growable byte buffer, held per instance through append and toByteArray, with static
 * helpers for files, installed-package checks, app launch, RSA signing and encryption, resource
 * lookup by name, URL handling, cookies, log masking and SHA-256 hashing. The package checks pair
 * a presence or version test with SignatureChecker for two specific package names.
 * launchAppWithExtras calls isInstalled before starting the app. rsaEncryptWithHexKey turns a hex
 * key into a public key via hexDigitValue and passes it to rsaEncryptBlocks. isUrlInWhitelist
 * tests SdkConfig's key list through matchesRegex. Only the buffer keeps state.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.huawei.gamebox.buoy.sdk.manager.SdkConfig;
import com.huawei.gamebox.buoy.sdk.service.SignatureChecker;
import com.huawei.gamebox.buoy.sdk.service.download.DownloadAppInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class SdkUtils {
    /**
     * Only the first count bytes are valid. The capacity can exceed count after growth.
     */
    private byte[] buffer = null;
    private int initialCapacity = 1024;
    private int count = 0;

    public SdkUtils()
    {
        buffer = new byte[initialCapacity];
    }

    /**
     * Copies the first length bytes of data, so data must hold at least that many. A length of
     * zero or less is ignored.
     */
    public final  void append(byte[] data, int length)
    {
        if (length <= 0) {
            return;
        }
        if(buffer.length - count >= length){
            System.arraycopy(data, 0, buffer, count, length);
        }else{
            // On overflow the new capacity is twice the old capacity plus the incoming length. For
            // example, with 1024 capacity and count 1000, appending 100 bytes gives (1024+100)<<1
            // = 2248.
            byte[] temp = new byte[(buffer.length + length) << 1];
            System.arraycopy(buffer, 0, temp, 0, count);
            System.arraycopy(data, 0, temp, count, length);
            buffer = temp;
        }
        count += length;
    }
    /**
     * Returns a copy trimmed to count bytes, or a new empty array when nothing was appended.
     */
    public final byte[] toByteArray()
    {
        if(count > 0){
            byte[] bytes = new byte[count];
            System.arraycopy(buffer, 0, bytes, 0, count);
            return bytes;
        }
        return new byte[0];
    }

    /**
     * Character.digit accepts 0-9, a-f and A-F. Anything else throws, reporting the position so
     * callers can locate the bad character.
     */
    private static int hexDigitValue(char digit, int index) throws IllegalArgumentException
    {
        int value = Character.digit(digit, 16);
        if (value == -1) {
            throw new IllegalArgumentException("Illegal hexadecimal character " + digit
                    + " at index " + index);
        } else {
            return value;
        }
    }
    /**
     * Overwrites any existing file with the UTF-8 content. Returns false only when the directory
     * cannot be created or the write throws.
     */
    public static boolean writeStringToFile(String path, String filename, String content) {

        File parent = new File(path);
        // mkdir creates just the last directory level, so every parent of path must already exist.
        if (!parent.exists() && !parent.mkdir()) {
            DebugConfig.e("FileUtil", "Fail to create path:" + path);
            return false;
        }

        File file = new File(path, filename);
        OutputStream os = null;
        BufferedWriter writer = null;
        try {
            os = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
            writer.write(content);
        } catch (IOException e) {
            DebugConfig.e("FileUtil", "Fail to writeFile to " + path + " " + filename);
            return false;
        } finally {
            try {
                // The writer is closed first so its buffered text is flushed to the stream before
                // the stream itself is closed.
                if(writer != null)
                    writer.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                DebugConfig.e("FileUtil", "Fail to close " + path + " " + filename);
            }
        }

        return true;
    }

    /**
     * Returns true only when the package is installed, passes the signature check where one
     * applies, and versionCode is positive and no greater than the installed code. For example,
     * asking for 100 with 120 installed gives true, while asking for 0 gives false. Every
     * exception ends as false.
     */
    public static boolean isInstalledWithMinVersion(Context context, String pkgName, int versionCode)
    {
        String Trustsignature = null;
        // An expected signature is prepared only for these two package names. Any other package
        // skips the signature check.
        if ("com.huawei.appmarket".equals(pkgName)) {
            Trustsignature = StringUtil.movechar("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B", 2);
        } else if ("com.huawei.gamebox".equals(pkgName)) {
            Trustsignature = StringUtil.movechar("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", 2);
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo applicationInfo = pm.getPackageInfo(pkgName, PackageManager.GET_INSTRUMENTATION);
            PackageInfo packageinfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            if (Trustsignature != null && !SignatureChecker.checkSignature(packageinfo, Trustsignature)) {
                return false;
            }
            if ((applicationInfo != null) && (versionCode > 0)
                    && (versionCode <= applicationInfo.versionCode)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (UnsupportedOperationException e) {
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Presence test with the same per-package signature rule as isInstalledWithMinVersion. A
     * missing package, a failed signature check or any exception gives false.
     */
    public static boolean isInstalled(Context context, String pkgName)
    {
        String Trustsignature = null;
        if ("com.huawei.appmarket".equals(pkgName)) {
            Trustsignature = StringUtil.movechar("3C0D0C32907B7B5EF8C39CEFD0A40D154BDEC4C4A725A60BA72A7B326C70DA8B", 2);
        } else if ("com.huawei.gamebox".equals(pkgName)) {
            Trustsignature = StringUtil.movechar("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", 2);
        }

        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent
            pm.getPackageInfo(pkgName, 0);
            PackageInfo packageinfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            if ((Trustsignature != null) && !SignatureChecker.checkSignature(packageinfo, Trustsignature)) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (UnsupportedOperationException e) {
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * When the package is not installed, it shows a toast from the buoy_msg_app_not_install string
     * and returns. When the package has no launch intent, nothing starts.
     */
    public static void launchAppWithExtras(Context context, String packageName, String[] keys, String[] values) {

        if (!isInstalled(context, packageName)) {
            Toast.makeText(context, getStringResource(context, "buoy_msg_app_not_install"), Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage(packageName);

        // Extras are added only when both arrays are non-null and equally long, pairing keys[i]
        // with values[i]. Otherwise the app launches without extras.
        if (i != null && keys != null && values != null && keys.length == values.length) {
            for (int index = 0; index < keys.length; index++) {
                i.putExtra(keys[index], values[index]);
            }
        }

        if (i != null) {
            context.startActivity(i);
        }
    }

    /**
     * On any failure the returned object keeps whatever fields were set before the exception,
     * possibly none.
     */
    public static DownloadAppInfo getAppInfo(Context context){
        DownloadAppInfo downloadAppInfo = new DownloadAppInfo();

        String apkRoot = null;
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try {
            packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_INSTRUMENTATION);
            apkRoot = packageInfo.applicationInfo.sourceDir;
            downloadAppInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            downloadAppInfo.setIcon(packageManager.getApplicationIcon(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadAppInfo;
    }

    /**
     * Decodes a Base64 PKCS#8 RSA private key, signs data with SHA1withRSA, and returns the
     * signature Base64-encoded. Key and algorithm errors propagate to the caller.
     */
    public static String rsaSignWithBase64Key(byte[] data, String base64PrivateKeyStr) throws Exception
    {
        byte[] privateKeyByte = Base64Util.decode(base64PrivateKeyStr);
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(privateKeyByte);
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyf.generatePrivate(priPKCS8);

        java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
        signature.initSign(privateKey);
        signature.update( data );

        return Base64Util.encode(signature.sign());
    }

    /**
     * The key text is hex for an X.509-encoded RSA public key. Each pair of characters becomes one
     * byte, so "3F" gives 0x3F.
     */
    public static byte[] rsaEncryptWithHexKey(byte[] plainData, String asciiHexKey) throws Exception
    {
        char[] digits = asciiHexKey.toCharArray();
        // An odd length cannot form whole bytes and is rejected before any parsing.
        if ((digits.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }

        byte[] rawBytes = new byte[digits.length >> 1];

        for (int i = 0, j = 0; j < digits.length; i++) {
            int value = hexDigitValue(digits[j], j);
            value <<= 4;
            j++;
            value |= hexDigitValue(digits[j], j);
            j++;
            rawBytes[i] = (byte)value;
        }

        // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo bytes just decoded.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(rawBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        return rsaEncryptBlocks(publicKey, plainData);
    }

    /**
     * Encrypts the plaintext in chunks of at most 117 bytes with RSA/ECB/PKCS1Padding from the
     * "BC" provider, which must be registered. The ciphertext blocks are concatenated. For
     * example, 250 bytes are encrypted as 117, 117 and 16 bytes, giving three blocks. Empty input
     * gives an empty array.
     */
    private static byte[] rsaEncryptBlocks(Key keyObject, byte[] plainData)throws Exception
    {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, keyObject);

        int maxBlockSize = 117;
        int offset = 0;
        int inputLen = plainData.length;
        int blockCount = 0;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        while(inputLen - offset > 0)
        {
            byte[] cache;
            if(inputLen - offset > maxBlockSize)
            {
                cache = cipher.doFinal(plainData, offset, maxBlockSize);
            }
            else
            {
                cache = cipher.doFinal(plainData, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            ++blockCount;
            // The offset is recomputed from the block count, so each pass starts exactly
            // maxBlockSize bytes after the previous one.
            offset = blockCount * maxBlockSize;
        }

        byte[] data = out.toByteArray();
        out.close();

        return data;
    }


    /**
     * These lookups resolve a resource by name in the app's own package and return 0 when no
     * resource has that name and type.
     */
    public static int getLayoutId(Context context, String layoutName)
    {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String id)
    {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName)
    {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getStringId(Context context, String stringname) {
        return context.getResources().getIdentifier(stringname, "string", context.getPackageName());
    }

    /**
     * A name that resolves to 0 makes Resources.getString throw rather than return a value.
     */
    public static String getStringResource(Context context, String stringname) {
        String value = context.getResources().getString(getStringId(context, stringname));
        if(value == null){
            value = "";
        }
        return value;
    }

    public static Drawable getDrawableResource(Context context, String drawablename) {
        return context.getResources().getDrawable(getDrawableId(context, drawablename));
    }
    /**
     * Readies a URL for appending parameters. A URL for which StringUtil.isNull is true gives "".
     * With no "?", a "?" is added, so "a/b" gives "a/b?". Otherwise an "&" is added unless one
     * ends the URL, so "a?x=1" gives "a?x=1&" and "a?x=1&" stays unchanged.
     */
    public static String appendUrlSeparator(String gameUrl){

        if (StringUtil.isNull(gameUrl)){
            return "";
        }

        if (gameUrl.indexOf("?") == -1) {
            return gameUrl + "?";
        } else if( !gameUrl.endsWith("&")){
            return gameUrl + "&";
        }
        return gameUrl;
    }

    /**
     * Each key from SdkConfig is treated as a regular expression, and the first key that matches
     * anywhere in the URL returns true. A null or empty key list gives false.
     */
    public static boolean isUrlInWhitelist(String url){
        boolean result = false;
        List<String> keys = SdkConfig.getInstance().getKeyList();
        if(keys == null || keys.size() == 0){
            return false;
        }
        for(int i =0; i<keys.size(); i++){
            String k = keys.get(i);
            if(matchesRegex(k,url)== true){
                return true;
            }
        }
        return result;
    }

    /**
     * find() accepts a match anywhere in the trimmed data, not only a full match. An invalid
     * pattern is logged and counts as no match.
     */
    private static boolean matchesRegex(String regex, String data)
    {
        if (regex == null || data == null){
            return false;
        }
        try{
            Pattern pattern = Pattern.compile(regex.trim());
            Matcher matcher = pattern.matcher(data.trim());
            return matcher.find();
        }catch(Exception e){
            DebugConfig.e("UrlUtils",e.toString());
        }
        return false;
    }

    public static void enableCookies(Context context)
    {
        // createInstance must run before CookieSyncManager.getInstance, which needs an existing
        // instance.
        CookieSyncManager.createInstance(context);
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Every pattern needs a capturing group 1, whose text is masked. Each pattern is compiled on
     * every call.
     */
    public static String maskSecrets(String message, String[] secrectPatterns)
    {
        Matcher matcher = null;
        int patternCount = secrectPatterns.length;
        for(int i=0; i<patternCount; i++){
            Pattern pattern = Pattern.compile(secrectPatterns[i]);
            matcher = pattern.matcher(message);
            while(matcher.find()) {
                // String.replace masks every occurrence of the captured text in the message, not
                // only the matched spot. For example, pwd=(\w+) on "pwd=abc&x=abc" gives
                // "pwd=******&x=******".
                message = message.replace(matcher.group(1), "******");
            }
        }
        return message;
    }
    /**
     * Returns 64 uppercase hex characters for the UTF-8 bytes of str. It returns "" on any
     * failure, including a null str, whose NullPointerException is caught.
     */
    public static String sha256Hex(String str)
    {
        String sha256Str = "";

        try{
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update( str.getBytes("utf-8"));

            StringBuffer buf = new StringBuffer();
            byte[] bits = sha256.digest();
            for ( byte b : bits ) {
                // %02X turns each signed byte into two uppercase digits, so -1 becomes "FF".
                buf.append(String.format("%02X", b));
            }

            sha256Str = buf.toString();
        }catch( UnsupportedEncodingException ue){
            DebugConfig.e("SHA256Utils","sha256EncryptStr UnsupportedEncodingException", ue);
        }catch(Exception e){
            DebugConfig.e("SHA256Utils","sha256EncryptStr Exception", e);
        }


        return sha256Str;
    }
}
