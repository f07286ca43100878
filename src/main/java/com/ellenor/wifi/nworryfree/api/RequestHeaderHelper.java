/*
 * Copies a request into a builder with extra headers taken from a map, which the interceptor then
 * builds and sends.
 */
package com.ellenor.wifi.nworryfree.api;

import okhttp3.Request;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> map) {
        if (request == null) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        if (map != null && map.size() > 0) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // addHeader appends, so an existing header with the same name stays, and a null
                // map value throws NullPointerException.
                builder.addHeader(key, Objects.requireNonNull(map.get(key)).toString());
            }
        }
        builder.method(request.method(), request.body());
        return builder;

    }
}
