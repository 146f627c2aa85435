/*
 * Fires one-off GET requests for ad reporting through a single shared client, whose connection
 * pool and dispatcher every report reuses.
 */
package com.sylevel.common.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告上报：异步 GET，忽略结果
 */
public class RequestAdUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static void okHttpRequest(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // HttpUrl.parse gives null for malformed or non-HTTP(S) input, and such input is dropped
        // silently.
        if (httpUrl == null) {
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response returns its connection to the pool.
                response.close();
            }
        });
    }
}
