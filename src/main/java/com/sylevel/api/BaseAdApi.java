/*
 * Declares a Retrofit GET whose whole target URL is supplied per call.
 */
package com.sylevel.api;

import com.sylevel.bean.AdBaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface BaseAdApi {

    @GET()
    Call<AdBaseBean> requestGet(@Url() String url);

}
