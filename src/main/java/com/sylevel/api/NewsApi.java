/*
 * Declares two Retrofit POSTs on paths relative to the base URL, each sending a map as the body;
 * only getChannelNews sets explicit JSON Content-Type and Accept headers.
 */
package com.sylevel.api;

import com.sylevel.bean.NewsListBean;
import com.sylevel.bean.VideoListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NewsApi {

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("content/output/image/text")
    Call<NewsListBean> getChannelNews(@Body Map<Object, Object> body);

    @POST("content/output/video")
    Call<VideoListBean> getVideoNews(@Body Map<Object, Object> requestMap);

}
