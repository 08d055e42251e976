/*
 * Lazily builds one process-wide instance that owns a single pooled connection manager for http on
 * port 80 and https on port 443. It hands out DefaultHttpClient objects that are created over that
 * pool and cached by key. Both entry points are synchronized, so concurrent callers get the same
 * instance and the same client for a given key.
 */
package com.huawei.gamebox.buoy.sdk.net.http.pool;

import android.content.Context;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One pooled http client per key (the caller's package name), sharing one connection pool.
 */
public final class DataHttpConnectionManager {
    private static DataHttpConnectionManager instance;

    private final PoolingClientConnectionManager connectionManager;

    private final Map<String, DefaultHttpClient> clients = new HashMap<String, DefaultHttpClient>();

    private DataHttpConnectionManager() {
        // ServerConfig's production servers are https, checked against the system's trusted
        // certificates and host names
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new PoolingClientConnectionManager(registry);
    }

    /**
     * The context is not used; every caller shares the first instance.
     */
    public static synchronized DataHttpConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataHttpConnectionManager();
        }
        return instance;
    }

    /**
     * An unseen key creates a client on the shared pool and keeps it in the map for later calls;
     * the code has no step that removes entries.
     */
    public synchronized DefaultHttpClient getHttpClient(String key) {
        DefaultHttpClient client = clients.get(key);
        if (client == null) {
            client = new DefaultHttpClient(connectionManager);
            clients.put(key, client);
        }
        return client;
    }
}
