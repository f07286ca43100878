/*
 * Adds the configured common headers to each outgoing OkHttp request and sends it. It then reads
 * the whole response body and returns a response with a new body holding the same text and content
 * type. Header building is left to RequestHeaderHelper.
 */
package com.ellenor.wifi.nworryfree.api;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {

    public static String TAG = "okhttp";

    /**
     * Maps header names to values, and each value's toString() becomes the header text.
     */
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> head) {
        this.headMap = head;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        MediaType mediaType = null;
        Request.Builder builder = RequestHeaderHelper.getCommonHeaders(chain.request(), headMap);
        //用新建的请求请求网络，并得到返回结果
        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        String content = "";
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                mediaType = responseBody.contentType();
                // string() consumes the body stream, so the response is rebuilt below with a new
                // body.
                content = responseBody.string();
                try {
                    // Parsed only as a check, so non-JSON text is printed as an error and still
                    // passed on unchanged.
                    new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(ResponseBody.create(mediaType, content));
        return responseBuilder.build();
    }
}
