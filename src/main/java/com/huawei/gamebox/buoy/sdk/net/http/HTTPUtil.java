/*
 * Sends a gzip-compressed POST through a pooled HTTP client and returns the response body as
 * bytes. doPostGZipPool applies this instance's timeouts, user agent and retry handler to the
 * client, compresses the request string with GZIPUtil, executes it, and passes the response to
 * parseHttpResponse, which undoes a gzip Content-Encoding. The request is kept in a field for
 * abort(). Errors go to DebugConfig.e and become a null or empty result rather than exceptions.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.SdkUtils;
import com.huawei.gamebox.buoy.sdk.net.http.pool.DataHttpConnectionManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HTTPUtil {

    private static final String TAG = HTTPUtil.class.getSimpleName();
    
    /**
     * Timeouts are in milliseconds: 18 s to connect and 10 s between reads unless the two-argument
     * constructor replaces them.
     */
    private int connTimeout = 18*1000;

    private int soTimeout = 10*1000;
    
    private HttpRequestBase request;
    public HTTPUtil() {
        
    }
    
    public HTTPUtil(int connTimeout, int soTimeout) {
        this.connTimeout = connTimeout ;
        this.soTimeout = soTimeout ;
    }
	
	public final byte[] doPostGZipPool(String url, String reqStr, String charset, Context context) throws ClientProtocolException, IOException {		
	    DefaultHttpClient client = null ;
	    HttpPost post = null;
		byte[] respData = null;
		try {
		    //从连接池获取
            client = DataHttpConnectionManager.getInstance(context)
            .getHttpClient(context.getPackageName());
		    post = new HttpPost(url);
            addHeaders(post); 
            request = post ;
            // These settings go into the client's params rather than the request's, so they apply
            // to everything that client executes until changed.
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, connTimeout);
            HttpConnectionParams.setSoTimeout(params, soTimeout);
            HttpProtocolParams.setUserAgent(params, "Android/1.0");
            // Allows up to three retries, and true permits a retry even after the request was
            // fully sent. The ByteArrayEntity is repeatable, so the same body can be resent.
            DefaultHttpRequestRetryHandler retry = new DefaultHttpRequestRetryHandler(3, true) ;
            client.setHttpRequestRetryHandler(retry);
    		ByteArrayEntity entity = new ByteArrayEntity(
    				GZIPUtil.gzipData(reqStr.getBytes(charset)));
    		post.setEntity(entity);
            HttpResponse response = client.execute(post);
            respData = parseHttpResponse(response);
		}
		catch (Exception e) {
			// Any failure ends here, including getting the client or an unknown charset name, and
			// the method returns null; callers therefore see null rather than an exception.
			DebugConfig.e(TAG, "doPost exception", e);
		}
		finally {
		    try {
	            // Abort runs on success and failure alike. Errors from it are ignored so they
	            // cannot replace the result.
	            if (post != null && !post.isAborted()) {
	                post.abort();
	            }
		    } catch (Exception e) {}		    
		}

		return respData;
	}
    
	/**
	 * GET requests get text/json. POST requests get the gzip type and an encoding that match the
	 * compressed body. Every request also gets the user agent.
	 */
	protected static void addHeaders(HttpRequest request) {
		if (request instanceof HttpGet) {
			request.addHeader("Content-Type", "text/json");
		} else if (request instanceof HttpPost) {
			request.addHeader("Content-Type", "application/x-gzip");
			request.addHeader("Content-Encoding", "gzip");
		}

		request.addHeader("User-Agent", "Android/1.0");
	}
	
    private static byte[] parseHttpResponse(HttpResponse response) {
        InputStream in = null;
        SdkUtils bout = new SdkUtils();
        BufferedInputStream bin = null;
        byte[] buf = null;

        HttpEntity entity = response.getEntity();
        // A missing entity yields an empty array, while read errors below yield null, so the two
        // cases stay distinct.
        if (entity == null) {
            return new byte[0];
        }
        try {
            String contentEncoding = null;
            Header encodingHeader = entity.getContentEncoding();
            if (encodingHeader != null) {
                contentEncoding = encodingHeader.getValue();
            }
            // Only the values gzip and z are decompressed. A missing header or a value such as
            // deflate is read as is.
            if ("gzip".equals(contentEncoding) || "z".equals(contentEncoding)) {
                in = new GZIPInputStream(entity.getContent());
            } else {
                in = entity.getContent();
            }
            bin = new BufferedInputStream(in);
            int len;
            buf = new byte[1024];
            while ((len = bin.read(buf)) != -1) {
                bout.append(buf, len);
            }
        }catch (IOException e) {
            DebugConfig.e(TAG, "parseHttpResponse IOException", e);
            return null;
        } 
        catch (Exception e) {
            DebugConfig.e(TAG, "parseHttpResponse Exception", e);
            return null;
        } 
        finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    DebugConfig.e(TAG, "bin.close() exception", e);
                }
            }
            try {
                // Called in finally so the entity is consumed even when reading failed.
                entity.consumeContent();
            } catch (IOException e) {
                DebugConfig.e(TAG, "entity.consumeContent() exception", e);
            }
        }
        return bout.toByteArray();
    }

    /**
     * Cancels the stored request unless it is already aborted. Exceptions are swallowed, so
     * calling it before any request or twice does nothing.
     */
    public final void abort() {
        if (request != null) {
            try {
	            if (!request.isAborted()) {
	                request.abort();
	            }
            } catch (Exception e) {}
        }
    }

}
