/*
 * Static helpers that build install and share intents, produce random strings and bytes, read a
 * class's fields and generic element types through reflection, and check a server response's HMAC
 * signature. getCollectionElementType delegates to the private getGenericTypeArgument.
 * verifyResponseSignature reads its key from SharedInfo and hashes with HmacUtil. The other
 * methods stand alone, and the class keeps no state beyond its log tag.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

public class AppUtils {
    private static final String logTag = AppUtils.class.getSimpleName();

    /**
     * Builds a VIEW intent on a file URI with the APK MIME type, so the system installer can open
     * the file. FLAG_ACTIVITY_NEW_TASK lets a caller that is not an Activity start it.
     */
    public static Intent createInstallIntent(String filePath)
    {
        Intent i = new Intent("android.intent.action.VIEW");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");

        i.setAction(Intent.ACTION_VIEW);

        return i;
    }

    /**
     * Draws 20 characters, each chosen independently from the 36 lowercase letters and digits,
     * using SecureRandom.
     */
    public static String generateRandomString()
    {
        String string = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom rand = new SecureRandom();

        StringBuffer randomStr = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            randomStr.append(string.charAt(rand.nextInt(string.length())));
        }
        return randomStr.toString();
    }

    /**
     * Returns 16 bytes filled by SecureRandom, freshly allocated on each call.
     */
    public static byte[] generateRandomBytes()
    {
        SecureRandom rand = new SecureRandom();

        byte [] randomBytes = new byte[16];
        rand.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * The same text is sent as both subject and body. With a null context the share is only logged
     * and nothing starts.
     */
    public static void shareText(String text, Context context)
    {
        if(context != null ){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            DebugConfig.e(logTag,"context is null! share failed!");
        }
    }

    /**
     * Recurses to the root superclass first, so the result lists the ancestor fields before each
     * subclass's own fields. For B extends A this gives A's declared fields, then B's. It includes
     * private and static fields at every level. Interfaces and primitives have no superclass, so
     * they return only their own declared fields.
     */
    public static Field[] getAllFields(Class c)
    {
        Field[] parentFields = null;
        if(c.getSuperclass() != null) {
            parentFields = getAllFields(c.getSuperclass());
        }
        Field[] fields = c.getDeclaredFields();
        if (parentFields != null && parentFields.length > 0) {
            Field[] allFields = new Field[parentFields.length + fields.length];
            System.arraycopy(parentFields, 0, allFields, 0, parentFields.length);
            System.arraycopy(fields, 0, allFields, parentFields.length, fields.length);
            fields = allFields;
        }

        return fields;
    }

    /**
     * Map is tested before List. A Map field yields its value type (argument 1), so Map<String,
     * Foo> gives Foo. A List field yields its element type (argument 0). Any other field, or a raw
     * collection, gives null.
     */
    public static Class getCollectionElementType(Field field)
    {
        Class type = null;
        if(Map.class.isAssignableFrom(field.getType())) {

            type = getGenericTypeArgument(field, 1);
        } else if (List.class.isAssignableFrom(field.getType())) {

            type = getGenericTypeArgument(field, 0);
        }
        return type;

    }

    /**
     * Returns null when the field is not parameterized or has fewer than i+1 type arguments.
     * Lookup failures are logged and also give null.
     */
    private static Class getGenericTypeArgument(Field field, int i)
    {
        Class type = null;
        Type fieldType = field.getGenericType();
        if ((fieldType instanceof ParameterizedType)) {
            Type[] types = ((ParameterizedType) fieldType).getActualTypeArguments();
            if ((types != null) && (types.length > i)) {
                try {
                    if ((types[i] instanceof Class)) {
                        type = (Class) types[i];
                    } else  {

                        // A non-Class argument, such as a nested generic, is resolved from its
                        // text. The optional "class " prefix and everything from "<" onward are
                        // stripped, so "java.util.List<java.lang.String>" loads java.util.List. A
                        // wildcard such as "?" fails in Class.forName and ends as null.
                        String rawTypeName = types[i].toString();
                        int start = rawTypeName.indexOf("class ");
                        if (start < 0) {
                            start = 0;
                        } else {
                            start += "class ".length();
                        }
                        int end = rawTypeName.indexOf("<");
                        if (end < 0) {
                            end = rawTypeName.length();
                        }
                        rawTypeName = rawTypeName.substring(start, end);
                        type = Class.forName(rawTypeName);
                    }
                } catch (Exception e) {
                    DebugConfig.e(logTag, "getType exception", e);
                }
            }
        }
        return type;
    }

    /**
     * Returns false when rspKey or signValue is null, when no sign key is stored, or when the
     * signatures differ. When signValue is non-null, responseString must be non-null.
     */
    public static boolean verifyResponseSignature(Context context, String rspKey, String responseString, String signValue)
    {
        if(rspKey == null){
            return false;

        }else if(signValue != null){

            // The two patterns remove the "rspKey":"..." pair together with its comma, whether the
            // comma comes before or after it. For example, {"a":1,"rspKey":"xyz"} becomes {"a":1}.
            responseString = responseString.replaceAll("\\s*,\\s*\"rspKey\"\\s*:\\s*\"([^\"])+\"", "");
            responseString = responseString.replaceAll("\"rspKey\"\\s*:\\s*\"([^\"])+\"\\s*,\\s*", "");

            String VerifyKey = SharedInfo.getInstance(context).getSignEncryptKey();
            if(VerifyKey == null){
                return false;
            }
            // The signed content is rspKey followed by the stripped body. The HMAC-SHA1 result is
            // trimmed before it is compared exactly with signValue.
            String VerifyContent = rspKey + responseString;
            String mySign = HmacUtil.hmacSha1Base64(VerifyContent, VerifyKey);
            if(mySign != null){
                mySign = mySign.trim();
            }
            if(signValue.equals(mySign)){
                return true;
            }

        }
        return false;
    }

}
