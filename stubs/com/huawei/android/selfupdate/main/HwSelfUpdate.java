// Stand-in for the self-update SDK's HwSelfUpdate: asks the check URL for the newest version.
//
// Check format: HTTP GET <HwSelfUpdateUtility check URL>?<each addParam key=value>&name=<name>
// (values URL-encoded, UTF-8). A 200 reply is one JSON object whose keys are the public fields of
// AppNewVersionInfo plus DOWNLOADURL, all strings, e.g.
//   {"VERSION_CODE":"12","VERSION_NAME":"1.2","DESCRIPTION":"...","BYTESIZE":"1024",
//    "AUTOPOLLYINCYCLE":"1","FORCEREMIND":"0","NAME":"game","DOWNLOADURL":"http://.../game.apk"}
// A missing key leaves its field null. DOWNLOADURL goes to HwSelfUpdateUtility.getApplicationInfo().
// The handler gets handleCheckSuccess on the main thread, or handleCheckFailed with the HTTP
// status of a non-200 reply, or -1 when the request or the reply fails.
package com.huawei.android.selfupdate.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class HwSelfUpdate {
    private static final String TAG = "HwSelfUpdate";

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void startCheckNewVersion(final String name, Context context, final AppCheckNewVersionHandler handler) {
        final Map<String, String> query = new LinkedHashMap<String, String>(params);
        query.put("name", name);
        final String checkUrl = HwSelfUpdateUtility.getCheckUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                AppNewVersionInfo info = null;
                try {
                    info = check(checkUrl, query);
                } catch (HttpStatusException e) {
                    code = e.status;
                } catch (Exception e) {
                    Log.e(TAG, "check failed", e);
                }
                final int failCode = code;
                final AppNewVersionInfo result = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            handler.handleCheckSuccess(result);
                        } else {
                            handler.handleCheckFailed(failCode);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static AppNewVersionInfo check(String checkUrl, Map<String, String> query) throws Exception {
        StringBuilder url = new StringBuilder(checkUrl).append(checkUrl.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
        }
        url.setLength(url.length() - 1);
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            AppNewVersionInfo info = new AppNewVersionInfo();
            for (Field f : AppNewVersionInfo.class.getFields()) {
                f.set(info, json.optString(f.getName(), null));
            }
            HwSelfUpdateUtility.getApplicationInfo().DOWNLOADURL = json.optString("DOWNLOADURL", null);
            return info;
        } finally {
            conn.disconnect();
        }
    }

    private static final class HttpStatusException extends Exception {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
