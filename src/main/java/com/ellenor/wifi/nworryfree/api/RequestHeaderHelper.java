package com.ellenor.wifi.nworryfree.api;

import j.b0;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    /**
     * Returns null for a null request. A null value in the map makes requireNonNull throw; other
     * values are sent using toString.
     */
    public static b0.a getCommonHeaders(b0 request, Map<String, Object> map) {
        if (request == null) {
            return null;
        }
        b0.a builder = request.h();
        if (map != null && map.size() > 0) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.b(key, Objects.requireNonNull(map.get(key)).toString());
            }
        }
        builder.d(request.g(), request.a());
        return builder;

    }
}
