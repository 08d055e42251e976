/*
 * Builds the signed query string for web pages and decrypts the server's domain list.
 * buildSignedUrl takes a URL's path and sorted query and adds app, user and device fields from
 * WebViewParams. It signs path, then sorted parameters, then cp id with the RSA private key held
 * by BuoyOpenSDK, and returns cpSign followed by the query and the encoded fields. decodeUrls
 * AES-decrypts each DomainInfo with the secret key from SharedInfo. Both read shared singletons,
 * so BuoyOpenSDK and SharedInfo must be set up before either is called.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.WebViewParams;
import com.huawei.gamebox.buoy.sdk.core.util.AesUtil;
import com.huawei.gamebox.buoy.sdk.core.util.Base64Util;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.DomainInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UrlListHelper {
    /**
     * Only the Context constructor sets this. buildSignedUrl reads it for SharedInfo and the
     * package name, so an instance made with the no-arg constructor is fit only for the static
     * methods.
     */
    private Context context;

    public UrlListHelper() {
        super();
    }

    public UrlListHelper(Context context) {
        this.context = context;
    }

    /**
     * Parameter sorting of the interface
     *
     * @param params query string
     * @return parameters sorted and joined with '&'
     */
    private static String sortParams(String params) {
        String strReturn = "";
        // Null or empty input gives an empty string.
        if (StringUtil.isNull(params)) {
            return strReturn;
        }
        // Splits on '&' and sorts the pieces as plain strings, so the order does not depend on how
        // the caller wrote the query; e.g. "c=3&a=1" becomes "a=1&c=3".
        String[] strTemp = params.split("&");
        Arrays.sort(strTemp);
        StringBuffer stringBuffer = new StringBuffer();
        for (String temp : strTemp) {
            stringBuffer.append("&").append(temp);
        }
        // substring(1) drops the '&' written before the first piece.
        strReturn = stringBuffer.toString().substring(1);
        return strReturn;
    }

    /**
     * Rsa signature
     *
     * @param strUrl url path
     * @param params parameters to sign
     * @return url encoded signature
     * @throws Exception
     */
    private static String buildSign(String strUrl, String params)
            throws Exception {
        String strReturn = "";
        if (!StringUtil.isNull(strUrl)) {
            strReturn = strUrl;
        }
        String signData = "";
        // The signed text is path, sorted parameters and cp id run together with no separators;
        // e.g. path "api/x", params "b=2&a=1" and cp id "9" sign "api/xa=1&b=29".
        signData = strReturn + sortParams(params)
                + BuoyOpenSDK.getIntance().cpId;
        String signStr = SdkUtils.rsaSignWithBase64Key(
                signData.getBytes("UTF-8"), BuoyOpenSDK.getIntance().privateKey);
        // URL-encoded so the signature can sit in the returned query as the cpSign value.
        strReturn = URLEncoder.encode(signStr, "UTF-8");
        return strReturn;
    }

    /**
     * Splicing the signature to generate url
     *
     * @param strUrl url to sign
     * @return signed query string
     * @throws Exception
     */
    public final String buildSignedUrl(String strUrl) throws Exception {
        URL url = new URL(strUrl);
        String path = url.getPath();
        if (!StringUtil.isNull(path)) {
            // Drops the leading '/', so "/api/x" signs as "api/x"; the null check keeps
            // substring(1) from running on an empty path.
            path = path.substring(1);
        }
        String params = url.getQuery();
        params = sortParams(params);
        WebViewParams webParams = new WebViewParams();
        SharedInfo sharedInfo = SharedInfo.getInstance(context);
        webParams.setSign(sharedInfo.getSignIv());
        webParams.setCpId_(BuoyOpenSDK.getIntance().cpId);
        webParams.setHcrId(sharedInfo.getHcrId());
        webParams.setPackageName_(context.getPackageName());
        webParams.setAppId_(BuoyOpenSDK.getIntance().appId);
        webParams.setAccessToken_(BuoyOpenSDK.getIntance().accessToken);
        // fall back to the stored user token
        if (null == webParams.getAccessToken_()) {
            webParams.setAccessToken_(UserInfoUtil.getAccessToken());
        }
        // The millisecond timestamp is one of the signed fields, so two calls give different
        // signatures.
        webParams.setTs_(String.valueOf(System.currentTimeMillis()));
        webParams.setTerminalType_(Build.MODEL);
        webParams.setDeviceID_(DeviceInfo.getImei());
        webParams.setSdkVersionCode_("70100300");
        webParams.setSdkVersionName_("7.1.0.300");
        // The same fields are rendered twice: the result for false goes into the signature and the
        // result for true is appended to the returned string.
        String plainParams = webParams.encodeValues(webParams.getClass(), false);
        String encodedParams = webParams.encodeValues(webParams.getClass(),
                true);
        // The trailing '&' joins the query to the field string, and buildSign re-splits on '&', so
        // query and field pairs are sorted together before signing.
        if (!StringUtil.isNull(params)) {
            params = params + "&";
        }
        // From here path holds the URL-encoded signature, not the URL path.
        path = buildSign(path, params + plainParams);
        path = "cpSign=" + path + "&" + params + "&" + encodedParams;
        return path;
    }

    /**
     * Get the decoded domain name address list
     *
     * @param domainNameList Domain name address list (raw data not decrypted)
     * @param context        context object
     * @return Domain name address list after decoding
     */
    public static List<String> decodeUrls(List<DomainInfo> domainNameList,
            Context context) {
        List<String> domainNameAddrList = new ArrayList<String>();
        // Null or empty input gives an empty list. An entry that fails to decrypt is logged and
        // skipped, so the result can be shorter than the input and positions need not line up.
        if (domainNameList != null && domainNameList.size() != 0) {
            for (DomainInfo domainInfo : domainNameList) {
                try {
                    SharedInfo sharedInfo = SharedInfo.getInstance(context);
                    // Each domainName_ is decrypted with the UTF-8 bytes of the shared secret key
                    // and that entry's own Base64-decoded IV.
                    domainNameAddrList.add(AesUtil.decryptBase64(
                            domainInfo.domainName_, sharedInfo
                                    .getSecretEncryptKey().getBytes("UTF-8"),
                            Base64Util.decode(domainInfo.iv_)));
                } catch (Exception e) {
                    DebugConfig.e("WebViewService", "decodeUrls exception", e);
                }
            }
        }
        return domainNameAddrList;
    }

}
