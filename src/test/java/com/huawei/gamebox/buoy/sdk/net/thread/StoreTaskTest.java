/*
 * Checks the store request path from StoreAgent and HTTPUtil against local servers. In the first
 * test the server is stopped, so the exchange fails, yet the request still reaches both callbacks
 * with a non-zero responseCode. In the second the configured endpoints are HTTPS and the exchange
 * answers with code 0. In the third a body shorter than its declared length makes doPostGZipPool
 * return null. Each test records callback results in a list and waits on its size before
 * asserting.
 */
package com.huawei.gamebox.buoy.sdk.net.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.SdkTestBase;
import com.huawei.gamebox.buoy.sdk.core.util.ServerConfig;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetRankListReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;
import com.huawei.gamebox.buoy.sdk.net.http.HTTPUtil;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import demo.GameHost;
import standin.ServerStandIn;

/**
 * A request whose exchange fails still reaches its callback, on the main thread, with a non-zero
 * responseCode.
 */
public class StoreTaskTest extends SdkTestBase {
    @Test
    public void failedExchangeGivesNonZeroResponseCode() throws Exception {
        startServer(config -> { });
        // Stopping the server right after startServer leaves nothing to answer the request, so the
        // exchange has to fail.
        ServerStandIn.stop();
        BuoyOpenSDK.getIntance().init(activity, GameHost.APP_ID);
        List<StoreResponseBean> results = new ArrayList<StoreResponseBean>();
        StoreAgent.invokeStore(GetRankListReq.newInstance(GameHost.APP_ID + "_1", 1, 10, 0), new IStoreCallBack() {
            public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
                results.add(response);
            }

            public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
                // Only notifyResult is checked for the main looper's thread; prePostResult carries
                // no such check.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                results.add(response);
            }
        }, app);
        // Both callbacks must fire before the checks: entry 0 comes from prePostResult and entry 1
        // from notifyResult.
        await(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof GetRankListResp);
        // Even on failure the response keeps the request's response type, and its non-zero
        // responseCode is how a caller tells the failure apart.
        assertNotEquals(0, results.get(1).responseCode);
        // The two callbacks must receive equal responses for the same failed exchange.
        assertEquals(results.get(0), results.get(1));
    }

    @Test
    public void exchangeWithTheProductionServersIsHttps() throws Exception {
        startServer(config -> { });
        BuoyOpenSDK.getIntance().init(activity, GameHost.APP_ID);
        // The URLs are read after init, so this checks the values init leaves in ServerConfig.
        assertTrue(ServerConfig.apiUrl.startsWith("https://") && ServerConfig.gameServerUrl.startsWith("https://"));
        List<StoreResponseBean> results = new ArrayList<StoreResponseBean>();
        StoreAgent.invokeStore(GetRankListReq.newInstance(GameHost.APP_ID + "_1", 1, 10, 0), new IStoreCallBack() {
            public void prePostResult(StoreRequestBean request, StoreResponseBean response, Context context) {
            }

            public void notifyResult(StoreRequestBean request, StoreResponseBean response, Context context) {
                results.add(response);
            }
        }, app);
        await(() -> results.size() == 1);
        // Code 0 marks a completed exchange, in contrast to the failed one above.
        assertEquals(0, results.get(0).responseCode);
    }

    @Test
    public void answerCutOffPartwayIsNoAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The server declares 100 bytes but writes only the 13-byte JSON before closing, so
            // the body arrives short and must not be parsed as a valid answer.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"rtnCode\":0}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gbApi";
            assertNull(new HTTPUtil().doPostGZipPool(url, "method=client.gs.getRankLst", "UTF-8", app));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }
}
