// Stand-in for EasyHttp (not served): the server address and the parameters sent with every request.
package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private String mServer = "";
    /**
     * A fixed default OkHttpClient here; the library's EasyConfig takes the app's client through
     * EasyConfig.with.
     */
    private OkHttpClient mClient = new OkHttpClient();
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    public EasyConfig setServer(String server) {
        mServer = server.endsWith("/") ? server : server + "/";
        return this;
    }

    public String getServer() {
        return mServer;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public synchronized EasyConfig addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public synchronized EasyConfig removeParam(String key) {
        mParams.remove(key);
        return this;
    }

    public synchronized Map<String, String> getParams() {
        return new LinkedHashMap<>(mParams);
    }
}
