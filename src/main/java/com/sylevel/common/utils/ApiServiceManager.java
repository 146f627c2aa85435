/*
 * Same lazily built, shared OkHttpClient scheme as the content manager, but with separate static
 * state and a socket factory built from NetUtils.ca_frontend. RequestUtils obtains its Retrofit
 * here for every request. Every request carries the loginId header of the most recently built
 * client. Timeouts are 30 seconds each, and the trust material is cached across rebuilds.
 */
package com.sylevel.common.utils;

import android.content.Context;

import com.sylevel.constant.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceManager {
    private static int TIME_OUT = 30;
    private static SSLSocketFactory sslSocketFactory;
    private static TrustManager[] trustManagers;
    static Context mContext;
    private static OkHttpClient okHttpClient;


    public static Retrofit createRetrofit(String baseUrl, Context context) {
        mContext = context;
        // The first call uses Constant.baseLoginUserId; later calls reuse the client until
        // ischangeLogin(id, true) rebuilds it.
        if (okHttpClient == null) {
            ischangeLogin(Constant.baseLoginUserId, true);
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)//基础URL 建议以 / 結尾
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())//設置 Json 轉換器
                .build();
    }

    /**
     * @param loginId
     * @param isChangeLogin 当监听变量发生变化时，重新创建OKHttp
     * @return
     */
    public static OkHttpClient ischangeLogin(String loginId, boolean isChangeLogin) {
        if (isChangeLogin == false) {
            // May be null when nothing has been built yet.
            return okHttpClient;
        } else {
            return newOkHttpClientInstance(loginId);
        }
    }

    private static OkHttpClient newOkHttpClientInstance(final String loginId) {
        // The first element must be an X509TrustManager, since it is cast below for the SSL setup.
        if (trustManagers == null) {
            trustManagers = NetUtils.getTrustManagers();
        }
        if (sslSocketFactory == null) {
            sslSocketFactory = NetUtils.createSSLSocketFactory(mContext, NetUtils.ca_frontend);
        }

        okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The id is fixed per client instance, so switching users requires
                        // building a new client.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("loginId", loginId)
                                .build();
                        return chain.proceed(request);
                    }

                }).build();
        return okHttpClient;
    }
}
