package com.ellenor.wifi.nworryfree.api;

import j.b0;
import j.d0;
import j.e0;
import j.w;
import j.x;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the headMap entries to each request and returns the response with its body already read
 * into a string.
 */
public class HttpCommonInterceptor implements w {

    public static String TAG = "okhttp";

    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> head) {
        this.headMap = head;
    }

    @Override
    public d0 intercept(w.a chain) {
        x mediaType = null;
        b0.a builder = RequestHeaderHelper.getCommonHeaders(chain.a(), headMap);
        //用新建的请求请求网络，并得到返回结果
        b0 newRequest = builder.a();
        d0 response = chain.b(newRequest);
        String content = "";
        if (response != null) {
            e0 responseBody = response.a();
            if (responseBody != null) {
                // The body can be read only once, so a new body is built below from content.
                content = responseBody.y();
                try {
                    // The parsed result is discarded; a non-JSON body only prints a trace and
                    // still passes through unchanged.
                    new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        d0.a builder2 = response.P();
        builder2.b(e0.v(mediaType, content));
        return builder2.c();
    }
}
