package com.sylevel.api;

import com.sylevel.bean.BaseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseApi {

    /**
     * Entries in the query map go into the URL query string, not into HTTP headers.
     */
    @POST()
    Call<BaseBean> requestPost(@Url() String url, @QueryMap Map<String, Object> queryMap, @Body Map<Object, Object> body);

}
