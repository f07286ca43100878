/*
 * Stand-in for the common base library's HttpClientConfig (com.common.base.lib.http.client): that
 * library is not served. create() gives an OkHttp interceptor that sends every request to the
 * scheme/host/port of the base URL in the system property "config.server.url" (path and query kept),
 * and leaves requests alone when the property is unset.
 */
package com.common.base.lib.http.client;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public class HttpClientConfig {

    public static final String SERVER_URL_PROPERTY = "config.server.url";

    public static Interceptor create() {
        return chain -> {
            Request request = chain.request();
            String base = System.getProperty(SERVER_URL_PROPERTY);
            if (base == null || base.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(base.trim());
            if (target == null) {
                throw new IOException(SERVER_URL_PROPERTY + " is not an http(s) URL: " + base);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        };
    }
}
