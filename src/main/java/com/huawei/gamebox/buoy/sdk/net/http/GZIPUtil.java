/*
 * Compresses and decompresses byte arrays in gzip format. gzipData writes the whole input through
 * a GZIPOutputStream into memory and returns the bytes only after the stream is closed. gunzipData
 * reads a gzip stream in 1024-byte chunks into an SdkUtils accumulator. Failures are passed to
 * DebugConfig.e instead of being thrown: compression then returns whatever bytes were produced,
 * and decompression returns null.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class  GZIPUtil {

    public static byte[] gzipData(byte[] data) {
        ByteArrayOutputStream bout = null;
        DataOutputStream out = null;
        try {
            bout = new ByteArrayOutputStream();
            // The deflater buffer is sized to the input length, so an empty array makes this
            // constructor throw. The exception is caught, out stays null, and the method returns
            // an empty array.
            out = new DataOutputStream(new GZIPOutputStream(bout,data.length));
            out.write(data, 0, data.length);
            out.flush();
        } catch (IOException e) {
            DebugConfig.e(GZIPUtil.class.getSimpleName(), "gzip IOException", e);
        } catch (Exception e) {
            DebugConfig.e(GZIPUtil.class.getSimpleName(), "gzip Exception", e);
        }  finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // 关闭流之后再取数据，保证gzip尾部已写入
        if (bout != null) {
            return bout.toByteArray();
        }
        return new byte[0];
    }
    
    /**
    * gzip解压缩
    */
    public static byte[] gunzipData(byte[] data) {
        return gunzipData(new ByteArrayInputStream(data));
    }
    
    /**
    * gzip解压缩
    */
    public static byte[] gunzipData(InputStream input) {
        SdkUtils bout = new SdkUtils();
        BufferedInputStream bin = null;
        try {
            // Input that is not gzip, including an empty stream, fails here or in read. The method
            // then returns null rather than partial data.
            bin = new BufferedInputStream(new GZIPInputStream(input));
            int len;
            byte buf[] = new byte[1024];
            while ((len = bin.read(buf)) != -1) {
                bout.append(buf, len);
            }
        } catch (IOException e) {
            DebugConfig.e(GZIPUtil.class.getSimpleName(), "gunzip IOException", e);
            return null;
        } catch (Exception e) {
            DebugConfig.e(GZIPUtil.class.getSimpleName(), "gunzip Exception", e);
            return null;
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                }
            }
        }
        return bout.toByteArray();
    }

}
